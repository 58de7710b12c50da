package com.zenbevo.homeoffice.comunicacion;

import com.zenbevo.homeoffice.conexion.Conexion;
import com.zenbevo.homeoffice.utils.Crypto;

import java.util.HashMap;

import javax.swing.SwingWorker;

import org.json.simple.JSONObject;

/**
 * Background worker that activates a legajo and passes the server reply to the listener on the
 * event thread.
 */
public class ValidarLegajo extends SwingWorker<JSONObject, Boolean>
{
	// Listener
	public static interface OnValidarLegajoCompleted { public void rptaValidarLegajo(JSONObject respuesta); }
	private OnValidarLegajoCompleted listener;
	
	private String[] parametros;
	
	
	public ValidarLegajo(String[] parametros, OnValidarLegajoCompleted listener)
	{
		this.parametros = parametros;
		this.listener = listener;
	}
	
	
	/**
	 * En background, conecta con el servidor para consultar el método de ACTIVACION DE LEGAJO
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
			postValues.put("metodo", "activar");
			
			// Positions are [0] telefono, [1] legajo. With any count other than two, only the
			// method is sent, with no legajo, phone or crpcid.
			if (parametros != null && parametros.length == 2)
			{
				postValues.put("legajo", parametros[1]);
				postValues.put("telefono", parametros[0]);
				postValues.put("crpcid", Crypto.getCrpcId());
				json = Conexion.consultarServidor(postValues, "Consultando Legajo");		
			}
			else json = Conexion.consultarServidor(postValues, "Consultando Legajo");			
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
    		// get() returns null when the request failed, so the listener must accept a null
    		// reply.
    		if (this.listener != null) this.listener.rptaValidarLegajo(get());
		}
    	catch (Exception e) { e.printStackTrace(); }
    }
}
