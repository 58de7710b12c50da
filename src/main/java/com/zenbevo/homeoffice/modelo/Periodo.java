/*
 * Holds one time period as an entry and an exit string. valido() requires both to be non-empty.
 */
package com.zenbevo.homeoffice.modelo;

import com.zenbevo.homeoffice.utils.UtilsGral;

public class Periodo {

	private String horarioEntrada;
	private String horarioSalida;

	public Periodo(String horarioEntrada, String horarioSalida) {
		this.horarioEntrada = horarioEntrada;
		this.horarioSalida = horarioSalida;
	}
	
	/**
	 * Only an array of exactly two elements fills the fields. For example, an array of one or
	 * three elements leaves both fields null, so valido() returns false. A null array throws a
	 * NullPointerException.
	 */
	public Periodo(String[] horarios) {
		if (horarios.length == 2) {
			this.horarioEntrada = horarios[0];
			this.horarioSalida = horarios[1];
		}
	}

	public String getHorarioEntrada() {
		return horarioEntrada;
	}

	public String getHorarioSalida() {
		return horarioSalida;
	}

	public boolean valido() {
		if (!UtilsGral.isStringEmpty(horarioEntrada) && !UtilsGral.isStringEmpty(horarioSalida)) {
			return true;
		} else {
			return false;
		}
	}

}
