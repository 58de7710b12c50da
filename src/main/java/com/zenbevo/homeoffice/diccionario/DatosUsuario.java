/*
 * Keeps a single user profile as an encrypted JSON object in the dictionary file datosApp, reached
 * through one lazily created instance. Every getter decrypts and parses the whole file with
 * getDecryptFile. Every setter does a read-modify-write: decrypt, change keys, overwrite the file
 * with plain JSON, then call Crypto.encrypt on that same file. Public instance methods are
 * synchronized on the instance and raise the static operando flag while they run, and getInstance
 * polls that flag before returning the instance. Exceptions are printed and swallowed, so getters
 * fall back to null or the chequearStringNull result and setters simply return.
 */
package com.zenbevo.homeoffice.diccionario;

import com.zenbevo.homeoffice.modelo.Periodo;
import com.zenbevo.homeoffice.modelo.Usuario;
import com.zenbevo.homeoffice.utils.Crypto;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsJson;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class DatosUsuario {
	
	/**
	 * Set to true at the start of each public instance method and back to false at its end, also
	 * after a caught exception. It is volatile so that getInstance and isOperando see the change;
	 * they do not hold the instance lock.
	 */
	private static volatile boolean operando = false;
	
	private static DatosUsuario datosUsuario = null;
	
	/**
	 * Resolved to a file by UtilsGral.getDiccionario. The KEY_ constants below are the JSON
	 * property names, and readers and writers must use the same ones or values are lost between
	 * them.
	 */
	private final String DICTIONARY_FILE = "datosApp";
	
	private final String KEY_CRPC_ID = "crpcId"; 
	
	private final String KEY_HORARIOS = "horarios";
	
	private final String KEY_FECHA_ULTIMA_DESCARGA = "fechaUltimaDescarga";
	
	private final String KEY_FECHA_ULTIMA_LIMPIEZA = "fechaUltimaLimpieza";
	
	private final String KEY_ALERTA_VENCIMIENTO = "alertaVencimiento";
	
	private final String KEY_NOMBRE = "nombre";
	
	private final String KEY_APELLIDO = "apellido";
	
	private final String KEY_FICHA_ENTRANDO_ZONA = "fichaEntrandoZona";
	
	private final String KEY_FICHA_SALIENDO_ZONA = "fichaSaliendoZona";
	
	private final String KEY_FICHA_HORARIO_TEORICO = "fichaHorarioTeorico";
	
	private final String KEY_PERMITIR_FICHADA_MANUAL = "permitirFichadaManual";
	
	private final String KEY_VALIDACION_BIOMETRICA = "validacionBiometrica";
	
	private final String KEY_VALIDACION_CODIGO = "validacionCodigo";
	
	private final String KEY_VALIDACION_UBICACION = "validacionUbicacion";
	
	private final String KEY_AUTOGESTION_ZONAS = "autogestionZonas";
	
	private final String KEY_CONTROL_ACTIVIDAD = "controlActividad";
	
	private final String KEY_INICIO_ACTIVIDAD = "inicioActividad";
	
	private final String KEY_FRECUENCIA_ACTIVIDAD = "frecuenciaActividad";
	
	private final String KEY_CANTIDAD_ACTIVIDAD = "cantidadActividad";
	
	private final String KEY_DURACION_ACTIVIDAD = "duracionActividad";
	
	private final String KEY_TIEMPO_ESPERA_CONTROL = "tiempoEsperaControl";
	
	private final String KEY_TIEMPO_VALIDEZ_GEO = "tiempoValidezGeo";
	
	private final String KEY_ACTIVO = "activo";
	
	private final String KEY_TIPO_HORARIO = "tipoHorario";
	
	private final String KEY_CANTIDAD_HORAS = "cantidadHoras";
	
	private final String KEY_CORRIMIENTO = "corrimiento";
	
	private final String KEY_FERIADO = "feriado";
	
	private final String KEY_HORARIO_ENTRADA = "horarioEntrada";
	
	private final String KEY_HORARIO_SALIDA = "horarioSalida";
	
	/**
	 * Creates the instance on first call under the class lock. If a file operation is in progress,
	 * it sleeps in one-second steps until operando drops or 180 sleeps complete, about three
	 * minutes at most, and returns the instance either way. An interrupted sleep is printed and
	 * does not count toward the 180. The class lock is not the instance lock the other methods
	 * hold, so this wait does not stop them from finishing.
	 */
	public static synchronized DatosUsuario getInstance() {
		if (datosUsuario == null)
			datosUsuario = new DatosUsuario();
		if (operando) {
			int i = 0;
			while (operando && i < 180) {
				try {
					Thread.sleep(1000);					
					i++;
				} catch (Exception e) {					
					e.printStackTrace();					
				}
			}
		}
		return datosUsuario;
	}
	 
	public static boolean isOperando() {		
		return operando;		
	}	
	 
	private DatosUsuario() {
		
	}
	
	private File getSettings() {
		return UtilsGral.getDiccionario(DICTIONARY_FILE);
	}	
	
	/**
	 * When Crypto.decrypt yields zero bytes this returns an empty object, so on a first run
	 * getters find no keys and setters just add theirs. The bytes become text in the platform
	 * default charset.
	 */
	private JSONObject getDecryptFile() throws Exception {
		JSONObject jsonObject;
		JSONParser parser = new JSONParser();
		byte[] contFile = Crypto.decrypt(getSettings());
		jsonObject = new JSONObject();
		if (contFile.length > 0)
			jsonObject = (JSONObject)parser.parse(new String(contFile));	
		return jsonObject;
	}
	
	@SuppressWarnings("unused")
	public synchronized String getFechaUltimaDescarga() {
		// setUsuario writes this date in the UtilsGral.sdf_yyyyMMdd format. A missing key or a
		// failed read passes null to chequearStringNull.
		operando = true;
		String fecha = null;		
		try {
			JSONObject jsonObject = getDecryptFile();
			fecha = (String)jsonObject.get(KEY_FECHA_ULTIMA_DESCARGA);
		} catch (Exception e) {
			e.printStackTrace();
		}						
		operando = false;
		return UtilsGral.chequearStringNull(fecha);				
	}
	
	@SuppressWarnings("unused")
	public synchronized String getFechaUltimaLimpieza() {
		// limpiarDatosPeriodo stamps this date and setUsuario resets it to null.
		operando = true;
		String fecha = null;		
		try {
			JSONObject jsonObject = getDecryptFile();
			fecha = (String)jsonObject.get(KEY_FECHA_ULTIMA_LIMPIEZA);
		} catch (Exception e) {
			e.printStackTrace();
		}						
		operando = false;
		return UtilsGral.chequearStringNull(fecha);				
	}
	
	@SuppressWarnings("unused")
	public synchronized String getCrpcId() {
		// Only setCrpcId writes this key. setUsuario keeps the stored value because it starts from
		// the decrypted file and never touches the key.
		operando = true;
		String crpcId = null;		
		try {
			JSONObject jsonObject = getDecryptFile();
			crpcId = (String)jsonObject.get(KEY_CRPC_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}						
		operando = false;
		return UtilsGral.chequearStringNull(crpcId);				
	}
	
	@SuppressWarnings("unchecked")
	public synchronized Usuario getUsuario() {
		operando = true;		
		Usuario usuario = null;
		try {
			JSONObject jsonObject = getDecryptFile();
			// An absent horarios key gives an empty list rather than null. Periods whose
			// Periodo.valido() is false are dropped.
			List<Periodo> periodos = new ArrayList<Periodo>();
			if (jsonObject.containsKey(KEY_HORARIOS)) {
				JSONArray jsonArrayHorarios = (JSONArray)jsonObject.get(KEY_HORARIOS);
				int size = jsonArrayHorarios.size();
				for (int i = 0; i < size; i++) {
					JSONObject jo = (JSONObject) jsonArrayHorarios.get(i);
					String entrada = (String)jo.get(KEY_HORARIO_ENTRADA);
					String salida = (String)jo.get(KEY_HORARIO_SALIDA);
					Periodo periodo = new Periodo(entrada, salida);
					if (periodo.valido())
						periodos.add(periodo);
				}
			}
			// The value may be stored as text or as a number
			String cantidadActividad = null; 
			// json-simple parses whole numbers as Long, so this String cast throws
			// ClassCastException when the value is numeric. The catch then reads the value with
			// UtilsJson.getInteger and converts a non-null result with toString. A stored 3
			// therefore becomes "3", while stored text "3" passes straight through the cast.
			try {
				cantidadActividad = (String)jsonObject.get(KEY_CANTIDAD_ACTIVIDAD);
			} catch (Exception e) {
				e.printStackTrace();
				Integer iCantidadActividad = UtilsJson.getInteger(jsonObject, KEY_CANTIDAD_ACTIVIDAD);
				if (iCantidadActividad != null)
					cantidadActividad = iCantidadActividad.toString();
			}
			// Any exception here is caught below and leaves usuario null, so callers must handle a
			// null result. Examples are a non-string value under a key read with a String cast, or
			// an integer key for which UtilsJson.getInteger returns null.
			usuario = new Usuario(UtilsJson.getInteger(jsonObject, KEY_ALERTA_VENCIMIENTO).intValue(),
				(String)jsonObject.get(KEY_NOMBRE), 
				(String)jsonObject.get(KEY_APELLIDO), 
				(String)jsonObject.get(KEY_FICHA_ENTRANDO_ZONA), 
				(String)jsonObject.get(KEY_FICHA_SALIENDO_ZONA),
				(String)jsonObject.get(KEY_FICHA_HORARIO_TEORICO),
				(String)jsonObject.get(KEY_PERMITIR_FICHADA_MANUAL),
				(String)jsonObject.get(KEY_VALIDACION_BIOMETRICA),
				(String)jsonObject.get(KEY_VALIDACION_CODIGO),
				(String)jsonObject.get(KEY_VALIDACION_UBICACION),
				(String)jsonObject.get(KEY_AUTOGESTION_ZONAS),
				UtilsJson.getInteger(jsonObject, KEY_CONTROL_ACTIVIDAD).intValue(),
				UtilsJson.getInteger(jsonObject, KEY_INICIO_ACTIVIDAD).intValue(),
				(String)jsonObject.get(KEY_FRECUENCIA_ACTIVIDAD),
				cantidadActividad,
				(String)jsonObject.get(KEY_DURACION_ACTIVIDAD),
				UtilsJson.getInteger(jsonObject, KEY_TIEMPO_ESPERA_CONTROL).intValue(),
				UtilsJson.getInteger(jsonObject, KEY_TIEMPO_VALIDEZ_GEO).intValue(),
				periodos,
				(String)jsonObject.get(KEY_ACTIVO),
				(String)jsonObject.get(KEY_CRPC_ID),
				UtilsJson.getInteger(jsonObject, KEY_TIPO_HORARIO).intValue(),
				(String)jsonObject.get(KEY_CANTIDAD_HORAS),
				(String)jsonObject.get(KEY_CORRIMIENTO),
				(String)jsonObject.get(KEY_FERIADO));			
		} catch (Exception e) {
			e.printStackTrace();
		}
		operando = false;
		return usuario;		
	}

	@SuppressWarnings("unchecked")
	public synchronized void setCrpcId() {
		operando = true;
		try {
			JSONObject jsonObject = getDecryptFile();
			// Each call replaces any previous id with a newly generated one from
			// Crypto.generateCrpcId.
			jsonObject.put(KEY_CRPC_ID, Crypto.generateCrpcId());
			// false truncates the file, and the whole object, untouched keys included, is
			// rewritten as plain JSON. The writer is closed before Crypto.encrypt runs so that all
			// of the text is on disk when it is encrypted.
			FileWriter editor = new FileWriter(getSettings(), false);
			editor.write(jsonObject.toJSONString());
			editor.flush();
			editor.close();
			Crypto.encrypt(getSettings());
		} catch (Exception e) {
			e.printStackTrace();
		}
		operando = false;
	}
	
	@SuppressWarnings("unchecked")
	public synchronized void setActivo(String activo) {
		operando = true;
		try {
			JSONObject jsonObject = getDecryptFile();
			// Stored exactly as given, null included. getUsuario reads it back with a String cast.
			jsonObject.put(KEY_ACTIVO, activo);
			FileWriter editor = new FileWriter(getSettings(), false);
			editor.write(jsonObject.toJSONString());
			editor.flush();
			editor.close();
			Crypto.encrypt(getSettings());
		} catch (Exception e) {
			e.printStackTrace();
		}
		operando = false;
	}
	
	@SuppressWarnings("unchecked")
	public synchronized void setAlertaVencimiento(int alertaVencimiento) {
		operando = true;
		try {
			JSONObject jsonObject = getDecryptFile();
			// Autoboxed to Integer here. After a round trip through the file it parses back as
			// Long, which getUsuario reads through UtilsJson.getInteger.
			jsonObject.put(KEY_ALERTA_VENCIMIENTO, alertaVencimiento);
			FileWriter editor = new FileWriter(getSettings(), false);
			editor.write(jsonObject.toJSONString());
			editor.flush();
			editor.close();
			Crypto.encrypt(getSettings());
		} catch (Exception e) {
			e.printStackTrace();
		}
		operando = false;
	}
	
	@SuppressWarnings("unchecked")
	public synchronized void limpiarDatosPeriodo() {
		operando = true;
		try {
			JSONObject jsonObject = getDecryptFile();
			// Empties the stored periods and keeps all other keys. It records today's date so
			// getFechaUltimaLimpieza reports when the periods were cleared.
			jsonObject.put(KEY_HORARIOS, new JSONArray());
			Calendar cal = Calendar.getInstance();
			jsonObject.put(KEY_FECHA_ULTIMA_LIMPIEZA, UtilsGral.sdf_yyyyMMdd.format(cal.getTime()));
			FileWriter editor = new FileWriter(getSettings(), false);
			editor.write(jsonObject.toJSONString());
			editor.flush();
			editor.close();
			Crypto.encrypt(getSettings());
		} catch (Exception e) {
			e.printStackTrace();
		}		
		operando = false;
	}
	
	@SuppressWarnings("unchecked")
	public synchronized void setUsuario(Usuario usuario) {
		operando = true;
		try {
			// Starts from the stored object, so keys this method does not set, such as crpcId,
			// survive the update.
			JSONObject jsonObject = getDecryptFile();
			jsonObject.put(KEY_ALERTA_VENCIMIENTO, usuario.getAlertaVencimiento());
			jsonObject.put(KEY_NOMBRE, usuario.getNombre());
			jsonObject.put(KEY_APELLIDO, usuario.getApellido());
			jsonObject.put(KEY_FICHA_ENTRANDO_ZONA, usuario.getFichaEntrandoZona());
			jsonObject.put(KEY_FICHA_SALIENDO_ZONA, usuario.getFichaSaliendoZona());
			jsonObject.put(KEY_FICHA_HORARIO_TEORICO, usuario.getFichaHorarioTeorico());
			jsonObject.put(KEY_PERMITIR_FICHADA_MANUAL, usuario.getPermitirFichadaManual());
			jsonObject.put(KEY_VALIDACION_BIOMETRICA, usuario.getValidacionBiometrica());
			jsonObject.put(KEY_VALIDACION_CODIGO, usuario.getValidacionCodigo());
			jsonObject.put(KEY_VALIDACION_UBICACION, usuario.getValidacionUbicacion());
			jsonObject.put(KEY_AUTOGESTION_ZONAS, usuario.getAutogestionZonas());
			jsonObject.put(KEY_CONTROL_ACTIVIDAD, usuario.getControlActividad());
			jsonObject.put(KEY_INICIO_ACTIVIDAD, usuario.getInicioActividad());
			jsonObject.put(KEY_FRECUENCIA_ACTIVIDAD, usuario.getFrecuenciaActividad());
			jsonObject.put(KEY_CANTIDAD_ACTIVIDAD, usuario.getCantidadActividad());
			jsonObject.put(KEY_DURACION_ACTIVIDAD, usuario.getDuracionActividad());
			jsonObject.put(KEY_TIEMPO_ESPERA_CONTROL, usuario.getTiempoEsperaControl());
			jsonObject.put(KEY_TIEMPO_VALIDEZ_GEO, usuario.getTiempoValidezGeo());
			JSONArray jsonArrayHorarios = new JSONArray();		
			// A null period list is stored as an empty array, which getUsuario reads back as an
			// empty list.
			if (usuario.getPeriodos() != null) {
				Iterator<Periodo> iterPeriodos = usuario.getPeriodos().iterator();
				while (iterPeriodos.hasNext()) {
					Periodo periodo = iterPeriodos.next();
					JSONObject jo = new JSONObject();
					jo.put(KEY_HORARIO_ENTRADA, periodo.getHorarioEntrada());
					jo.put(KEY_HORARIO_SALIDA, periodo.getHorarioSalida());
					jsonArrayHorarios.add(jo);
				}
			}
			jsonObject.put(KEY_HORARIOS, jsonArrayHorarios);
			Calendar cal = Calendar.getInstance();
			// Each full save stamps today's date as the last download and clears the last-cleanup
			// date. getFechaUltimaLimpieza then gives the chequearStringNull result for null until
			// limpiarDatosPeriodo runs again.
			jsonObject.put(KEY_FECHA_ULTIMA_DESCARGA, UtilsGral.sdf_yyyyMMdd.format(cal.getTime()));
			jsonObject.put(KEY_FECHA_ULTIMA_LIMPIEZA, null);		
			jsonObject.put(KEY_ACTIVO, usuario.getActivo());
			jsonObject.put(KEY_TIPO_HORARIO, usuario.getTipoHorario());
			jsonObject.put(KEY_CANTIDAD_HORAS, usuario.getCantidadHoras());
			jsonObject.put(KEY_CORRIMIENTO, usuario.getCorrimiento());
			jsonObject.put(KEY_FERIADO, usuario.getFeriado());
			// Uses the same truncate, write, close and encrypt order as the other setters, with
			// the encryption always last.
			FileWriter editor = new FileWriter(getSettings(), false);
			editor.write(jsonObject.toJSONString());
			editor.flush();
			editor.close();
			Crypto.encrypt(getSettings());
		} catch (Exception e) {
			e.printStackTrace();
		}
		operando = false;		
	}

}
