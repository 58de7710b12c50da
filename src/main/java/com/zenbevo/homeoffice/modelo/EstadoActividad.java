/*
 * Holds one activity state as an id and a description. Instances sort by description, ignoring
 * case, and print as that description.
 */
package com.zenbevo.homeoffice.modelo;

import com.zenbevo.homeoffice.utils.UtilsGral;

public class EstadoActividad implements Comparable<EstadoActividad> {

	private Long idEstadoActividad;
	private String descripcion;

	public EstadoActividad(Long idEstadoActividad, String descripcion) {
		this.idEstadoActividad = idEstadoActividad;
		this.descripcion = descripcion;
	}

	public Long getIdEstadoActividad() {
		return idEstadoActividad;
	}

	public String getDescripcion() {
		return descripcion;
	}

	/**
	 * Validity depends on the description alone; the id is not checked.
	 */
	public boolean valido() {
		return (!UtilsGral.isStringEmpty(this.descripcion));
	}

	@Override
	public String toString() {
		return getDescripcion();
	}

	@Override
	public int compareTo(EstadoActividad estAct) {
		// A null description on either side throws a NullPointerException, so filter with valido()
		// before sorting.
		return descripcion.compareToIgnoreCase(estAct.getDescripcion());
	}

}
