/*
 * Holds a single date, set once in the constructor and read through its getter.
 */
package com.zenbevo.homeoffice.modelo;

import java.util.Date;

public class UltimoControlActividad {
	
	private Date fecha;

	public UltimoControlActividad(Date fecha){
	
		this.fecha = fecha;
	}
	
	// Getters.
	
	public Date getFecha() {
		return fecha;
	}
}
