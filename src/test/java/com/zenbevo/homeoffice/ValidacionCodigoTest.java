/*
 * Drives one manual clock-in through the code screen. The test waits until sending is enabled and
 * the countdown runs. It reads the issued code from the recorded state under the user's id, sends
 * a wrong code and expects a refusal, then sends the right code and expects the clock-in to be
 * stored.
 */
package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zenbevo.homeoffice.diccionario.DatosUsuario;

/**
 * Code validation before a manual clock-in (employee 1003: valcod S, with e-mail).
 */
public class ValidacionCodigoTest {

	@BeforeClass
	public static void activar() throws Exception {
		Entorno.empleadoActivo("1003", "1100000003");
	}

	@Test
	public void elCodigoEnviadoPorMailHabilitaLaFichada() throws Exception {
		Entorno.fichadaManual();

		final CodigoPanel panel = Entorno.pantalla(CodigoPanel.class);
		Entorno.esperar(() -> Entorno.boton(panel, "Enviar").isEnabled());
		// Matches a line holding "5" plus one digit, meaning the countdown shows a value from 50
		// to 59.
		Entorno.esperar(() -> Entorno.textos(panel).matches("(?s).*\\n5\\d\\n.*")); // the countdown runs
		String codigo = String.valueOf(((JSONObject) ((JSONObject) Entorno.estado().get("codigos"))
				.get(DatosUsuario.getInstance().getCrpcId())).get("codigo"));

		// The code sent is never equal to the real one: 654321 goes out when the real code is
		// 123456, and 123456 otherwise.
		Entorno.escribir(panel, codigo.equals("123456") ? "654321" : "123456");
		Entorno.clic(panel, "Enviar");
		Entorno.mensaje("El código ingresado es incorrecto.");

		Entorno.escribir(panel, codigo);
		Entorno.clic(panel, "Enviar");
		Entorno.mensaje("Se ha insertado correctamente la registración.");
		Entorno.pantalla(InicioPanel.class);
		// Exactly one clock-in is stored, so the wrong code sent none.
		assertEquals(1, ((JSONArray) Entorno.estado().get("fichadas")).size());
	}
}
