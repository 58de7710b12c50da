package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.zenbevo.homeoffice.diccionario.DatosUsuario;

public class InicioAppTest {

	@Test
	public void muestraLaBienvenidaYCreaSusCarpetas() throws Exception {
		File raiz = Entorno.prepararRaiz();
		Entorno.iniciarApp();
		PrimerPantalla p = Entorno.pantalla(PrimerPantalla.class);
		String textos = Entorno.textos(p);
		assertTrue(textos, textos.contains("Bienvenido a\nCronos Registros PC\nSistema Home Office\nVersion 1.60"));
		Entorno.boton(p, "Continuar");
		assertTrue(new File(raiz, "dicc").isDirectory());
		assertTrue(new File(raiz, "log").isDirectory());
		String crpcId = DatosUsuario.getInstance().getCrpcId();
		assertFalse(crpcId == null || crpcId.isEmpty());
		assertEquals(-1, crpcId.indexOf('\n'));
	}
}
