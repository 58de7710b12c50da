package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.zenbevo.homeoffice.diccionario.Fichadas;

/**
 * One computer used by several employees in turn, as the stand-in's data has them: 1006 (no
 * zones, no control, no automatic clock-in), 1004 (flexible schedule) and 1005 (licence expired).
 * Each is let go when the same employee is activated on another computer, which blocks this one
 * until another legajo is entered. The steps build on each other, so they run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BloqueoTest {

	private static JFrameGral frame;

	@BeforeClass
	public static void iniciar() throws Exception {
		frame = Entorno.empleadoActivo("1006", "1100000006");
		Entorno.impedirSalida();
	}

	@Test
	public void a_sinZonasElMapaLoDice() throws Exception {
		Entorno.enEdt(new Runnable() {
			public void run() {
				JFrameGral.getPanelPrincipal().irMapa();
			}
		});
		String mapa = Entorno.mapa();
		assertTrue(mapa, mapa.contains("No tiene zonas asignadas."));
	}

	@Test
	public void b_sinControlNiFichadaAutomaticaCerrarLaVentanaSale() throws Exception {
		Entorno.cerrarVentana();
		Entorno.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return Entorno.salida != null;
			}
		});
		assertEquals(Integer.valueOf(0), Entorno.salida);
		Entorno.salida = null;
	}

	@Test
	public void c_activadoEnOtroEquipoQuedaDesactivadoYReintentarPideOtroLegajo() throws Exception {
		activarEnOtroEquipo("1100000006", "1006");
		Entorno.enEdt(new Runnable() {
			public void run() {
				JFrameGral.getPanelPrincipal().irInicio(false);
			}
		});
		Entorno.clic(Entorno.pantalla(InicioPanel.class), "Actualizar");
		AppBloqueadaPanel bloqueada = bloqueada("Dispositivo Desactivado");
		assertEquals("Dispositivo Desactivado\nSu dispositivo ha sido desvinculado.\n", Entorno.textos(bloqueada));
		assertFalse(Entorno.textos(frame.getContentPane()).contains("mapa"));
		Entorno.clic(bloqueada, "Reintentar");
		LegajoPanel legajo = Entorno.pantalla(LegajoPanel.class);
		assertEquals(1, Entorno.buscar(legajo, AbstractButton.class).size());
		Entorno.boton(legajo, "Continuar");
	}

	@Test
	public void d_otroLegajoConHorarioFlexibleYCerrarEsperaLosArchivos() throws Exception {
		Entorno.ingresarLegajo("1004", "1100000004");
		String textos = Entorno.textos(Entorno.pantalla(FlexiblePanel.class));
		assertEquals("López Diego\n" + new SimpleDateFormat("EEE, dd MMM", new Locale("ES")).format(new Date())
				+ "\nFLEX\nCANTIDAD DE HORAS\n08:00\nCORRIMIENTO\n02:00\n", textos);

		// With no period left in the day it exits, but not while a data file is being written
		Field operando = Fichadas.class.getDeclaredField("operando");
		operando.setAccessible(true);
		operando.set(null, true);
		try {
			Entorno.cerrarVentana();
			Entorno.mensaje("Por favor, espera a que se terminen los procesos sobre archivos.");
			assertNull(Entorno.salida);
		} finally {
			operando.set(null, false);
		}
		Entorno.cerrarVentana();
		Entorno.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return Entorno.salida != null;
			}
		});
		assertEquals(Integer.valueOf(0), Entorno.salida);
	}

	@Test
	public void e_conLaLicenciaVencidaQuedaInvalidaYReintentarNoLaSalta() throws Exception {
		activarEnOtroEquipo("1100000004", "1004");
		Entorno.clic(Entorno.pantalla(FlexiblePanel.class), "Actualizar");
		Entorno.clic(bloqueada("Dispositivo Desactivado"), "Reintentar");
		esperarFinDeConsultas(Entorno.ingresarLegajo("1005", "1100000005"));
		final AppBloqueadaPanel bloqueada = bloqueada("App Inválida");
		assertEquals("App Inválida\nLicencia vencida, no puede operar con la app.\n", Entorno.textos(bloqueada));

		// Reintentar asks the server again: the whole chain runs and the app stays blocked
		Entorno.clic(bloqueada, "Reintentar");
		esperarFinDeConsultas(bloqueada);
		String pantalla = Entorno.textos(JFrameGral.getPanelPrincipal());
		assertTrue(pantalla, pantalla.startsWith("App Inválida\nLicencia vencida, no puede operar con la app.\n"));
		assertTrue(Entorno.buscar(JFrameGral.getPanelPrincipal(), InicioPanel.class).isEmpty());
		assertFalse(Entorno.textos(frame.getContentPane()).contains("mapa"));
	}

	/**
	 * The screen that starts the chain of queries shows the wait cursor until the last reply
	 * (geolocalizacion) is handled.
	 */
	private static void esperarFinDeConsultas(final PanelPrincipal origen) throws Exception {
		assertEquals(Cursor.WAIT_CURSOR, origen.getCursor().getType());
		Entorno.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return origen.getCursor().getType() == Cursor.DEFAULT_CURSOR;
			}
		});
	}

	/** The blocked screen with that title (an earlier one may still hold the screens opened from it). */
	private static AppBloqueadaPanel bloqueada(final String titulo) throws Exception {
		return Entorno.esperar(new Callable<AppBloqueadaPanel>() {
			public AppBloqueadaPanel call() {
				for (AppBloqueadaPanel p : Entorno.buscar(JFrameGral.getPanelPrincipal(), AppBloqueadaPanel.class))
					if (Entorno.textos(p).startsWith(titulo + "\n")) return p;
				return null;
			}
		});
	}

	/** The same employee activated on another computer (another crpcid), straight to the stand-in. */
	private static void activarEnOtroEquipo(String telefono, String legajo) throws Exception {
		Entorno.post("metodo=activar&telefono=" + telefono + "&legajo=" + legajo + "&crpcid=otro-equipo-" + legajo);
	}
}
