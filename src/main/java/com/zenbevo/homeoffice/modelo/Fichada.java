/*
 * Holds one clock entry: zone, timestamp, command, state code and a position. The class also
 * implements Comparator, so an instance made with the empty constructor can sort lists of entries.
 * valida() checks that an entry is complete enough to use.
 */
package com.zenbevo.homeoffice.modelo;

import com.zenbevo.homeoffice.utils.UtilsGral;

import java.util.Comparator;
import java.util.Date;

public class Fichada implements Comparator<Fichada> {

	private Long zona;
	private Date fecha;
	private String comando;
	private int estadoFichada;
	/**
	 * Stays 0 unless the five-argument constructor or setPosicion sets it.
	 */
	private int posicion;

	public Fichada() {

	}

	public Fichada(Long zona, Date fecha, String comando, int estadoFichada) {
		this.zona = zona;
		this.fecha = fecha;
		this.comando = comando;
		this.estadoFichada = estadoFichada;
	}

	public Fichada(Long zona, Date fecha, String comando, int estadoFichada, int posicion) {
		this.zona = zona;
		this.fecha = fecha;
		this.comando = comando;
		this.estadoFichada = estadoFichada;
		this.posicion = posicion;
	}

	public Long getZona() {
		return zona;
	}

	public Date getFecha() {
		return fecha;
	}

	public String getComando() {
		return comando;
	}

	public int getEstadoFichada() {
		return estadoFichada;
	}

	public int getPosicion() {
		return posicion;
	}

	public void setPosicion(int posicion) {
		this.posicion = posicion;
	}

	/**
	 * The zone is not checked, and estadoFichada must be strictly positive. For example, an entry
	 * with state 0 and a valid date and command is rejected.
	 */
	public boolean valida() {
		if (this.fecha != null && !UtilsGral.isStringEmpty(this.comando) && this.estadoFichada > 0) {
			return true;
		} else {
			return false;
		}
	}

	// Fichadas sin fecha primero, el resto de la mas reciente a la mas antigua
	@Override
	public int compare(Fichada f1, Fichada f2) {
		if (f1.getFecha() == null && f2.getFecha() == null) {
			return 0;
		}

		if (f1.getFecha() == null && f2.getFecha() != null) {
			return -1;
		}

		if (f1.getFecha() != null && f2.getFecha() == null) {
			return 1;
		}

		// The arguments are compared in reverse order, which puts newer dates first. For example,
		// if f1 is at 10:00 and f2 at 09:00, f2.compareTo(f1) is negative, so f1 sorts ahead of
		// f2.
		return f2.getFecha().compareTo(f1.getFecha());
	}
}
