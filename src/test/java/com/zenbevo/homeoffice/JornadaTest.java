package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zenbevo.homeoffice.diccionario.DatosUsuario;
import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.VentanaEmergente;
import com.zenbevo.homeoffice.interfaz.VentanaEmergenteCerrarApp;
import com.zenbevo.homeoffice.modelo.Periodo;
import com.zenbevo.homeoffice.modelo.Usuario;
import com.zenbevo.homeoffice.notification.ToastNotificacion;
import com.zenbevo.homeoffice.service.HorarioTeoricoService;
import com.zenbevo.homeoffice.utils.UtilsPtosGeo;
import com.zenbevo.homeoffice.utils.UtilsUsuario;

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

	/** A home screen that Actualizar replaced stops recomputing its hours. */
	@Test
	public void elInicioQueActualizarReemplazoDejaDeContarLasHoras() throws Exception {
		Entorno.menu("principal");
		final InicioPanel inicio = Entorno.pantalla(InicioPanel.class);
		final JLabel transcurridas = Entorno.esperar(() -> {
			for (JLabel l : Entorno.buscar(inicio, JLabel.class))
				if (l.getText().startsWith("Horas transcurridas")) return l;
			return null;
		});
		Entorno.clic(inicio, "Actualizar");
		Entorno.esperar(() -> {
			List<InicioPanel> l = Entorno.buscar(JFrameGral.getPanelPrincipal(), InicioPanel.class);
			return !l.isEmpty() && l.get(l.size() - 1) != inicio;
		});
		Entorno.enEdt(() -> transcurridas.setText(""));
		Thread.sleep(1500);
		assertEquals("", transcurridas.getText());
	}

	/**
	 * Home screens left open: the hours show up when the period's entry comes, and a zone that
	 * expires on an earlier home screen, fixed or flexible, leaves the newer one's zone as it is.
	 */
	@Test
	public void lasPantallasDeInicioAbiertasSiguenAlRelojYASuPropiaZona() throws Exception {
		Calendar c = Calendar.getInstance();
		Assume.assumeTrue(c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) < 23 * 60 + 56);
		// a period that begins at the next minute (the one after, near a minute's end)
		c.add(Calendar.MINUTE, c.get(Calendar.SECOND) > 50 ? 2 : 1);
		Usuario usuario = UtilsUsuario.getUsuario();
		List<Periodo> periodos = new ArrayList<Periodo>(usuario.getPeriodos());
		usuario.getPeriodos().clear();
		usuario.addPeriodo(new Periodo(new SimpleDateFormat("HH:mm").format(c.getTime()), "23:59"));
		try {
			// validated 59 minutes ago with a validity of 60: these screens turn it red in a minute
			UtilsPtosGeo.setUltimaGeolocalizacion(1L, "Oficina Central", new Date(System.currentTimeMillis() - 59 * 60000), 1);
			abrirInicio(usuario, 4, FlexiblePanel.class);
			abrirInicio(usuario, 1, InicioPanel.class);
			long vence = System.currentTimeMillis() + 60000;

			UtilsPtosGeo.setUltimaGeolocalizacion(2L, "Sucursal Palermo", new Date(), 1);
			String zona = "Usted está en zona: Sucursal Palermo";
			JLabel zonaFlexible = Entorno.etiqueta(abrirInicio(usuario, 4, FlexiblePanel.class), zona);
			final InicioPanel inicio = abrirInicio(usuario, 1, InicioPanel.class);
			JLabel zonaInicio = Entorno.etiqueta(inicio, zona);
			assertFalse(Entorno.textos(inicio).contains("Horas"));

			Entorno.esperar(() -> Entorno.textos(inicio).contains("Horas transcurridas"), 75000);
			Thread.sleep(Math.max(0, vence + 1500 - System.currentTimeMillis()));
			for (JLabel l : new JLabel[] {zonaFlexible, zonaInicio}) {
				assertEquals(zona, l.getText());
				assertEquals(Colores.verde, l.getForeground());
			}
		} finally {
			usuario.getPeriodos().clear();
			for (Periodo p : periodos) usuario.addPeriodo(p);
			usuario.setTipoHorario(1);
			DatosUsuario.getInstance().setUsuario(usuario);
		}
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

	/** Stores the employee with that kind of schedule and opens "principal"; waits for the screen. */
	private static <T extends PanelPrincipal> T abrirInicio(Usuario usuario, int tipoHorario, Class<T> pantalla) throws Exception {
		usuario.setTipoHorario(tipoHorario);
		DatosUsuario.getInstance().setUsuario(usuario);
		Entorno.menu("principal");
		return Entorno.pantalla(pantalla);
	}

	private static String hora(int minutos) {
		return String.format("%02d:%02d", minutos / 60, minutos % 60);
	}

	/** What the timer runs at a period's entry or exit, for today at that time. */
	private static void correrFichadaAutomatica(String hora) {
		new HorarioTeoricoService(new SimpleDateFormat("yyyyMMdd").format(new Date()) + hora.replace(":", "")).run();
	}
}
