package com.zenbevo.homeoffice;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class ActivacionTest {

	@BeforeClass
	public static void servidor() throws Exception {
		Entorno.prepararRaiz();
		Entorno.iniciarServidor();
	}

	@Test
	public void activaYMuestraElInicioDelEmpleado() throws Exception {
		Entorno.activar("1001", "1100000001");
		InicioPanel inicio = Entorno.pantalla(InicioPanel.class);
		String textos = Entorno.textos(inicio);
		assertTrue(textos, textos.contains("Fernández Lucía"));
	}
}
