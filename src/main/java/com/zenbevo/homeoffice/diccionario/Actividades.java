package com.zenbevo.homeoffice.diccionario;

import com.zenbevo.homeoffice.modelo.Actividad;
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

/**
 * Singleton over the encrypted "actividades" dictionary file. The static operando flag marks a
 * read or write in progress, so getInstance can wait for it to finish.
 */
public class Actividades 
{
	// Singleton
	private static volatile boolean operando = false;
	private static Actividades actividades;
	
	private final String DICTIONARY_FILE = "actividades";
	
	// Keys del JSON
	private final String KEY_ID_ACTIVIDAD = "idActividad";
	private final String KEY_DESCRIPCION = "descripcion";

	
	public static synchronized Actividades getInstance()
	{
		if (Actividades.actividades == null) Actividades.actividades = new Actividades();
		
		// Si está operando, espera 3 minutos como máximo, a que termine la operación.
		if (operando)
		{
			// Polls once per second for up to 180 tries (3 minutes), then returns the instance
			// even if the flag is still set. An interrupted sleep is not counted, so the wait can
			// last longer.
			int i = 0;
			while (operando && i<180)
			{
				try { Thread.sleep(1000); i++; }
				catch (Exception e) { e.printStackTrace(); }		
			}
		}
		
		return actividades;
	}
	
	
	/**
	 * Retorna true si hay una actualización o consulta en proceso con el Diccionario de Actividades.
	 * Retorna false si no hay una operación en progreso.
	 */
	public static boolean isOperando()
	{
		return operando;
	}
	
	
	private Actividades()
	{
	}
	
	
	private File getSettings()
	{
		return UtilsGral.getDiccionario(this.DICTIONARY_FILE);
	}
	
	
	/**
	 * An empty decrypted file gives an empty array instead of a parse error. Bytes are decoded
	 * with the platform default charset.
	 */
	private JSONArray getDecryptFile() throws Exception
	{
		JSONParser parser = new JSONParser();
		byte[] contFile = Crypto.decrypt(this.getSettings());
		
		Object obj = new JSONArray();
		if (contFile.length > 0) obj = parser.parse(new String(contFile));		
		
		return (JSONArray) obj;
	}
	
	
	/**
	 * Entries that fail valido() are skipped. A read or parse error keeps the entries gathered so
	 * far. The list is still sorted and the flag cleared, because the error is caught.
	 */
	public synchronized List<Actividad> getActividades()
	{
		// Al comienzo indica que se va a ejecutar la operación.
		this.operando = true;
		
		List<Actividad> actividades = new ArrayList<Actividad>();
		
		try
		{
			JSONArray jsonArray = this.getDecryptFile();
			
			int size = jsonArray.size();
			for (int i=0; i<size; i++)
			{
				JSONObject jo = (JSONObject) jsonArray.get(i);
				
				// Obtiene los datos de la actividad.
				String descripcion = (String) jo.get(this.KEY_DESCRIPCION);
				Long idActividad = UtilsJson.getLong(jo, this.KEY_ID_ACTIVIDAD);
				
				Actividad act = new Actividad(idActividad, descripcion);
				if (act.valido()) actividades.add(act);
			}
		}
		catch (Exception e) { e.printStackTrace(); }

		// Ordena el array.
		Collections.sort(actividades);
		
		// Termina la operación, asi otra operación puede ejecutarse.
		this.operando = false;
		
		return actividades;
	}
	
	
	@SuppressWarnings("unchecked")
	public synchronized void setActividades(List<Actividad> actividades)
	{
		// Al comienzo indica que se va a ejecutar la operación.
		this.operando = true;

		JSONArray jsonArray = new JSONArray();
		Iterator<Actividad> iter = actividades.iterator();
		while (iter.hasNext())
		{
			JSONObject jsonObject = new JSONObject();
			
			Actividad act = iter.next();
			// A null id is stored as 0, so every entry always has the id key.
			if (act.getIdActividad() == null) jsonObject.put(this.KEY_ID_ACTIVIDAD, 0);
			else jsonObject.put(this.KEY_ID_ACTIVIDAD, act.getIdActividad());
			
			jsonObject.put(this.KEY_DESCRIPCION, act.getDescripcion());
			
			jsonArray.add(jsonObject);
		}
		
		try (FileWriter editor = new FileWriter(this.getSettings(), false))
		{
			// Overwrites the file with plain JSON, then encrypts it in place. operando stays set
			// across both steps.
			editor.write(jsonArray.toJSONString());
			editor.flush();
			editor.close();

			Crypto.encrypt(this.getSettings());
		}
		catch (Exception e) { e.printStackTrace(); }
		
		// Termina la operación, asi otra operación puede ejecutarse.
		this.operando = false;
	}
}
