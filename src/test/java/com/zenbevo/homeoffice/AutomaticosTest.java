package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.json.simple.JSONObject;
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

		registrarAvisos();
		Entorno.empleadoActivo(Entorno.datos("1001", "fht", "S", "ctlact", 1L, "inicact", 2L, "frec", "H", "cant", "1",
				"dur", "08:00", "tspr", 15L, "periodos", Entorno.periodos(hora("HH:mm", entrada), "23:59")), "1001", "1100000001");
	}

	/** Job 8: at the period's entry the app clocks in by itself (command 30) and tells the user. */
	@Test
	public void fichaSolaAlEntrarAlPeriodoYAvisa() throws Exception {
		JSONObject fichada = Entorno.esperar(() -> Entorno.guardado("fichadas", "comando", "30"), 100000);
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
		final String control = "Control de Actividad " + hora("HH:mm", entrada);
		ToastNotificacion toast = Entorno.esperar(() -> Entorno.ventana(ToastNotificacion.class, control), 100000);
		Entorno.clicEn(Entorno.buscar(toast.getContentPane(), JLabel.class).get(1));

		ActividadPanel form = Entorno.pantalla(ActividadPanel.class);
		@SuppressWarnings("rawtypes")
		List<JComboBox> combos = Entorno.buscar(form, JComboBox.class);
		Entorno.elegir(combos.get(0), "Desarrollo");
		assertEquals("Control", String.valueOf(combos.get(1).getSelectedItem()));
		assertEquals(1, combos.get(1).getItemCount());
		assertFalse(combos.get(1).isEnabled());

		Entorno.clic(form, "Enviar");
		Entorno.mensaje("Se ha enviado, con éxito, el informe de activdad.");
		JSONObject registro = Entorno.guardado("actividades", "fechaControl", hora("yyyy-MM-dd HH:mm", entrada));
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
		final String aviso = "Control de Actividad " + hora("HH:mm", control);
		ToastNotificacion toast = Entorno.esperar(() -> Entorno.ventana(ToastNotificacion.class, aviso), 15000);
		Entorno.clicEn(Entorno.buscar(toast.getContentPane(), JLabel.class).get(1));
		Entorno.clic(Entorno.pantalla(ActividadPanel.class), "Enviar");
		Entorno.mensaje("Ha vencido el tiempo permitido para notificar una actividad de control.");
		Entorno.pantalla(InicioPanel.class);

		assertNull(Entorno.guardado("actividades", "fechaControl", hora("yyyy-MM-dd HH:mm", control)));
		int estado = -1;
		for (RegistroActividad r : RegistrosActividad.getInstance().getRegistrosActividad())
			if (hora("yyyyMMddHHmm", control).equals(new SimpleDateFormat("yyyyMMddHHmm").format(r.getFechaHoraControl())))
				estado = r.getEstadoRegistroActividad();
		assertEquals(2, estado);
	}

	// ----- helpers -----

	private static String hora(String formato, Calendar c) {
		return new SimpleDateFormat(formato).format(c.getTime());
	}

	/** Keeps the text of every dialog the app opens, since a clock-in toast closes by itself. */
	private static void registrarAvisos() {
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			public void eventDispatched(AWTEvent e) {
				if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog)
					avisos.add(Entorno.texto((JDialog) e.getSource()));
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
	}
}
