/*
 * Checks the HR request forms end to end through the same steps: the abrir helper opens the menu,
 * clicks the request's label and waits for the form. Each test then types a description and
 * dd/mm/yyyy dates, presses Enviar and expects the screen message. A successful request is found
 * afterwards by its description, and the test checks its type code and dates in yyyy-MM-dd form.
 * Every test uses its own description, so a request sent by another test in the class cannot match
 * the lookup.
 */
package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JComboBox;

import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 17: the HR requests of menu "solicitudes a rrhh" reach the stand-in with the dates the user
 * typed (dd/mm/aaaa); an end date before the start date is refused on screen.
 */
public class SolicitudesRRHHTest {

	@BeforeClass
	public static void iniciar() throws Exception {
		// One activation is shared by all the tests here, so requests stored by one test stay
		// visible to the others.
		Entorno.empleadoActivo("1001", "1100000001");
	}

	@Test
	public void pideUnaLicencia() throws Exception {
		LicenciaPanel form = abrir("Licencia", LicenciaPanel.class);
		// Values go in field order: description, start date, end date. For example, 15/03/2027
		// must arrive as 2027-03-15.
		Entorno.escribir(form, "Turno médico", "15/03/2027", "17/03/2027");
		Entorno.clic(form, "Enviar");
		Entorno.mensaje("Se ha generado, correctamente, la solicitud.");

		// Looks the request up by the description typed above, which no other test uses.
		JSONObject solicitud = Entorno.guardado("solicitudes", "desc", "Turno médico");
		assertEquals("sollic", solicitud.get("tipo"));
		assertEquals("2027-03-15", solicitud.get("desde"));
		assertEquals("2027-03-17", solicitud.get("hasta"));
	}

	@Test
	public void pideUnCambioDeHorario() throws Exception {
		CambioHorarioPanel form = abrir("Cambio de Horario", CambioHorarioPanel.class);
		// Picks the schedule by its visible text in the first combo found on the form.
		Entorno.elegir(Entorno.buscar(form, JComboBox.class).get(0), "Fijo de 09:00 a 18:00");
		Entorno.escribir(form, "Horario de verano", "01/12/2027", "28/02/2028");
		Entorno.clic(form, "Enviar");
		Entorno.mensaje("Se ha generado, correctamente, la solicitud.");

		JSONObject solicitud = Entorno.guardado("solicitudes", "desc", "Horario de verano");
		assertEquals("solch", solicitud.get("tipo"));
		assertEquals("2027-12-01", solicitud.get("desde"));
		assertEquals("2028-02-28", solicitud.get("hasta"));
		// "4" is the schedule id that goes out with the option "Fijo de 09:00 a 18:00".
		assertEquals("4", solicitud.get("idhcp"));
	}

	/** A rotating schedule needs its rotation start date, which goes with the request. */
	@Test
	public void pideUnHorarioRotativoConSuFechaDeRotacion() throws Exception {
		CambioHorarioPanel form = abrir("Cambio de Horario", CambioHorarioPanel.class);
		Entorno.elegir(Entorno.buscar(form, JComboBox.class).get(0), "Rotativo mañana / tarde");
		Entorno.escribir(form, "Rotación de turnos", "10/01/2028", "20/01/2028");
		Entorno.clic(form, "Enviar");
		// A rotating schedule sent without a rotation date is refused with this message.
		Entorno.mensaje("Por favor, ingrese la fecha de inicio de rotatividad.");
		// All fields are typed again, with the rotation date as a fourth value. 03/01/2028 must
		// arrive as 2028-01-03.
		Entorno.escribir(form, "Rotación de turnos", "10/01/2028", "20/01/2028", "03/01/2028");
		Entorno.clic(form, "Enviar");
		Entorno.mensaje("Se ha generado, correctamente, la solicitud.");

		JSONObject solicitud = Entorno.guardado("solicitudes", "desc", "Rotación de turnos");
		assertEquals("2", solicitud.get("idhcp"));
		assertEquals("2028-01-03", solicitud.get("rotacion"));
	}

	@Test
	public void pideAutorizacionDeExtras() throws Exception {
		AutorizacionExtrasPanel form = abrir("Autorización Extras", AutorizacionExtrasPanel.class);
		Entorno.escribir(form, "Cierre de balance", "31/01/2027", "01/02/2027");
		Entorno.clic(form, "Enviar");
		Entorno.mensaje("Se ha generado, correctamente, la solicitud.");

		JSONObject solicitud = Entorno.guardado("solicitudes", "desc", "Cierre de balance");
		assertEquals("solautext", solicitud.get("tipo"));
		assertEquals("2027-01-31", solicitud.get("desde"));
		assertEquals("2027-02-01", solicitud.get("hasta"));
	}

	/** Each of the three forms refuses an end date before the start date and sends nothing. */
	@Test
	public void rechazaUnaFechaHastaAnteriorALaDesde() throws Exception {
		// Pairs each request title with the form class its label opens.
		Object[][] formularios = { { "Licencia", LicenciaPanel.class }, { "Cambio de Horario", CambioHorarioPanel.class },
				{ "Autorización Extras", AutorizacionExtrasPanel.class } };
		for (Object[] f : formularios) {
			String titulo = (String) f[0];
			// The cast is unchecked because the class comes out of an Object array.
			@SuppressWarnings("unchecked")
			PanelPrincipal form = abrir(titulo, (Class<PanelPrincipal>) f[1]);
			// The end date, 9 May, comes one day before the start date, 10 May. The title is added
			// to the description so each form's attempt can be told apart.
			Entorno.escribir(form, titulo + " al revés", "10/05/2027", "09/05/2027");
			Entorno.clic(form, "Enviar");
			Entorno.mensaje("La fecha de fin no puede ser inferior a la fecha de inicio.");
			// The title is passed as the assertion message, so a failure names the form that sent
			// anyway.
			assertNull(titulo, Entorno.guardado("solicitudes", "desc", titulo + " al revés"));
		}
	}

	// ----- helpers -----

	/** Menu "solicitudes a rrhh", then the request of the given title; waits for its form. */
	private static <T extends PanelPrincipal> T abrir(String titulo, Class<T> formulario) throws Exception {
		// Goes back through the menu on each call, so the list of requests opens fresh whatever
		// screen is showing.
		Entorno.menu("solicitudes a rrhh");
		Entorno.clicEnEtiqueta(Entorno.pantalla(SolicitudesRRHHPanel.class), titulo);
		return Entorno.pantalla(formulario);
	}
}
