package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zenbevo.homeoffice.diccionario.DatosServidor;
import com.zenbevo.homeoffice.diccionario.RegistrosActividad;
import com.zenbevo.homeoffice.interfaz.JPanelGloboRegistroActividad;
import com.zenbevo.homeoffice.modelo.ConfiguracionServidor;
import com.zenbevo.homeoffice.modelo.RegistroActividad;

/**
 * Reporting an activity from the menu, and the list of activity records where a record the
 * server did not get is sent again with a click. The employee (1006) has no activity control, so
 * the only records are the ones reported here.
 */
public class ActividadesTest {

	private static JFrameGral frame;

	@BeforeClass
	public static void iniciar() throws Exception {
		Entorno.prepararRaiz();
		Entorno.iniciarServidor();
		frame = Entorno.activar("1006", "1100000006");
		Entorno.pantalla(InicioPanel.class);
	}

	/** Job 10: "informar actividad" → form → the record reaches the stand-in. */
	@Test
	public void informaUnaActividad() throws Exception {
		informar("Desarrollo", "En curso", "Informe semanal");
		Entorno.mensaje("Se ha enviado, con éxito, el informe de activdad.");

		JSONObject registro = registro("Informe semanal");
		assertNotNull(registro);
		assertEquals("3", registro.get("idact"));
		assertEquals("2", registro.get("idestact"));
		assertEquals(registro.get("fhr"), registro.get("fhc"));
	}

	/**
	 * Job 11: a report made while the server cannot be reached stays pending; once the server is
	 * back, a click on it in "ver actividades" sends it.
	 */
	@Test
	public void reenviaUnRegistroPendienteConUnClic() throws Exception {
		int puertoCerrado;
		try (ServerSocket s = new ServerSocket(0)) {
			puertoCerrado = s.getLocalPort();
		}
		DatosServidor.getInstance().setConfiguracionServidor(
				new ConfiguracionServidor(true, "127.0.0.1", String.valueOf(puertoCerrado), "ho", false));
		informar("Capacitación", "Iniciada", "Curso de seguridad");
		Entorno.mensaje("No se pudo conectar al servidor.");
		Entorno.configurarServidor();

		clicMenu("ver actividades");
		final RegistrosActividadPanel lista = Entorno.pantalla(RegistrosActividadPanel.class);
		JLabel actividad = Entorno.esperar(new Callable<JLabel>() {
			public JLabel call() {
				for (JPanelGloboRegistroActividad globo : Entorno.buscar(lista, JPanelGloboRegistroActividad.class))
					for (JLabel l : Entorno.buscar(globo, JLabel.class))
						if (l.getText().equals("Capacitación")) return l;
				return null;
			}
		});
		assertEquals(2, estadoLocal("Curso de seguridad"));
		clicEn(actividad);
		Entorno.mensaje("Se ha enviado, con éxito, el informe de activdad.");

		JSONObject registro = registro("Curso de seguridad");
		assertNotNull(registro);
		assertEquals("4", registro.get("idact"));
		assertEquals("1", registro.get("idestact"));
		assertEquals(1, estadoLocal("Curso de seguridad"));
	}

	// ----- helpers -----

	/** Opens "informar actividad", picks the activity and the state, types the detail, sends. */
	private static void informar(final String actividad, final String estado, String detalle) throws Exception {
		clicMenu("informar actividad");
		final ActividadPanel form = Entorno.pantalla(ActividadPanel.class);
		Entorno.enEdt(new Runnable() {
			public void run() {
				List<JComboBox> combos = Entorno.buscar(form, JComboBox.class);
				elegir(combos.get(0), actividad);
				elegir(combos.get(1), estado);
			}
		});
		Entorno.escribir(form, detalle);
		Entorno.clic(form, "Enviar");
	}

	private static void elegir(JComboBox<?> combo, String texto) {
		for (int i = 0; i < combo.getItemCount(); i++)
			if (texto.equals(String.valueOf(combo.getItemAt(i)))) combo.setSelectedIndex(i);
		assertEquals(texto, String.valueOf(combo.getSelectedItem()));
	}

	private static JSONObject registro(String detalle) throws Exception {
		for (Object o : (JSONArray) Entorno.estado().get("actividades"))
			if (detalle.equals(((JSONObject) o).get("detalle"))) return (JSONObject) o;
		return null;
	}

	private static int estadoLocal(String detalle) {
		for (RegistroActividad r : RegistrosActividad.getInstance().getRegistrosActividad())
			if (detalle.equals(r.getDetalle())) return r.getEstadoRegistroActividad();
		return -1;
	}

	/** Clicks an item of the side menu. */
	private static void clicMenu(final String texto) throws Exception {
		JLabel item = Entorno.esperar(new Callable<JLabel>() {
			public JLabel call() {
				for (JLabel l : Entorno.buscar(frame.getContentPane(), JLabel.class))
					if (texto.equals(l.getText())) return l;
				return null;
			}
		});
		clicEn(item);
	}

	private static void clicEn(final Component c) throws Exception {
		Entorno.enEdt(new Runnable() {
			public void run() {
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false,
						MouseEvent.BUTTON1));
			}
		});
	}
}
