/*
 * Holds one geolocation point: an id, a description, a radius, a tolerance radius, a tolerance
 * time, and latitude and longitude. Boxed types let each value be null, and valido() checks that
 * they are all present.
 */
package com.zenbevo.homeoffice.modelo;

import com.zenbevo.homeoffice.utils.UtilsGral;

public class PuntoGeolocalizacion {

	private Long idGeolocalizacion;
	private String descripcion;
	private Integer radio;
	private Integer radioTolerancia;
	private Integer tiempoTolerancia;
	private Float latitud;
	private Float longitud;

	public PuntoGeolocalizacion(Long idGeolocalizacion, String descripcion, Integer radio, Integer radioTolerancia, Integer tiempoTolerancia, Float latitud, Float longitud) {
		this.idGeolocalizacion = idGeolocalizacion;
		this.descripcion = descripcion;
		this.radio = radio;
		this.radioTolerancia = radioTolerancia;
		this.tiempoTolerancia = tiempoTolerancia;
		this.latitud = latitud;
		this.longitud = longitud;
	}

	public Long getIdGeolocalizacion() {
		return this.idGeolocalizacion;
	}

	public String getDescripcion() {
		return this.descripcion;
	}

	public Integer getRadio() {
		return this.radio;
	}

	public Integer getRadioTolerancia() {
		return this.radioTolerancia;
	}

	public Integer getTiempoTolerancia() {
		return this.tiempoTolerancia;
	}

	public Float getLatitud() {
		return this.latitud;
	}

	public Float getLongitud() {
		return this.longitud;
	}

	/**
	 * Only presence is checked, not ranges. A zero or negative radius, or out-of-range
	 * coordinates, still pass. The id may be null. For example, latitud 0.0f with every other
	 * field set is valid.
	 */
	public boolean valido() {
		if (!UtilsGral.isStringEmpty(this.descripcion) && this.radio != null
				&& this.radioTolerancia != null && this.tiempoTolerancia != null
						&& this.latitud != null && this.longitud != null) {
			return true;
		} else {
			return false;
		}
	}

}
