package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zenbevo.homeoffice.diccionario.DatosUsuario;
import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.JPanelGloboFichada;
import com.zenbevo.homeoffice.interfaz.VentanaEmergenteFichadaManual;

/**
 * Manual clock-in from the side menu and the clock-in list (employee 1001: manual clock-in
 * allowed, no QR or code validation).
 */
public class FichadaManualTest {

	@BeforeClass
	public static void activar() throws Exception {
		Entorno.prepararRaiz();
		Entorno.iniciarServidor();
		Entorno.activar("1001", "1100000001");
		Entorno.pantalla(InicioPanel.class);
	}

	@Test
	public void laFichadaManualSeEnviaYQuedaVerdeEnLaLista() throws Exception {
		int antes = fichadasRecibidas();
		fichadaManual();
		Entorno.mensaje("Se ha insertado correctamente la registración.");
		Entorno.pantalla(InicioPanel.class);
		assertEquals(antes + 1, fichadasRecibidas());

		menu("fichadas");
		FichadasPanel lista = Entorno.pantalla(FichadasPanel.class);
		JPanelGloboFichada ultima = Entorno.buscar(lista, JPanelGloboFichada.class).get(0);
		assertTrue(globos(Colores.verde).contains(ultima));
		Entorno.clic(lista, "Todas");
		Entorno.clic(Entorno.pantalla(FichadasPanel.class), "Volver");
		Entorno.boton(Entorno.pantalla(FichadasPanel.class), "Todas");
	}

	@Test
	public void sinServidorQuedaPendienteYUnClicLaReenvia() throws Exception {
		Entorno.detenerServidor();
		fichadaManual();
		Entorno.mensaje("La fichada fue grabada pero no se pudo enviar al servidor.");

		menu("fichadas");
		Entorno.pantalla(FichadasPanel.class);
		assertEquals(1, globos(Colores.rojo).size());
		clic(globos(Colores.rojo).get(0));
		Entorno.mensaje("No se pudo conectar al servidor.");
		assertEquals(1, globos(Colores.rojo).size());

		reiniciarServidor();
		int antes = fichadasRecibidas();
		clic(globos(Colores.rojo).get(0));
		Entorno.mensaje("Se ha insertado correctamente la registración.");
		assertEquals(antes + 1, fichadasRecibidas());
		assertEquals(0, globos(Colores.rojo).size());
		assertTrue(globos(Colores.verde).size() >= 1);
	}

	// ----- helpers -----

	/** Clicks the side menu item, then accepts the confirmation dialog. */
	private static void fichadaManual() throws Exception {
		menu("fichada manual");
		JDialog confirmacion = Entorno.esperar(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof VentanaEmergenteFichadaManual && w.isShowing()) return (JDialog) w;
			return null;
		});
		Entorno.clic(confirmacion.getContentPane(), "Aceptar");
	}

	/** Clicks an item of the side menu (a label with a mouse listener). */
	private static void menu(final String item) throws Exception {
		Entorno.enEdt(() -> {
			JFrameGral frame = (JFrameGral) SwingUtilities.getWindowAncestor(JFrameGral.getPanelPrincipal());
			for (JLabel l : Entorno.buscar(frame.getContentPane(), JLabel.class)) {
				if (item.equals(l.getText())) {
					l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
					return;
				}
			}
			fail("no hay ítem de menú " + item);
		});
	}

	/** The balloons of the clock-in list drawn in the given colour. */
	private static List<JPanelGloboFichada> globos(final Color color) throws Exception {
		final List<JPanelGloboFichada> lista = new ArrayList<JPanelGloboFichada>();
		Entorno.enEdt(() -> {
			for (JPanelGloboFichada g : Entorno.buscar(JFrameGral.getPanelPrincipal(), JPanelGloboFichada.class))
				if (color.equals(Entorno.buscar(g, JLabel.class).get(0).getForeground())) lista.add(g);
		});
		return lista;
	}

	/** Clicks a balloon's date, as a user does. */
	private static void clic(final JPanelGloboFichada globo) throws Exception {
		Entorno.enEdt(() -> {
			JLabel fecha = Entorno.buscar(globo, JLabel.class).get(0);
			fecha.dispatchEvent(new MouseEvent(fecha, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false));
		});
	}

	/** Manual clock-ins (command 32) the stand-in has stored. */
	private static int fichadasRecibidas() throws Exception {
		int n = 0;
		for (Object o : (JSONArray) Entorno.estado().get("fichadas"))
			if ("32".equals(((JSONObject) o).get("comando"))) n++;
		return n;
	}

	/**
	 * Starts the stand-in again on the same port and registers this PC's device again, as the
	 * company server keeps it across an outage.
	 */
	private static void reiniciarServidor() throws Exception {
		String jsonSimple = new File(JSONObject.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Entorno.servidor = new ProcessBuilder(java, "-cp", jsonSimple, "stubs/ServidorHomeOffice.java",
				String.valueOf(Entorno.puerto), "stubs/datos.json").redirectErrorStream(true).start();
		BufferedReader salida = new BufferedReader(new InputStreamReader(Entorno.servidor.getInputStream()));
		String linea;
		while ((linea = salida.readLine()) != null && !linea.contains("escuchando")) {
			System.out.println(linea);
		}
		if (linea == null) fail("el servidor no inició");
		post("metodo=activar&telefono=1100000001&legajo=1001&crpcid=" + DatosUsuario.getInstance().getCrpcId());
	}

	private static String post(String cuerpo) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Entorno.puerto + "/ho/HomeOfficeServlet").openConnection();
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write(cuerpo.getBytes(StandardCharsets.UTF_8));
		}
		try (BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
			return r.readLine();
		}
	}
}
