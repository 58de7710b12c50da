/*
 * Sets up one activated employee for the whole class, then each test drives a single screen or
 * dialog and checks what the user would see or what got stored. Screens are opened through
 * JFrameGral.getPanelPrincipal() on the event thread, because they build Swing components. The
 * class sets no method order, so each test opens its own screen and does not rely on another test
 * having run first. The activation and the stores it fills, such as the clock-ins and the notice
 * settings, are shared by every test in the class.
 */
package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.json.simple.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zenbevo.homeoffice.diccionario.DatosNotificacion;
import com.zenbevo.homeoffice.diccionario.Fichadas;
import com.zenbevo.homeoffice.interfaz.JPanelGloboFichada;
import com.zenbevo.homeoffice.modelo.Fichada;
import com.zenbevo.homeoffice.modelo.Notificacion;
import com.zenbevo.homeoffice.modelo.TipoJustificacion;
import com.zenbevo.homeoffice.notification.HorarioTeoricoNotification;
import com.zenbevo.homeoffice.notification.ToastNotificacion;

/**
 * Screens and dialogs of an activated employee with manual clock-in and HR self-service lists
 * (legajo 1001): the schedule notice, the leave form, clock-in resending, code validation and the
 * activity form.
 */
public class PantallasYDialogosTest {

	@BeforeClass
	public static void empleadoActivo() throws Exception {
		// Runs once for the class, so every test starts from this same session and sees whatever
		// earlier tests stored.
		Entorno.empleadoActivo("1001", "1100000001");
	}

	@Test
	public void elAvisoDeHorarioSeCierraAlHacerleClic() throws Exception {
		// Saves the notice settings before building the notice, so its form does not depend on
		// settings another test left behind.
		DatosNotificacion.getInstance().setDatosNotificacion(new Notificacion(true, false));
		// Built on the event thread because the notice opens a Swing window.
		Entorno.enEdt(() -> new HorarioTeoricoNotification("jueves, 17 dic 12:00", 1).createNotification());
		ToastNotificacion aviso = Entorno.esperar(() -> Entorno.ventana(ToastNotificacion.class, "Registración de Horario"));

		// Clicks the second label the search finds in the notice's content pane; the test depends
		// on that order of components.
		Entorno.clicEn(Entorno.buscar(aviso.getContentPane(), JLabel.class).get(1));

		assertFalse(aviso.isShowing());
	}

	@Test
	public void unaAnormalidadSinJustificacionesVaciaLasJustificaciones() throws Exception {
		Entorno.enEdt(() -> JFrameGral.getPanelPrincipal().irLicencia());
		LicenciaPanel licencia = Entorno.pantalla(LicenciaPanel.class);
		@SuppressWarnings("rawtypes")
		List<JComboBox> combos = Entorno.buscar(licencia, JComboBox.class);
		// The first combo found is taken as the anomaly list and the second as the justification
		// list, so a change in layout order breaks this test.
		final JComboBox<?> anormalidades = combos.get(0);
		final JComboBox<?> justificaciones = combos.get(1);
		// Without this precondition, an empty justification list at the start would make the final
		// check pass without proving anything.
		assertTrue(justificaciones.getItemCount() > 0);

		// "Horas extra" (id 4): no justification applies to it
		Entorno.enEdt(() -> {
			// If no item has id 4, nothing gets selected and the justification list keeps its
			// items, so the final check fails.
			for (int i = 0; i < anormalidades.getItemCount(); i++)
				if (((TipoJustificacion) anormalidades.getItemAt(i)).getIdTipoJustificacion() == 4L)
					anormalidades.setSelectedIndex(i);
		});

		assertEquals(0, justificaciones.getItemCount());
	}

