/*
 * Holds a user's profile and settings as a mutable bean: names, options kept as strings, timing
 * values kept as ints, a list of periods and schedule data. Values arrive either through the full
 * constructor or through the no-arg constructor followed by setters and addPeriodo. Nothing is
 * checked on the way in except the periods. Two getters compute their answer instead of returning
 * the stored field: isActivo interprets the activo flag, and getValidacionBiometrica returns a
 * fixed value.
 */
package com.zenbevo.homeoffice.modelo;

import java.util.ArrayList;
import java.util.List;

public class Usuario {
	
	private int alertaVencimiento;
	private String nombre;
	private String apellido;
	private String fichaEntrandoZona;
	private String fichaSaliendoZona;
	private String fichaHorarioTeorico;
	private String permitirFichadaManual;
	private String validacionBiometrica;
	private String validacionCodigo;
	private String validacionUbicacion;
	private String autogestionZonas;
	private int controlActividad;
	private int inicioActividad;
	private String frecuenciaActividad;
	private String cantidadActividad;
	private String duracionActividad;
	private int tiempoEsperaControl;
	private int tiempoValidezGeo;
	private List<Periodo> periodos;
	/**
	 * Defaults to "N", so a Usuario built with the no-arg constructor reports isActivo() false
	 * until setActivo is called. The full constructor overwrites it with whatever is passed, null
	 * included.
	 */
	private String activo = "N";
	
	private String crpcId;
	private int tipoHorario;
	private String cantidadHoras;
	private String corrimiento;
	private String feriado;
	
	
	/**
	 * Leaves int fields at 0, String fields and periodos at null, and activo at "N". Callers fill
	 * in the rest through the setters and addPeriodo.
	 */
	public Usuario() {
	}

	/**
	 * Stores each argument as given, with no validation. periodos keeps the caller's list
	 * reference, so later addPeriodo calls append to that same list, and any changes the caller
	 * makes to it show up here.
	 */
	public Usuario(int alertaVencimiento, String nombre, String apellido, String fichaEntrandoZona,
			String fichaSaliendoZona, String fichaHorarioTeorico, String permitirFichadaManual,
			String validacionBiometrica, String validacionCodigo, String validacionUbicacion,
			String autogestionZonas, int controlActividad, int inicioActividad, String frecuenciaActividad,
			String cantidadActividad, String duracionActividad, int tiempoEsperaControl, int tiempoValidezGeo,
			List<Periodo> periodos, String activo, String crpcId, int tipoHorario, String cantidadHoras, 
			String corrimiento, String feriado) {

		super();
		
		this.alertaVencimiento = alertaVencimiento;
		this.nombre = nombre;
		this.apellido = apellido;
		this.fichaEntrandoZona = fichaEntrandoZona;
		this.fichaSaliendoZona = fichaSaliendoZona;
		this.fichaHorarioTeorico = fichaHorarioTeorico;
		this.permitirFichadaManual = permitirFichadaManual;
		this.validacionBiometrica = validacionBiometrica;
		this.validacionCodigo = validacionCodigo;
		this.validacionUbicacion = validacionUbicacion;
		this.autogestionZonas = autogestionZonas;
		this.controlActividad = controlActividad;
		this.inicioActividad = inicioActividad;
		this.frecuenciaActividad = frecuenciaActividad;
		this.cantidadActividad = cantidadActividad;
		this.duracionActividad = duracionActividad;
		this.tiempoEsperaControl = tiempoEsperaControl;
		this.tiempoValidezGeo = tiempoValidezGeo;
		this.periodos = periodos;
		this.activo = activo;
		this.crpcId = crpcId;
		this.tipoHorario = tipoHorario;
		this.cantidadHoras = cantidadHoras;
		this.corrimiento = corrimiento;
		this.feriado = feriado;
	}

	// Getters.

	public int getAlertaVencimiento() {
		return alertaVencimiento;
	}

	public String getNombre() {
		return nombre;
	}

	public String getApellido() {
		return apellido;
	}

	public String getFichaEntrandoZona() {
		return fichaEntrandoZona;
	}

	public String getFichaSaliendoZona() {
		return fichaSaliendoZona;
	}

	public String getFichaHorarioTeorico() {
		return fichaHorarioTeorico;
	}

	public String getPermitirFichadaManual() {
		return permitirFichadaManual;
	}

	/**
	 * Returns the constant whatever the validacionBiometrica field holds, so a value set through
	 * the constructor or setValidacionBiometrica never reaches callers of this getter.
	 */
	public String getValidacionBiometrica() {
		
		// La validación biométrica queda siempre deshabilitada.
		return "N";
	}

	public String getValidacionCodigo() {
		return validacionCodigo;
	}

	public String getValidacionUbicacion() {
		return validacionUbicacion;
	}

	public String getAutogestionZonas() {
		return autogestionZonas;
	}

