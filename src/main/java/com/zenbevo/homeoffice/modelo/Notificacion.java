/*
 * Holds two notification flags, taking nullable Booleans and storing them as primitives with
 * defaults.
 */
package com.zenbevo.homeoffice.modelo;

public class Notificacion {

	private boolean generarNotificacion;
	private boolean primerPlano;

	public Notificacion(Boolean generarNotificacion, Boolean primerPlano) {
		// A missing value means generarNotificacion is true and primerPlano is false. For example,
		// new Notificacion(null, null) creates a notification that is not in the foreground.
		this.generarNotificacion = generarNotificacion == null ? true : generarNotificacion.booleanValue();
		this.primerPlano = primerPlano == null ? false : primerPlano.booleanValue();
	}

	public boolean isGenerarNotificacion() {
		return this.generarNotificacion;
	}

	public boolean isPrimerPlano() {
		return this.primerPlano;
	}

}
