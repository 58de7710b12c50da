/*
 * Stores the list of activity states as an encrypted JSON array in the dictionary file
 * estadosActividad, behind one lazily created instance. getEstadosActividad decrypts the whole
 * array and turns it into EstadoActividad objects. setEstadosActividad replaces the file with a
 * freshly built array and then encrypts it. Both public instance methods are synchronized and
 * raise the static operando flag, which getInstance polls in the same way as DatosUsuario.
 */
package com.zenbevo.homeoffice.diccionario;

import com.zenbevo.homeoffice.modelo.EstadoActividad;
import com.zenbevo.homeoffice.utils.Crypto;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsJson;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class EstadosActividad {
	
	private static volatile boolean operando = false;
	
	private static EstadosActividad estadosActividad = null;				
	
	private final String DICTIONARY_FILE = "estadosActividad";
	
	private final String KEY_ID_ESTADO_ACTIVIDAD = "idEstadoActividad"; 
	
	private final String KEY_DESCRIPCION = "descripcion";
	
	/**
	 * Waits up to 180 one-second sleeps while operando is set and then returns the instance
	 * regardless.
	 */
	public static synchronized EstadosActividad getInstance() {
		if (estadosActividad == null)
			estadosActividad = new EstadosActividad();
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
		return estadosActividad;
	}
	 
	public static boolean isOperando() {		
		return operando;		
	}	

	private EstadosActividad() {
		
	}
	
	private File getSettings() {
		return UtilsGral.getDiccionario(DICTIONARY_FILE);
	}	
	
	/**
	 * The parsed content is cast to a JSON array. For an empty file the default JSONObject fails
	 * that cast, and getEstadosActividad catches the exception and returns an empty list.
	 */
	private JSONArray getDecryptFile() throws Exception {
		JSONParser parser = new JSONParser();
		byte[] contFile = Crypto.decrypt(getSettings());
		Object obj = new JSONObject();
		if (contFile.length > 0)
			obj = parser.parse(new String(contFile));
		return (JSONArray) obj;
	}
	
	@SuppressWarnings("unchecked")
	public synchronized List<EstadoActividad> getEstadosActividad() {
		operando = true;
		List<EstadoActividad> estadosActividad = new ArrayList<EstadoActividad>();
		try {
			JSONArray jsonArray = getDecryptFile();
			int size = jsonArray.size();
			for (int i = 0; i < size; i++) {
				JSONObject jo = (JSONObject) jsonArray.get(i);
				String descripcion = (String)jo.get(KEY_DESCRIPCION);
				// Entries failing EstadoActividad.valido() are skipped. If an exception occurs
				// mid-loop, the entries added so far are kept.
				Long idEstadoActividad = UtilsJson.getLong(jo, KEY_ID_ESTADO_ACTIVIDAD);
				EstadoActividad estAct = new EstadoActividad(idEstadoActividad, 
					descripcion);
				if (estAct.valido())
					estadosActividad.add(estAct);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sorted by EstadoActividad's natural order, even after a caught exception.
		Collections.sort(estadosActividad);
		operando = false;
		return estadosActividad;		
	}

	@SuppressWarnings("unchecked")
	public synchronized void setEstadosActividad(List<EstadoActividad> estadosActividad) {
		operando = true;
		JSONArray jsonArray = new JSONArray();
		Iterator<EstadoActividad> iter = estadosActividad.iterator();
		while (iter.hasNext()) {
			JSONObject jsonObject = new JSONObject();
			EstadoActividad estAct = iter.next();
			// A null id is written as 0. The previous file content is never read, so the given
			// list fully replaces it.
			if (estAct.getIdEstadoActividad() == null)
				jsonObject.put(KEY_ID_ESTADO_ACTIVIDAD, 0);
			else
				jsonObject.put(KEY_ID_ESTADO_ACTIVIDAD, estAct.getIdEstadoActividad());
			jsonObject.put(KEY_DESCRIPCION, estAct.getDescripcion());		
			jsonArray.add(jsonObject);
		}
		try {
			// Written as plain JSON over a truncated file, then passed to Crypto.encrypt after the
			// writer is closed.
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

}
