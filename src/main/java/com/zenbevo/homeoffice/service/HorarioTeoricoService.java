/*
 * Scheduled task for an automatic clock-in at a theoretical schedule time. It parses the time,
 * skips it if it matches the last processed one, inserts the clock-in, shows the result
 * notification and stores the time as processed. It also serves as the callback for the clock-in
 * send and hands the server answer to the shared response handler.
 */
package com.zenbevo.homeoffice.service;

import com.zenbevo.homeoffice.comunicacion.EnviarFichada;
import com.zenbevo.homeoffice.log.LogHorarioTeorico;
import com.zenbevo.homeoffice.modelo.UltimoHorarioTeorico;
import com.zenbevo.homeoffice.notification.HorarioTeoricoNotification;
import com.zenbevo.homeoffice.utils.UtilsFichada;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsUsuario;

import java.util.Date;
import java.util.TimerTask;

import org.json.simple.JSONObject;

public class HorarioTeoricoService extends TimerTask implements EnviarFichada.OnEnviarFichadaCompleted {
	
	private String sHorario;
	
	public HorarioTeoricoService(String fechaFichada) {
		sHorario = fechaFichada;
	}

	@Override
	public void run() {
		LogHorarioTeorico.inicia();
		
		// Any exception, including a parse error on sHorario, is caught and printed. The run then
		// ends quietly without marking the time as processed.
		try {
			if (!UtilsGral.isStringEmpty(sHorario)) {
				Date dateHorario = UtilsGral.sdf_yyyyMMddHHmm.parse(sHorario);
				
				if (dateHorario != null) {
					UltimoHorarioTeorico ultimoHorarioTeorico = UtilsUsuario.getUltimoHorarioTeorico();
					
					if (ultimoHorarioTeorico == null || ultimoHorarioTeorico.getFecha() == null
							|| !(sHorario.equals(UtilsGral.sdf_yyyyMMddHHmm.format(ultimoHorarioTeorico.getFecha())))) {
						
						String sDateHorarioAMostrar = UtilsGral.sdf_ds_dia_mes_HH_mm.format(dateHorario);
						
						LogHorarioTeorico.encontroHorario(sDateHorarioAMostrar);
						
						// Passes this task as the callback, so the send result comes back through
						// rptaEnviarFichada. The returned state picks the notification text.
						int estado = UtilsFichada.insertarFichadaHorarioTeorico(this, dateHorario);
						
						HorarioTeoricoNotification htn = new HorarioTeoricoNotification(sDateHorarioAMostrar, estado);
						htn.createNotification();
						
						UtilsUsuario.setUltimoHorarioTeorico(dateHorario);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void rptaEnviarFichada(JSONObject rpta, String comando, String fecha, String idGeolocalizacion, int posicion, String irA) {
		UtilsFichada.procesarRpta(rpta, comando, fecha, idGeolocalizacion, posicion);
	}

}
