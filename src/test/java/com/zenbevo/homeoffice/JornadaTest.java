package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.swing.JRadioButton;

import org.junit.BeforeClass;
import org.junit.Test;

import com.zenbevo.homeoffice.interfaz.VentanaEmergente;
import com.zenbevo.homeoffice.interfaz.VentanaEmergenteCerrarApp;
import com.zenbevo.homeoffice.notification.ToastNotificacion;
import com.zenbevo.homeoffice.service.HorarioTeoricoService;
import com.zenbevo.homeoffice.utils.UtilsPtosGeo;

/**
 * The day of employee 1001 (two zones), served with two periods: one under way now and one that
 * does not touch it. No activity control, so no prompt comes up while the screens are checked.
 */
public class JornadaTest {

	private static JFrameGral frame;
	/** Entry and exit of the period under way, and of the other one. */
	private static String[] enCurso, otro;

	@BeforeClass
	public static void iniciar() throws Exception {
		frame = Entorno.empleadoActivo(datosConPeriodoEnCurso(), "1001", "1100000001");
	}

	@Test
	public void elInicioMuestraElPeriodoEnCursoYLaZonaYPeriodosLosMuestraTodos() throws Exception {
		// What the QR screen stores when the phone's scan puts the employee in a zone
		UtilsPtosGeo.setUltimaGeolocalizacion(1L, "Oficina Central", new Date(), 1);
		Entorno.menu("principal");
		final InicioPanel inicio = Entorno.pantalla(InicioPanel.class);
		String textos = Entorno.esperar(new Callable<String>() {
			public String call() {
				String t = Entorno.textos(inicio);
				return t.contains("Horas restantes") ? t : null;
			}
		});
		assertTrue(textos, textos.startsWith("Fernández Lucía\n" + new SimpleDateFormat("EEE, dd MMM", new Locale("ES")).format(new Date())));
		assertTrue(textos, textos.contains("Entrada\nSalida\n" + enCurso[0] + "\n" + enCurso[1] + "\nHoras transcurridas "));
		assertTrue(textos, textos.contains("Usted está en zona: Oficina Central\nÚltima validación: "));

		Entorno.clic(inicio, "Períodos");
		String periodos = Entorno.textos(Entorno.pantalla(PeriodosPanel.class));
		assertEquals("Horario Completo\nEntrada\n" + otro[0] + "\nSalida\n" + otro[1] + "\nEntrada\n" + enCurso[0] + "\nSalida\n" + enCurso[1] + "\n", periodos);
		Entorno.clic(Entorno.pantalla(PeriodosPanel.class), "Volver");
		Entorno.pantalla(InicioPanel.class);
	}

	@Test
	public void elMapaMuestraLasDosZonasConCoordenadasYRadio() throws Exception {
		Entorno.menu("mapa");
		String mapa = Entorno.mapa().replaceAll("\\s+", " ");
		assertTrue(mapa, mapa.contains("Zona Latitud Longitud Radio (m) Oficina Central -34.60372 -58.38159 150 Sucursal Palermo -34.5882 -58.4305 200"));
	}

	@Test
	public void lasOpcionesMuestranLaFichadaYElControlDeActividad() throws Exception {
		Entorno.opciones("Opciones de Fichada");
		assertEquals("Opciones de Fichada\nFicha horario terórico\nSI\nPermitir fichada manual\nSI\nValidación de ubicación\nNO\n"
				+ "Validación por código\nNO\nValidación Biométrica\nNO\n", Entorno.textos(Entorno.pantalla(FichadaPanel.class)));

		Entorno.opciones("Opciones Actividad");
		assertEquals("Actividad\nTipo Control\nSin Control\nComienzo\nHorario\nTipo Frecuencia\nHoras\nFrecuencia\n1\nDuración\n08:00\n"
				+ "Validaciones\nValidación Ubicación\nNO\nValidación Código\nNO\nValidación Biométrica\nNO\n",
				Entorno.textos(Entorno.pantalla(ControlActividadPanel.class)));
	}

