/*
 * Activates employee 1006 against the test server and asks for a manual clock-in from the side
 * menu. It then checks that the app refuses with a notice, goes back home and sends nothing.
 */
package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;

import org.json.simple.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An employee whose settings do not allow manual clock-ins (1006: pfm N).
 */
public class FichadaManualNoPermitidaTest {

	@BeforeClass
	public static void activar() throws Exception {
		Entorno.empleadoActivo("1006", "1100000006");
	}

	@Test
	public void sinPermisoNoSeFichaYSeAvisa() throws Exception {
		Entorno.fichadaManual();

		Entorno.mensaje("Su configuración no le permite realizar fichadas manuales.");
		Entorno.pantalla(InicioPanel.class);
		// The server's state lists every clock-in it received, so zero means none reached it.
		assertEquals(0, ((JSONArray) Entorno.estado().get("fichadas")).size());
	}
}
