/*
 * Asks the server for the current zone information by posting the "infogeo" method with this
 * client's crpcid from a background thread. done hands the JSON reply to the listener on the Swing
 * event thread. A request that throws makes the result null, and exceptions while delivering it
 * are only printed.
 */
package com.zenbevo.homeoffice.comunicacion;

import com.zenbevo.homeoffice.conexion.Conexion;
import com.zenbevo.homeoffice.utils.Crypto;

import java.util.HashMap;

import javax.swing.SwingWorker;

import org.json.simple.JSONObject;

public class ObtenerZonaActual extends SwingWorker<JSONObject, Boolean> {

	private OnObtenerZonaActualCompleted listener;

	@SuppressWarnings("unchecked")
	@Override
	protected JSONObject doInBackground() throws Exception {
		try {
			HashMap postValues = new HashMap();
			postValues.put("metodo", "infogeo");
			postValues.put("crpcid", Crypto.getCrpcId());
			return Conexion.consultarServidor(postValues, "Enviando Solicitud de Informacion Geolocalizacion");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void done() {
		try {
			if (listener != null) {
				listener.rptaObtenerZonaActual(get());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ObtenerZonaActual(OnObtenerZonaActualCompleted listener) {
		this.listener = listener;
	}

	public interface OnObtenerZonaActualCompleted {
		/** 
		* @param rptaJSON JSONObject con la respuesta.
		*/
		public abstract void rptaObtenerZonaActual(JSONObject rptaJSON);
	}

}
