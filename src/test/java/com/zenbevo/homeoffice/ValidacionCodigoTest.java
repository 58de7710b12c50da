package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zenbevo.homeoffice.diccionario.DatosUsuario;
import com.zenbevo.homeoffice.interfaz.VentanaEmergenteFichadaManual;

/**
 * Code validation before a manual clock-in (employee 1003: valcod S, with e-mail).
 */
public class ValidacionCodigoTest {

	@BeforeClass
	public static void activar() throws Exception {
		Entorno.prepararRaiz();
		Entorno.iniciarServidor();
		Entorno.activar("1003", "1100000003");
		Entorno.pantalla(InicioPanel.class);
	}

	@Test
	public void elCodigoEnviadoPorMailHabilitaLaFichada() throws Exception {
		menu("fichada manual");
		JDialog confirmacion = Entorno.esperar(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof VentanaEmergenteFichadaManual && w.isShowing()) return (JDialog) w;
			return null;
		});
		Entorno.clic(confirmacion.getContentPane(), "Aceptar");

		final CodigoPanel panel = Entorno.pantalla(CodigoPanel.class);
		Entorno.esperar(() -> Entorno.boton(panel, "Enviar").isEnabled());
		Entorno.esperar(() -> Entorno.textos(panel).matches("(?s).*\\n5\\d\\n.*")); // the countdown runs
		String codigo = String.valueOf(((JSONObject) ((JSONObject) Entorno.estado().get("codigos"))
				.get(DatosUsuario.getInstance().getCrpcId())).get("codigo"));

		Entorno.escribir(panel, codigo.equals("123456") ? "654321" : "123456");
		Entorno.clic(panel, "Enviar");
		Entorno.mensaje("El código ingresado es incorrecto.");

		Entorno.escribir(panel, codigo);
		Entorno.clic(panel, "Enviar");
		Entorno.mensaje("Se ha insertado correctamente la registración.");
		Entorno.pantalla(InicioPanel.class);
		assertEquals(1, ((JSONArray) Entorno.estado().get("fichadas")).size());
	}

	/** Clicks an item of the side menu (a label with a mouse listener). */
	private static void menu(final String item) throws Exception {
		Entorno.enEdt(() -> {
			JFrameGral frame = (JFrameGral) SwingUtilities.getWindowAncestor(JFrameGral.getPanelPrincipal());
			for (JLabel l : Entorno.buscar(frame.getContentPane(), JLabel.class)) {
				if (item.equals(l.getText())) {
					l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
					return;
				}
			}
			fail("no hay ítem de menú " + item);
		});
	}
}
