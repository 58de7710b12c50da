/*
 * Holds one justification: an id, a description and the list of justification types attached to
 * it. Types can be supplied through the constructor or added one at a time through
 * addJustificacionTipo, which ignores unusable entries. Instances print as their description and
 * sort by it, ignoring case.
 */
package com.zenbevo.homeoffice.modelo;

import com.zenbevo.homeoffice.utils.UtilsGral;

import java.util.ArrayList;
import java.util.List;

public class Justificacion implements Comparable<Justificacion> {

	private Long idJustificacion;
	private String descripcion;
	/**
	 * This may be null until the first addJustificacionTipo call. The constructor stores the
	 * caller's list itself, so adds here also change that list.
	 */
	private List<TipoJustificacion> justificacionesTipo;

	public Justificacion(Long idJustificacion, String descripcion, List<TipoJustificacion> justificacionesTipo) {
		this.idJustificacion = idJustificacion;
		this.descripcion = descripcion;
		this.justificacionesTipo = justificacionesTipo;
	}

	public Long getIdJustificacion() {
		return idJustificacion;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public List<TipoJustificacion> getJustificacionesTipo() {
		return this.justificacionesTipo;
	}

	/**
	 * The list is created on the first call even when the item is then rejected. A null or invalid
	 * type is dropped without any signal to the caller.
	 */
	public void addJustificacionTipo(TipoJustificacion tipoJustificacion) {
		if (this.justificacionesTipo == null) {
			this.justificacionesTipo = new ArrayList<TipoJustificacion>();
		}
		if (tipoJustificacion != null && tipoJustificacion.valido()) {
			this.justificacionesTipo.add(tipoJustificacion);
		}
	}

	public boolean valido() {
		return (!UtilsGral.isStringEmpty(this.descripcion));
	}

	@Override
	public String toString() {
		return getDescripcion();
	}

	@Override
	public int compareTo(Justificacion jus) {
		// A null description on either side throws a NullPointerException.
		return descripcion.compareToIgnoreCase(jus.getDescripcion());
	}

}
