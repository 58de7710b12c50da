/*
 * Periodic maintenance task for an active user. Each run logs a run number. When online, it
 * downloads user data on the first run or when user or zone data was not downloaded today, and it
 * resends pending clock-ins and activity records. Each run also clears period data not refreshed
 * today and cleans log files. The download is a chain of callbacks: user, then self-query data,
 * activities, activity states and finally work zones, each started only from the previous one's
 * response. Activity record send results come back here, and a successful one marks its record as
 * inserted.
 */
package com.zenbevo.homeoffice.service;

import com.zenbevo.homeoffice.comunicacion.EnviarFichada;
import com.zenbevo.homeoffice.comunicacion.EnviarRegistroActividad;
import com.zenbevo.homeoffice.comunicacion.ObtenerActividades;
import com.zenbevo.homeoffice.comunicacion.ObtenerAutoconsulta;
import com.zenbevo.homeoffice.comunicacion.ObtenerEstadosActividad;
import com.zenbevo.homeoffice.comunicacion.ObtenerPtosGeo;
import com.zenbevo.homeoffice.comunicacion.ObtenerUsuario;
import com.zenbevo.homeoffice.diccionario.DatosUsuario;
import com.zenbevo.homeoffice.diccionario.RegistrosActividad;
import com.zenbevo.homeoffice.log.LogCRPC;
import com.zenbevo.homeoffice.modelo.Usuario;
import com.zenbevo.homeoffice.utils.ConstRptaComunicacion;
import com.zenbevo.homeoffice.utils.Constantes;
import com.zenbevo.homeoffice.utils.UtilsActividades;
import com.zenbevo.homeoffice.utils.UtilsAutoconsulta;
import com.zenbevo.homeoffice.utils.UtilsEstadosActividad;
import com.zenbevo.homeoffice.utils.UtilsFichada;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsJson;
import com.zenbevo.homeoffice.utils.UtilsLogs;
import com.zenbevo.homeoffice.utils.UtilsPtosGeo;
import com.zenbevo.homeoffice.utils.UtilsUsuario;

import java.util.TimerTask;

import org.json.simple.JSONObject;

