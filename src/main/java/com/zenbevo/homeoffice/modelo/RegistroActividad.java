package com.zenbevo.homeoffice.modelo;

import com.zenbevo.homeoffice.utils.Constantes;

import java.util.Comparator;
import java.util.Date;

// Actividad que es el modelo de la información de la 
// práctica controlada al empleado. 
public class RegistroActividad implements Comparator<RegistroActividad>{

	// Zona origen.
	private Long zona; 

	// Fecha y hora que se armó la práctica.
	private Date fechaHoraControl; 
	
	// Descripción de la actividad, un control inicial no tiene actividad.
	private Actividad actividad; 
	
	// Estado de la actividad, puede ser nula.
	private EstadoActividad estadoActividad;
	
	// detalle en caso de ausencia justificada. 
	private String detalle;
	
	// Fecha y hora que se contesto la actividad.
	private Date fechaHoraRespuesta; 
	
	private int estadoRegistroActividad;
	
	/**
	 * Only the eight-argument constructor sets it; every other constructor leaves it at 0.
	 */
	private int posicion;
	
	// Constructor vacío. 
	public RegistroActividad(){}
	
	// Registro de actividad del tipo control por cambio de estado.
	public RegistroActividad(Long zona, Date fechaHoraControl, int estadoRegistroActividad){
		
		this.zona = zona;
		this.fechaHoraControl = fechaHoraControl;
		// A control record leaves actividad null but always gets a non-null state with id 6.
		this.estadoActividad = new EstadoActividad((long) Constantes.ESTADO_ACTIVIDAD_CONTROL_ID, Constantes.ESTADO_ACTIVIDAD_CONTROL_TXT);
		this.estadoRegistroActividad = estadoRegistroActividad;
	}
	
	// Registro de actividad de una actividad no controlada (vencidas).
	public RegistroActividad(Long zona, Date fechaHoraControl, Actividad actividad, EstadoActividad estadoActividad, 
			String detalle, Date fechaHoraRespuesta, int estadoRegistroActividad){
		
		this.zona = zona;
		this.fechaHoraControl = fechaHoraControl;
		this.actividad = actividad;
		this.estadoActividad = estadoActividad;
		this.detalle = detalle;
		this.fechaHoraRespuesta = fechaHoraRespuesta; 
		this.estadoRegistroActividad = estadoRegistroActividad;
	}

	// Registro de actividad de una actividad no controlada (vencidas).
		public RegistroActividad(Long zona, Date fechaHoraControl, Actividad actividad, EstadoActividad estadoActividad, 
				String detalle, Date fechaHoraRespuesta, int estadoRegistroActividad, int posicion){
			
			this.zona = zona;
			this.fechaHoraControl = fechaHoraControl;
			this.actividad = actividad;
			this.estadoActividad = estadoActividad;
			this.detalle = detalle;
			this.fechaHoraRespuesta = fechaHoraRespuesta; 
			this.estadoRegistroActividad = estadoRegistroActividad;
			this.posicion = posicion;
		}	
	
	// Getters.
	
	public Long getZona() {
		return zona;
	}

	public Date getFechaHoraControl() {
		return fechaHoraControl;
	}

	public Actividad getActividad() {
		return actividad;
	}

	public EstadoActividad getEstadoActividad() {
		return estadoActividad;
	}

	public String getDetalle() {
		return detalle;
	}

	public Date getFechaHoraRespuesta() {
		return fechaHoraRespuesta;
	}

	public int getEstadoRegistroActividad() {
		return estadoRegistroActividad;
	}
	
	
	public int getPosicion() {
		return posicion;
	}
	
	/**
	 * Valid needs a control date and a state with a positive id; actividad, detalle and the answer
	 * date may all be null.
	 */
	public boolean valido(){
		
		if (fechaHoraControl == null || estadoActividad == null || estadoActividad.getIdEstadoActividad() <= 0)
			return false;
		else
			return true;
	}

	/**
	 * Orders the newest control date first; a record without a control date sorts ahead of one
	 * that has it, and two without one are equal. Only the arguments are read, so any instance can
	 * act as the comparator.
	 */
	@Override
	public int compare(RegistroActividad r1, RegistroActividad r2) {
		
		if (r1.getFechaHoraControl() == null && r2.getFechaHoraControl() == null)
			return 0;
		else if (r1.getFechaHoraControl() == null && r2.getFechaHoraControl() != null)
			return -1;
		else if (r1.getFechaHoraControl() != null && r2.getFechaHoraControl() == null)
			return 1;
		else
			return r2.getFechaHoraControl().compareTo(r1.getFechaHoraControl());
	}
}
