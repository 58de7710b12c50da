/*
 * Drives manual clock-ins for employee 1001 against the test server and counts the command-32
 * records in the server's stored state. The first test sends one while the server is up. It checks
 * the INTERNET log line, that the newest balloon in the list is green, and the list's Todas and
 * Volver buttons. The second test stops the server, so the clock-in stays red. A click on that
 * balloon fails while the server is down, then resends the clock-in once the server is back and
 * the PC is activated again.
 */
package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

import com.zenbevo.homeoffice.diccionario.DatosUsuario;
import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.JPanelGloboFichada;

/**
 * Manual clock-in from the side menu and the clock-in list (employee 1001: manual clock-in
 * allowed, no QR or code validation).
 */
public class FichadaManualTest {

	@BeforeClass
	public static void activar() throws Exception {
		Entorno.empleadoActivo("1001", "1100000001");
	}

	@Test
	public void laFichadaManualSeEnviaYQuedaVerdeEnLaLista() throws Exception {
		int antes = fichadasRecibidas();
		// The day is formatted in Spanish before the clock-in, so it can be matched against the
		// "Enviando Fichada" log line.
		String dia = new SimpleDateFormat("EEE, dd MMM yyyy", new Locale("ES")).format(new Date());
		Entorno.fichadaManual();
		Entorno.mensaje("Se ha insertado correctamente la registración.");
		Entorno.pantalla(InicioPanel.class);
		// Comparing with the count taken before keeps the check valid whatever clock-ins earlier
		// tests left on the server.
		assertEquals(antes + 1, fichadasRecibidas());
		// the log names the clock-in's own day and month
		String internet = Entorno.log("INTERNET");
		assertTrue(internet, internet.contains("Enviando Fichada: " + dia));

		Entorno.menu("fichadas");
		FichadasPanel lista = Entorno.pantalla(FichadasPanel.class);
		// The first balloon found is taken as the newest clock-in, and its date label must be
		// green.
		JPanelGloboFichada ultima = Entorno.buscar(lista, JPanelGloboFichada.class).get(0);
		assertTrue(globos(Colores.verde).contains(ultima));
		// The screen is looked up again after each click because a screen navigates inside itself;
		// after Volver the Todas button must be showing again.
		Entorno.clic(lista, "Todas");
		Entorno.clic(Entorno.pantalla(FichadasPanel.class), "Volver");
		Entorno.boton(Entorno.pantalla(FichadasPanel.class), "Todas");
	}

	@Test
	public void sinServidorQuedaPendienteYUnClicLaReenvia() throws Exception {
		// With the server down, the send fails and the clock-in is kept only locally, drawn red.
		Entorno.detenerServidor();
		Entorno.fichadaManual();
		Entorno.mensaje("La fichada fue grabada pero no se pudo enviar al servidor.");

		Entorno.menu("fichadas");
		Entorno.pantalla(FichadasPanel.class);
		assertEquals(1, globos(Colores.rojo).size());
		// A click while the server is still down fails to connect and leaves the single balloon
		// red.
		clic(globos(Colores.rojo).get(0));
		Entorno.mensaje("No se pudo conectar al servidor.");
		assertEquals(1, globos(Colores.rojo).size());

		// The company server is back and still knows this PC
		Entorno.reiniciarServidor();
		// The restarted server starts empty, so this PC's stored crpcId is activated again, as the
		// phone does.
		Entorno.post("metodo=activar&telefono=1100000001&legajo=1001&crpcid=" + DatosUsuario.getInstance().getCrpcId());
		int antes = fichadasRecibidas();
		clic(globos(Colores.rojo).get(0));
		Entorno.mensaje("Se ha insertado correctamente la registración.");
		assertEquals(antes + 1, fichadasRecibidas());
		// After the resend no red balloon remains and at least one is green.
		assertEquals(0, globos(Colores.rojo).size());
		assertTrue(globos(Colores.verde).size() >= 1);
	}

	// ----- helpers -----

	/** The balloons of the clock-in list drawn in the given colour. */
	private static List<JPanelGloboFichada> globos(final Color color) throws Exception {
		final List<JPanelGloboFichada> lista = new ArrayList<JPanelGloboFichada>();
		// Runs on the event thread; a balloon's colour is the foreground of its first label, the
		// date.
		Entorno.enEdt(() -> {
			for (JPanelGloboFichada g : Entorno.buscar(JFrameGral.getPanelPrincipal(), JPanelGloboFichada.class))
				if (color.equals(Entorno.buscar(g, JLabel.class).get(0).getForeground())) lista.add(g);
		});
		return lista;
	}

	/** Clicks a balloon's date, as a user does. */
	private static void clic(JPanelGloboFichada globo) throws Exception {
		Entorno.clicEn(Entorno.buscar(globo, JLabel.class).get(0));
	}

	/** Manual clock-ins (command 32) the stand-in has stored. */
	private static int fichadasRecibidas() throws Exception {
		// Counts the stored records whose comando is "32".
		return Entorno.guardados("fichadas", "comando", "32").size();
	}
}
