/*
 * Requests the "autoconsulta" data from the server on a background thread, sending the method name
 * and this client's crpcid through Conexion.consultarServidor. When the work finishes, done passes
 * the JSON reply to the listener on the Swing event thread. Any exception in the request makes
 * that reply null, and errors raised while delivering it are only printed.
 */
package com.zenbevo.homeoffice.comunicacion;

import com.zenbevo.homeoffice.conexion.Conexion;
import com.zenbevo.homeoffice.utils.Crypto;

import java.util.HashMap;

import javax.swing.SwingWorker;

import org.json.simple.JSONObject;

public class ObtenerAutoconsulta extends SwingWorker<JSONObject, Boolean> {

	private OnObtenerAutoconsultaCompleted listener;

	@SuppressWarnings("unchecked")
	@Override
	protected JSONObject doInBackground() throws Exception {
		try {
			HashMap postValues = new HashMap();
			postValues.put("metodo", "autoconsulta");
			postValues.put("crpcid", Crypto.getCrpcId());
			return Conexion.consultarServidor(postValues, "Consultando Información para la Autoconsulta");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void done() {
		try {
			if (listener != null) {
				listener.rptaObtenerAutoconsulta(get());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ObtenerAutoconsulta(OnObtenerAutoconsultaCompleted listener) {
		this.listener = listener;
	}

	public interface OnObtenerAutoconsultaCompleted {
		/** 
		* @param respuesta JSONObject con la respuesta.
		*/
		public abstract void rptaObtenerAutoconsulta(JSONObject respuesta);
	}

}
