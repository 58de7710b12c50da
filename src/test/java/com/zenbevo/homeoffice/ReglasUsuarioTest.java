package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zenbevo.homeoffice.utils.UtilsUsuario;

/**
 * How the employee's data from "usuario" is taken: the licence about to expire warns and the
 * app goes on.
 */
public class ReglasUsuarioTest {

	@BeforeClass
	public static void iniciar() throws Exception {
		Entorno.prepararRaiz();
		Entorno.iniciarServidor(datosConLicenciaPorVencer());
		Entorno.activar("1001", "1100000001");
	}

	@Test
	public void conLaLicenciaPorVencerAvisaYSigueOperando() throws Exception {
		Entorno.mensaje("La licencia de esta app está vencida, por el momento sigue operando con normalidad.");
		assertTrue(Entorno.textos(Entorno.pantalla(InicioPanel.class)).startsWith("Fernández Lucía\n"));
		assertEquals(1, UtilsUsuario.getUsuario().getAlertaVencimiento());
		assertTrue(Entorno.buscar(JFrameGral.getPanelPrincipal(), AppBloqueadaPanel.class).isEmpty());
	}

	/** stubs/datos.json with 1001's licence ending ten days from today. */
	@SuppressWarnings("unchecked")
	private static File datosConLicenciaPorVencer() throws Exception {
		JSONObject datos;
		try (Reader r = Files.newBufferedReader(Paths.get("stubs/datos.json"), StandardCharsets.UTF_8)) {
			datos = (JSONObject) new JSONParser().parse(r);
		}
		for (Object o : (JSONArray) datos.get("empleados")) {
			JSONObject emp = (JSONObject) o;
			if ("1001".equals(emp.get("legajo"))) emp.put("vence", LocalDate.now().plusDays(10).toString());
		}
		File f = File.createTempFile("datos", ".json");
		f.deleteOnExit();
		Files.write(f.toPath(), datos.toJSONString().getBytes(StandardCharsets.UTF_8));
		return f;
	}
}
