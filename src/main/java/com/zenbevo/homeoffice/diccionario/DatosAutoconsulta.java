/*
 * Keeps an encrypted local JSON file with three sections: personal-control schedules, anomaly
 * types, and justifications, each justification carrying its own nested anomaly list. The reader
 * methods each decrypt and parse the whole file independently, keep only entries whose valido()
 * passes, and return a sorted list. setDatosAutoconsulta rebuilds all three sections from an
 * Autoconsulta, overwrites the file with plaintext JSON and then encrypts it in place. The static
 * operando flag is raised while any read or write runs, and getInstance polls it so that callers
 * wait for a running operation to finish.
 */
package com.zenbevo.homeoffice.diccionario;

import com.zenbevo.homeoffice.modelo.Autoconsulta;
import com.zenbevo.homeoffice.modelo.HorarioControlPersonal;
import com.zenbevo.homeoffice.modelo.Justificacion;
import com.zenbevo.homeoffice.modelo.TipoJustificacion;
import com.zenbevo.homeoffice.utils.Crypto;
import com.zenbevo.homeoffice.utils.UtilsGral;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class DatosAutoconsulta 
{
	// Singleton
	private static volatile boolean operando = false;
	/**
	 * Created lazily on the first getInstance call and returned to every caller after that.
	 */
	private static DatosAutoconsulta datosAutoconsulta;	
	
	/**
	 * Passed to UtilsGral.getDiccionario to locate the file that all reads and writes share.
	 */
	private final String DICTIONARY_FILE = "datosAutoconsulta";
	
	// Keys del JSON
	private final String KEY_HORARIOS = "horarios";
	/**
	 * The key names must match between the readers and setDatosAutoconsulta. KEY_DESCRIPCION and
	 * KEY_ID_ANORMALIDAD are reused both in the top-level sections and inside each justification's
	 * nested anomaly list.
	 */
	private final String KEY_ANORMALIDADES = "anormalidades";
	private final String KEY_JUSTIFICACIONES = "justificaciones";
	private final String KEY_ANORMALIDADES_JUSTIFICACION = "anormalidadesJustificacion";
	private final String KEY_ID_HORARIO_CONTROL_PERSONAL = "idHorarioControlPersonal";
	private final String KEY_ID_TIPO_HORARIO = "idTipoHorario";
	private final String KEY_ID_ANORMALIDAD = "idAnormalidad";
	private final String KEY_ID_JUSTIFICACION = "idJustificacion";
	private final String KEY_DESCRIPCION = "descripcion";
	
	
	public static synchronized DatosAutoconsulta getInstance()
	{
		if (DatosAutoconsulta.datosAutoconsulta == null) DatosAutoconsulta.datosAutoconsulta = new DatosAutoconsulta();
		
		// Si está operando, espera 3 minutos como máximo, a que termine la operación.
		if (operando)
		{
			int i = 0;
			// Polls at most 180 times with a one-second sleep, so the wait lasts about three
			// minutes. The instance is returned even if operando is still true when the limit is
			// reached. An interrupted sleep throws before i++, so it does not count toward the
			// 180.
			while (operando && i<180)
			{
				try { Thread.sleep(1000); i++; }
				catch (Exception e) { e.printStackTrace(); }		
			}
		}
		
		return datosAutoconsulta;
	}
	
	
	/**
	 * Retorna true si hay una actualización o consulta en proceso con el Diccionario de Autoconsulta.
	 * Retorna false si no hay una operación en progreso.
	 */
	public static boolean isOperando()
	{
		// Reads the volatile flag without taking any lock, so the answer can change right after it
		// is returned.
		return operando;
	}
	
	
	private DatosAutoconsulta()
	{
	}
	
	
	private File getSettings()
	{
		return UtilsGral.getDiccionario(this.DICTIONARY_FILE);
	}
	
	
	private JSONObject getDecryptFile() throws Exception
	{
		JSONParser parser = new JSONParser();
		// new String(contFile) decodes with the platform default charset.
		byte[] contFile = Crypto.decrypt(this.getSettings());
		
		Object obj = new JSONObject();
		// Empty decrypted content becomes an empty JSONObject instead of a parse error.
		// containsKey then fails in every reader, so each returns an empty list.
		if (contFile.length > 0) obj = parser.parse(new String(contFile));		
		
		// If the file holds something other than a JSON object, this cast throws. The caller
		// catches it and returns an empty list.
		return (JSONObject) obj;
	}

	
	/**
	 * Calls the three readers in turn, so the file is decrypted and parsed three times. operando
	 * drops back to false between those calls.
	 */
	public synchronized Autoconsulta getDatosAutoconsulta()
	{
		List<HorarioControlPersonal> horariosControlPersonal = this.getHorariosControlPersonal();
		List<TipoJustificacion> tipoJustificaciones = this.getAnormalidades();
		List<Justificacion> justificaciones = this.getJustificaciones();
		
		return new Autoconsulta(horariosControlPersonal, tipoJustificaciones, justificaciones);
	}
	
	
	public synchronized List<HorarioControlPersonal> getHorariosControlPersonal()
	{
		// Al comienzo indica que se va a ejecutar la operación.
		this.operando = true;		
		
		List<HorarioControlPersonal> horariosControlPersonal = new ArrayList<HorarioControlPersonal>();
		
		try
		{
			// A parse or decryption failure jumps to the catch, leaving the list empty.
			JSONObject jsonObject = this.getDecryptFile();
			
			// Horarios de Control Personal.
			if (jsonObject.containsKey(this.KEY_HORARIOS))
			{
				JSONArray jsonArrayHorarios = (JSONArray) jsonObject.get(this.KEY_HORARIOS);
				
				int size = jsonArrayHorarios.size();
				for (int i=0; i<size; i++)
				{
					JSONObject jo = (JSONObject) jsonArrayHorarios.get(i);
					
					// json-simple parses integer numbers as Long, so these casts hold for integer
					// ids. A missing key yields null, and valido() decides whether to keep it. A
					// non-integer id throws and ends the loop, but entries already added are kept
					// and still sorted.
					HorarioControlPersonal hcp = new HorarioControlPersonal(
						(Long) jo.get(this.KEY_ID_HORARIO_CONTROL_PERSONAL),
						(Long) jo.get(this.KEY_ID_TIPO_HORARIO),
						(String) jo.get(this.KEY_DESCRIPCION)
					);
					
					// Invalid entries are skipped one by one and do not stop the loop.
					if (hcp.valido()) horariosControlPersonal.add(hcp);
				}
			}
		}
		catch (Exception e) { e.printStackTrace(); }
		
		// Ordena el array.
		Collections.sort(horariosControlPersonal);
		
		// Termina la operación, asi otra operación puede ejecutarse.
		this.operando = false;

		return horariosControlPersonal;
	}


	/**
	 * Reads the "anormalidades" section into TipoJustificacion objects, using idAnormalidad as
	 * their id.
	 */
	public synchronized List<TipoJustificacion> getAnormalidades()
	{
		// Al comienzo indica que se va a ejecutar la operación.
		this.operando = true;		
		
		List<TipoJustificacion> tipoJustificaciones = new ArrayList<TipoJustificacion>();

		try
		{
			JSONObject jsonObject = this.getDecryptFile();
			
			// Anormalidades.
			if (jsonObject.containsKey(this.KEY_ANORMALIDADES))
			{
				JSONArray jsonArrayAnormalidades = (JSONArray) jsonObject.get(this.KEY_ANORMALIDADES);
				
				int size = jsonArrayAnormalidades.size();
				for (int i=0; i<size; i++)
				{
					JSONObject jo = (JSONObject) jsonArrayAnormalidades.get(i);
					
					TipoJustificacion tj = new TipoJustificacion(
						(Long) jo.get(this.KEY_ID_ANORMALIDAD),
						(String) jo.get(this.KEY_DESCRIPCION)
					);
					
					if (tj.valido()) tipoJustificaciones.add(tj);
				}
			}
		}
		catch (Exception e) { e.printStackTrace(); }
		
		// Ordena el array.
		Collections.sort(tipoJustificaciones);

		// Termina la operación, asi otra operación puede ejecutarse.
		this.operando = false;
		
		return tipoJustificaciones;
	}

	
	public synchronized List<Justificacion> getJustificaciones()
	{
		// Al comienzo indica que se va a ejecutar la operación.
		this.operando = true;		
		
		List<Justificacion> justificaciones = new ArrayList<Justificacion>();
		
		try
		{
			JSONObject jsonObject = this.getDecryptFile();
		
			// Justificaciones
			if (jsonObject.containsKey(this.KEY_JUSTIFICACIONES))
			{
				JSONArray jsonArrayJustificaciones = (JSONArray) jsonObject.get(this.KEY_JUSTIFICACIONES);

				int size = jsonArrayJustificaciones.size();
				for (int i=0; i<size; i++)
				{
					JSONObject jo = (JSONObject) jsonArrayJustificaciones.get(i);
				
					// Obtiene las anormalidades que tiene asociadas la justificación.
					List<TipoJustificacion> anormalidades = new ArrayList<TipoJustificacion>();
					// A justification without the nested key gets an empty list, never null.
					if (jo.containsKey(this.KEY_ANORMALIDADES_JUSTIFICACION))
					{
						JSONArray jsonArrayAnormalidadesJustificacion = (JSONArray) jo.get(this.KEY_ANORMALIDADES_JUSTIFICACION);
						
						int sizeAnormalidades = jsonArrayAnormalidadesJustificacion.size();
						for (int j=0; j<sizeAnormalidades; j++)
						{
							JSONObject joAnor = (JSONObject) jsonArrayAnormalidadesJustificacion.get(j);
						
							TipoJustificacion tj = new TipoJustificacion(
								(Long) joAnor.get(this.KEY_ID_ANORMALIDAD),
								(String) joAnor.get(this.KEY_DESCRIPCION)
							);
							// An invalid nested anomaly is dropped on its own, and the
							// justification is still built with the rest.
							if (tj.valido()) anormalidades.add(tj);
						}
					}
	
					// Arma la justificación con esas anormalidades
					Justificacion jus = new Justificacion(
						(Long) jo.get(this.KEY_ID_JUSTIFICACION),
						(String) jo.get(this.KEY_DESCRIPCION),
						anormalidades
					);				
					
					// The justification's own valido() runs after its nested list is built, so a
					// rejected justification discards its anomalies too.
					if (jus.valido()) justificaciones.add(jus);
				}
			}
		}
		catch (Exception e) { e.printStackTrace(); }		
		
		// Ordena el array.
		Collections.sort(justificaciones);

		// Termina la operación, asi otra operación puede ejecutarse.
		this.operando = false;

		return justificaciones;
	}
	
	
	/**
	 * Every section key is always written, because a null list becomes an empty array. Entries are
	 * written without the valido() filter, so invalid ones are dropped only on the next read.
	 */
	@SuppressWarnings("unchecked")
	public synchronized void setDatosAutoconsulta(Autoconsulta autoconsulta)
	{
		// Al comienzo indica que se va a ejecutar la operación.
		this.operando = true;		
		
		JSONObject jsonObject = new JSONObject();

		////////////////////////////
		// Horarios de Control Personal
		JSONArray jsonArrayHorarios = new JSONArray();
		
		if (autoconsulta.getHorariosControlPersonal() != null)
		{
			Iterator<HorarioControlPersonal> iterHCP = autoconsulta.getHorariosControlPersonal().iterator();
			while (iterHCP.hasNext())
			{
				HorarioControlPersonal hcp = iterHCP.next();
									
				JSONObject jo = new JSONObject();
				jo.put(this.KEY_ID_HORARIO_CONTROL_PERSONAL, hcp.getIdHorarioControlPersonal());
				jo.put(this.KEY_ID_TIPO_HORARIO, hcp.getIdTipoHorario());
				jo.put(this.KEY_DESCRIPCION, hcp.getDescripcion());
				jsonArrayHorarios.add(jo);
			}
		}
		
		jsonObject.put(this.KEY_HORARIOS, jsonArrayHorarios);
		
		////////////////////////////
		// Anormalidades
		JSONArray jsonArrayAnormalidades = new JSONArray();
		
		if (autoconsulta.getAnormalidades() != null)
		{
			Iterator<TipoJustificacion> iterAnormalidad = autoconsulta.getAnormalidades().iterator();
			while (iterAnormalidad.hasNext())
			{
				TipoJustificacion tj = iterAnormalidad.next();
									
				JSONObject jo = new JSONObject();
				// getIdTipoJustificacion is stored under idAnormalidad, the key getAnormalidades
				// reads back.
				jo.put(this.KEY_ID_ANORMALIDAD, tj.getIdTipoJustificacion());
				jo.put(this.KEY_DESCRIPCION, tj.getDescripcion());
				jsonArrayAnormalidades.add(jo);
			}
		}
		
		jsonObject.put(this.KEY_ANORMALIDADES, jsonArrayAnormalidades);
		
		////////////////////////////
		// Justificaciones
		JSONArray jsonArrayJustificaciones = new JSONArray();
		
		if (autoconsulta.getJustificaciones() != null)
		{
			Iterator<Justificacion> iterJustificacion = autoconsulta.getJustificaciones().iterator();
			while (iterJustificacion.hasNext())
			{
				Justificacion justificacion = iterJustificacion.next();
									
				JSONObject jo = new JSONObject();
				jo.put(this.KEY_ID_JUSTIFICACION, justificacion.getIdJustificacion());
				jo.put(this.KEY_DESCRIPCION, justificacion.getDescripcion());
				
				// Anormalidades que tiene asociadas la justificación.
				JSONArray jsonArrayAnormaldidadesJustificaciones = new JSONArray();
				// The justification's type list is written under anormalidadesJustificacion so
				// getJustificaciones can rebuild the nested anomalies.
				if (justificacion.getJustificacionesTipo() != null)
				{
					Iterator<TipoJustificacion> iterTipoJustificacion = justificacion.getJustificacionesTipo().iterator();
					while (iterTipoJustificacion.hasNext())
					{
						TipoJustificacion tj = iterTipoJustificacion.next();
												
						JSONObject joTJ = new JSONObject();
						joTJ.put(this.KEY_ID_ANORMALIDAD, tj.getIdTipoJustificacion());
						joTJ.put(this.KEY_DESCRIPCION, tj.getDescripcion());						
						jsonArrayAnormaldidadesJustificaciones.add(joTJ);
					}
				}
				
				jo.put(this.KEY_ANORMALIDADES_JUSTIFICACION, jsonArrayAnormaldidadesJustificaciones);
				jsonArrayJustificaciones.add(jo);
			}
		}
		
		jsonObject.put(this.KEY_JUSTIFICACIONES, jsonArrayJustificaciones);
		
		
		try
		{
			// Overwrites the file (append false) with plaintext JSON. It is closed before
			// Crypto.encrypt runs so the encryption sees the complete content.
			FileWriter editor = new FileWriter(this.getSettings(), false);
			editor.write(jsonObject.toJSONString());
			editor.flush();
			editor.close();

			Crypto.encrypt(this.getSettings());
		}
		catch (Exception e) { e.printStackTrace(); }
		
		// Termina la operación, asi otra operación puede ejecutarse.
		this.operando = false;
	}
}
