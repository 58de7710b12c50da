package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zenbevo.homeoffice.diccionario.RegistrosActividad;
import com.zenbevo.homeoffice.modelo.RegistroActividad;
import com.zenbevo.homeoffice.notification.ToastNotificacion;
import com.zenbevo.homeoffice.service.ControlActividadService;

/**
 * The scheduled work of the day: the automatic clock-in at a period's entry and the activity
 * control it starts (the employee's activity control begins at the first clock-in of the day).
 * The stand-in serves a period that starts at the next minute.
 */
public class AutomaticosTest {

	/** Start of the served period, at the next minute (or the one after, near a minute's end). */
	private static Calendar entrada;
	private static final List<String> avisos = Collections.synchronizedList(new ArrayList<String>());

	@BeforeClass
	public static void iniciar() throws Exception {
		Entorno.prepararRaiz();
		entrada = Calendar.getInstance();
		entrada.add(Calendar.MINUTE, entrada.get(Calendar.SECOND) < 45 ? 1 : 2);
		entrada.set(Calendar.SECOND, 0);
		entrada.set(Calendar.MILLISECOND, 0);
		Calendar limite = Calendar.getInstance();
		limite.set(Calendar.HOUR_OF_DAY, 23);
		limite.set(Calendar.MINUTE, 58);
		Assume.assumeTrue("the period must start and end on the same day", entrada.before(limite));

		JSONObject cambios = new JSONObject();
		cambios.put("fht", "S");
		cambios.put("ctlact", 1L);
		cambios.put("inicact", 2L);
		cambios.put("frec", "H");
		cambios.put("cant", "1");
		cambios.put("dur", "08:00");
		cambios.put("tspr", 15L);
		JSONObject periodo = new JSONObject();
		periodo.put("horent", hora("HH:mm", entrada));
		periodo.put("horsal", "23:59");
		JSONArray periodos = new JSONArray();
		periodos.add(periodo);
		cambios.put("periodos", periodos);
		Entorno.iniciarServidor(datos("1001", cambios));

		registrarAvisos();
		Entorno.activar("1001", "1100000001");
		Entorno.pantalla(InicioPanel.class);
	}

	/** Job 8: at the period's entry the app clocks in by itself (command 30) and tells the user. */
	@Test
	public void fichaSolaAlEntrarAlPeriodoYAvisa() throws Exception {
		JSONObject fichada = Entorno.esperar(new Callable<JSONObject>() {
			public JSONObject call() throws Exception {
				return buscar((JSONArray) Entorno.estado().get("fichadas"), "comando", "30");
			}
		}, 100000);
		assertEquals(hora("yyyy-MM-dd HH:mm", entrada), fichada.get("fecha"));

		String aviso = Entorno.esperar(new Callable<String>() {
			public String call() {
				synchronized (avisos) {
					for (String a : avisos)
						if (a.contains("Registración de Horario")) return a;
				}
				return null;
			}
		});
		assertTrue(aviso, aviso.contains(hora("HH:mm", entrada) + ": Se generó la registración."));
	}

	/**
	 * Job 9: the control that falls at the first clock-in shows its notice; clicking it opens the
	 * activity form for that control, and the answer reaches the stand-in as a "Control".
	 */
	@Test
	public void elControlDeActividadAvisaYAbreElFormulario() throws Exception {
		ToastNotificacion toast = aviso("Control de Actividad " + hora("HH:mm", entrada), 100000);
		clicEn(Entorno.buscar(toast.getContentPane(), JLabel.class).get(1));

		final ActividadPanel form = Entorno.pantalla(ActividadPanel.class);
		final List<JComboBox<?>> combos = new ArrayList<JComboBox<?>>();
		Entorno.enEdt(new Runnable() {
			public void run() {
				for (JComboBox<?> c : Entorno.buscar(form, JComboBox.class)) combos.add(c);
				JComboBox<?> actividades = combos.get(0);
				for (int i = 0; i < actividades.getItemCount(); i++)
					if ("Desarrollo".equals(String.valueOf(actividades.getItemAt(i)))) actividades.setSelectedIndex(i);
			}
		});
		assertEquals("Control", String.valueOf(combos.get(1).getSelectedItem()));
		assertEquals(1, combos.get(1).getItemCount());
		assertFalse(combos.get(1).isEnabled());

		Entorno.clic(form, "Enviar");
		Entorno.mensaje("Se ha enviado, con éxito, el informe de activdad.");
		JSONObject registro = buscar((JSONArray) Entorno.estado().get("actividades"), "fechaControl", hora("yyyy-MM-dd HH:mm", entrada));
		assertEquals("6", registro.get("idestact"));
		assertEquals("3", registro.get("idact"));
	}

