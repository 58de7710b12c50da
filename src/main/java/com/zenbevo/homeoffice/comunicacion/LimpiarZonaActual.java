/*
 * Asks the server, in a background SwingWorker, to run the "delgeo" method for this client's
 * crpcid. done delivers the JSON reply to the listener on the Swing event thread. A failed request
 * gives the listener null, and an exception inside done is only printed.
 */
package com.zenbevo.homeoffice.comunicacion;

import com.zenbevo.homeoffice.conexion.Conexion;
import com.zenbevo.homeoffice.utils.Crypto;

import java.util.HashMap;

import javax.swing.SwingWorker;

import org.json.simple.JSONObject;

public class LimpiarZonaActual extends SwingWorker<JSONObject, Boolean> {

	private OnLimpiarZonaActualCompleted listener;

	@SuppressWarnings("unchecked")
	@Override
	protected JSONObject doInBackground() {
		try {
			HashMap postValues = new HashMap();
			postValues.put("metodo", "delgeo");
			postValues.put("crpcid", Crypto.getCrpcId());
			return Conexion.consultarServidor(postValues, "Test CC");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void done() {
		try {
			if (listener != null) {
				// get() does not block here, because done runs only after doInBackground has
				// finished.
				listener.rptaLimpiarUltimaZona(get());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public LimpiarZonaActual(OnLimpiarZonaActualCompleted listener) {
		this.listener = listener;
	}

	public interface OnLimpiarZonaActualCompleted {
		/** 
		* @param rptaJSON JSONObject con la respuesta.
		*/
		public abstract void rptaLimpiarUltimaZona(JSONObject rptaJSON);
	}

}
