/*
 * Posts the "codigo" method with this client's crpcid to the server in a background SwingWorker.
 * done gives the resulting JSON to the listener on the Swing event thread, or null when building
 * or sending the request threw. Nothing is delivered when the listener is null.
 */
package com.zenbevo.homeoffice.comunicacion;

import com.zenbevo.homeoffice.conexion.Conexion;
import com.zenbevo.homeoffice.utils.Crypto;

import java.util.HashMap;

import javax.swing.SwingWorker;

import org.json.simple.JSONObject;

public class ObtenerCodigo extends SwingWorker<JSONObject, Boolean> {

	private OnObtenerCodigoCompleted listener;

	@SuppressWarnings("unchecked")
	@Override
	protected JSONObject doInBackground() throws Exception {
		try {
			HashMap postValues = new HashMap();
			postValues.put("metodo", "codigo");
			postValues.put("crpcid", Crypto.getCrpcId());
			return Conexion.consultarServidor(postValues, "Enviando Solicitud de Código");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void done() {
		try {
			if (listener != null) {
				listener.rptaObtenerCodigo(get());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ObtenerCodigo(OnObtenerCodigoCompleted listener) {
		this.listener = listener;
	}

	public interface OnObtenerCodigoCompleted {
		/** 
		* @param rptaJSON JSONObject con la respuesta.
		*/
		public abstract void rptaObtenerCodigo(JSONObject rptaJSON);
	}

}
