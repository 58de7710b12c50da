package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.AfterClass;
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
		Entorno.prepararRaiz();
		Entorno.iniciarServidor(datosConPeriodoEnCurso());
		frame = Entorno.activar("1001", "1100000001");
		Entorno.pantalla(InicioPanel.class);
	}

	@AfterClass
	@SuppressWarnings("removal")
	public static void permitirSalida() {
		System.setSecurityManager(null);
	}

	@Test
	public void elInicioMuestraElPeriodoEnCursoYLaZonaYPeriodosLosMuestraTodos() throws Exception {
		// What the QR screen stores when the phone's scan puts the employee in a zone
		UtilsPtosGeo.setUltimaGeolocalizacion(1L, "Oficina Central", new Date(), 1);
		clicEnEtiqueta(frame.getContentPane(), "principal");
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
		clicEnEtiqueta(frame.getContentPane(), "mapa");
		JEditorPane vista = Entorno.buscar(Entorno.pantalla(MapaPanel.class), JEditorPane.class).get(0);
		String mapa = vista.getDocument().getText(0, vista.getDocument().getLength()).replaceAll("\\s+", " ");
		assertTrue(mapa, mapa.contains("Zona Latitud Longitud Radio (m) Oficina Central -34.60372 -58.38159 150 Sucursal Palermo -34.5882 -58.4305 200"));
	}

	@Test
	public void lasOpcionesMuestranLaFichadaYElControlDeActividad() throws Exception {
		clicEnEtiqueta(frame.getContentPane(), "opciones");
		clicEnEtiqueta(Entorno.pantalla(OpcionesPanel.class), "Opciones de Fichada");
		assertEquals("Opciones de Fichada\nFicha horario terórico\nSI\nPermitir fichada manual\nSI\nValidación de ubicación\nNO\n"
				+ "Validación por código\nNO\nValidación Biométrica\nNO\n", Entorno.textos(Entorno.pantalla(FichadaPanel.class)));

		clicEnEtiqueta(frame.getContentPane(), "opciones");
		clicEnEtiqueta(Entorno.pantalla(OpcionesPanel.class), "Opciones Actividad");
		assertEquals("Actividad\nTipo Control\nSin Control\nComienzo\nHorario\nTipo Frecuencia\nHoras\nFrecuencia\n1\nDuración\n08:00\n"
				+ "Validaciones\nValidación Ubicación\nNO\nValidación Código\nNO\nValidación Biométrica\nNO\n",
				Entorno.textos(Entorno.pantalla(ControlActividadPanel.class)));
	}

	@Test
	public void laFormaDeAvisoElegidaSeGuardaYElSiguienteAvisoLaSigue() throws Exception {
		// Without a choice saved, the clock-in at a period's entry is told by a toast
		correrFichadaAutomatica(otro[0]);
		Entorno.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return ventana(ToastNotificacion.class, "Registración de Horario") != null;
			}
		});

		clicEnEtiqueta(frame.getContentPane(), "opciones");
		clicEnEtiqueta(Entorno.pantalla(OpcionesPanel.class), "Opciones de Control de Eventos");
		NotificacionPanel notificacion = Entorno.pantalla(NotificacionPanel.class);
		Entorno.clic(notificacion, "Poner aplicación en primer plano");
		Entorno.clic(notificacion, "Grabar");
		Entorno.pantalla(InicioPanel.class);
		clicEnEtiqueta(frame.getContentPane(), "opciones");
		clicEnEtiqueta(Entorno.pantalla(OpcionesPanel.class), "Opciones de Control de Eventos");
		notificacion = Entorno.pantalla(NotificacionPanel.class);
		assertTrue(((JRadioButton) Entorno.boton(notificacion, "Poner aplicación en primer plano")).isSelected());
		assertFalse(((JRadioButton) Entorno.boton(notificacion, "Generar notificación")).isSelected());

		// The next one comes up as a message over the app, with no toast
		Entorno.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return ventana(ToastNotificacion.class, "") == null;
			}
		});
		correrFichadaAutomatica(enCurso[0]);
		final String fecha = new SimpleDateFormat("EEEE, dd MMM", new Locale("ES")).format(new Date()) + " " + enCurso[0];
		Window aviso = Entorno.esperar(new Callable<Window>() {
			public Window call() {
				return ventana(VentanaEmergente.class, "Registración de Horario " + fecha + ": Se generó la registración.");
			}
		});
		assertNull(ventana(ToastNotificacion.class, ""));
		aviso.dispose();
		assertTrue(log("HT").contains("ENCONTRO HORARIO: " + fecha));
	}

	@Test
	public void cerrarAntesDeLaUltimaSalidaOfreceMinimizarEnVezDeSalir() throws Exception {
		Entorno.impedirSalida();
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		final Window pregunta = Entorno.esperar(new Callable<Window>() {
			public Window call() {
				return ventana(VentanaEmergenteCerrarApp.class, "Desea minimizar la aplicación?");
			}
		});
		assertNull(Entorno.salida);
		Entorno.clic(((VentanaEmergenteCerrarApp) pregunta).getContentPane(), "Si");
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
		assertTrue(log("CRPC").contains(": INICIALIZADO APLICACION\n"));
		assertTrue(log("CA").contains(": INICIANDO\n"));
		String internet = log("INTERNET");
		assertTrue(internet, internet.contains(": Consultando Legajo\n") && internet.contains(": 303 (activación correcta)\n")
				&& internet.contains(": Consultando Puntos Geo\n"));
	}

	// ----- support -----

	/**
	 * stubs/datos.json with 1001's periods moved around now: one from an hour ago to an hour
	 * ahead (within the day), and another two hours away from it. Activity control off.
	 */
	@SuppressWarnings("unchecked")
	private static File datosConPeriodoEnCurso() throws Exception {
		Calendar c = Calendar.getInstance();
		int ahora = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		enCurso = new String[] {hora(Math.max(0, ahora - 60)), hora(Math.min(23 * 60 + 59, ahora + 60))};
		otro = ahora >= 180 ? new String[] {hora(ahora - 180), hora(ahora - 120)} : new String[] {hora(ahora + 120), hora(ahora + 180)};
		JSONObject datos;
		try (Reader r = Files.newBufferedReader(Paths.get("stubs/datos.json"), StandardCharsets.UTF_8)) {
			datos = (JSONObject) new JSONParser().parse(r);
		}
		for (Object o : (JSONArray) datos.get("empleados")) {
			JSONObject emp = (JSONObject) o;
			if ("1001".equals(emp.get("legajo"))) {
				JSONArray periodos = new JSONArray();
				periodos.add(periodo(otro));
				periodos.add(periodo(enCurso));
				emp.put("periodos", periodos);
				emp.put("ctlact", 3L);
			}
		}
		File f = File.createTempFile("datos", ".json");
		f.deleteOnExit();
		Files.write(f.toPath(), datos.toJSONString().getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject periodo(String[] horas) {
		JSONObject p = new JSONObject();
		p.put("horent", horas[0]);
		p.put("horsal", horas[1]);
		return p;
	}

	private static String hora(int minutos) {
		return String.format("%02d:%02d", minutos / 60, minutos % 60);
	}

	/** What the timer runs at a period's entry or exit, for today at that time. */
	private static void correrFichadaAutomatica(String hora) {
		new HorarioTeoricoService(new SimpleDateFormat("yyyyMMdd").format(new Date()) + hora.replace(":", "")).run();
	}

	/** A showing window of that type whose text holds the given one, or null. */
	private static Window ventana(Class<? extends Window> tipo, String contiene) {
		for (Window w : Window.getWindows()) {
			if (tipo.isInstance(w) && w.isShowing()) {
				String t = Entorno.textos(((javax.swing.RootPaneContainer) w).getContentPane());
				if (t.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").contains(contiene)) return w;
			}
		}
		return null;
	}

	/** Every line of today's log/<tipo>_* files. */
	private static String log(String tipo) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (File f : new File(Entorno.raiz, "log").listFiles())
			if (f.getName().startsWith(tipo + "_")) sb.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		return sb.toString();
	}

	private static void clicEnEtiqueta(final Container c, final String texto) throws Exception {
		Entorno.enEdt(new Runnable() {
			public void run() {
				for (JLabel l : Entorno.buscar(c, JLabel.class)) {
					if (texto.equals(l.getText())) {
						l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false));
						return;
					}
				}
				fail("no hay etiqueta " + texto);
			}
		});
	}
}
