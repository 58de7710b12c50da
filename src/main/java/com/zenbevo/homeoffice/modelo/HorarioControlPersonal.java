/*
 * Holds one personal-control schedule: its own id, a schedule-type id and a description. It prints
 * as the description and sorts by it, ignoring case.
 */
package com.zenbevo.homeoffice.modelo;

import com.zenbevo.homeoffice.utils.UtilsGral;

public class HorarioControlPersonal implements Comparable<HorarioControlPersonal> {

	private Long idHorarioControlPersonal;
	private Long idTipoHorario;
	private String descripcion;

	public HorarioControlPersonal(Long idHorarioControlPersonal, Long idTipoHorario, String descripcion) {
		this.idHorarioControlPersonal = idHorarioControlPersonal;
		this.idTipoHorario = idTipoHorario;
		this.descripcion = descripcion;
	}

	public Long getIdHorarioControlPersonal() {
		return idHorarioControlPersonal;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public Long getIdTipoHorario() {
		return this.idTipoHorario;
	}

	/**
	 * This check is stricter than on the sibling model classes: both ids and a non-empty
	 * description must be present.
	 */
	public boolean valido() {
		if (!UtilsGral.isStringEmpty(this.descripcion) && this.idHorarioControlPersonal != null && this.idTipoHorario != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		return getDescripcion();
	}

	@Override
	public int compareTo(HorarioControlPersonal hcp) {
		// Both descriptions must be non-null, or this throws a NullPointerException.
		return descripcion.compareToIgnoreCase(hcp.getDescripcion());
	}

}
