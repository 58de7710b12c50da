package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.json.simple.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zenbevo.homeoffice.interfaz.VentanaEmergenteFichadaManual;

/**
 * An employee whose settings do not allow manual clock-ins (1006: pfm N).
 */
public class FichadaManualNoPermitidaTest {

	@BeforeClass
	public static void activar() throws Exception {
		Entorno.prepararRaiz();
		Entorno.iniciarServidor();
		Entorno.activar("1006", "1100000006");
		Entorno.pantalla(InicioPanel.class);
	}

	@Test
	public void sinPermisoNoSeFichaYSeAvisa() throws Exception {
		Entorno.enEdt(() -> {
			JFrameGral frame = (JFrameGral) SwingUtilities.getWindowAncestor(JFrameGral.getPanelPrincipal());
			for (JLabel l : Entorno.buscar(frame.getContentPane(), JLabel.class)) {
				if ("fichada manual".equals(l.getText())) {
					l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
					return;
				}
			}
			fail("no hay ítem de menú fichada manual");
		});
		VentanaEmergenteFichadaManual confirmacion = Entorno.esperar(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof VentanaEmergenteFichadaManual && w.isShowing()) return (VentanaEmergenteFichadaManual) w;
			return null;
		});
		Entorno.clic(confirmacion.getContentPane(), "Aceptar");

		Entorno.mensaje("Su configuración no le permite realizar fichadas manuales.");
		Entorno.pantalla(InicioPanel.class);
		assertEquals(0, ((JSONArray) Entorno.estado().get("fichadas")).size());
	}
}
