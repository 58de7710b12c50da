/*
 * Starts the app in a fresh folder and checks the welcome text, the dicc and log folders and a
 * one-line crpcId. It then starts the app a second time in the same JVM. The second start must
 * show a notice about another instance, offer no button on its welcome screen and keep the same
 * id. Its Aceptar must end the program with code 0.
 */
package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.zenbevo.homeoffice.diccionario.DatosUsuario;
import com.zenbevo.homeoffice.interfaz.VentanaEmergenteAvisoInstancia;

public class InicioAppTest {

	@Test
	public void muestraLaBienvenidaYNoDejaSeguirAUnaSegundaInstancia() throws Exception {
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
		// The id must be a single line, with no newline inside it.
		assertEquals(-1, crpcId.indexOf('\n'));

		// A second start while the first holds log/crpc.lck: a notice, no Continuar, and its
		// button ends the program.
		Entorno.impedirSalida();
		CronosHO.main(new String[0]);
		// An empty text matches any notice of that type, so this waits for the first one showing.
		final VentanaEmergenteAvisoInstancia aviso = Entorno.esperar(() -> Entorno.ventana(VentanaEmergenteAvisoInstancia.class, ""));
		assertTrue(Entorno.textos(aviso.getContentPane()).contains("otra instancia"));
		PrimerPantalla segunda = Entorno.pantalla(PrimerPantalla.class);
		assertTrue(Entorno.buscar(segunda, javax.swing.AbstractButton.class).isEmpty());
		assertEquals(crpcId, DatosUsuario.getInstance().getCrpcId());
		Entorno.enEdt(new Runnable() {
			public void run() {
				try {
					// The click runs on the event thread, so impedirSalida turns System.exit into
					// SalidaPedida, which is caught here.
					Entorno.boton(aviso.getContentPane(), "Aceptar").doClick();
				} catch (Entorno.SalidaPedida e) {
					// System.exit(0), turned into an exception
				}
			}
		});
		// salida holds the code the app passed to System.exit.
		assertEquals(Integer.valueOf(0), Entorno.salida);
	}
}
