/*
 * Sends a request to the server. The short overload takes the current server configuration from
 * the DatosServidor singleton, and both overloads pass the POST values and the label on to
 * ConexionCC.
 */
package com.zenbevo.homeoffice.conexion;

import com.zenbevo.homeoffice.diccionario.DatosServidor;
import com.zenbevo.homeoffice.modelo.ConfiguracionServidor;

import java.util.HashMap;

import org.json.simple.JSONObject;

public class Conexion 
{
	public static JSONObject consultarServidor(HashMap<String, Object> postValues, String tipoConsulta) throws Exception 
	{
		JSONObject rpta = null;
		
		// Obtiene la configuración del servidor
		DatosServidor datosServidor = DatosServidor.getInstance();
		ConfiguracionServidor cs = datosServidor.getConfiguracionServidor();
		
		
		// Any failure from the delegate is printed and swallowed, so this overload returns null
		// instead of throwing.
		try { rpta = Conexion.consultarServidor(cs, postValues, tipoConsulta); }
		catch (Exception e) { e.printStackTrace(); }
		
		return rpta;
	}
	
	
	public static JSONObject consultarServidor(ConfiguracionServidor cs, HashMap<String, Object> postValues, String tipoConsulta) throws Exception 
	{
		return ConexionCC.consultarServidor(cs, postValues, tipoConsulta);
	}
}
