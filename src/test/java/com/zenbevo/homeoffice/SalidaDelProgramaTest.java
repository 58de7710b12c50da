package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zenbevo.homeoffice.interfaz.VentanaEmergenteAvisoInstancia;

/**
 * Where the program ends: closing the window, and a second instance. The employee (legajo 1004)
 * has a flexible schedule, so no periods.
 */
public class SalidaDelProgramaTest {

	private static JFrameGral ventana;

	@BeforeClass
	public static void empleadoActivo() throws Exception {
		Entorno.prepararRaiz();
		Entorno.iniciarServidor();
		ventana = Entorno.activar("1004", "1100000004");
		Entorno.pantalla(FlexiblePanel.class);
	}

	@Before
	public void impedirSalida() {
		Entorno.salida = null;
		Entorno.impedirSalida();
	}

	@After
	@SuppressWarnings("removal")
	public void permitirSalida() throws Exception {
		System.setSecurityManager(null);
		Entorno.cerrarDialogos();
	}

	@Test
	public void cerrarLaVentanaSinPeriodosTerminaElPrograma() throws Exception {
		SwingUtilities.invokeLater(() -> ventana.dispatchEvent(new WindowEvent(ventana, WindowEvent.WINDOW_CLOSING)));

		assertEquals(0, (int) Entorno.esperar(() -> Entorno.salida));
	}

	@Test
	public void unaSegundaInstanciaSoloPuedeTerminar() throws Exception {
		// this JVM holds the instance lock, as a first instance does
		Entorno.enEdt(() -> JFrameGral.getPanelPrincipal().irPrimerPantalla());
		PrimerPantalla bienvenida = Entorno.pantalla(PrimerPantalla.class);
		VentanaEmergenteAvisoInstancia aviso = Entorno.esperar(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof VentanaEmergenteAvisoInstancia && w.isShowing()) return (VentanaEmergenteAvisoInstancia) w;
			return null;
		});
		assertTrue(Entorno.textos(aviso.getContentPane()).contains("otra instancia"));
		for (AbstractButton b : Entorno.buscar(bienvenida, AbstractButton.class))
			assertTrue(!"Continuar".equals(b.getText()));

		AbstractButton aceptar = Entorno.boton(aviso, "Aceptar");
		SwingUtilities.invokeLater(() -> aceptar.doClick());

		assertEquals(0, (int) Entorno.esperar(() -> Entorno.salida));
	}
}