public class TimeTickService extends TimerTask implements 
ObtenerUsuario.OnObtenerUsuarioCompleted, ObtenerAutoconsulta.OnObtenerAutoconsultaCompleted, ObtenerActividades.OnObtenerActividadesCompleted,
ObtenerEstadosActividad.OnObtenerEstadosActividadCompleted, ObtenerPtosGeo.OnObtenerPtosGeoCompleted, EnviarFichada.OnEnviarFichadaCompleted,
EnviarRegistroActividad.OnRegistroActividadCompleted {
	
	/**
	 * Shared by all instances. It forces a download on the first online run even if today's data
	 * is already present, and it stays true while runs happen offline.
	 */
	private static boolean primerCorrida = true;
	/**
	 * Starts at -1, so the pre-increment logs the first run as 0.
	 */
	private static int nroCorrida = -1;
	
	@Override
	public void run() {
		// Example: after run 99 this sets -1 and the log below shows run 0 again, so run numbers
		// cycle from 0 to 99.
		if (nroCorrida >= 99) {
			nroCorrida = -1;
		}
		
		LogCRPC.writeToFile("ENTRA EN CRPC TIMETICK, CORRIDA NRO. " + ++nroCorrida);
		
		DatosUsuario datosUsuario = DatosUsuario.getInstance();
		Usuario usuario = datosUsuario.getUsuario();
		
		if (usuario != null && usuario.isActivo()) {
			// SE CONTROLA SI HAY RED
			boolean isOnline = UtilsGral.isOnline();
			
			// SE CONTROLA SI YA DESCARGO LOS DATOS DEL USUARIO EL DIA ACTUAL
			boolean descargoUsuarioFechaActual = UtilsUsuario.descargoFechaActual();
			
			// SE CONTROLA SI YA DESCARGO LOS DATOS DE LAS ZONAS EL DIA ACTUAL
			boolean descargoZonasFechaActual = UtilsPtosGeo.descargoFechaActual();
			
	    	// Example: online, not the first run, and both downloads done today, so only the
	    	// "already downloaded" log is written. Offline, nothing is downloaded and only a log
	    	// saying why is written.
	    	if (isOnline && (primerCorrida || !descargoUsuarioFechaActual || !descargoZonasFechaActual)) {
	    		
	    		primerCorrida = false;
	    		
	    		LogCRPC.writeToFile("INICIA DESCARGA DE LOS DATOS DEL USUARIO.");
	    		
	    		ObtenerUsuario obtenerUsuario = new ObtenerUsuario(this);
	    		// Only the user download starts here; the other downloads follow from its
	    		// response.
	    		obtenerUsuario.execute();
	    	} else if (isOnline) {
	    		LogCRPC.writeToFile("NO DESCARGA LOS DATOS DEL USUARIO NI LAS ZONAS PORQUE YA LOS DESCARGO, PARA EL DIA DE HOY.");
	    	} else if (descargoUsuarioFechaActual && descargoZonasFechaActual) {
	    		LogCRPC.writeToFile("SI BIEN NO ESTA ONLINE, NO DESCARGA LOS DATOS DEL USUARIO NI LAS ZONAS PORQUE YA LOS DESCARGO, PARA EL DIA DE HOY.");
	    	} else {
	    		LogCRPC.writeToFile("NO DESCARGA LOS DATOS DEL USUARIO NI LAS ZONAS PORQUE NO ESTA ONLINE.");
	    	}
			
			// SE BUSCAN LAS FICHADAS SIN INSERTAR PARA VER SI TENGO ALGUNA PARA INSERTAR
			if (isOnline) {
				LogCRPC.writeToFile("SE BUSCAN LAS FICHADAS SIN INSERTAR.");
				UtilsFichada.buscarFichadaSinInsertar(this);
			} else {
				LogCRPC.writeToFile("NO SE BUSCAN LAS FICHADAS SIN INSERTAR PORQUE NO ESTA ONLINE.");
			}
			
			// SE BUSCAN LOS REGISTROS DE ACTIVIDAD SIN INSERTAR PARA VER SI TENGO ALGUNA PARA INSERTAR
			if (isOnline) {
				LogCRPC.writeToFile("SE BUSCAN LOS REGISTROS DE ACTIVIDAD SIN INSERTAR.");
				// Passes this task, which receives each send result in rptaRegistroActividad,
				// together with the user's control wait time.
				UtilsActividades.buscarRegistrosSinInsertar(this, usuario.getTiempoEsperaControl());
			} else {
				LogCRPC.writeToFile("NO SE BUSCAN LOS REGISTROS DE ACTIVIDAD SIN INSERTAR PORQUE NO ESTA ONLINE.");
			}
			
			// Clears period data when today's user data has not been downloaded and the data has
			// not already been cleared today.
			if (!UtilsUsuario.descargoFechaActual() && !UtilsUsuario.limpioFechaActual()) {
				LogCRPC.writeToFile("LIMPIA LOS DATOS DE LOS PERIODOS DADO QUE NO DESCARGO LOS MISMOS PARA EL DIA DE HOY.");
				UtilsUsuario.limpiarDatosPeriodo();
			}
			
			LogCRPC.writeToFile("INICIA LIMPIEZA DE ARCHIVOS DE LOG.");
			// LIMPIEZA DE LOS ARCHIVOS LOG
			try {
				UtilsLogs.limpiarArchivosLogs();
			} catch (Exception e) {
				LogCRPC.writeToFile("ERROR LIMPIANDO LOS ARCHIVOS DE LOG: " + e.getMessage() + " : " + nroCorrida);
				e.printStackTrace();
			}
			
		} else {
			LogCRPC.writeToFile("SALE DE CRPC TIMETICK PORQUE EL USUARIO NO ESTA ACTIVO.");
			// A missing or inactive user ends the run here, skipping every step and the exit log.
			return;
		}
		
		LogCRPC.writeToFile("SALE DE CRPC TIMETICK NRO. " + nroCorrida);
	}
	
	@Override
	public void rptaObtenerUsuario(JSONObject rpta) {
		int ok = UtilsUsuario.procesarRpta(rpta);
		// The chain stops unless the user response was processed with result 1, so no later data
		// is fetched after a failed user download.
		if (ok == 1) {
    		ObtenerAutoconsulta obtenerAutoconsulta = new ObtenerAutoconsulta(this);
    		obtenerAutoconsulta.execute();
		}
	}

	@Override
	public void rptaObtenerAutoconsulta(JSONObject rpta) {
		UtilsAutoconsulta.procesarRpta(rpta);
		// Activities are requested whatever the self-query processing produced.
		ObtenerActividades obtenerActividades = new ObtenerActividades(this);
		obtenerActividades.execute();
	}

	@Override
	public void rptaObtenerActividades(JSONObject rpta) {
		UtilsActividades.procesarRpta(rpta);
		ObtenerEstadosActividad obtenerEstadosActividad = new ObtenerEstadosActividad(this);
		obtenerEstadosActividad.execute();
	}

	@Override
	public void rptaObtenerEstadosActividad(JSONObject rpta) {
		UtilsEstadosActividad.procesarRpta(rpta);
		ObtenerPtosGeo obtenerPtosGeo = new ObtenerPtosGeo(this);
		// Last link of the chain: zone data is handled in rptaObtenerPtosGeo, which makes no
		// further request.
		obtenerPtosGeo.execute();
		
		LogCRPC.writeToFile("INICIA DESCARGA DE LOS ZONAS LABORALES.");
	}

	@Override
	public void rptaObtenerPtosGeo(JSONObject rpta) {
		UtilsPtosGeo.procesarRpta(rpta);
	}
	
	@Override
	public void rptaEnviarFichada(JSONObject rpta, String comando, String fecha, String idGeolocalizacion, int posicion, String irA) {
		UtilsFichada.procesarRpta(rpta, comando, fecha, idGeolocalizacion, posicion);
	}

	@Override
	public void rptaRegistroActividad(JSONObject rpta, int posicion) {
		int resultado = -1;
		try {
			// Stays -1 if the answer has no readable rptaSimple, so the record's state is left
			// unchanged.
			resultado = UtilsJson.getInteger(rpta, "rptaSimple");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (resultado == ConstRptaComunicacion.RESPUESTA_OK) {
			RegistrosActividad registrosActividad = RegistrosActividad.getInstance();
			// Marks the record at posicion as inserted. A click on that record's toast then shows
			// the already-sent message instead of reopening the record.
			registrosActividad.actualizarEstadoRegistro(Constantes.ESTADO_REGISTRO_ACTIVIDAD_INSERTADO, posicion);
		}
	}

}
