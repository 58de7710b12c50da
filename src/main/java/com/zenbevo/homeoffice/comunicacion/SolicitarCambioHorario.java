package com.zenbevo.homeoffice.comunicacion;

import com.zenbevo.homeoffice.conexion.Conexion;
import com.zenbevo.homeoffice.utils.Crypto;

import java.util.HashMap;

import javax.swing.SwingWorker;

import org.json.simple.JSONObject;

/**
 * Background worker that sends a schedule change request ("solch") and passes the server reply to
 * the listener on the event thread.
 */
public class SolicitarCambioHorario extends SwingWorker<JSONObject, Boolean>
{
	// Listener
	public static interface OnSolicitarCambioHorarioCompleted { public void rptaSolicitarCambioHorario(JSONObject respuesta); }
	private OnSolicitarCambioHorarioCompleted listener;
	
	private String[] parametros;
	
	
	public SolicitarCambioHorario(String[] parametros, OnSolicitarCambioHorarioCompleted listener)
	{
		this.parametros = parametros;
		this.listener = listener;
	}
	
	
	/**
	 * En background, conecta con el servidor para consultar el método de ALTA DE CAMBIO DE HORARIO
	 * 
	 * @return JSONObject - Rpta que se recibe del servidor en formato JSON
	 */
	@Override
	protected JSONObject doInBackground() throws Exception 
	{
		JSONObject json = null;
		
		try
		{
			String descripcion = "";
			String fechaDesde = "";
			String fechaHasta = "";
			String idHorarioControlPersonal = "";
			String fechaInicioRotacion = "";
			
			// Parameters are read by position: description, from date, to date,
			// idHorarioControlPersonal, rotation start date. A null or short array leaves the
			// missing values as empty strings, so all five keys are always sent.
			if (parametros != null)
			{
				int cantParametros = parametros.length;
				if (cantParametros >= 1) descripcion = parametros[0];
				if (cantParametros >= 2) fechaDesde = parametros[1];
				if (cantParametros >= 3) fechaHasta = parametros[2];
				if (cantParametros >= 4) idHorarioControlPersonal = parametros[3];
				if (cantParametros >= 5) fechaInicioRotacion = parametros[4];
			}
			
			
			// Genera los parametros que se pasan por POST
			HashMap<String, Object> postValues = new HashMap<String, Object>();
			postValues.put("metodo", "solch");
			postValues.put("crpcid", Crypto.getCrpcId());
			postValues.put("desc", descripcion);
			postValues.put("fdsd", fechaDesde);
			postValues.put("fhst", fechaHasta);
			postValues.put("idhcp", idHorarioControlPersonal);	
			postValues.put("firot", fechaInicioRotacion);	
			
			json = Conexion.consultarServidor(postValues, "Enviando Solicitud de Cambio de Horario");			
		}
		catch (Exception e) { e.printStackTrace(); }
		
		// Null when building or sending the request failed; the error is only printed.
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
    		if (this.listener != null) this.listener.rptaSolicitarCambioHorario(get());
		}
    	catch (Exception e) { e.printStackTrace(); }
    }
}
