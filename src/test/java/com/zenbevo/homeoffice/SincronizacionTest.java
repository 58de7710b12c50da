package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zenbevo.homeoffice.diccionario.Fichadas;
import com.zenbevo.homeoffice.diccionario.PuntosGeolocalizacion;
import com.zenbevo.homeoffice.diccionario.RegistrosActividad;
import com.zenbevo.homeoffice.modelo.Fichada;
import com.zenbevo.homeoffice.modelo.RegistroActividad;
import com.zenbevo.homeoffice.service.TimeTickService;
import com.zenbevo.homeoffice.utils.UtilsActividades;
import com.zenbevo.homeoffice.utils.UtilsPtosGeo;

/**
 * Job 20: one run of the background sync. The employee (1001) has neither automatic clock-ins
 * nor activity control here, so the only pending records are the ones made by the test.
 */
public class SincronizacionTest {

	@BeforeClass
	public static void iniciar() throws Exception {
		Entorno.empleadoActivo(Entorno.datos("1001", "fht", "N", "ctlact", 3L), "1001", "1100000001");
	}

	/**
	 * A manual clock-in made while the server could not be reached and a control left unanswered
	 * half an hour ago are sent; the zones are downloaded again; a log of five days ago is removed,
	 * today's logs and the instance lock are kept.
	 */
	@Test
	public void descargaReenviaLoPendienteYLimpiaLosLogs() throws Exception {
		fichadaManualSinServidor();
		Calendar control = Calendar.getInstance();
		control.add(Calendar.MINUTE, -30);
		UtilsActividades.insertRegistroActividadEnBlanco(-1L, control.getTime());
		PuntosGeolocalizacion.getInstance().clear();
		File log = new File(Entorno.raiz, "log");
		Calendar antes = Calendar.getInstance();
		antes.add(Calendar.DATE, -5);
		File viejo = new File(log, "CRPC_" + new SimpleDateFormat("yyyyMMdd").format(antes.getTime()) + "_1.txt");
		assertTrue(viejo.createNewFile());

		Thread sincronizacion = new Thread() {
			public void run() {
				new TimeTickService().run();
			}
		};
		sincronizacion.start();
		final Date fichada = Fichadas.getInstance().getUltimaFichada().getFecha();
		Entorno.esperar(() -> Entorno.guardado("fichadas", "fecha", hora(fichada)));
		// each resend is followed by a 50 s pause; the interruption only cuts it short
		despertar(sincronizacion, "UtilsFichada");
		JSONObject registro = Entorno.esperar(() -> Entorno.guardado("actividades", "fechaControl", hora(control.getTime())));
		assertEquals("6", registro.get("idestact"));
		despertar(sincronizacion, "UtilsActividades");
		sincronizacion.join(15000);
		assertFalse(sincronizacion.isAlive());

		assertEquals("32", Entorno.esperar(() -> Entorno.guardado("fichadas", "fecha", hora(fichada))).get("comando"));
		Entorno.esperar(new Callable<Boolean>() {
			public Boolean call() {
				Fichada f = Fichadas.getInstance().getUltimaFichada();
				RegistroActividad r = RegistrosActividad.getInstance().getRegistrosActividad().get(0);
				return f.getEstadoFichada() == 1 && r.getEstadoRegistroActividad() == 1
						&& UtilsPtosGeo.getPuntosGeolocalizacion().size() == 2;
			}
		});
		assertFalse(viejo.exists());
		assertTrue(new File(log, "crpc.lck").exists());
		assertTrue(new File(log, "CRPC_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_1.txt").exists());
	}

	// ----- helpers -----

	/** Menu "fichada manual" → Aceptar, with the server's port closed, then the port set back. */
	private static void fichadaManualSinServidor() throws Exception {
		Entorno.configurarServidor(Entorno.puertoCerrado());
		Entorno.fichadaManual();
		Entorno.mensaje("La fichada fue grabada pero no se pudo enviar al servidor.");
		Entorno.configurarServidor();
	}

	private static String hora(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
	}

	/** Interrupts the thread once it sleeps inside the given class. */
	private static void despertar(final Thread t, final String clase) throws Exception {
		Entorno.esperar(new Callable<Boolean>() {
			public Boolean call() {
				StackTraceElement[] pila = t.getStackTrace();
				for (int i = 1; i < pila.length; i++)
					if (pila[i].getClassName().endsWith("." + clase) && pila[i - 1].getMethodName().startsWith("sleep")) {
						t.interrupt();
						return true;
					}
				return false;
			}
		});
	}
}
