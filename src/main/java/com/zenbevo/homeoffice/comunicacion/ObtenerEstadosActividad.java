/*
 * Fetches the activity states from the server in the background by posting the "estadosactividad"
 * method. Unlike the other requests in this package, it sends no crpcid entry. done passes the
 * JSON reply to the listener on the Swing event thread; a failed request gives null, and an
 * exception in done is only printed.
 */
package com.zenbevo.homeoffice.comunicacion;

import com.zenbevo.homeoffice.conexion.Conexion;

import java.util.HashMap;

import javax.swing.SwingWorker;

import org.json.simple.JSONObject;

public class ObtenerEstadosActividad extends SwingWorker<JSONObject, Boolean> {

	private OnObtenerEstadosActividadCompleted listener;

	@SuppressWarnings("unchecked")
	@Override
	protected JSONObject doInBackground() throws Exception {
		try {
			HashMap postValues = new HashMap();
			postValues.put("metodo", "estadosactividad");
			return Conexion.consultarServidor(postValues, "Consultando Estados de Actividad");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void done() {
		try {
			if (listener != null) {
				listener.rptaObtenerEstadosActividad(get());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ObtenerEstadosActividad(OnObtenerEstadosActividadCompleted listener) {
		this.listener = listener;
	}

	public interface OnObtenerEstadosActividadCompleted {
		/** 
		* @param respuesta JSONObject con la respuesta.
		*/
		public abstract void rptaObtenerEstadosActividad(JSONObject respuesta);
	}

}
