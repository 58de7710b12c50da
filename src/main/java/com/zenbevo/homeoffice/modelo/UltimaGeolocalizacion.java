/*
 * Holds one geolocation reading: an id, when it happened, a name and a transition code, all set
 * once in the constructor and never changed, since there are no setters. valida() decides whether
 * the reading can be used.
 */
package com.zenbevo.homeoffice.modelo;

import com.zenbevo.homeoffice.utils.Geofence;
import com.zenbevo.homeoffice.utils.UtilsGral;

import java.util.Date;

/*
 * 
 * Encapsula los últimos datos de geolocalización del usuario.
 * 
 */

public class UltimaGeolocalizacion {

	private Long idGeolocalizacion;
	private Date fechaGeolocalizacion;
	private String nombre;
	private int transicion;
	
	public UltimaGeolocalizacion(Long idGeolocalizacion, Date fechaGeolocalizacion, String nombre, int transicion){
	
		this.idGeolocalizacion = idGeolocalizacion;
		this.fechaGeolocalizacion = fechaGeolocalizacion;
		this.nombre = nombre;
		this.transicion = transicion;
	}
	
	// Getters.
	
	public Long getIdGeolocalizacion() {
		return idGeolocalizacion;
	}

	public Date getFechaGeolocalizacion() {
		return fechaGeolocalizacion;
	}

	public String getNombre() {
		return nombre;
	}

	public int getTransicion() {
		return transicion;
	}
	
	// Devuelve verdadero si la información de geolocalización es válida.
	
	public boolean valida(){
		
		// A reading is usable only if it has a date, a name that UtilsGral.isStringEmpty does not
		// flag, and a transition equal to Geofence enter, exit or dwell. Any other transition code
		// makes it invalid.
		if (fechaGeolocalizacion == null || UtilsGral.isStringEmpty(nombre)  || 
				(transicion != Geofence.GEOFENCE_TRANSITION_ENTER && transicion != Geofence.GEOFENCE_TRANSITION_EXIT &&
				transicion != Geofence.GEOFENCE_TRANSITION_DWELL))
			return false;
		else
			return true;
	}
}
