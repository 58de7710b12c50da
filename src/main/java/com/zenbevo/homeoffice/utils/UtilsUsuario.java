/*
 * Static helpers over the user state kept in the DatosUsuario, DatosUltimoHorarioTeorico and
 * DatosUltimoControlActividad singletons. procesarRpta reads a server response: with no
 * "rptaSimple" code it hands the JSON to procesarUsuario, which builds a Usuario from short keys
 * and stores it, and then the theoretical-schedule and activity-control services are started. Some
 * codes block the app instead. The period helpers choose the current, earliest and latest times of
 * day from the user's Periodo list. The flag helpers treat a field as enabled only when it reads
 * "S".
 */
package com.zenbevo.homeoffice.utils;

import com.zenbevo.homeoffice.diccionario.DatosUltimoControlActividad;
import com.zenbevo.homeoffice.diccionario.DatosUltimoHorarioTeorico;
import com.zenbevo.homeoffice.diccionario.DatosUsuario;
import com.zenbevo.homeoffice.log.LogControlActividad;
import com.zenbevo.homeoffice.log.LogHorarioTeorico;
import com.zenbevo.homeoffice.modelo.Periodo;
import com.zenbevo.homeoffice.modelo.UltimoControlActividad;
import com.zenbevo.homeoffice.modelo.UltimoHorarioTeorico;
import com.zenbevo.homeoffice.modelo.Usuario;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class UtilsUsuario {

	/**
	 * True only when the stored last-download date string equals today's date formatted with
	 * UtilsGral.sdf_yyyyMMdd, so the stored value must use that same format. A null stored date
	 * gives false.
	 */
	public static boolean descargoFechaActual(){
		Calendar cal = Calendar.getInstance();
		DatosUsuario datosUsuario = DatosUsuario.getInstance();
		String fechaUltimaDescarga = datosUsuario.getFechaUltimaDescarga();
 	    String fechaActual = UtilsGral.sdf_yyyyMMdd.format(cal.getTime());  
 	    
 	    if ( (fechaUltimaDescarga != null) && (fechaUltimaDescarga.equalsIgnoreCase(fechaActual))){
 	    	return true;
 	    }
 	    return false;
	}
	
	/**
	 * Same comparison as descargoFechaActual, but against the stored last-cleanup date.
	 */
	public static boolean limpioFechaActual(){
		Calendar cal = Calendar.getInstance();
		DatosUsuario datosUsuario = DatosUsuario.getInstance();
		String fechaUltimaLimpieza = datosUsuario.getFechaUltimaLimpieza();
 	    String fechaActual = UtilsGral.sdf_yyyyMMdd.format(cal.getTime());  
 	    
 	    if ( (fechaUltimaLimpieza != null) && (fechaUltimaLimpieza.equalsIgnoreCase(fechaActual))){
 	    	return true;
 	    }
 	    return false;
	}
	
	public static int procesarRpta(JSONObject rpta) {
		// Result codes: 1 means the user was loaded and the services were started, 2 means the app
		// was blocked, and 0 covers everything else. That includes a failed user parse and a code
		// of 205 or one that desactivarOinvalidar rejects.
		int ok = 0;
		// struct que figura en la rpta si es que el usuario no puede utilizar la aplicacion
        Integer resultado = UtilsJson.getInteger(rpta, "rptaSimple");
        // A missing "rptaSimple" means the response carries the account data itself rather than a
        // status code.
        if ( resultado == null ){
        	if ( procesarUsuario(rpta) ) {
            	ok = 1;
            }
        }else if ( (resultado.intValue() != 205) && (ConstRptaComunicacion.desactivarOinvalidar(resultado))){
    		// en los casos que la licencia del usuario este vencida 
        	// o el usuario este inactivo no seguimos el flujo
        	UtilsGral.bloquearApp();
        	// Code 205 is excluded before desactivarOinvalidar is asked, so it never blocks the
        	// app and leaves the result at 0.
        	ok = 2;
        }
        
        // Each service starts in its own try, so a failure starting the first does not stop the
        // second. Errors are only logged, so the method still returns 1.
        if ( ok == 1 ){
        	try {
        		UtilsService.startHorarioTeorico();
    		} catch (Exception e) {
    			LogHorarioTeorico.errorIniciando(e.getMessage());
    			e.printStackTrace();
    		}
        	
        	try {
        		UtilsService.startControlActividad();
    		} catch (Exception e) {
    			LogControlActividad.errorIniciando(e.getMessage());
    			e.printStackTrace();
    		}
        }
        return ok;
	}
	
	
	/**
	 * Recibe los datos de la cuenta del usuario 
	 * Carga el objeto usuario
	 */
	public static boolean procesarUsuario(JSONObject infoUsuario) {
		boolean ok = false;
		// A null or empty object returns false before anything is built, so the previously stored
		// user stays in place.
		if ( (infoUsuario == null) || infoUsuario.isEmpty()) {
			return false;
		}
		
		Usuario usuario = new Usuario();
        
		// Integer fields go through UtilsJson.getInteger, while string fields are cast directly,
		// so a non-String value under one of those keys throws ClassCastException.
		usuario.setAlertaVencimiento(UtilsJson.getInteger(infoUsuario, "avenc"));
		usuario.setNombre((String)infoUsuario.get("nom"));
		usuario.setApellido((String)infoUsuario.get("ape"));
		
		usuario.setFichaEntrandoZona((String)infoUsuario.get("fez"));
		usuario.setFichaSaliendoZona((String)infoUsuario.get("fsz"));
		usuario.setAutogestionZonas((String)infoUsuario.get("autz"));
		
		usuario.setFichaHorarioTeorico((String)infoUsuario.get("fht"));
		usuario.setPermitirFichadaManual((String)infoUsuario.get("pfm"));
		
		usuario.setValidacionBiometrica((String)infoUsuario.get("valbio"));
		usuario.setValidacionCodigo((String)infoUsuario.get("valcod"));
		usuario.setValidacionUbicacion((String)infoUsuario.get("valubic"));
		
		usuario.setControlActividad(UtilsJson.getInteger(infoUsuario, "ctlact"));
		usuario.setInicioActividad(UtilsJson.getInteger(infoUsuario, "inicact"));
		usuario.setFrecuenciaActividad((String)infoUsuario.get("frec"));	
		usuario.setCantidadActividad((String)infoUsuario.get("cant"));	
		usuario.setDuracionActividad((String)infoUsuario.get("dur"));	
		
		usuario.setTiempoEsperaControl(UtilsJson.getInteger(infoUsuario, "tspr"));
		usuario.setTiempoValidezGeo(UtilsJson.getInteger(infoUsuario, "tvg"));
		
		usuario.setActivo((String)infoUsuario.get("activo"));
		usuario.setTipoHorario(UtilsJson.getInteger(infoUsuario, "tipohor"));
		usuario.setFeriado((String)infoUsuario.get("feriado"));
	
		// The schedule type must already be set, since each element is read differently depending
		// on it.
		if ( infoUsuario.containsKey("periodos") ){
            JSONArray jsonArray = (JSONArray) infoUsuario.get("periodos");
            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                JSONObject jo = (JSONObject)jsonArray.get(i);
                // For a flexible schedule every element overwrites cantidadHoras and corrimiento,
                // so the last element wins. Otherwise each element becomes a Periodo of [horent,
                // horsal] appended in array order.
                if ( usuario.getTipoHorario() == Constantes.HORARIO_FLEXIBLE ) {
                	usuario.setCantidadHoras((String)jo.get("horaa"));
                	usuario.setCorrimiento((String)jo.get("crrmnt"));
                }else {
                	String[] horarios = new String[]{(String)jo.get("horent"), (String)jo.get("horsal")};
                    usuario.addPeriodo(new Periodo(horarios));	
                }
            }
		}
	
		// Reaching this point stores the new user in the DatosUsuario singleton, replacing the
		// previous one, and reports success.
		if ( usuario != null ) { 
			ok = true;
			DatosUsuario datosUsuario = DatosUsuario.getInstance();
			datosUsuario.setUsuario(usuario);
		}
		return ok;
	}

	/**
	 * Dado una lista de periodos devuelve el que corresponde al actual.
	 * Si no hay uno correspondiente al mismo horario, devuelve el periodo mas antiguo.
	 */
	public static Periodo getPeriodoActual (List<Periodo> periodos) {
		// A null or empty list gives null. The first period is the starting candidate, and each
		// later period may replace it. Example with [08:00-12:00, 14:00-18:00] at 13:00: now is
		// not inside 14-18 but is before 14:00, and the candidate's 12:00 exit has passed, so
		// 14-18 is chosen. With [14:00-18:00, 08:00-12:00] at 07:00: the candidate's exit has not
		// passed, but 08:00 starts earlier than 14:00, so 08-12 is chosen.
		if ( periodos == null ) {
			return null;
		}
		Periodo periodo = null;
		Calendar cal = Calendar.getInstance();
		for (Periodo periodoAux : periodos) {
			if ( periodo == null ) {
				periodo = periodoAux;
				continue;
			}
			try {
				Calendar calEntradaActual = UtilsGral.getDateHorario(periodo.getHorarioEntrada()); 
				Calendar calSalidaActual = UtilsGral.getDateHorario(periodo.getHorarioSalida());
				Calendar calEntrada = UtilsGral.getDateHorario(periodoAux.getHorarioEntrada());
				Calendar calSalida = UtilsGral.getDateHorario(periodoAux.getHorarioSalida());
				
				// Both comparisons are strict, so at exactly the entry or exit minute a period
				// does not count as containing the present time.
				if ( cal.after(calEntrada) && cal.before(calSalida) ) {
					periodo = periodoAux;
					continue;
				}else if ( cal.before(calEntrada) ){
					// si el actual ya paso, devolvemos el siguiente
					if ( cal.after(calSalidaActual) ) {
						periodo = periodoAux;
						continue;
					}
					// si la entrada del periodo, es mas chica que la actual, devolvemos el anterior
					if ( calEntrada.before(calEntradaActual) ) {
						periodo = periodoAux;
					}	
				}
			}catch (Exception e) {
				// A period whose times fail to parse is skipped, and the current candidate is
				// kept.
				e.printStackTrace();
			}
		}
		return periodo;
	}

	/**
	 * Obtiene el primer horario de la jornada, independientemente del periodo actual en el que estemos
	 */
	public static Date getPrimerHorarioDeLaJornada (List<Periodo> periodos) {
		// Keeps the earliest entry time. A null or empty list, or one where every entry fails to
		// parse, gives null.
		if ( periodos == null ) {
			return null;
		}
		Calendar primerHorario = null;
		for (Periodo periodo : periodos) {
			try {
				Calendar calEntrada = UtilsGral.getDateHorario(periodo.getHorarioEntrada());
				if ( primerHorario == null ) {
					primerHorario = calEntrada;
					continue;
				}
				// Only a strictly earlier entry replaces the kept one, so on ties the first period
				// in the list wins.
				if ( primerHorario.after(calEntrada) ) {
					primerHorario = calEntrada;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return primerHorario == null ? null : primerHorario.getTime();
	}

	/**
	 * Obtiene el ultimo horario de la jornada, independientemente del periodo actual en el que estemos
	 */
	public static Date getUltimoHorarioDeLaJornada (List<Periodo> periodos) {
		// Mirror of getPrimerHorarioDeLaJornada using exit times and keeping the latest.
		// Unparsable exits are skipped.
		if ( periodos == null ) {
			return null;
		}
		Calendar ultimoHorario = null;
		for (Periodo periodo : periodos) {
			try {
				Calendar calSalida = UtilsGral.getDateHorario(periodo.getHorarioSalida());
				if ( ultimoHorario == null ) {
					ultimoHorario = calSalida;
					continue;
				}
				if ( ultimoHorario.before(calSalida) ) {
					ultimoHorario = calSalida;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ultimoHorario == null ? null : ultimoHorario.getTime();
	}
	
	/**
	 * Returns whatever procesarUsuario last stored, which may be null if no account data has been
	 * processed.
	 */
	public static Usuario getUsuario() {
		DatosUsuario datosUsuario = DatosUsuario.getInstance();
		return datosUsuario.getUsuario();
	}
	
	/**
	 * Thin pass-throughs to the singletons so callers need not fetch them directly.
	 */
	public static UltimoHorarioTeorico getUltimoHorarioTeorico() {
		DatosUltimoHorarioTeorico datosUltimoHorarioTeorico = DatosUltimoHorarioTeorico.getInstance();
		return datosUltimoHorarioTeorico.getUltimoHorarioTeorico();
	}
	
	public static void setUltimoHorarioTeorico(Date fecha) {
		DatosUltimoHorarioTeorico datosUltimoHorarioTeorico = DatosUltimoHorarioTeorico.getInstance();
		datosUltimoHorarioTeorico.setUltimoHorarioTeorico(fecha);
	}
	
	public static UltimoControlActividad getUltimoControlActividad() {
		DatosUltimoControlActividad datosUltimoControlActividad = DatosUltimoControlActividad.getInstance();
		return datosUltimoControlActividad.getUltimoControlActividad();
	}
	
	public static void setUltimoControlActividad(Date fecha) {
		DatosUltimoControlActividad datosUltimoControlActividad = DatosUltimoControlActividad.getInstance();
		datosUltimoControlActividad.setUltimoControlActividad(fecha);
	}

	/**
	 * Delegates the clearing to DatosUsuario, which decides what period data is removed.
	 */
	public static void limpiarDatosPeriodo(){
		DatosUsuario datosUsuario = DatosUsuario.getInstance();
		datosUsuario.limpiarDatosPeriodo();
	}

	public static void setActivo(String activo) {
		DatosUsuario datosUsuario = DatosUsuario.getInstance();
		datosUsuario.setActivo(activo);
	}

	public static void setAlertaVencimiento(int alertaVencimiento) {
		DatosUsuario datosUsuario = DatosUsuario.getInstance();
		datosUsuario.setAlertaVencimiento(alertaVencimiento);
	}

	/**
	 * Each flag check returns false for a null user and otherwise applies permiteAccion to one
	 * string field of the Usuario.
	 */
	public static boolean fichaEntrandoEnZona(Usuario usuario) {
		if ( usuario != null && permiteAccion(usuario.getFichaEntrandoZona()) ) {
			return true;
		}
		return false;
	}

	public static boolean fichaSaliendoZona(Usuario usuario) {
		if ( usuario != null && permiteAccion(usuario.getFichaSaliendoZona()) ) {
			return true;
		}
		return false;
	}

	public static boolean autogestionZonas(Usuario usuario) {
		if ( usuario != null && permiteAccion(usuario.getAutogestionZonas()) ) {
			return true;
		}
		return false;
	}

	public static boolean fichaHorarioTeorico(Usuario usuario) {
		if ( usuario != null && permiteAccion(usuario.getFichaHorarioTeorico()) ) {
			return true;
		}
		return false;
	}

	public static boolean permiteFichadaManual(Usuario usuario) {
		if ( usuario != null && permiteAccion(usuario.getPermitirFichadaManual()) ) {
			return true;
		}
		return false;
	}

	public static boolean validaPorCodigo(Usuario usuario) {
		if ( usuario != null && permiteAccion(usuario.getValidacionCodigo()) ) {
			return true;
		}
		return false;
	}

	public static boolean validacionUbicacion(Usuario usuario) {
		if ( usuario != null && permiteAccion(usuario.getValidacionUbicacion()) ) {
			return true;
		}
		return false;
	}

	public static boolean validaPorBiometria(Usuario usuario) {
		if ( usuario != null && permiteAccion(usuario.getValidacionBiometrica()) ) {
			return true;
		}
		return false;
	}

	/**
	 * Accepts "S" ignoring case and surrounding whitespace, so " s " gives true, while "N", "" and
	 * null give false.
	 */
	public static boolean permiteAccion(String valor){
		if ( (valor != null) && (valor.trim().equalsIgnoreCase("S"))){
			return true;
		}
		return false;
	}
}
