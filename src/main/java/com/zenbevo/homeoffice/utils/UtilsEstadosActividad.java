/*
 * Parses the activity-state list from a server response into EstadoActividad objects, stores them
 * in the EstadosActividad singleton and mirrors them in the public id-to-description map hmEstAct.
 * procesarRpta is the entry point: a response without rptaSimple is treated as data, a code of 205
 * is ignored, and other codes may lock the app.
 */
package com.zenbevo.homeoffice.utils;

import com.zenbevo.homeoffice.diccionario.EstadosActividad;
import com.zenbevo.homeoffice.modelo.EstadoActividad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class UtilsEstadosActividad {

	/**
	 * Replaced by a new map on each non-empty response, so code that keeps a reference to an
	 * earlier map does not see later updates.
	 */
	public static HashMap<Long, String> hmEstAct = new HashMap<Long, String>();

	public static void procesarEstadosActividad(JSONObject rptaEstadosActividad) {
		if (rptaEstadosActividad == null || rptaEstadosActividad.isEmpty())
			return;

		// The map is reset before parsing, but the singleton list is set only at the end. A null
		// or empty response leaves both as they were.
		hmEstAct = new HashMap<Long, String>();

		List<EstadoActividad> listEstadosActividad = new ArrayList<EstadoActividad>();
		if (rptaEstadosActividad.containsKey("rptaArray")) {
			JSONArray jsonArray = (JSONArray) rptaEstadosActividad.get("rptaArray");
			int size = jsonArray.size();
			for (int i = 0; i < size; i++) {
				JSONObject jo = (JSONObject) jsonArray.get(i);

				String descripcion = (String) jo.get("desc");
				Long idEstadoActividad = UtilsJson.getLong(jo, "id");
				EstadoActividad estadoActividad = new EstadoActividad(idEstadoActividad, descripcion);

				if (estadoActividad.valido()) {
					listEstadosActividad.add(estadoActividad);
					hmEstAct.put(estadoActividad.getIdEstadoActividad(), estadoActividad.getDescripcion());
				}
			}
		}

		EstadosActividad estadosActividad = EstadosActividad.getInstance();
		estadosActividad.setEstadosActividad(listEstadosActividad);
	}

	public static List<EstadoActividad> getEstadosActividad() {
		EstadosActividad estadosActividad = EstadosActividad.getInstance();
		return estadosActividad.getEstadosActividad();
	}
	
	public static void procesarRpta(JSONObject rpta) {
		Integer resultado;

		resultado = UtilsJson.getInteger(rpta, "rptaSimple");
		if (resultado == null) {
			procesarEstadosActividad(rpta);
		}else if(resultado.intValue() != 205) {
			if (ConstRptaComunicacion.desactivarOinvalidar(resultado)) {
				UtilsGral.bloquearApp();
			}
		}
	}
}
