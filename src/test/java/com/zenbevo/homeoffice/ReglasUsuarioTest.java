package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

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
		// 1001's licence ends ten days from today
		Entorno.iniciarServidor(Entorno.datos("1001", "vence", LocalDate.now().plusDays(10).toString()));
		Entorno.activar("1001", "1100000001");
	}

	@Test
	public void conLaLicenciaPorVencerAvisaYSigueOperando() throws Exception {
		Entorno.mensaje("La licencia de esta app está vencida, por el momento sigue operando con normalidad.");
		assertTrue(Entorno.textos(Entorno.pantalla(InicioPanel.class)).startsWith("Fernández Lucía\n"));
		assertEquals(1, UtilsUsuario.getUsuario().getAlertaVencimiento());
		assertTrue(Entorno.buscar(JFrameGral.getPanelPrincipal(), AppBloqueadaPanel.class).isEmpty());
	}
}
