/*
 * Gets the server's date and time in the background through the "fechahora" method and converts it
 * into the parameter date-time string. When built with an EnviarFichada and its parameter array,
 * done writes that string into the array's first slot and returns both to the listener. The
 * listener can then start the clock-in with the server's time; otherwise it receives only the
 * string.
 */
package com.zenbevo.homeoffice.comunicacion;

import com.zenbevo.homeoffice.conexion.Conexion;
import com.zenbevo.homeoffice.utils.UtilsGral;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.SwingWorker;

import org.json.simple.JSONObject;

public class ObtenerFechaHora extends SwingWorker<JSONObject, Boolean> {

	private OnObtenerFechaHoraCompleted listener;
	private EnviarFichada enviarFichada;
	private String[] parametros;

	@SuppressWarnings("unchecked")
	@Override
	protected JSONObject doInBackground() throws Exception {
		try {
			HashMap postValues = new HashMap();
			postValues.put("metodo", "fechahora");
			return Conexion.consultarServidor(postValues, "Obtener Fecha Hora");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void done() {
		String rpta = "";
		// Local machine time is the fallback. If the reply is null, lacks "rptaSimple" or does not
		// parse with sdf_yyyyMMddHHmm, the listener still gets the current time rather than an
		// error.
		Date fechaHora = Calendar.getInstance().getTime();

		try {
			rpta = get().get("rptaSimple").toString();
			fechaHora = UtilsGral.sdf_yyyyMMddHHmm.parse(rpta);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (listener != null) {
			String sFechaHora = UtilsGral.obtenerStringParametroFechaHora(fechaHora);

			if (enviarFichada != null) {
				// This branch needs a non-null parametros array with at least one entry. Its first
				// slot is the one that EnviarFichada reads as fecha, so the clock-in is sent with
				// the fetched time.
				parametros[0] = sFechaHora;
				listener.rptaFechaHora(enviarFichada, parametros);
			} else {
				listener.rptaFechaHora(sFechaHora);
			}
		}
	}

	public ObtenerFechaHora(String[] parametros,
							OnObtenerFechaHoraCompleted listener,
							EnviarFichada enviarFichada) {
		this.parametros = parametros;
		this.listener = listener;
		this.enviarFichada = enviarFichada;
	}

	public ObtenerFechaHora(OnObtenerFechaHoraCompleted listener) {
		this.listener = listener;
		this.enviarFichada = null;
	}

	public interface OnObtenerFechaHoraCompleted {
		/**
		* @param enviarFichada Objeto EnviarFichada.
		* @param parametros Array de Strings con los parámetros necesarios.
		*/
		public abstract void rptaFechaHora(EnviarFichada enviarFichada, String[] parametros);

		/**
		* @param fechaHora Fecha y hora.
		*/
		public abstract void rptaFechaHora(String fechaHora);
	}

}
