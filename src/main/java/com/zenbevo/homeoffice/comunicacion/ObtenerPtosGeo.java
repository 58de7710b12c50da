/*
 * Fetches the geolocation points from the server on a background thread by posting the
 * "geolocalizacion" method with this client's crpcid. done then delivers the JSON reply to the
 * listener on the Swing event thread. Any exception in the request turns that reply into null, and
 * exceptions in done are printed and swallowed.
 */
package com.zenbevo.homeoffice.comunicacion;

import com.zenbevo.homeoffice.conexion.Conexion;
import com.zenbevo.homeoffice.utils.Crypto;

import java.util.HashMap;

import javax.swing.SwingWorker;

import org.json.simple.JSONObject;

public class ObtenerPtosGeo extends SwingWorker<JSONObject, Boolean> {

	private OnObtenerPtosGeoCompleted listener;

	@SuppressWarnings("unchecked")
	@Override
	protected JSONObject doInBackground() throws Exception {
		try {
			HashMap postValues = new HashMap();
			postValues.put("metodo", "geolocalizacion");
			postValues.put("crpcid", Crypto.getCrpcId());
			return Conexion.consultarServidor(postValues, "Consultando Puntos Geo");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void done() {
		try {
			if (listener != null) {
				listener.rptaObtenerPtosGeo(get());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ObtenerPtosGeo(OnObtenerPtosGeoCompleted listener) {
		this.listener = listener;
	}

	public interface OnObtenerPtosGeoCompleted {
		/** 
		* @param respuesta JSONObject con la respuesta.
		*/
		public abstract void rptaObtenerPtosGeo(JSONObject respuesta);
	}

}
