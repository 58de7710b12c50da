/*
 * Scheduled task that, once per distinct control time, creates a blank activity record and
 * notifies the user about it. It parses its yyyyMMddHHmm time and skips it if it matches the last
 * stored control time. It attaches the latest geolocation only while that location is still valid,
 * inserts the record, shows the notification for the record's position, and finally stores the
 * time as the last control.
 */
package com.zenbevo.homeoffice.service;

import com.zenbevo.homeoffice.log.LogException;
import com.zenbevo.homeoffice.modelo.UltimaGeolocalizacion;
import com.zenbevo.homeoffice.modelo.UltimoControlActividad;
import com.zenbevo.homeoffice.modelo.Usuario;
import com.zenbevo.homeoffice.notification.ControlActividadNotification;
import com.zenbevo.homeoffice.utils.Geofence;
import com.zenbevo.homeoffice.utils.UtilsActividades;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsPtosGeo;
import com.zenbevo.homeoffice.utils.UtilsUsuario;

import java.util.Date;
import java.util.TimerTask;

public class ControlActividadService extends TimerTask {

	private String sFechaHoraControl;
	
	public ControlActividadService(String fechaHoraControl) {
		sFechaHoraControl = fechaHoraControl;
	}
	
	public void run() {
		if (!UtilsGral.isStringEmpty(sFechaHoraControl)) {
			Date dFechaHoraControl = null;
			try {
				// A malformed string is only logged; the date stays null and the rest of the run
				// is skipped.
				dFechaHoraControl = UtilsGral.sdf_yyyyMMddHHmm.parse(sFechaHoraControl);
			} catch (Exception e) {
				e.printStackTrace();
				LogException.escribirMensaje("error al buscar la fecha hora de control: " + e.getMessage());
				LogException.escribirMensaje("fecha hora de control: " + sFechaHoraControl);
			}
			
			if (dFechaHoraControl != null) {
				UltimoControlActividad ultimoControlActividad = UtilsUsuario.getUltimoControlActividad();
				// The comparison uses the minute-level string, so a second run for the same
				// scheduled minute does nothing.
				if (ultimoControlActividad == null || ultimoControlActividad.getFecha() == null
						|| !(sFechaHoraControl.equals(UtilsGral.sdf_yyyyMMddHHmm.format(ultimoControlActividad.getFecha())))) {
					
					Long idGeolocalizacion = null;
					UltimaGeolocalizacion ultimaGeolocalizacion = UtilsPtosGeo.getUltimaGeolocalizacion();
					if (ultimaGeolocalizacion != null) {
						long difMinutosUltimaValidacion = UtilsPtosGeo.getDiferenciaMinutosZonaValida(ultimaGeolocalizacion.getFechaGeolocalizacion());
						Usuario usuario = UtilsUsuario.getUsuario();
						int tiempoValidezGeo = usuario.getTiempoValidezGeo();
						// Example: with a validity of 30 minutes, a location entered 20 minutes
						// ago is attached. One 45 minutes old, or any whose last transition was an
						// exit, leaves the record without a location.
						if (ultimaGeolocalizacion.getTransicion() != Geofence.GEOFENCE_TRANSITION_EXIT && difMinutosUltimaValidacion <= tiempoValidezGeo) {
							idGeolocalizacion = ultimaGeolocalizacion.getIdGeolocalizacion();
						}
					}
					int posRegistroActividad = UtilsActividades.insertRegistroActividadEnBlanco(idGeolocalizacion, dFechaHoraControl);
					
					ControlActividadNotification can = new ControlActividadNotification(dFechaHoraControl, posRegistroActividad);
					can.createNotification();
					
					// Stored only after the notification, so if anything before it throws, this
					// time is not marked as done.
					UtilsUsuario.setUltimoControlActividad(dFechaHoraControl);
				}
			}
		}
	}

}