	public int getControlActividad() {
		return controlActividad;
	}
	
	public int getInicioActividad() {
		return inicioActividad;
	}
	
	public String getFrecuenciaActividad() {
		return frecuenciaActividad;
	}

	public String getCantidadActividad() {
		return cantidadActividad;
	}

	public String getDuracionActividad() {
		return duracionActividad;
	}
	
	public int getTiempoEsperaControl() {
		return tiempoEsperaControl;
	}
	
	public int getTiempoValidezGeo() {
		return tiempoValidezGeo;
	}

	/**
	 * Returns null when the object came from the no-arg constructor and addPeriodo has not been
	 * called yet, or when null was passed to the full constructor.
	 */
	public List<Periodo> getPeriodos() {
		return periodos;
	}
	
	public String getActivo() {
		return activo;
	}
	
	/**
	 * Trims and ignores case, so "S", "s" and " S " count as active, while null, "N" or any other
	 * text counts as inactive. getActivo returns the raw stored string.
	 */
	public boolean isActivo() {
		
		if (activo != null && activo.trim().equalsIgnoreCase("S"))
			return true;
		else
			return false;
	}
	
	
	public String getCrpcId() {
		return crpcId;
	}
	
	
	public int getTipoHorario() {
		return tipoHorario;
	}
	
	public String getCantidadHoras() {
		return cantidadHoras;
	}

	public String getCorrimiento() {
		return corrimiento;
	}

	public String getFeriado() {
		return feriado;
	}

	
	// Setters.
	
	public void setAlertaVencimiento(int alertaVencimiento) {
		this.alertaVencimiento = alertaVencimiento;
	}
	
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public void setApellido(String apellido) {
		this.apellido = apellido;
	}

	public void setFichaEntrandoZona(String fichaEntrandoZona) {
		this.fichaEntrandoZona = fichaEntrandoZona;
	}
	
	public void setFichaSaliendoZona(String fichaSaliendoZona) {
		this.fichaSaliendoZona = fichaSaliendoZona;
	}
	
	public void setFichaHorarioTeorico(String fichaHorarioTeorico) {
		this.fichaHorarioTeorico = fichaHorarioTeorico;
	}
	
	public void setPermitirFichadaManual(String permitirFichadaManual) {
		this.permitirFichadaManual = permitirFichadaManual;
	}

	public void setValidacionBiometrica(String validacionBiometrica) {
		this.validacionBiometrica = validacionBiometrica;
	}
	
	public void setValidacionCodigo(String validacionCodigo) {
		this.validacionCodigo = validacionCodigo;
	}
	
	public void setValidacionUbicacion(String validacionUbicacion) {
		this.validacionUbicacion = validacionUbicacion;
	}
	
	public void setAutogestionZonas(String autogestionZonas) {
		this.autogestionZonas = autogestionZonas;
	}
	
	public void setControlActividad(int controlActividad) {
		this.controlActividad = controlActividad;
	}
	
	public void setInicioActividad(int inicioActividad) {
		this.inicioActividad = inicioActividad;
	}
	
	public void setFrecuenciaActividad(String frecuenciaActividad) {
		this.frecuenciaActividad = frecuenciaActividad;
	}
	
	public void setCantidadActividad(String cantidadActividad) {
		this.cantidadActividad = cantidadActividad;
	}
	
	public void setDuracionActividad(String duracionActividad) {
		this.duracionActividad = duracionActividad;
	}
	
	public void setTiempoEsperaControl(int tiempoEsperaControl) {
		this.tiempoEsperaControl = tiempoEsperaControl;
	}

	public void setTiempoValidezGeo(int tiempoValidezGeo) {
		this.tiempoValidezGeo = tiempoValidezGeo;
	}
	
	/**
	 * The only way to change the period list after construction. It creates an ArrayList on first
	 * use, then appends the period only if it is non-null and its valido() returns true; rejected
	 * periods are dropped silently. Duplicates are not checked, so adding the same period twice
	 * stores it twice.
	 */
	public void addPeriodo(Periodo periodo){
		
		// The list is created even when the period is then rejected, so after any call getPeriodos
		// no longer returns null.
		if (this.periodos == null) this.periodos = new ArrayList<>();
		
		if (periodo != null && periodo.valido())
			this.periodos.add(periodo);
	}
	
	
	public void setCantidadHoras(String cantidadHoras){
		this.cantidadHoras = cantidadHoras;
	}
	
	public void setCorrimiento(String corrimiento) {
		this.corrimiento = corrimiento;
	}
	
	public void setFeriado(String feriado) {
		this.feriado = feriado;
	}
	
	
	public void setActivo(String activo) {
		this.activo = activo;
	}

	public void setCrpcId(String crpcId) {
		this.crpcId = crpcId;
	}
	
	public void setTipoHorario(int tipoHorario) {
		this.tipoHorario = tipoHorario;
	}
}
