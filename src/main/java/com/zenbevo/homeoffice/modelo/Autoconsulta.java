/*
 * Groups the three lists a self-query returns: control schedules, anomaly types and
 * justifications. The constructor stores the given list references without copying, so changes
 * made through a getter are seen by every holder.
 */
package com.zenbevo.homeoffice.modelo;

import java.util.List;

public class Autoconsulta {

	private List<HorarioControlPersonal> horariosControlPersonal;
	private List<TipoJustificacion> anormalidades;
	private List<Justificacion> justificaciones;

	public Autoconsulta(List<HorarioControlPersonal> horariosControlPersonal, List<TipoJustificacion> anormalidades, List<Justificacion> justificaciones) {
		this.horariosControlPersonal = horariosControlPersonal;
		this.anormalidades = anormalidades;
		this.justificaciones = justificaciones;
	}

	public List<HorarioControlPersonal> getHorariosControlPersonal() {
		return this.horariosControlPersonal;
	}

	public List<TipoJustificacion> getAnormalidades() {
		return this.anormalidades;
	}

	public List<Justificacion> getJustificaciones() {
		return this.justificaciones;
	}

}
