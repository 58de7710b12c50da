package com.zenbevo.homeoffice.comunicacion;

import com.zenbevo.homeoffice.conexion.Conexion;
import com.zenbevo.homeoffice.utils.Constantes;
import com.zenbevo.homeoffice.utils.Crypto;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsLogs;

import java.util.Date;
import java.util.HashMap;

import javax.swing.SwingWorker;

import org.json.simple.JSONObject;

/**
 * Worker that posts one clock-in ("fichada") to the server. It hands the reply to the listener on
 * the event thread, along with the values it sent.
 */
public class EnviarFichada extends SwingWorker<JSONObject, Boolean> {

	private boolean procesoInsercion;
	private String tipoEvento;
	private String[] parametros;
	private String comando;
	private String fecha;
	private String idGeolocalizacion;
	private int posicion;
	private String irA;

	private OnEnviarFichadaCompleted listener;

	@SuppressWarnings("unchecked")
	@Override
	protected JSONObject doInBackground() throws Exception {
		try {
			// parametros is read by position: [0] date/time, [1] command, [2] geolocation id, [3]
			// position. A missing trailing entry leaves its field unset. If comando stays null,
			// the command check throws, the outer catch logs it and the result is null.
			if (parametros != null) {
				int cantParametros = parametros.length;

				if (cantParametros >= 1) {
					fecha = parametros[0];
				}

				if (cantParametros >= 2) {
					comando = parametros[1];
				}

				if (cantParametros >= 3) {
					idGeolocalizacion = parametros[2];
				}

				// posicion ends as -1 (a new clock-in, no stored record) when the fourth entry is
				// absent or not an integer.
				if (cantParametros >= 4) {
					try {
						posicion = Integer.parseInt(parametros[3]);
					} catch (Exception e) {
						e.printStackTrace();
						posicion = -1;
					}
				} else {
					posicion = -1;
				}
			}

			// Solo se envían los comandos de fichada "30" y "32"
			if ((comando.equals(Constantes.COMANDO_FICHADA_AUTOMATICO))
					|| (comando.equals(Constantes.COMANDO_FICHADA_MANUAL_VALIDO))) {
				HashMap postValues = new HashMap();
				postValues.put("metodo", "insertarfichada");
				postValues.put("crpcid", Crypto.getCrpcId());
				postValues.put("fichada", fecha);
				postValues.put("comando", comando);
				postValues.put("zona", idGeolocalizacion);

				String textoLog = "Enviando Fichada";
				try {
					// Parsing only adds a readable date to the log text. If the date is
					// unparsable, the fichada is still sent with the raw string.
					Date fechaFichada = UtilsGral.obtenerDateParametroFechaHora(fecha);
					if (fechaFichada != null) {
						textoLog += ": " + UtilsGral.sdf_ds_dia_mes_anio_HH_mm.format(fechaFichada);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				textoLog += " Zona: " + UtilsLogs.getDescPtoGeo(idGeolocalizacion);
				textoLog += " Comando: " + UtilsLogs.getComandoFichada(comando);
				if (procesoInsercion) {
					textoLog += " (enviando desde el proceso de inserción automático)";
				}
				if (tipoEvento != null) {
					textoLog += " Evento: " + tipoEvento;
				}

				try {
					return Conexion.consultarServidor(postValues, textoLog);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			} else {
				// Any command other than "30" or "32" posts nothing and gives the listener a null
				// response.
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void done() {
		// get() rethrows if the task was cancelled, and then the listener is not called.
		try {
			if (listener != null) {
				listener.rptaEnviarFichada(get(),
										   comando,
										   fecha,
										   idGeolocalizacion,
										   posicion,
								           irA);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public EnviarFichada(String[] parametros,
						 OnEnviarFichadaCompleted listener,
						 boolean procesoInsercion,
						 String tipoEvento,
	                     String irA) {
		this.parametros = parametros;
		this.listener = listener;
		this.procesoInsercion = procesoInsercion;
		this.tipoEvento = tipoEvento;
		this.irA = irA;
	}

	public interface OnEnviarFichadaCompleted {
		/**
		* @param respuesta JSONObject con la respuesta.
		* @param tipoComando Comando de la fichada.
		* @param fechaFichadaEnviada String con la fecha/hora con la que se envió la fichada.
		* @param idGeolocalizacion ID de la geolocalización actual.
		* @param posicion Posición en la que se obtuvo la ubicación.
		* @param irA Indica que se debe ejecutar al regresar al formulario desde otro.
		*/
		public abstract void rptaEnviarFichada(JSONObject respuesta,
											   String tipoComando,
											   String fechaFichadaEnviada,
											   String idGeolocalizacion,
											   int posicion,
											   String irA);
	}

}
