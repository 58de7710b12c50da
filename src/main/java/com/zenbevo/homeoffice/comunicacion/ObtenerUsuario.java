/*
 * Requests the user data from the server in a background SwingWorker by posting the "usuario"
 * method and this client's crpcid. After the request completes, done passes the JSON reply to the
 * listener on the Swing event thread. An exception during the request yields null, and nothing is
 * delivered without a listener.
 */
package com.zenbevo.homeoffice.comunicacion;

import com.zenbevo.homeoffice.conexion.Conexion;
import com.zenbevo.homeoffice.utils.Crypto;

import java.util.HashMap;

import javax.swing.SwingWorker;

import org.json.simple.JSONObject;

public class ObtenerUsuario extends SwingWorker<JSONObject, Boolean> {

	private OnObtenerUsuarioCompleted listener;

	@SuppressWarnings("unchecked")
	@Override
	protected JSONObject doInBackground() throws Exception {
		try {
			HashMap postValues = new HashMap();
			postValues.put("metodo", "usuario");
			postValues.put("crpcid", Crypto.getCrpcId());
			return Conexion.consultarServidor(postValues, "Consultando Usuario");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void done() {
		try {
			if (listener != null) {
				listener.rptaObtenerUsuario(get());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ObtenerUsuario(OnObtenerUsuarioCompleted listener) {
		this.listener = listener;
	}

	public interface OnObtenerUsuarioCompleted {
		/** 
		* @param respuesta JSONObject con la respuesta.
		*/
		public abstract void rptaObtenerUsuario(JSONObject respuesta);
	}

}