	@Test
	public void laFormaDeAvisoElegidaSeGuardaYElSiguienteAvisoLaSigue() throws Exception {
		// Without a choice saved, the clock-in at a period's entry is told by a toast
		correrFichadaAutomatica(otro[0]);
		Entorno.esperar(() -> Entorno.ventana(ToastNotificacion.class, "Registración de Horario"));

		Entorno.opciones("Opciones de Control de Eventos");
		NotificacionPanel notificacion = Entorno.pantalla(NotificacionPanel.class);
		Entorno.clic(notificacion, "Poner aplicación en primer plano");
		Entorno.clic(notificacion, "Grabar");
		Entorno.pantalla(InicioPanel.class);
		Entorno.opciones("Opciones de Control de Eventos");
		notificacion = Entorno.pantalla(NotificacionPanel.class);
		assertTrue(((JRadioButton) Entorno.boton(notificacion, "Poner aplicación en primer plano")).isSelected());
		assertFalse(((JRadioButton) Entorno.boton(notificacion, "Generar notificación")).isSelected());

		// The next one comes up as a message over the app, with no toast
		Entorno.esperar(() -> Entorno.ventana(ToastNotificacion.class, "") == null);
		correrFichadaAutomatica(enCurso[0]);
		final String fecha = new SimpleDateFormat("EEEE, dd MMM", new Locale("ES")).format(new Date()) + " " + enCurso[0];
		Window aviso = Entorno.esperar(() -> Entorno.ventana(VentanaEmergente.class,
				"Registración de Horario " + fecha + ": Se generó la registración."));
		assertNull(Entorno.ventana(ToastNotificacion.class, ""));
		aviso.dispose();
		assertTrue(Entorno.log("HT").contains("ENCONTRO HORARIO: " + fecha));
	}

	@Test
	public void cerrarAntesDeLaUltimaSalidaOfreceMinimizarEnVezDeSalir() throws Exception {
		Entorno.impedirSalida();
		Entorno.cerrarVentana();
		VentanaEmergenteCerrarApp pregunta = Entorno.esperar(() -> Entorno.ventana(VentanaEmergenteCerrarApp.class,
				"Desea minimizar la aplicación?"));
		assertNull(Entorno.salida);
		Entorno.clic(pregunta.getContentPane(), "Si");
		try {
			assertEquals(Frame.ICONIFIED, frame.getState());
			assertFalse(pregunta.isShowing());
			assertNull(Entorno.salida);
		} finally {
			Entorno.enEdt(new Runnable() {
				public void run() {
					frame.setState(Frame.NORMAL);
				}
			});
		}
	}

	@Test
	public void escribeLosRegistrosDeLaApp() throws Exception {
		assertTrue(Entorno.log("CRPC").contains(": INICIALIZADO APLICACION\n"));
		assertTrue(Entorno.log("CA").contains(": INICIANDO\n"));
		String internet = Entorno.log("INTERNET");
		assertTrue(internet, internet.contains(": Consultando Legajo\n") && internet.contains(": 303 (activación correcta)\n")
				&& internet.contains(": Consultando Puntos Geo\n"));
	}

	// ----- support -----

	/**
	 * stubs/datos.json with 1001's periods moved around now: one from an hour ago to an hour
	 * ahead (within the day), and another two hours away from it. Activity control off.
	 */
	private static File datosConPeriodoEnCurso() throws Exception {
		Calendar c = Calendar.getInstance();
		int ahora = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		enCurso = new String[] {hora(Math.max(0, ahora - 60)), hora(Math.min(23 * 60 + 59, ahora + 60))};
		otro = ahora >= 180 ? new String[] {hora(ahora - 180), hora(ahora - 120)} : new String[] {hora(ahora + 120), hora(ahora + 180)};
		return Entorno.datos("1001", "periodos", Entorno.periodos(otro[0], otro[1], enCurso[0], enCurso[1]), "ctlact", 3L);
	}

	private static String hora(int minutos) {
		return String.format("%02d:%02d", minutos / 60, minutos % 60);
	}

	/** What the timer runs at a period's entry or exit, for today at that time. */
	private static void correrFichadaAutomatica(String hora) {
		new HorarioTeoricoService(new SimpleDateFormat("yyyyMMdd").format(new Date()) + hora.replace(":", "")).run();
	}
}
