/*
 * Downloads a named file into a local File. The short overload takes the server configuration from
 * the DatosServidor singleton, and both overloads delegate to DescargaCC and return its String
 * result.
 */
package com.zenbevo.homeoffice.descarga;

import com.zenbevo.homeoffice.diccionario.DatosServidor;
import com.zenbevo.homeoffice.modelo.ConfiguracionServidor;

import java.io.File;

public class Descarga 
{
	public static String obtenerArchivo(File archivoLocal, String nombreArchivo, String tipoConsulta) throws Exception
	{
		String rpta = "";
		
		// Obtiene la configuración del servidor
		DatosServidor datosServidor = DatosServidor.getInstance();
		ConfiguracionServidor cs = datosServidor.getConfiguracionServidor();
		
		// On failure the error is printed and the result becomes "error_" plus the file name, for
		// example "error_foto.png" for "foto.png".
		try { rpta = Descarga.obtenerArchivo(archivoLocal, cs, nombreArchivo, tipoConsulta); }
		catch (Exception e) { e.printStackTrace(); rpta = "error_" + nombreArchivo; }
		
		return rpta;
	}
	
	
	public static String obtenerArchivo(File archivoLocal, ConfiguracionServidor cs, String nombreArchivo, String tipoConsulta) throws Exception 
	{
		return DescargaCC.obtenerArchivo(archivoLocal, cs, nombreArchivo, tipoConsulta);
	}
}
