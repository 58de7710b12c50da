/*
 * Manages the activity catalogue and pending activity records. A server reply is parsed into
 * Actividad objects, stored in the Actividades singleton and mirrored in hmAct as id to
 * description. Any other result code is routed to ConstRptaComunicacion, which may block the app.
 * Activity records are created as pending in RegistrosActividad and later resent one by one
 * through EnviarRegistroActividad once they pass a waiting time. getIntervalo turns a user's
 * frequency and amount settings into an interval.
 */
package com.zenbevo.homeoffice.utils;

import com.zenbevo.homeoffice.comunicacion.EnviarRegistroActividad;
import com.zenbevo.homeoffice.diccionario.Actividades;
import com.zenbevo.homeoffice.diccionario.RegistrosActividad;
import com.zenbevo.homeoffice.modelo.Actividad;
import com.zenbevo.homeoffice.modelo.RegistroActividad;
import com.zenbevo.homeoffice.modelo.Usuario;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class UtilsActividades {

	/**
	 * Maps activity id to description. It is replaced with a new map on each non-empty reply
	 * rather than cleared, so a caller holding the old reference keeps the old entries.
	 */
	public static HashMap<Long, String> hmAct = new HashMap<Long, String>();

	/**
	 * Stores a pending record for the zone and control time and returns whatever
	 * RegistrosActividad.setRegistroActividad reports.
	 */
	public static int insertRegistroActividadEnBlanco(Long zona, Date fhc) {
		RegistroActividad registroActividad = new RegistroActividad(zona, fhc, Constantes.ESTADO_REGISTRO_ACTIVIDAD_SIN_INSERTAR);
		RegistrosActividad registrosActividad = RegistrosActividad.getInstance();
		return registrosActividad.setRegistroActividad(registroActividad);
	}

	public static boolean existeControlActividad(Date fhc) {
		RegistrosActividad registrosActividad = RegistrosActividad.getInstance();
		return registrosActividad.existeControlActividad(fhc);
	}

	public static void procesarActividades(JSONObject rptaActividades) {

		// A null or empty reply returns before anything is reset, so the previous hmAct and
		// activity list stay in place.
		if (rptaActividades == null || rptaActividades.isEmpty())
			return;

		hmAct = new HashMap<Long, String>();
		List<Actividad> listActividades = new ArrayList<Actividad>();

		// Without rptaArray, the list stays empty and an empty catalogue is stored. Each element
		// must be a JSON object, or the cast throws.
		if (rptaActividades.containsKey(Constantes.nombreRptaArray)) {
			JSONArray jsonArray = (JSONArray) rptaActividades.get(Constantes.nombreRptaArray);
			int size = jsonArray.size();
			for (int i = 0; i < size; i++) {
				JSONObject jo = (JSONObject) jsonArray.get(i);
				String descripcion = (String) jo.get(Constantes.campoDesc);
				Long idActividad = UtilsJson.getLong(jo, Constantes.campoID);
				Actividad actividad = new Actividad(idActividad, descripcion);
				// Entries that Actividad.valido rejects are left out of both the list and hmAct.
				if (actividad.valido()) {
					listActividades.add(actividad);
					hmAct.put(actividad.getIdActividad(), actividad.getDescripcion());
				}
			}
		}

		Actividades actividades = Actividades.getInstance();
		actividades.setActividades(listActividades);
	}


	public static List<Actividad> getActividades() {

		Actividades actividades = Actividades.getInstance();
		return actividades.getActividades();
	}


	public static void procesarRpta(JSONObject rpta) {
		Integer resultado = UtilsJson.getInteger(rpta, Constantes.nombreRptaSimple);

		// A reply without an integer rptaSimple is taken as the activity list. Code 205 changes
		// nothing. Any other code blocks the app only when desactivarOinvalidar returns true.
		if (resultado == null)
			procesarActividades(rpta);
		else if (resultado != ConstRptaComunicacion.RESPUESTA_SIN_DATOS) {
			if (ConstRptaComunicacion.desactivarOinvalidar(resultado))
				UtilsGral.bloquearApp();
		}
	}


	public static void buscarRegistrosSinInsertar(EnviarRegistroActividad.OnRegistroActividadCompleted listenerERA, int tiempoEsperaControl) {
		RegistrosActividad registrosActividad = RegistrosActividad.getInstance();
		List<RegistroActividad> listRegistrosActividad = registrosActividad.getRegistrosActividadSinInsertar();
		if (listRegistrosActividad == null || listRegistrosActividad.isEmpty())
			return;
		for (RegistroActividad registroActividad : listRegistrosActividad) {
			if (registroActividad != null) {
				// Only records older than tiempoEsperaControl minutes are resent. With a wait of
				// 10, a difference of 12 is sent and a difference of exactly 10 is not.
				int diferenciaEnMinutos = UtilsGral.obtenerDiferenciaMinutos(registroActividad.getFechaHoraControl(), null);
				if (diferenciaEnMinutos > tiempoEsperaControl) {
					// Parameter order: zone, control time, activity id or "", state id, detail,
					// response time or "", position. The state and its id are used without a null
					// check, so they must be set.
					String[] parametros = {UtilsLocalizacion.convertirIdZonaLongString(registroActividad.getZona()),
							UtilsGral.obtenerStringParametroFechaHora(registroActividad.getFechaHoraControl()),
							(registroActividad.getActividad()==null || registroActividad.getActividad().getIdActividad() == null) ? "" : registroActividad.getActividad().getIdActividad().toString(),
							registroActividad.getEstadoActividad().getIdEstadoActividad().toString(),
							registroActividad.getDetalle(),
							(registroActividad.getFechaHoraRespuesta() == null) ? "" : UtilsGral.obtenerStringParametroFechaHora(registroActividad.getFechaHoraRespuesta()),
							String.valueOf(registroActividad.getPosicion()) };
					EnviarRegistroActividad enviarRegistroActividad = new EnviarRegistroActividad(parametros, listenerERA);
					try {
						// Each send is followed by a 50,000 ms sleep on the calling thread, so
						// three due records hold it for about 150 s. Other exceptions are printed
						// and the loop moves on to the next record.
						enviarRegistroActividad.execute();
						//pausa entre envios
						Thread.sleep(50000);
					} catch (InterruptedException e) {
						// An interrupt (shutdown or cancel) ends the resending and stays set.
						Thread.currentThread().interrupt();
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}


	/**
	 * usuario must be non-null. A missing frequency or amount returns 0.
	 */
	public static int getIntervalo(Usuario usuario) {
		int intervalo = 0;
		if (UtilsGral.isStringEmpty(usuario.getFrecuenciaActividad()) || UtilsGral.isStringEmpty(usuario.getCantidadActividad()))
			return intervalo;
		// Frequency "A" with a range such as "5-15" picks a random value from 5 to 15 inclusive. A
		// reversed "15-5" gives the same range, and "10-10" always gives 10.
		if (usuario.getFrecuenciaActividad().equalsIgnoreCase("A") && usuario.getCantidadActividad().contains("-")) {
			String[] arrayCantidad = usuario.getCantidadActividad().split("-");
			Integer inicio = null;
			Integer fin = null;
			try {
				inicio = Integer.valueOf(arrayCantidad[0]);
				fin = Integer.valueOf(arrayCantidad[1]);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// If parsing failed the result stays 0. For example, "5-" splits into one element, so
			// reading index 1 throws.
			if (inicio != null && fin != null) {
				if (inicio < fin)
					intervalo = ThreadLocalRandom.current().nextInt(inicio, fin + 1);
				else
					intervalo = ThreadLocalRandom.current().nextInt(fin, inicio + 1);
			}
		}
		else {
			try {
				// Frequency "H" multiplies the amount by 60, so "2" gives 120. Any other
				// frequency, including "A" without a dash, uses the amount as it is. A value that
				// is not a number leaves 0.
				if (usuario.getFrecuenciaActividad().equalsIgnoreCase("H"))
					intervalo = 60 * Integer.valueOf(usuario.getCantidadActividad());
				else
					intervalo = Integer.valueOf(usuario.getCantidadActividad());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return intervalo;
	}


}
