/*
 * Fetches the activity list from the server in the background by posting the "actividades" method
 * with this client's crpcid through Conexion.consultarServidor. done runs on the Swing event
 * thread after the request ends and hands the JSON reply to the listener. If the request throws,
 * the reply is null; with a null listener the result is dropped.
 */
package com.zenbevo.homeoffice.comunicacion;

import com.zenbevo.homeoffice.conexion.Conexion;
import com.zenbevo.homeoffice.utils.Crypto;

import java.util.HashMap;

import javax.swing.SwingWorker;

import org.json.simple.JSONObject;

public class ObtenerActividades extends SwingWorker<JSONObject, Boolean> {

	private OnObtenerActividadesCompleted listener;

	@SuppressWarnings("unchecked")
	@Override
	protected JSONObject doInBackground() throws Exception {
		try {
			HashMap postValues = new HashMap();
			postValues.put("metodo", "actividades");
			postValues.put("crpcid", Crypto.getCrpcId());
			return Conexion.consultarServidor(postValues, "Consultando Actividades");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void done() {
		try {
			if (listener != null) {
				listener.rptaObtenerActividades(get());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ObtenerActividades(OnObtenerActividadesCompleted listener) {
		this.listener = listener;
	}

	public interface OnObtenerActividadesCompleted {
		/** 
		* @param respuesta JSONObject con la respuesta.
		*/
		public abstract void rptaObtenerActividades(JSONObject respuesta);
	}

}
