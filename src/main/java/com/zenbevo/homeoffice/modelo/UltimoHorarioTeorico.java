/*
 * Holds a single date, set once in the constructor and read through its getter.
 */
package com.zenbevo.homeoffice.modelo;

import java.util.Date;

public class UltimoHorarioTeorico {

	private Date fecha;
	
	public UltimoHorarioTeorico(Date fecha){
		
		this.fecha = fecha;
	}
	
	// Getters.
	
	public Date getFecha(){
		
		return this.fecha;
	}
}
