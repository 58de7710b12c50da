package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zenbevo.homeoffice.diccionario.RegistrosActividad;
import com.zenbevo.homeoffice.interfaz.JPanelGloboRegistroActividad;
import com.zenbevo.homeoffice.modelo.RegistroActividad;

/**
 * Reporting an activity from the menu, and the list of activity records where a record the
 * server did not get is sent again with a click. The employee (1006) has no activity control, so
 * the only records are the ones reported here.
 */
public class ActividadesTest {

	@BeforeClass
	public static void iniciar() throws Exception {
		Entorno.empleadoActivo("1006", "1100000006");
	}

	/** Job 10: "informar actividad" → form → the record reaches the stand-in. */
	@Test
	public void informaUnaActividad() throws Exception {
		informar("Desarrollo", "En curso", "Informe semanal");
		Entorno.mensaje("Se ha enviado, con éxito, el informe de activdad.");

		JSONObject registro = Entorno.guardado("actividades", "detalle", "Informe semanal");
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
		Entorno.configurarServidor(Entorno.puertoCerrado());
		informar("Capacitación", "Iniciada", "Curso de seguridad");
		Entorno.mensaje("No se pudo conectar al servidor.");
		Entorno.configurarServidor();

		Entorno.menu("ver actividades");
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
		Entorno.clicEn(actividad);
		Entorno.mensaje("Se ha enviado, con éxito, el informe de activdad.");

		JSONObject registro = Entorno.guardado("actividades", "detalle", "Curso de seguridad");
		assertNotNull(registro);
		assertEquals("4", registro.get("idact"));
		assertEquals("1", registro.get("idestact"));
		assertEquals(1, estadoLocal("Curso de seguridad"));
	}

	// ----- helpers -----

	/** Opens "informar actividad", picks the activity and the state, types the detail, sends. */
	private static void informar(String actividad, String estado, String detalle) throws Exception {
		Entorno.menu("informar actividad");
		ActividadPanel form = Entorno.pantalla(ActividadPanel.class);
		@SuppressWarnings("rawtypes")
		List<JComboBox> combos = Entorno.buscar(form, JComboBox.class);
		Entorno.elegir(combos.get(0), actividad);
		Entorno.elegir(combos.get(1), estado);
		Entorno.escribir(form, detalle);
		Entorno.clic(form, "Enviar");
	}

	private static int estadoLocal(String detalle) {
		for (RegistroActividad r : RegistrosActividad.getInstance().getRegistrosActividad())
			if (detalle.equals(r.getDetalle())) return r.getEstadoRegistroActividad();
		return -1;
	}
}
