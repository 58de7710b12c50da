package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import com.zenbevo.homeoffice.diccionario.DatosServidor;
import com.zenbevo.homeoffice.interfaz.VentanaEmergenteFichadaManual;
import com.zenbevo.homeoffice.modelo.ConfiguracionServidor;

/**
 * Test support: an app folder of its own for each test JVM, the stand-in server as a separate
 * process on loopback, and lookups over the app's windows.
 */
public class Entorno {

	public static File raiz;

	/**
	 * Must run before CronosHO is loaded: CronosHO.Root is the folder of the jar named in
	 * java.class.path, as with java -jar.
	 */
	public static File prepararRaiz() throws Exception {
		if (raiz == null) {
			raiz = Files.createTempDirectory("cronosho").toFile();
			System.setProperty("java.class.path", new File(raiz, "cronos-ho.jar").getPath());
		}
		return raiz;
	}

	/** Starts the app as CronosHO.main does and returns its window. */
	public static JFrameGral iniciarApp() throws Exception {
		prepararRaiz();
		CronosHO.main(new String[0]);
		return esperar(new Callable<JFrameGral>() {
			public JFrameGral call() {
				for (Frame f : Frame.getFrames())
					if (f instanceof JFrameGral && f.isShowing()) return (JFrameGral) f;
				return null;
			}
		});
	}

	/**
	 * Starts the app and goes through its first run as a user does: welcome screen, server
	 * configuration pointing at the stand-in, legajo and phone; waits for the home screen.
	 */
	public static JFrameGral activar(String legajo, String celular) throws Exception {
		JFrameGral frame = iniciarApp();
		clic(pantalla(PrimerPantalla.class), "Continuar");
		ConfigServidorPanel config = pantalla(ConfigServidorPanel.class);
		escribir(config, "127.0.0.1", String.valueOf(puerto), "ho");
		clic(config, "Continuar");
		ingresarLegajo(legajo, celular);
		return frame;
	}

	/** Types legajo and phone in the legajo screen and clicks Continuar; returns that screen. */
	public static LegajoPanel ingresarLegajo(String legajo, String celular) throws Exception {
		LegajoPanel panel = pantalla(LegajoPanel.class);
		escribir(panel, legajo, celular);
		clic(panel, "Continuar");
		return panel;
	}

	/**
	 * Starts the stand-in and the app and activates the employee; waits for the home screen.
	 * Returns the app's window.
	 */
	public static JFrameGral empleadoActivo(String legajo, String celular) throws Exception {
		return empleadoActivo(new File("stubs/datos.json"), legajo, celular);
	}

	/** The same, with the stand-in serving the given data file. */
	public static JFrameGral empleadoActivo(File datos, String legajo, String celular) throws Exception {
		prepararRaiz();
		iniciarServidor(datos);
		JFrameGral frame = activar(legajo, celular);
		pantalla(InicioPanel.class);
		return frame;
	}

	/** Types the texts into the text fields of the screen, in their order. */
	public static void escribir(final Container c, final String... textos) throws Exception {
		enEdt(new Runnable() {
			public void run() {
				List<JTextField> campos = buscar(c, JTextField.class);
				for (int i = 0; i < textos.length; i++) campos.get(i).setText(textos[i]);
			}
		});
	}

	// ----- stand-in server -----

	public static Process servidor;
	public static int puerto;
	private static File datosServidor;

	public static void iniciarServidor() throws Exception {
		iniciarServidor(new File("stubs/datos.json"));
	}

