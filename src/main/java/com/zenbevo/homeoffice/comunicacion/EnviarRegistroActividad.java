/*
 * Sends an activity record to the server off the Swing event thread and hands the reply back
 * through a callback. The constructor stores a positional string array. doInBackground unpacks
 * that array into fields, builds the "actividad" POST map and calls Conexion.consultarServidor.
 * done then passes the JSON reply, or null on any failure, together with posicion to the listener.
 */
package com.zenbevo.homeoffice.comunicacion;

import com.zenbevo.homeoffice.conexion.Conexion;
import com.zenbevo.homeoffice.utils.Crypto;

import java.util.HashMap;

import javax.swing.SwingWorker;

import org.json.simple.JSONObject;

public class EnviarRegistroActividad extends SwingWorker<JSONObject, Boolean> {

	private OnRegistroActividadCompleted listener;
	/**
	 * Read in order: zone id, control date-time, activity id, activity state id, detail, response
	 * date-time and list position. Entries past the array's end leave the matching field null, and
	 * those nulls are posted as they are.
	 */
	private String[] parametros;
	
	private String idGeolocalizacion;
	private String fechaHoraControl;
	private String idActividad;
	private String idEstadoActividad;
	private String detalle;
	private String fechaHoraRespuesta;
	private int posicion;

	@SuppressWarnings("unchecked")
	@Override
	protected JSONObject doInBackground() throws Exception {
		try {
			if (parametros != null) {
				int cantParametros = parametros.length;

				if (cantParametros >= 1) {
					idGeolocalizacion = parametros[0];
				}

				if (cantParametros >= 2) {
					fechaHoraControl = parametros[1];
				}

				if (cantParametros >= 3) {
					idActividad = parametros[2];
				}

				if (cantParametros >= 4) {
					idEstadoActividad = parametros[3];
				}

				if (cantParametros >= 5) {
					detalle = parametros[4];
				}

				if (cantParametros >= 6) {
					fechaHoraRespuesta = parametros[5];
				}

				// posicion becomes -1 when the seventh entry is not an integer and 0 when there
				// are fewer than seven entries. With a null array it stays at the int default 0,
				// so the listener cannot tell a missing position from position 0.
				if (cantParametros >= 7) {
					try {
						posicion = Integer.parseInt(parametros[6]);
					} catch (Exception e) {
						e.printStackTrace();
						posicion = -1;
					}
				} else {
					posicion = 0;
				}
			}

			HashMap postValues = new HashMap();
			postValues.put("metodo", "actividad");
			postValues.put("crpcid", Crypto.getCrpcId());
			postValues.put("zona", idGeolocalizacion);
			postValues.put("fhc", fechaHoraControl);
			postValues.put("idact", idActividad);
			postValues.put("idestact", idEstadoActividad);
			postValues.put("detalle", detalle);
			postValues.put("fhr", fechaHoraRespuesta);

			// Any exception here, from Crypto or from the connection, is printed and becomes a
			// null result; done still reports the parsed posicion with it.
			return Conexion.consultarServidor(postValues, "Enviando Registro Actividad");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void done() {
		try {
			if (listener != null) {
				listener.rptaRegistroActividad(get(), posicion);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public EnviarRegistroActividad(String[] parametros, OnRegistroActividadCompleted listener) {
		this.parametros = parametros;
		this.listener = listener;
	}

	public interface OnRegistroActividadCompleted {
		/**
		* @param rptaJSON JSONObject con la respuesta.
		* @param posRegistro Posición del Registro en el listado.
		*/
		public abstract void rptaRegistroActividad(JSONObject rptaJSON, int posRegistro);
	}

}