	/**
	 * A control answered after the employee's waiting time (tspr 15) is refused on screen, nothing
	 * is sent and the record stays pending. The control's task runs half an hour late, as when the
	 * computer wakes from sleep.
	 */
	@Test
	public void rechazaLaRespuestaAUnControlVencido() throws Exception {
		final Calendar control = Calendar.getInstance();
		control.add(Calendar.MINUTE, -30);
		new Thread() {
			public void run() {
				new ControlActividadService(hora("yyyyMMddHHmm", control)).run();
			}
		}.start();
		ToastNotificacion toast = aviso("Control de Actividad " + hora("HH:mm", control), 15000);
		clicEn(Entorno.buscar(toast.getContentPane(), JLabel.class).get(1));
		Entorno.clic(Entorno.pantalla(ActividadPanel.class), "Enviar");
		Entorno.mensaje("Ha vencido el tiempo permitido para notificar una actividad de control.");
		Entorno.pantalla(InicioPanel.class);

		assertNull(buscar((JSONArray) Entorno.estado().get("actividades"), "fechaControl", hora("yyyy-MM-dd HH:mm", control)));
		int estado = -1;
		for (RegistroActividad r : RegistrosActividad.getInstance().getRegistrosActividad())
			if (hora("yyyyMMddHHmm", control).equals(new SimpleDateFormat("yyyyMMddHHmm").format(r.getFechaHoraControl())))
				estado = r.getEstadoRegistroActividad();
		assertEquals(2, estado);
	}

	// ----- helpers -----

	/** Waits for a showing toast whose text holds the given one. */
	private static ToastNotificacion aviso(final String texto, long ms) throws Exception {
		return Entorno.esperar(new Callable<ToastNotificacion>() {
			public ToastNotificacion call() {
				for (Window w : Window.getWindows())
					if (w instanceof ToastNotificacion && w.isShowing()
							&& Entorno.textos(((ToastNotificacion) w).getContentPane()).contains(texto))
						return (ToastNotificacion) w;
				return null;
			}
		}, ms);
	}

	private static String hora(String formato, Calendar c) {
		return new SimpleDateFormat(formato).format(c.getTime());
	}

	private static JSONObject buscar(JSONArray lista, String clave, String valor) {
		for (Object o : lista)
			if (valor.equals(((JSONObject) o).get(clave))) return (JSONObject) o;
		return null;
	}

	/** A copy of stubs/datos.json with the given values changed for one employee. */
	@SuppressWarnings("unchecked")
	private static File datos(String legajo, JSONObject cambios) throws Exception {
		JSONObject datos;
		try (Reader r = new FileReader("stubs/datos.json")) {
			datos = (JSONObject) new JSONParser().parse(r);
		}
		for (Object o : (JSONArray) datos.get("empleados"))
			if (legajo.equals(((JSONObject) o).get("legajo"))) ((JSONObject) o).putAll(cambios);
		File archivo = new File(Entorno.prepararRaiz(), "datos.json");
		try (Writer w = new FileWriter(archivo)) {
			w.write(datos.toJSONString());
		}
		return archivo;
	}

	/** Keeps the text of every dialog the app opens, since a clock-in toast closes by itself. */
	private static void registrarAvisos() {
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			public void eventDispatched(AWTEvent e) {
				if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog)
					avisos.add(Entorno.textos(((JDialog) e.getSource()).getContentPane())
							.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " "));
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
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
