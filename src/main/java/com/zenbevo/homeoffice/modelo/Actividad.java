/*
 * Holds one activity as an id and a description. It sorts alphabetically by description, ignoring
 * case, and it prints as its description, for example when shown in a list.
 */
package com.zenbevo.homeoffice.modelo;

import com.zenbevo.homeoffice.utils.UtilsGral;

public class Actividad implements Comparable<Actividad> {

	private Long idActividad;
	private String descripcion;

	public Actividad(Long idActividad, String descripcion) {
		this.idActividad = idActividad;
		this.descripcion = descripcion;
	}

	public Long getIdActividad() {
		return idActividad;
	}

	public String getDescripcion() {
		return descripcion;
	}

	/**
	 * Only the description is checked; a null id still counts as valid.
	 */
	public boolean valido() {
		return (!UtilsGral.isStringEmpty(this.descripcion));
	}

	@Override
	public String toString() {
		return getDescripcion();
	}

	@Override
	public int compareTo(Actividad act) {
		// Both descriptions must be non-null, or compareToIgnoreCase throws a
		// NullPointerException. Sort only objects that pass valido().
		return descripcion.compareToIgnoreCase(act.getDescripcion());
	}

}
