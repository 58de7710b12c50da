/*
 * Stores activity records (zone, control time, activity, activity state, detail, response time and
 * record state) as a JSON array in an encrypted file, through one shared instance. Every public
 * operation decrypts and parses the whole file and works on the array. Writes then rewrite the
 * array over the file as plain JSON and encrypt the file in place. A record is identified by its
 * zero-based index in the array: setRegistroActividad returns it, the list readers store it in
 * each RegistroActividad, and the update and getter methods take it back as posicion. The static
 * operando flag is raised during each operation, and getInstance waits on it before returning the
 * instance.
 */
package com.zenbevo.homeoffice.diccionario;

import com.zenbevo.homeoffice.modelo.Actividad;
import com.zenbevo.homeoffice.modelo.EstadoActividad;
import com.zenbevo.homeoffice.modelo.RegistroActividad;
import com.zenbevo.homeoffice.utils.Constantes;
import com.zenbevo.homeoffice.utils.Crypto;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsJson;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class RegistrosActividad {

	/**
	 * Name handed to UtilsGral.getDiccionario to locate the encrypted file. Every read and write
	 * goes through that one file.
	 */
	private final String DICTIONARY_FILE = "registrosActividad";

	// KEYS JSON
	private final String KEY_ZONA="zona";
	/**
	 * Both timestamp keys hold strings written with sdf_yyyyMMddHHmm and read back through
	 * getFecha. A missing response time is stored as an empty string, which getFecha turns into
	 * null.
	 */
	private final String KEY_FECHA_HORA_CONTROL="fechaHoraControl";
	private final String KEY_ID_ACTIVIDAD="idActividad";
	private final String KEY_ACTIVIDAD="actividad";
	private final String KEY_ID_ESTADO_ACTIVIDAD="idEstadoActividad";
	private final String KEY_ESTADO_ACTIVIDAD="estadoActividad";
	private final String KEY_DETALLE="detalle";
	private final String KEY_FECHA_HORA_RESPUESTA="fechaHoraRespuesta";
	private final String KEY_ESTADO_REGISTRO="estadoRegistro";
	
	// instancia de RegistrosActividad
	private static RegistrosActividad registrosActividad;
	
	// última posición (base 1) en la que se encontró un registro ya insertado
	private static int ultimaPosicionRegistroActividadInsertado=1;
	
	/**
	 * Set true at the start of every public operation and false at its end. It is volatile so that
	 * getInstance, which locks the class rather than the instance, sees the current value while it
	 * polls.
	 */
	private static volatile boolean operando = false;
	
	private RegistrosActividad() {
	}

	public static synchronized RegistrosActividad getInstance() {
		if (registrosActividad == null)
			registrosActividad = new RegistrosActividad();
		// Waits at most 180 one-second sleeps, about three minutes, for a running operation to
		// end. After that it returns the instance anyway. An interrupted sleep is only printed,
		// and the loop goes on.
		if(operando){
			int i=0;
			while (operando && i<180) { // máximo tres minutos
				try {
					Thread.sleep(1000);
					i++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return registrosActividad;
	}

	public static boolean isOperando(){
		return operando;
	}
	
	// armo el objeto File
	private File getSettings() {
		return UtilsGral.getDiccionario(this.DICTIONARY_FILE);
	}

	// obtengo un array con los registros actividad desencriptado
	private JSONArray getDecryptFile() throws Exception {	
		JSONParser parser = new JSONParser();
		// extraemos el contenido del archivo desencriptado
		byte[] contFile = Crypto.decrypt(getSettings());
		JSONArray jsonArray = new JSONArray();
		// An empty decrypted content means no records have been saved yet, so an empty array is
		// returned instead of parsing.
		if (contFile.length > 0)
			jsonArray = (JSONArray) parser.parse(new String(contFile));
		return jsonArray;
	}
	
	// obtiene la lista de registros actividad completa
	public synchronized List<RegistroActividad> getRegistrosActividad() {
		operando = true;
		List<RegistroActividad> registrosActividad = new ArrayList<RegistroActividad>();
		try {
			JSONArray jsonArray = getDecryptFile();
			int size = jsonArray.size();
			for (int i = 0; i < size; i++) {
				JSONObject jo = (JSONObject) jsonArray.get(i);
				// Absent fields are not rejected here. Any record that RegistroActividad.valido()
				// refuses is silently skipped, but its index i still counts, so positions stay
				// aligned with the file.
				Actividad act = new Actividad(UtilsJson.getLong(jo, this.KEY_ID_ACTIVIDAD), (String)jo.get(this.KEY_ACTIVIDAD));
				EstadoActividad estAct = new EstadoActividad(UtilsJson.getLong(jo, this.KEY_ID_ESTADO_ACTIVIDAD), (String)jo.get(this.KEY_ESTADO_ACTIVIDAD));
				
				RegistroActividad registroActividad = new RegistroActividad(UtilsJson.getLong(jo, this.KEY_ZONA), 
						getFecha((String)jo.get(this.KEY_FECHA_HORA_CONTROL)),
						act, estAct, (String)jo.get(KEY_DETALLE), getFecha((String)jo.get(this.KEY_FECHA_HORA_RESPUESTA)), UtilsJson.getInteger(jo, this.KEY_ESTADO_REGISTRO), i);
				if (registroActividad.valido())
					registrosActividad.add(registroActividad);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A new RegistroActividad is passed as the Comparator, so the order comes from that class.
		// If parsing fails partway, the records read so far are still sorted and returned.
		Collections.sort(registrosActividad, new RegistroActividad());
		operando = false;
		return registrosActividad;
	}

	// obtiene la lista de registros actividad que aún no se insertaron
	public synchronized List<RegistroActividad> getRegistrosActividadSinInsertar() {
		operando = true;
		List<RegistroActividad> registrosActividad = new ArrayList<RegistroActividad>();
		try {
			JSONArray jsonArray = getDecryptFile();

			// The cursor is base 1. If the file now has fewer entries than it points to, scanning
			// restarts from the first entry.
			if (this.ultimaPosicionRegistroActividadInsertado > jsonArray.size())
				this.ultimaPosicionRegistroActividadInsertado=1;

			int size = jsonArray.size();
			// Loops over base-1 positions up to and including size and converts each to a
			// zero-based index. For example, with a cursor of 3 and 5 entries, array indexes 2 to
			// 4 are read.
			for (int i = this.ultimaPosicionRegistroActividadInsertado; i <= size; i++) {
				int posArray=i-1;
				JSONObject jo = (JSONObject) jsonArray.get(posArray);
				Integer estado = UtilsJson.getInteger(jo, this.KEY_ESTADO_REGISTRO);
				// si no lo insertamos solo retornamos los que están con estado 2
				if (estado != null && estado.intValue()==Constantes.ESTADO_REGISTRO_ACTIVIDAD_SIN_INSERTAR){
					Actividad act = new Actividad(UtilsJson.getLong(jo, this.KEY_ID_ACTIVIDAD), (String) jo.get(this.KEY_ACTIVIDAD));
					EstadoActividad estAct = new EstadoActividad(UtilsJson.getLong(jo, this.KEY_ID_ESTADO_ACTIVIDAD), (String)jo.get(this.KEY_ESTADO_ACTIVIDAD));
					
					RegistroActividad registroActividad = new RegistroActividad(UtilsJson.getLong(jo, this.KEY_ZONA),
							getFecha((String)jo.get(this.KEY_FECHA_HORA_CONTROL)), act, estAct,
							(String) jo.get(this.KEY_DETALLE), getFecha((String) jo.get(this.KEY_FECHA_HORA_RESPUESTA)),
							UtilsJson.getInteger(jo, this.KEY_ESTADO_REGISTRO), posArray);
					if (registroActividad.valido())
						registrosActividad.add(registroActividad);	
				}else if (estado.intValue() == Constantes.ESTADO_REGISTRO_ACTIVIDAD_INSERTADO){
					// Remembers the base-1 position of the latest inserted entry met in this scan.
					// The next call starts from there.
					this.ultimaPosicionRegistroActividadInsertado=i;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		operando = false;
		return registrosActividad;
	}

	// determina si una fecha hora de control ya está guardada en el archivo
	public synchronized boolean existeControlActividad(Date fhc) {
		boolean rpta = false;
		operando = true;
		if (fhc == null) {
			operando = false;
			return rpta;
		}
				
		try {
			JSONArray jsonArray = getDecryptFile();

			// Stops at the first entry whose parsed control time equals fhc. Entries whose date
			// cannot be parsed yield null and are passed over.
			for (int i = 0; i < jsonArray.size() && !rpta; i++) {

				JSONObject jo = (JSONObject) jsonArray.get(i);
				Date fechaHoraControl = getFecha((String) jo.get(this.KEY_FECHA_HORA_CONTROL));

				if (fechaHoraControl != null && fechaHoraControl.compareTo(fhc) == 0)
					rpta = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		operando = false;
		return rpta;
	}

	// guarda un registro actividad
	@SuppressWarnings("unchecked")
	public synchronized int setRegistroActividad(RegistroActividad registroActividad) {
		operando = true;
		
		// Stays 0 when the record is null or invalid or when saving fails. Index 0 is also the
		// index of the first saved entry.
		int posicion=0;
		try {
			JSONArray jsonArray = getDecryptFile();
			if(registroActividad != null && registroActividad.valido()){
				
				JSONObject jsonObject = new JSONObject();
				// A null zone is stored as -1. getIdGeolocalizacion later returns that -1 rather
				// than null.
				if(registroActividad.getZona() == null)
					jsonObject.put(this.KEY_ZONA, -1);
				else	
					jsonObject.put(this.KEY_ZONA, registroActividad.getZona());
				
				jsonObject.put(this.KEY_FECHA_HORA_CONTROL, UtilsGral.sdf_yyyyMMddHHmm.format(registroActividad.getFechaHoraControl()));
				
				if(registroActividad.getActividad() == null){
					jsonObject.put(this.KEY_ID_ACTIVIDAD, -1);
					jsonObject.put(this.KEY_ACTIVIDAD, "");
				}else{
					jsonObject.put(this.KEY_ID_ACTIVIDAD, registroActividad.getActividad().getIdActividad());
					jsonObject.put(this.KEY_ACTIVIDAD, registroActividad.getActividad().getDescripcion());
				}
				
				jsonObject.put(this.KEY_ID_ESTADO_ACTIVIDAD, registroActividad.getEstadoActividad().getIdEstadoActividad());
				jsonObject.put(this.KEY_ESTADO_ACTIVIDAD, registroActividad.getEstadoActividad().getDescripcion());
				
				jsonObject.put(this.KEY_DETALLE, UtilsGral.chequearStringNull(registroActividad.getDetalle()));
				
				if(registroActividad.getFechaHoraRespuesta() == null)
					jsonObject.put(this.KEY_FECHA_HORA_RESPUESTA, "");
				else	
					jsonObject.put(this.KEY_FECHA_HORA_RESPUESTA, UtilsGral.sdf_yyyyMMddHHmm.format(registroActividad.getFechaHoraRespuesta()));
				
				jsonObject.put(this.KEY_ESTADO_REGISTRO, registroActividad.getEstadoRegistroActividad());
					
				jsonArray.add(jsonObject);
				// The file first receives the plain JSON text and is then encrypted in place. If
				// an exception occurs between the two steps, it is left unencrypted.
				FileWriter editor = new FileWriter(getSettings(), false);
				editor.write(jsonArray.toJSONString());
				editor.flush();
				editor.close();
				Crypto.encrypt(getSettings());						
				
				// The new entry was appended last, so its index is size minus one. For example, a
				// file that held 4 entries returns 4.
				posicion=jsonArray.size()-1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		operando = false;
		return posicion;
	}

	// actualiza el estado del registro
	public synchronized void actualizarEstadoRegistro(int estado, int posicion){
		operando = true;
		try {
			JSONArray jsonArray = getDecryptFile();
			// An index outside the array throws before anything is written, and the exception is
			// caught. The file is then left unchanged.
			JSONObject jo = (JSONObject) jsonArray.get(posicion);
			jo.put(this.KEY_ESTADO_REGISTRO, estado);
			FileWriter editor = new FileWriter(getSettings(), false);
			editor.write(jsonArray.toJSONString());
			editor.flush();
			editor.close();
			Crypto.encrypt(getSettings());
		} catch (Exception e) {
			e.printStackTrace();
		}		
		operando = false;
	}
	
	// actualiza el campo actividad, detalle y fecha respuesta del registro
	public synchronized void updRegistroActividad(Actividad actividad, String detalle, Date fechaRespuesta, int posicion){
		operando = true;
		try {
			JSONArray jsonArray = getDecryptFile();
			JSONObject jo = (JSONObject) jsonArray.get(posicion);
			// A null actividad or fechaRespuesta throws before the FileWriter opens, so no partial
			// update reaches the file.
			jo.put(this.KEY_ID_ACTIVIDAD, actividad.getIdActividad());
			jo.put(this.KEY_ACTIVIDAD, actividad.getDescripcion());
			jo.put(this.KEY_DETALLE, UtilsGral.chequearStringNull(detalle));
			jo.put(this.KEY_FECHA_HORA_RESPUESTA, UtilsGral.sdf_yyyyMMddHHmm.format(fechaRespuesta));
			FileWriter editor = new FileWriter(getSettings(), false);
			editor.write(jsonArray.toJSONString());
			editor.flush();
			editor.close();
			Crypto.encrypt(getSettings());
		} catch (Exception e) {
			e.printStackTrace();
		}		
		operando = false;
	}
	
	// obtiene un id de geolocalizacion de un registro actividad
	public synchronized Long getIdGeolocalizacion(int posicion){
		operando = true;
		Long idGeolocalizacion=null;
		try {
			JSONArray jsonArray = getDecryptFile();
			JSONObject jo = (JSONObject) jsonArray.get(posicion);
			// Reads the zone key, which setRegistroActividad stores as -1 when the record has no
			// zone.
			idGeolocalizacion = UtilsJson.getLong(jo, this.KEY_ZONA);
		} catch (Exception e) {
			e.printStackTrace();
		}
		operando = false;
		return idGeolocalizacion;
	}
	
	// obtiene el estado registro de un registro
	public synchronized Integer getEstadoRegistro(int posicion){
		operando = true;
		Integer estadoRegistro=null;
		try {
			JSONArray jsonArray = getDecryptFile();
			JSONObject jo = (JSONObject) jsonArray.get(posicion);
			estadoRegistro = UtilsJson.getInteger(jo, this.KEY_ESTADO_REGISTRO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		operando = false;
		return estadoRegistro;
	}
	
	// recibe la fecha en string con el formato yyyyMMddHHmm y la pasa a objeto Date
	private Date getFecha(String fecha) {
		Date fechaControl = null;
		try {
			// A null, empty or malformed string makes parse throw. The trace is printed and null
			// is returned, which callers treat as a missing date.
			fechaControl = UtilsGral.sdf_yyyyMMddHHmm.parse(fecha);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fechaControl;
	}
}