	public static void iniciarServidor(File datos) throws Exception {
		puerto = puertoCerrado();
		datosServidor = datos;
		reiniciarServidor();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				detenerServidor();
			}
		});
	}

	/**
	 * Starts the stand-in again on the same port with the same data, as after an outage (it
	 * keeps nothing of what it stored before).
	 */
	public static void reiniciarServidor() throws Exception {
		String jsonSimple = new File(JSONObject.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		servidor = new ProcessBuilder(java, "-cp", jsonSimple, "stubs/ServidorHomeOffice.java", String.valueOf(puerto),
				datosServidor.getPath()).redirectErrorStream(true).start();
		BufferedReader salida = new BufferedReader(new InputStreamReader(servidor.getInputStream()));
		String linea;
		while ((linea = salida.readLine()) != null && !linea.contains("escuchando")) {
			System.out.println(linea);
		}
		if (linea == null) fail("el servidor no inició");
		System.setProperty("cronosho.urlOnline", "http://127.0.0.1:" + puerto + "/");
	}

	public static void detenerServidor() {
		if (servidor != null) {
			servidor.destroy();
			try {
				servidor.waitFor();
			} catch (InterruptedException e) {
			}
		}
	}

	/** A loopback port where nothing listens: a server that is down. */
	public static int puertoCerrado() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Stores the server configuration as the server screen's Continuar does. */
	public static void configurarServidor() {
		configurarServidor(puerto);
	}

	/** The same with another port (e.g. {@link #puertoCerrado()}). */
	public static void configurarServidor(int puerto) {
		DatosServidor.getInstance().setConfiguracionServidor(
				new ConfiguracionServidor(true, "127.0.0.1", String.valueOf(puerto), "ho", false));
	}

	/**
	 * A copy of stubs/datos.json with values of one employee changed, given as pairs of key and
	 * value.
	 */
	@SuppressWarnings("unchecked")
	public static File datos(String legajo, Object... cambios) throws Exception {
		JSONObject datos;
		try (Reader r = Files.newBufferedReader(Paths.get("stubs/datos.json"), StandardCharsets.UTF_8)) {
			datos = (JSONObject) new JSONParser().parse(r);
		}
		for (Object o : (JSONArray) datos.get("empleados")) {
			JSONObject empleado = (JSONObject) o;
			if (legajo.equals(empleado.get("legajo")))
				for (int i = 0; i < cambios.length; i += 2) empleado.put(cambios[i], cambios[i + 1]);
		}
		File archivo = new File(prepararRaiz(), "datos.json");
		Files.write(archivo.toPath(), datos.toJSONString().getBytes(StandardCharsets.UTF_8));
		return archivo;
	}

	/** Periods for {@link #datos}: entry and exit times in pairs, "HH:mm". */
	@SuppressWarnings("unchecked")
	public static JSONArray periodos(String... horas) {
		JSONArray periodos = new JSONArray();
		for (int i = 0; i < horas.length; i += 2) {
			JSONObject p = new JSONObject();
			p.put("horent", horas[i]);
			p.put("horsal", horas[i + 1]);
			periodos.add(p);
		}
		return periodos;
	}

	/** A POST to the stand-in from outside the app (what the phone sends); the reply's first line. */
	public static String post(String cuerpo) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + puerto + "/ho/HomeOfficeServlet").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(cuerpo.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		try (BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
			return r.readLine();
		}
	}

	/** The stand-in's stored state (GET /estado). */
	public static JSONObject estado() throws Exception {
		try (java.io.InputStream in = new URL("http://127.0.0.1:" + puerto + "/estado").openStream()) {
			return (JSONObject) new JSONParser().parse(new InputStreamReader(in, "UTF-8"));
		}
	}

	/** The records of one list of the stand-in's state whose key has the value. */
	public static List<JSONObject> guardados(String lista, String clave, String valor) throws Exception {
		List<JSONObject> registros = new ArrayList<JSONObject>();
		for (Object o : (JSONArray) estado().get(lista))
			if (valor.equals(((JSONObject) o).get(clave))) registros.add((JSONObject) o);
		return registros;
	}

	/** The first of those records, or null. */
	public static JSONObject guardado(String lista, String clave, String valor) throws Exception {
		List<JSONObject> registros = guardados(lista, clave, valor);
		return registros.isEmpty() ? null : registros.get(0);
	}

	// ----- logs -----

	/** The text of the log/<tipo>_* files, in name order, read as the app writes them. */
	public static String log(String tipo) throws Exception {
		File[] archivos = new File(raiz, "log").listFiles((dir, nombre) -> nombre.startsWith(tipo + "_"));
		Arrays.sort(archivos);
		StringBuilder sb = new StringBuilder();
		for (File f : archivos) sb.append(new String(Files.readAllBytes(f.toPath()), Charset.defaultCharset()));
		return sb.toString();
	}

	// ----- windows -----

	public static <T> T esperar(Callable<T> condicion) throws Exception {
		return esperar(condicion, 15000);
	}

	/** Polls the condition on the event thread until it gives non-null (or true). */
	public static <T> T esperar(final Callable<T> condicion, long ms) throws Exception {
		long fin = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < fin) {
			final Object[] r = new Object[1];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						r[0] = condicion.call();
					} catch (Exception e) {
						r[0] = null;
					}
				}
			});
			if (r[0] != null && !Boolean.FALSE.equals(r[0])) {
				@SuppressWarnings("unchecked")
				T t = (T) r[0];
				return t;
			}
			Thread.sleep(100);
		}
		StringBuilder abiertos = new StringBuilder();
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing()) abiertos.append(" [").append(textos(((JDialog) w).getContentPane())).append(']');
		fail("no se cumplió la condición a tiempo; diálogos:" + abiertos);
		return null;
	}

	public static void enEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	public static <T extends Component> List<T> buscar(Container c, Class<T> tipo) {
		List<T> lista = new ArrayList<T>();
		for (Component hijo : c.getComponents()) {
			if (tipo.isInstance(hijo) && hijo.isShowing()) lista.add(tipo.cast(hijo));
			if (hijo instanceof Container) lista.addAll(buscar((Container) hijo, tipo));
		}
		return lista;
	}

	/** Every text of the labels showing in the container, joined by new lines. */
	public static String textos(Container c) {
		StringBuilder sb = new StringBuilder();
		for (JLabel l : buscar(c, JLabel.class)) sb.append(l.getText()).append('\n');
		return sb.toString();
	}

	/**
	 * Waits for a showing screen of the given type. A screen navigates inside itself (it is a
	 * PanelPrincipal too), so the next screen may be nested in the previous one.
	 */
	public static <T extends Component> T pantalla(final Class<T> tipo) throws Exception {
		return esperar(new Callable<T>() {
			public T call() {
				List<T> l = buscar(JFrameGral.getPanelPrincipal(), tipo);
				return l.isEmpty() ? null : l.get(l.size() - 1);
			}
		});
	}

	public static AbstractButton boton(Container c, String texto) {
		for (AbstractButton b : buscar(c, AbstractButton.class))
			if (texto.equals(b.getText())) return b;
		fail("no hay botón " + texto);
		return null;
	}

	/** Selects the item of the list with that text. */
	public static void elegir(final JComboBox<?> lista, final String texto) throws Exception {
		enEdt(() -> {
			for (int i = 0; i < lista.getItemCount(); i++)
				if (texto.equals(String.valueOf(lista.getItemAt(i)))) lista.setSelectedIndex(i);
		});
		assertEquals(texto, String.valueOf(lista.getSelectedItem()));
	}

	public static void clic(final Container c, final String texto) throws Exception {
		enEdt(new Runnable() {
			public void run() {
				boton(c, texto).doClick();
			}
		});
	}

	/** Waits for a showing label with that text in the container. */
	public static JLabel etiqueta(final Container c, final String texto) throws Exception {
		return esperar(() -> {
			for (JLabel l : buscar(c, JLabel.class))
				if (texto.equals(l.getText())) return l;
			return null;
		});
	}

	/** A mouse click on a component, as the user gives it. */
	public static void clicEn(final Component c) throws Exception {
		enEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false,
				MouseEvent.BUTTON1)));
	}

	/** A click on the label with that text (an option of the options screen, a request type). */
	public static void clicEnEtiqueta(Container c, String texto) throws Exception {
		clicEn(etiqueta(c, texto));
	}

	/** A click on an item of the app window's side menu. */
	public static void menu(String item) throws Exception {
		JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(JFrameGral.getPanelPrincipal());
		clicEnEtiqueta(frame.getContentPane(), item);
	}

	/** Side menu "opciones", then one of its options. */
	public static void opciones(String opcion) throws Exception {
		menu("opciones");
		clicEnEtiqueta(pantalla(OpcionesPanel.class), opcion);
	}

	/** Waits for the map screen and gives the text of its view. */
	public static String mapa() throws Exception {
		JEditorPane vista = buscar(pantalla(MapaPanel.class), JEditorPane.class).get(0);
		return vista.getDocument().getText(0, vista.getDocument().getLength());
	}

	/** What the window manager does when the user closes the app's window. */
	public static void cerrarVentana() {
		Window ventana = SwingUtilities.getWindowAncestor(JFrameGral.getPanelPrincipal());
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(ventana, WindowEvent.WINDOW_CLOSING));
	}

	/** Side menu "fichada manual", then Aceptar in its confirmation. */
	public static void fichadaManual() throws Exception {
		menu("fichada manual");
		clic(esperar(() -> ventana(VentanaEmergenteFichadaManual.class, "Desea realizar una fichada manual?")).getContentPane(),
				"Aceptar");
	}

	/** The text a window shows, on one line and without HTML. */
	public static String texto(Window w) {
		return textos(((RootPaneContainer) w).getContentPane()).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
	}

	/** A showing window of that type whose text holds the given one, or null. */
	public static <T extends Window> T ventana(Class<T> tipo, String contiene) {
		for (Window w : Window.getWindows())
			if (tipo.isInstance(w) && w.isShowing() && texto(w).contains(contiene)) return tipo.cast(w);
		return null;
	}

	/** Waits for a showing dialog whose text holds the message, closes it and returns its text. */
	public static String mensaje(final String contiene) throws Exception {
		return esperar(() -> {
			JDialog d = ventana(JDialog.class, contiene);
			if (d == null) return null;
			String t = textos(d.getContentPane());
			d.dispose();
			return t;
		});
	}

	/** Closes every dialog left open. */
	public static void cerrarDialogos() throws Exception {
		enEdt(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) w.dispose();
			}
		});
	}

	// ----- System.exit -----

	public static class SalidaPedida extends SecurityException {
		private static final long serialVersionUID = 1L;
		public final int codigo;

		SalidaPedida(int codigo) {
			super("exit " + codigo);
			this.codigo = codigo;
		}
	}

	public static volatile Integer salida;

	/**
	 * Turns a System.exit asked on the event thread (the app's: closing the window, a dialog's
	 * button) into a SalidaPedida and records its code in {@link #salida}. Any other exit, as the
	 * test JVM's own at its end, goes through.
	 */
	@SuppressWarnings("removal")
	public static void impedirSalida() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				if (!SwingUtilities.isEventDispatchThread()) return;
				salida = status;
				throw new SalidaPedida(status);
			}
		});
	}
}
