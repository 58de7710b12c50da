/*
 * Keeps the geofence points and the last geofence event in shared singletons, and rebuilds them
 * from server JSON replies. procesarRpta sends a reply either to procesarPtosGeo, which replaces
 * the stored point list and the static id-to-description map hmGeo, or to limpiarPtosGeo, which
 * stores an empty list. Readers such as getPuntosGeolocalizacion and getDataMap then see whichever
 * list was stored last. The last-event accessors read and write DatosUltimaGeolocalizacion.
 */
package com.zenbevo.homeoffice.utils;

import com.zenbevo.homeoffice.diccionario.DatosUltimaGeolocalizacion;
import com.zenbevo.homeoffice.diccionario.PuntosGeolocalizacion;
import com.zenbevo.homeoffice.modelo.PuntoGeolocalizacion;
import com.zenbevo.homeoffice.modelo.UltimaGeolocalizacion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class UtilsPtosGeo {


	/**
	 * Maps each valid point id to its description from the latest procesarPtosGeo that got a
	 * non-empty reply. The map is replaced rather than cleared, so code holding the old reference
	 * keeps the old entries. With duplicate ids the later entry wins.
	 */
	public static HashMap<Long, String> hmGeo = new HashMap<Long, String>();

	
	/**
	 * True only when the stored download date string equals today's date formatted with
	 * sdf_yyyyMMdd, compared ignoring case; a null stored date gives false.
	 */
	public static boolean descargoFechaActual(){
		String fechaUltimaDescarga = null;
		Calendar cal = Calendar.getInstance();
		PuntosGeolocalizacion puntosGeolocalizacion = PuntosGeolocalizacion.getInstance();
		fechaUltimaDescarga = puntosGeolocalizacion.getFechaUltimaDescarga();
		String fechaActual = UtilsGral.sdf_yyyyMMdd.format(cal.getTime());
		if ( fechaUltimaDescarga != null && fechaUltimaDescarga.equalsIgnoreCase(fechaActual) ){
			return true;
		} 
		
		return false;
	} // fin descargoFechaActual
	
	
	public static void limpiarPtosGeo(){
		PuntosGeolocalizacion puntosGeolocalizacion = PuntosGeolocalizacion.getInstance();
		puntosGeolocalizacion.setPuntosGeolocalizacion(new ArrayList<PuntoGeolocalizacion>());	
	}
	
	
	/**
	 * A null or empty reply clears the points and returns false. Otherwise points failing valido()
	 * are dropped, and a reply without rptaArray still returns true after storing an empty list.
	 */
	public static boolean procesarPtosGeo(JSONObject ptosGeo){
		if (ptosGeo == null || ptosGeo.isEmpty() ) {
			 
			limpiarPtosGeo();
			return false;
		}
		
		hmGeo = new HashMap<Long, String>();
		List<PuntoGeolocalizacion> listPtosGeo = new ArrayList<PuntoGeolocalizacion>();
		if ( ptosGeo.containsKey("rptaArray") ) {
			JSONArray jsonArray = (JSONArray) ptosGeo.get("rptaArray");
			int size = jsonArray.size();
			for ( int i = 0; i < size; i++) {
				JSONObject jo = (JSONObject) jsonArray.get(i);
				
				Long idGeolocalizacion = UtilsJson.getLong(jo, "id");
				String descripcion = (String) jo.get("desc");
				Integer radio = UtilsJson.getInteger(jo, "rad");
				Integer radioTolerancia = UtilsJson.getInteger(jo, "radtol");
				Integer tiempoTolerancia = UtilsJson.getInteger(jo, "ttol");
				Float latitud = UtilsJson.getFloat(jo, "lat");
				Float longitud = UtilsJson.getFloat(jo, "lng");
				
				PuntoGeolocalizacion puntoGeolocalizacion = new PuntoGeolocalizacion(idGeolocalizacion, descripcion, radio, radioTolerancia, tiempoTolerancia, latitud, longitud);
				if (puntoGeolocalizacion.valido()) {
					listPtosGeo.add(puntoGeolocalizacion);
					hmGeo.put(puntoGeolocalizacion.getIdGeolocalizacion(), puntoGeolocalizacion.getDescripcion());
				} 
			}
		}
		PuntosGeolocalizacion puntosGeolocalizacion = PuntosGeolocalizacion.getInstance();
		puntosGeolocalizacion.setPuntosGeolocalizacion(listPtosGeo);
		return true;
	}
	
	
	public static List<PuntoGeolocalizacion> getPuntosGeolocalizacion() {
		PuntosGeolocalizacion ptosGeolocalizacion = PuntosGeolocalizacion.getInstance();
		return ptosGeolocalizacion.getPuntosGeolocalizacion();
	}

	
	public static UltimaGeolocalizacion getUltimaGeolocalizacion() {
		DatosUltimaGeolocalizacion datosUltimaGeolocalizacion = DatosUltimaGeolocalizacion.getInstance();
		return datosUltimaGeolocalizacion.getUltimaGeolocalizacion();
	}
	
	/**
	 * Gives the last event's id only while that event was an enter or dwell transition; an exit,
	 * any other transition or no stored event yields null.
	 */
	public static Long getIdUltimaGeolocalizacion() {
		UltimaGeolocalizacion ultimaGeolocalizacion = getUltimaGeolocalizacion();
		if (ultimaGeolocalizacion == null ) return null;
		if (ultimaGeolocalizacion.getTransicion() != Geofence.GEOFENCE_TRANSITION_ENTER && ultimaGeolocalizacion.getTransicion() != Geofence.GEOFENCE_TRANSITION_DWELL ) return null;
		return ultimaGeolocalizacion.getIdGeolocalizacion();
	}


	public static void setUltimaGeolocalizacion(Long idGeolocalizacion, String nombre, Date fechaGeolocalizacion, int transicion) {
		DatosUltimaGeolocalizacion datosUltimaGeolocalizacion = DatosUltimaGeolocalizacion.getInstance();
		datosUltimaGeolocalizacion.setUltimaGeolocalizacion(idGeolocalizacion, nombre, fechaGeolocalizacion, transicion);
	}

	
	/**
	 * Counts whole minutes from the given date to now, truncated: a date 90 s ago gives 1, and a
	 * date in the future gives a negative count.
	 */
	public static long getDiferenciaMinutosZonaValida(Date fechaUltimaValidacion) {
		Calendar calActual = Calendar.getInstance();
		Calendar calRegistro = Calendar.getInstance();
		calRegistro.setTime(fechaUltimaValidacion);
		
		long diff = calActual.getTimeInMillis() - calRegistro.getTimeInMillis();
		return TimeUnit.MILLISECONDS.toMinutes(diff);
	}

	
	/**
	 * Joins the points as description;latitude;longitude;radius records separated by '|'; two
	 * points give "A;1.5;2.5;100|B;3.0;4.0;50" once the trailing '|' is cut. With no points the
	 * result is an empty string.
	 */
	public static String getDataMap(){
		String ptos = "";
		PuntosGeolocalizacion ptosGeolocalizacion = PuntosGeolocalizacion.getInstance();
		List<PuntoGeolocalizacion> listPtos = ptosGeolocalizacion.getPuntosGeolocalizacion();
		if (listPtos == null || listPtos.isEmpty() ) return ptos;
		
		for(PuntoGeolocalizacion ptoGeo : listPtos){
			String data = UtilsGral.chequearStringNull( ptoGeo.getDescripcion() ) + ";" ;
			data = data + ptoGeo.getLatitud().toString() + ";" ;
			data = data + ptoGeo.getLongitud().toString() + ";" ;
			data = data + ptoGeo.getRadio().toString() + "|" ;
			
			ptos = ptos + data;
		}
		
		if (ptos != null && ptos.length() >0 ) {
			ptos = ptos.substring(0, ptos.length()-1 );
		}
		
		return ptos;
	}
	
	
	/**
	 * A reply without rptaSimple is taken as a point list, and code 205 clears the points. Codes
	 * accepted by desactivarOinvalidar block the app, and any other code changes nothing.
	 */
	public static void procesarRpta(JSONObject rpta){
		Integer resultado =  UtilsJson.getInteger(rpta, "rptaSimple");

		if ( resultado == null ) {
			procesarPtosGeo(rpta);
		} else if (resultado.intValue() == 205){
			limpiarPtosGeo();
		} else if (ConstRptaComunicacion.desactivarOinvalidar(resultado) ){
			UtilsGral.bloquearApp();
		}
	}
	
	


}
