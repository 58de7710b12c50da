/*
 * Turns a self-query JSON response into model objects and publishes them through the
 * DatosAutoconsulta singleton, which the three getters then read back. procesarRpta reads the
 * horarios, anormalidades and justificaciones arrays, keeps only entries whose valido() check
 * passes, wraps the three lists in one Autoconsulta and replaces the stored data with it. A null
 * or empty response returns early, so whatever was stored before stays in place. A response that
 * has none of the three keys still replaces the stored data, with three empty lists.
 */
package com.zenbevo.homeoffice.utils;

import com.zenbevo.homeoffice.diccionario.DatosAutoconsulta;
import com.zenbevo.homeoffice.modelo.Autoconsulta;
import com.zenbevo.homeoffice.modelo.HorarioControlPersonal;
import com.zenbevo.homeoffice.modelo.Justificacion;
import com.zenbevo.homeoffice.modelo.TipoJustificacion;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class UtilsAutoconsulta {

	public static void procesarRpta(JSONObject rptaAutoconsulta) {
		if (rptaAutoconsulta == null || rptaAutoconsulta.isEmpty())
			return;

		List<HorarioControlPersonal> horariosControlPersonal = new ArrayList<HorarioControlPersonal>();
		List<TipoJustificacion> anormalidades = new ArrayList<TipoJustificacion>();
		List<Justificacion> justificaciones = new ArrayList<Justificacion>();

		// Each array is optional: a missing key leaves its list empty. Each element is cast to
		// JSONObject, so an element of any other type throws ClassCastException.
		if (rptaAutoconsulta.containsKey("horarios")) {
			JSONArray jsonArray = (JSONArray) rptaAutoconsulta.get("horarios");
			int size = jsonArray.size();
			for (int i = 0; i < size; i++) {
				JSONObject jo = (JSONObject) jsonArray.get(i);

				String descripcion = (String) jo.get("desc");
				Long idHorarioControlPersonal = UtilsJson.getLong(jo, "id");
				Long idTipoHorario = UtilsJson.getLong(jo, "tipohor");
				HorarioControlPersonal horarioControlPersonal = new HorarioControlPersonal(idHorarioControlPersonal,
						idTipoHorario, descripcion);

				// Entries that fail valido() are dropped without notice, so the stored list can be
				// shorter than the JSON array.
				if (horarioControlPersonal.valido()) {
					horariosControlPersonal.add(horarioControlPersonal);
				}
			}
		}

		if (rptaAutoconsulta.containsKey("anormalidades")) {
			JSONArray jsonArray = (JSONArray) rptaAutoconsulta.get("anormalidades");
			int size = jsonArray.size();
			for (int i = 0; i < size; i++) {
				JSONObject jo = (JSONObject) jsonArray.get(i);

				String descripcion = (String) jo.get("desc");
				Long idAnormalidad = UtilsJson.getLong(jo, "id");
				TipoJustificacion anormalidad = new TipoJustificacion(idAnormalidad, descripcion);

				if (anormalidad.valido()) {
					anormalidades.add(anormalidad);
				}
			}
		}

		if (rptaAutoconsulta.containsKey("justificaciones")) {
			JSONArray jsonArray = (JSONArray) rptaAutoconsulta.get("justificaciones");
			int size = jsonArray.size();
			for (int i = 0; i < size; i++) {
				JSONObject jo = (JSONObject) jsonArray.get(i);

				String descripcion = (String) jo.get("desc");
				Long idJustificacion = UtilsJson.getLong(jo, "id");
				// Each justification gets a fresh list for the anomaly types nested under it. The
				// nested anormalidades key has the same shape as the top-level one but fills only
				// this justification, not the top-level list.
				List<TipoJustificacion> justificacionesTipo = new ArrayList<TipoJustificacion>();

				if (jo.containsKey("anormalidades")) {
					JSONArray jsonArrayTJ = (JSONArray) jo.get("anormalidades");
					int sizeTJ = jsonArrayTJ.size();
					for (int j = 0; j < sizeTJ; j++) {

						JSONObject joTJ = (JSONObject) jsonArrayTJ.get(j);
						String descripcionTJ = (String) joTJ.get("desc");
						Long idTipoJustificacion = UtilsJson.getLong(joTJ, "id");
						TipoJustificacion anormalidad = new TipoJustificacion(idTipoJustificacion, descripcionTJ);

						if (anormalidad.valido()) {
							justificacionesTipo.add(anormalidad);
						}
					}
				}
				
				// Invalid nested entries are already filtered out, so the Justificacion is built
				// from the filtered list before its own valido() check.
				Justificacion justificacion = new Justificacion(idJustificacion, descripcion, justificacionesTipo);
				if (justificacion.valido()) {
					justificaciones.add(justificacion);
				}
			}
		}

		// The singleton is updated only after all three arrays are parsed, so a cast failure
		// partway through leaves the previous data unchanged.
		Autoconsulta autoconsulta = new Autoconsulta(horariosControlPersonal, anormalidades, justificaciones);
		DatosAutoconsulta datosAutoconsulta = DatosAutoconsulta.getInstance();
		datosAutoconsulta.setDatosAutoconsulta(autoconsulta);
	}

	/**
	 * Each getter asks the singleton afresh, so it returns whatever the latest successful
	 * procesarRpta call stored.
	 */
	public static List<HorarioControlPersonal> getHorariosControlPersonal() {
		DatosAutoconsulta datosAutoconsulta = DatosAutoconsulta.getInstance();
		return datosAutoconsulta.getHorariosControlPersonal();
	}

	public static List<TipoJustificacion> getAnormalidades() {
		DatosAutoconsulta datosAutoconsulta = DatosAutoconsulta.getInstance();
		return datosAutoconsulta.getAnormalidades();
	}

	public static List<Justificacion> getJustificaciones() {
		DatosAutoconsulta datosAutoconsulta = DatosAutoconsulta.getInstance();
		return datosAutoconsulta.getJustificaciones();
	}
}
