package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.zenbevo.homeoffice.diccionario.DatosUsuario;
import com.zenbevo.homeoffice.modelo.PuntoGeolocalizacion;
import com.zenbevo.homeoffice.utils.UtilsPtosGeo;
import com.zenbevo.homeoffice.utils.UtilsQR;

/**
 * Location validation by QR code before a manual clock-in, and the zone request (employee 1002:
 * valubic S, zones 1 and 3). The stand-in takes the phone's scan as a "solgeo" POST; the QR screen
 * polls "infogeo" every 5 seconds. The methods run in name order: the local record of the last
 * zone carries over from one to the next.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ValidacionQRTest {

	static final String OFICINA_CENTRAL = "lat=-34.6037&lng=-58.3816"; // zone 1
	static final String PALERMO = "lat=-34.5882&lng=-58.4305"; // zone 2, not the employee's
	static final String FUERA = "lat=-34.7000&lng=-58.5500"; // in no zone

	@BeforeClass
	public static void activar() throws Exception {
		Entorno.empleadoActivo("1002", "1100000002");
	}

	@Test
	public void a_fichadaConQR_fueraDeZonaSeRechazaYDentroSeEnvia() throws Exception {
		Entorno.fichadaManual();
		escanear(FUERA);
		Entorno.mensaje("No se encuentra en una zona válida.");
		Entorno.pantalla(InicioPanel.class);
		assertEquals(0, fichadasManuales().size());

		Entorno.fichadaManual();
		escanear(OFICINA_CENTRAL);
		Entorno.mensaje("Se ha insertado correctamente la registración.");
		List<JSONObject> fichadas = fichadasManuales();
		assertEquals(1, fichadas.size());
		assertEquals("1", fichadas.get(0).get("zona"));
	}

	@Test
	public void b_solicitarZona_asignaLaZonaEscaneadaYRecargaLasZonas() throws Exception {
		Entorno.menu("solicitar zona");
		escanear(PALERMO);
		Entorno.mensaje("Se le ha asignado la zona correctamente.");
		Entorno.pantalla(InicioPanel.class);
		List<Long> ids = new ArrayList<Long>();
		for (PuntoGeolocalizacion p : UtilsPtosGeo.getPuntosGeolocalizacion()) ids.add(p.getIdGeolocalizacion());
		assertTrue(ids.toString(), ids.contains(2L) && ids.contains(1L) && ids.contains(3L));
	}

	/**
	 * infogeo replies: in a zone (enter 1, dwell 4) goes on; an exit goes back only when it is new
	 * (its date differs from the last one kept), else the screen keeps polling; 205 keeps polling.
	 * Only an enter or dwell gives the zone a clock-in carries.
	 */
	@Test
	public void c_transicionesDeZona() throws Exception {
		assertEquals(1, UtilsQR.procesarRpta(zona(3, "202501021000", 4)));
		assertEquals(Long.valueOf(3), UtilsPtosGeo.getIdUltimaGeolocalizacion());
		assertEquals(-1, UtilsQR.procesarRpta(zona(3, "202501021005", 2)));
		assertNull(UtilsPtosGeo.getIdUltimaGeolocalizacion());
		assertEquals(0, UtilsQR.procesarRpta(zona(3, "202501021005", 2)));
		JSONObject sinDatos = new JSONObject();
		sinDatos.put("rptaSimple", 205L);
		assertEquals(0, UtilsQR.procesarRpta(sinDatos));
		assertEquals(1, UtilsQR.procesarRpta(zona(1, "202501021005", 1)));
		assertEquals(Long.valueOf(1), UtilsPtosGeo.getIdUltimaGeolocalizacion());
	}

	/** The QR screen drawn again keeps one set of server lines; leaving it by the menu releases it. */
	@Test
	public void d_laPantallaDelQrRedibujadaNoRepiteTextosYAlSalirSeLibera() throws Exception {
		Entorno.menu("solicitar zona");
		final QRPanel qr = Entorno.pantalla(QRPanel.class);
		Entorno.esperar(() -> Entorno.textos(qr).contains("Escanee con el teléfono"));
		for (int i = 0; i < 3; i++) Entorno.enEdt(() -> qr.paintImmediately(0, 0, qr.getWidth(), qr.getHeight()));
		assertEquals(2, Entorno.textos(qr).split("dominio: 127.0.0.1", -1).length);

		Entorno.menu("principal");
		Entorno.pantalla(InicioPanel.class);
		assertFalse(qr.isDisplayable());
	}

	// ----- helpers -----

	@SuppressWarnings("unchecked")
	private static JSONObject zona(long id, String fecha, long trans) {
		JSONObject o = new JSONObject();
		o.put("id", id);
		o.put("nom", "Zona " + id);
		o.put("fecha", fecha);
		o.put("trans", trans);
		return o;
	}

	/** Waits until the QR screen shows the code and polls, then posts the phone's scan. */
	private static void escanear(String punto) throws Exception {
		final QRPanel qr = Entorno.pantalla(QRPanel.class);
		Entorno.esperar(() -> Entorno.textos(qr).contains("Escanee con el teléfono"));
		String rpta = Entorno.post("metodo=solgeo&crpcid=" + DatosUsuario.getInstance().getCrpcId() + "&" + punto);
		assertEquals("{\"rptaSimple\":304}", rpta);
	}

	/** Manual clock-ins (command 32) the stand-in has stored. */
	private static List<JSONObject> fichadasManuales() throws Exception {
		return Entorno.guardados("fichadas", "comando", "32");
	}
}