	@Test
	public void reenviarLaPrimeraFichadaNoLaDuplicaYUnaNuevaSeGuardaAparte() throws Exception {
		Calendar c = Calendar.getInstance();
		// Dates the manual clock-in thirty minutes back, so it is earlier than the one added later
		// from the menu.
		c.add(Calendar.MINUTE, -30);
		// a manual clock-in that could not be sent: the first stored one, at position 0
		Fichadas.getInstance().setFichada(new Fichada(1L, c.getTime(), "32", 2));
		// The first globe clicked below is the one for this record, which sits at position 0.
		assertEquals(0, Fichadas.getInstance().getTodasLasFichadas().get(0).getPosicion());

		Entorno.enEdt(() -> JFrameGral.getPanelPrincipal().irFichadas(true));
		FichadasPanel lista = Entorno.pantalla(FichadasPanel.class);
		JPanelGloboFichada globo = Entorno.buscar(lista, JPanelGloboFichada.class).get(0);
		// Clicking the first label of that globe resends the stored clock-in.
		Entorno.clicEn(Entorno.buscar(globo, JLabel.class).get(0));
		Entorno.mensaje("Se ha insertado correctamente la registración.");

		List<Fichada> fichadas = Fichadas.getInstance().getFichadasPorComando("32");
		// Still one record with command "32", now in state 1. The resend updated the stored
		// clock-in instead of adding a copy.
		assertEquals(1, fichadas.size());
		assertEquals(1, fichadas.get(0).getEstadoFichada());

		// a new manual clock-in from the side menu
		Entorno.fichadaManual();
		Entorno.mensaje("Se ha insertado correctamente la registración.");

		fichadas = Fichadas.getInstance().getFichadasPorComando("32");
		// The menu clock-in is a second record with its own state of 1. The first one kept its
		// place at index 0.
		assertEquals(2, fichadas.size());
		assertEquals(1, fichadas.get(1).getEstadoFichada());
		// Two recorded clock-ins with command "32" show that each one went out once, the resend
		// included.
		assertEquals(2, Entorno.guardados("fichadas", "comando", "32").size());
	}

	@Test
	public void elCodigoConElServidorCaidoAvisaQueNoSePudoConectar() throws Exception {
		// Points the app at a closed port, so the code screen cannot reach the server.
		Entorno.configurarServidor(Entorno.puertoCerrado());
		try {
			Entorno.enEdt(() -> JFrameGral.getPanelPrincipal().irCodigo("N", null, -1));
			Entorno.mensaje("No se pudo conectar al servidor.");
		} finally {
			// Restoring in finally keeps the server reachable for later tests even when the
			// expected message never shows.
			Entorno.configurarServidor();
		}
	}

	@Test
	public void laLicenciaPideLaFechaDeInicio() throws Exception {
		Entorno.enEdt(() -> JFrameGral.getPanelPrincipal().irLicencia());
		LicenciaPanel licencia = Entorno.pantalla(LicenciaPanel.class);

		// Leaves the start date empty and fills only the end date.
		Entorno.escribir(licencia, "Turno con el medico", "", "22/12/2026");
		Entorno.clic(licencia, "Enviar");
		Entorno.mensaje("Por favor, ingrese la fecha de inicio.");
		// The request list stays empty because the form refuses to send before it makes any
		// request.
		assertTrue(((JSONArray) Entorno.estado().get("solicitudes")).isEmpty());
	}

	@Test
	public void elDetalleDeUnaActividadSeCortaEnCienCaracteres() throws Exception {
		Entorno.enEdt(() -> JFrameGral.getPanelPrincipal().irActividad(null, -1));
		ActividadPanel actividad = Entorno.pantalla(ActividadPanel.class);
		// Appends the 8-character "detalle " until the text reaches 150, so it ends at 152
		// characters, well past the limit.
		StringBuilder largo = new StringBuilder();
		while (largo.length() < 150) largo.append("detalle ");

		Entorno.escribir(actividad, largo.toString());

		JTextField detalle = Entorno.buscar(actividad, JTextField.class).get(0);
		// The field keeps only the first 100 characters of what was typed.
		assertEquals(largo.substring(0, 100), detalle.getText());
	}
}
