/*
 * Holds one justification type as an id and a description. The description alone drives validity,
 * the display text from toString and the sort order; the id is only carried along.
 */
package com.zenbevo.homeoffice.modelo;

import com.zenbevo.homeoffice.utils.UtilsGral;

/*
 * 
 * Encapsula el tipo de justificación en el sistema.
 * 
 */

public class TipoJustificacion implements Comparable<TipoJustificacion> {

	private Long idTipoJustificacion;
	
	private String descripcion;
	
	public TipoJustificacion(Long idTipoJustificacion, String descripcion){
		
		this.idTipoJustificacion = idTipoJustificacion;
		this.descripcion = descripcion;
	}
	
	// Getters.
	
	public Long getIdTipoJustificacion(){
		return this.idTipoJustificacion;
	}
	
	public String getDescripcion(){
		return this.descripcion;
	}
	
	// Datos validos.
	public boolean valido(){
		
		if (!UtilsGral.isStringEmpty(descripcion))
			return true;
		else
			return false;
	}
	
	@Override
	public String toString() {
		return this.getDescripcion();
	}

	@Override
	public int compareTo(TipoJustificacion tipoJus) {
		
		// Sorts alphabetically ignoring case, so "Enfermedad" comes before "licencia". Both
		// descriptions must be non-null, or String.compareToIgnoreCase throws.
		return this.descripcion.compareToIgnoreCase(tipoJus.getDescripcion());
	}
}
