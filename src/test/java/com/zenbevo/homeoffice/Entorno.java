package com.zenbevo.homeoffice;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import com.zenbevo.homeoffice.diccionario.DatosServidor;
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
		LegajoPanel legajoPanel = pantalla(LegajoPanel.class);
		escribir(legajoPanel, legajo, celular);
		clic(legajoPanel, "Continuar");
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

	public static void iniciarServidor() throws Exception {
		iniciarServidor(new File("stubs/datos.json"));
	}

	public static void iniciarServidor(File datos) throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			puerto = s.getLocalPort();
		}
		String jsonSimple = new File(JSONObject.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		servidor = new ProcessBuilder(java, "-cp", jsonSimple, "stubs/ServidorHomeOffice.java", String.valueOf(puerto), datos.getPath())
				.redirectErrorStream(true).start();
		BufferedReader salida = new BufferedReader(new InputStreamReader(servidor.getInputStream()));
		String linea;
		while ((linea = salida.readLine()) != null && !linea.contains("escuchando")) {
			System.out.println(linea);
		}
		if (linea == null) fail("el servidor no inició");
		System.setProperty("cronosho.urlOnline", "http://127.0.0.1:" + puerto + "/");
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				detenerServidor();
			}
		});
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

	/** Stores the server configuration as the server screen's Continuar does. */
	public static void configurarServidor() {
		DatosServidor.getInstance().setConfiguracionServidor(
				new ConfiguracionServidor(true, "127.0.0.1", String.valueOf(puerto), "ho", false));
	}

	/** The stand-in's stored state (GET /estado). */
	public static JSONObject estado() throws Exception {
		try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + puerto + "/estado").openStream()) {
			return (JSONObject) new JSONParser().parse(new InputStreamReader(in, "UTF-8"));
		}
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

	public static void clic(final Container c, final String texto) throws Exception {
		enEdt(new Runnable() {
			public void run() {
				boton(c, texto).doClick();
			}
		});
	}

	/** Waits for a showing dialog whose text holds the message, closes it and returns its text. */
	public static String mensaje(final String contiene) throws Exception {
		return esperar(new Callable<String>() {
			public String call() {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						String t = textos(((JDialog) w).getContentPane());
						if (t.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").contains(contiene)) {
							w.dispose();
							return t;
						}
					}
				}
				return null;
			}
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

	/** Turns System.exit into a SalidaPedida and records its code in {@link #salida}. */
	@SuppressWarnings("removal")
	public static void impedirSalida() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				salida = status;
				throw new SalidaPedida(status);
			}
		});
	}
}
