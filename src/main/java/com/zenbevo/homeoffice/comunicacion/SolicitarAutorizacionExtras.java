/*
 * Sends a request for extra-hours authorization to the server in a background SwingWorker and
 * returns the JSON reply to the listener from done. doInBackground reads the description, start
 * date and end date from the positional parameter array. It posts them with the "solautext" method
 * and crpcid, and yields null if anything throws.
 */
package com.zenbevo.homeoffice.comunicacion;

import com.zenbevo.homeoffice.conexion.Conexion;
import com.zenbevo.homeoffice.utils.Crypto;

import java.util.HashMap;

import javax.swing.SwingWorker;

import org.json.simple.JSONObject;

public class SolicitarAutorizacionExtras extends SwingWorker<JSONObject, Boolean> {

	private OnSolicitarAutorizacionExtrasCompleted listener;
	private String[] parametros;

	@SuppressWarnings("unchecked")
	@Override
	protected JSONObject doInBackground() throws Exception {
		try {
			// Each value defaults to an empty string, so a null or shorter array sends empty
			// "desc", "fdsd" or "fhst" fields instead of nulls. For example, a one-entry array
			// sends only the description, with both dates empty.
			String descripcion = "";
			String fechaDesde = "";
			String fechaHasta = "";

			if (parametros != null) {
				int cantParametros = parametros.length;

				if (cantParametros >= 1) {
					descripcion = parametros[0];
				}

				if (cantParametros >= 2) {
					fechaDesde = parametros[1];
				}

				if (cantParametros >= 3) {
					fechaHasta = parametros[2];
				}
			}

			HashMap postValues = new HashMap();
			postValues.put("metodo", "solautext");
			postValues.put("crpcid", Crypto.getCrpcId());
			postValues.put("desc", descripcion);
			postValues.put("fdsd", fechaDesde);
			postValues.put("fhst", fechaHasta);
			return Conexion.consultarServidor(postValues, "Enviando Solicitud de Horas Extra");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void done() {
		try {
			if (listener != null) {
				listener.rptaSolicitarExtras(get());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SolicitarAutorizacionExtras(String[] parametros, OnSolicitarAutorizacionExtrasCompleted listener) {
		this.parametros = parametros;
		this.listener = listener;
	}

	public interface OnSolicitarAutorizacionExtrasCompleted {
		/** 
		* @param respuesta JSONObject con la respuesta.
		*/
		public abstract void rptaSolicitarExtras(JSONObject respuesta);
	}

}
