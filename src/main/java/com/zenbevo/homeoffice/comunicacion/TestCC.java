package com.zenbevo.homeoffice.comunicacion;

import com.zenbevo.homeoffice.conexion.Conexion;
import com.zenbevo.homeoffice.modelo.ConfiguracionServidor;

import java.util.HashMap;

import javax.swing.SwingWorker;

import org.json.simple.JSONObject;

/**
 * Sends the "online" method, either to the stored server configuration or to one built from the
 * parameters.
 */
public class TestCC extends SwingWorker<JSONObject, Boolean>
{
	// Listener
	public static interface OnTestCCCompleted 
	{ 
		public void rptaTestCC(JSONObject respuesta); 
		public void rptaGrabarCC(JSONObject respuesta); 
	}
	private OnTestCCCompleted listener;
	
	private boolean grabar;
	private String[] parametros;
	
	
	public TestCC(boolean grabar, String[] parametros, OnTestCCCompleted listener)
	{
		this.grabar = grabar;
		this.parametros = parametros;
		this.listener = listener;
	}
	
	
	/**
	 * En background, conecta con el servidor para consultar el método TEST CC
	 * 
	 * @return JSONObject - Rpta que se recibe del servidor en formato JSON
	 */
	@Override
	protected JSONObject doInBackground() 
	{
		JSONObject json = null;
		
		try
		{
			// Genera los parametros que se pasan por POST
			HashMap<String, Object> postValues = new HashMap<String, Object>();
			postValues.put("metodo", "online");
			
			// Only exactly five parameters build a custom configuration: [0] and [4] are "S"/"s"
			// flags for servidorCC and SSL (any other value means false), and [1]..[3] go to
			// ConfiguracionServidor in that order. Any other count uses the stored configuration.
			if (parametros != null && parametros.length == 5)
			{
				boolean servidorCC = parametros[0].equalsIgnoreCase("S");
				boolean ssl = parametros[4].equalsIgnoreCase("S");
				
				ConfiguracionServidor cs = new ConfiguracionServidor(servidorCC, parametros[1], parametros[2], parametros[3], ssl);
				json = Conexion.consultarServidor(cs, postValues, "Test CC");
			}
			else json = Conexion.consultarServidor(postValues, "Test CC");
		}
		catch (Exception e) { e.printStackTrace(); }
		
		return json;
	}
	
	
	/**
	 * En Foreground, devuelve el resultado de la consulta al servidor.
	 */
    @Override
    protected void done() 
    {
    	try
		{
    		// grabar only selects which callback receives the reply; the request is the same.
    		if (this.listener != null)
    			if (this.grabar) this.listener.rptaGrabarCC(get());
    			else this.listener.rptaTestCC(get());
		}
    	catch (Exception e) { e.printStackTrace(); }
    }
}
