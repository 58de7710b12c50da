/*
 * Defines the numeric result codes the server returns. It maps each code to the alert text shown
 * to the user and to the text written to the Mobile log. Its methods react to a code by changing
 * the user's state through UtilsUsuario. desactivarOinvalidar is the entry point: it always runs
 * desactivarUsuario and then invalidarApp. Between them they mark the user with activo "P" for
 * codes 110 and 115, and set the expiry alert to expired for 114 or back to OK in the other cases
 * listed in invalidarApp. UtilsActividades.procesarRpta calls it with the code read from a reply
 * and blocks the app when it returns true.
 */
package com.zenbevo.homeoffice.utils;

import com.zenbevo.homeoffice.modelo.Usuario;

import java.util.HashMap;

public class ConstRptaComunicacion {

	/**
	 * Each code is compared with the integer the server sends under rptaSimple, so the values must
	 * stay equal to the server's. Some numbers, such as 106, 108 and 116, have no constant here.
	 */
	public static final int RESPUESTA_ERROR_TELEFONO = 101;
	public static final int RESPUESTA_ERROR_LEGAJO = 102;
	public static final int RESPUESTA_ERROR_NO_EXISTE_TELEFONO = 103;
	public static final int RESPUESTA_ERROR_LEGAJO_INVALIDO = 104;
	public static final int RESPUESTA_ERROR_PERSONA_SIN_LEGAJO = 105;
	public static final int RESPUESTA_NRO_YA_ACTIVO_MISMO_LEGAJO = 107;
	public static final int RESPUESTA_ERROR_SIN_ID_DISPOSITIVO = 109;
	public static final int RESPUESTA_ERROR_SIN_PERSONA_MOBILE = 110;
	public static final int RESPUESTA_ERROR_SIN_PERSONA = 111;
	public static final int RESPUESTA_ERROR_SIN_RELOJ = 112;
	public static final int RESPUESTA_ERROR_FICHADA = 113;
	public static final int RESPUESTA_ERROR_FECHA_VENCIMIENTO = 114;
	public static final int RESPUESTA_ERROR_ID_DISPOSITIVO_DUPLICADO = 115;
	public static final int RESPUESTA_ERROR_SIN_ESTADO_ACTIVIDAD = 117;
	public static final int RESPUESTA_ERROR_SIN_EMAIL = 118;
	public static final int RESPUESTA_ERROR_SIN_LATITUD= 119;
	public static final int RESPUESTA_ERROR_SIN_LONGITUD = 120;
	public static final int RESPUESTA_ERROR_ASIGNANDO_ZONA = 121;
	public static final int RESPUESTA_ERROR_CAMBIO_CRPC_ID = 122;
	public static final int RESPUESTA_ERROR_FECHA_DESDE = 123;
	public static final int RESPUESTA_ERROR_FECHA_HASTA = 124;
	public static final int RESPUESTA_ERROR_FECHA_ROTATIVIDAD = 125;
	public static final int RESPUESTA_ERROR_FECHA_DESDE_HASTA = 126;
	public static final int RESPUESTA_ERROR_FECHA_DESDE_ROTATIVIDAD = 127;
	/**
	 * UtilsActividades.procesarRpta skips this code entirely, so 205 never reaches
	 * desactivarOinvalidar.
	 */
	public static final int RESPUESTA_SIN_DATOS = 205;
	public static final int RESPUESTA_AUTOCONSULTA_INHABILITADA = 206;
	public static final int RESPUESTA_NRO_ACTIVADO = 303;	
	public static final int RESPUESTA_OK = 304;
	
	//valor: mensaje de alerta para el usuario
	public static final HashMap<Integer, String> hmTxtAlertComunicacion = new HashMap<Integer, String>() {
		// Double-brace initialisation creates an anonymous HashMap subclass, which declares its
		// own serialVersionUID because HashMap is Serializable. Codes with no entry here, such as
		// 107, 205, 206, 303 and 304, make get return null, so code that shows an alert must
		// handle null.
		private static final long serialVersionUID = 1L;
		{
			put(RESPUESTA_ERROR_FECHA_VENCIMIENTO, "Error, ha caducado la fecha de vencimiento para funciones mobile.");
			put(RESPUESTA_ERROR_SIN_ID_DISPOSITIVO, "No se ha enviado la información necesaria para identificar a su dispositivo, por favor, contáctese con el administrador.");				
			put(RESPUESTA_ERROR_SIN_PERSONA_MOBILE, "Falta información en el sistema de Gestor Central para poder realizar esta operación (cod. 110).");
			put(RESPUESTA_ERROR_ID_DISPOSITIVO_DUPLICADO, "Existe más de una persona asignada a este dispositivo, por favor, contáctese con el administrador.");
			put(RESPUESTA_ERROR_SIN_PERSONA, "Falta información en el sistema de Gestor Central para poder realizar esta operación (cod. 111).");

			put(RESPUESTA_ERROR_TELEFONO, "Ingrese un número de celular válido.");
			put(RESPUESTA_ERROR_LEGAJO, "Ingrese un número de legajo válido.");
			put(RESPUESTA_ERROR_NO_EXISTE_TELEFONO, "El número de celular ingresado es inválido.");
			put(RESPUESTA_ERROR_LEGAJO_INVALIDO, "El número de legajo ingresado es inválido.");
			put(RESPUESTA_ERROR_PERSONA_SIN_LEGAJO, "Falta información en el sistema de Gestor Central para poder realizar esta operación (cod. 105).");

			put(RESPUESTA_ERROR_FICHADA, "Existe un error en la fichada, por favor, contáctese con el administrador.");
			put(RESPUESTA_ERROR_SIN_RELOJ, "Falta información en el sistema de Gestor Central para poder realizar esta operación (cod. 112).");
			put(RESPUESTA_ERROR_SIN_ESTADO_ACTIVIDAD, "No se recibió el estado de la actividad.");
			put(RESPUESTA_ERROR_SIN_EMAIL, "No se encontró email al cual enviar el código necesario para realizar la fichada.");
			// Latitude and longitude share one message, so the user sees the same text whichever
			// coordinate is missing.
			put(RESPUESTA_ERROR_SIN_LATITUD, "No se pudo determinar su ubicación actual.");
			put(RESPUESTA_ERROR_SIN_LONGITUD, "No se pudo determinar su ubicación actual.");
			put(RESPUESTA_ERROR_ASIGNANDO_ZONA, "No se pudo asignar la zona solicitada.");
			put(RESPUESTA_ERROR_FECHA_DESDE, "No se recibió la fecha de inicio.");
			put(RESPUESTA_ERROR_FECHA_HASTA, "No se recibió la fecha de finalización.");
			put(RESPUESTA_ERROR_FECHA_ROTATIVIDAD, "No se recibió la fecha de inicio de rotación.");
			put(RESPUESTA_ERROR_FECHA_DESDE_HASTA, "La fecha de inicio de la novedad no puede ser mayor a la fecha de finalización de la misma.");
			put(RESPUESTA_ERROR_FECHA_DESDE_ROTATIVIDAD, "La fecha de inicio de rotatividad no puede ser mayor a la fecha de inicio de la novedad.");

			put(RESPUESTA_ERROR_CAMBIO_CRPC_ID, "No se pudo identificar su ordenador.");
		}
	};
	
	
	//valor: comentario en el log de Mobile
	public static final HashMap<Integer, String> hmTxtLogComunicacion = new HashMap<Integer, String>() {
	    // Holds an entry for every code above except 122, for which get returns null. These texts
	    // describe the cause for the log and are not meant to be shown to the user.
	    private static final long serialVersionUID = 1L;	    
		{
			put(RESPUESTA_NRO_ACTIVADO, "activación correcta");
			put(RESPUESTA_NRO_YA_ACTIVO_MISMO_LEGAJO, "número de teléfono ya activo y asignado a persona con el mismo legajo");
			put(RESPUESTA_ERROR_FECHA_VENCIMIENTO, "ha caducado el permiso para utilizar la aplicación Mobile");
			put(RESPUESTA_ERROR_SIN_ID_DISPOSITIVO, "no llegó el parámetro andorioid o iosid");
			put(RESPUESTA_ERROR_SIN_PERSONA_MOBILE, "no existe la entrada en la tabla PERSONA_MOBILE para el parámetro androidid o iosid");
			put(RESPUESTA_ERROR_ID_DISPOSITIVO_DUPLICADO, "existe más de un registro en la tabla PERSONA_MOBILE para el parámetro androidid o iosid");
			put(RESPUESTA_ERROR_SIN_PERSONA, "no existe la entrada en la tabla PERSONA pero si en la tabla PERSONA_MOBILE para el parámetro androidid o iosid");
			put(RESPUESTA_ERROR_TELEFONO, "error en el número de teléfono ingresado por el usuario, llegó vacío o no es un número");
			put(RESPUESTA_ERROR_LEGAJO, "error en el legajo ingresado por el usuario, llegó vacío");
			put(RESPUESTA_ERROR_NO_EXISTE_TELEFONO, "no existe ninguna persona con ese número de teléfono");
			put(RESPUESTA_ERROR_LEGAJO_INVALIDO, "legajo inválido, no coincide el legajo de la persona al cual corresponde el teléfono con el ingresado por el usuario");
			put(RESPUESTA_ERROR_PERSONA_SIN_LEGAJO, "la persona obtenida con ese número de teléfono no posee legajo");
			put(RESPUESTA_ERROR_FICHADA, "error en la fecha de fichada, ya sea por parámetro vacío o mal formateada la fecha");
			put(RESPUESTA_ERROR_SIN_RELOJ, "no existe el reloj genérico para la empresa de la persona correspondiente al parámetro androidid o iosid");
			put(RESPUESTA_ERROR_SIN_ESTADO_ACTIVIDAD, "no se envio el estado de la actividad para insertar");
			put(RESPUESTA_ERROR_SIN_EMAIL, "no existe email para este usuario en la base de GC");
			put(RESPUESTA_ERROR_SIN_LATITUD, "no se envio la latitud");
			put(RESPUESTA_ERROR_SIN_LONGITUD, "no se envio la longitud");
			put(RESPUESTA_ERROR_ASIGNANDO_ZONA, "se intento asignar la zona al usuario pero dio error en GC");
			put(RESPUESTA_ERROR_FECHA_DESDE, "no se envio la fecha de desde");
			put(RESPUESTA_ERROR_FECHA_HASTA, "no se envio la fecha de hasta");
			put(RESPUESTA_ERROR_FECHA_ROTATIVIDAD, "no se envio la fecha de rotatividad");
			put(RESPUESTA_ERROR_FECHA_DESDE_HASTA, "la fecha hasta es inferior a la fecha desde");
			put(RESPUESTA_ERROR_FECHA_DESDE_ROTATIVIDAD, "la fecha de rotacion es posterior a la fecha desde");
			put(RESPUESTA_AUTOCONSULTA_INHABILITADA, "el módulo de autoconsulta está inhabilitado");
			put(RESPUESTA_SIN_DATOS, "no se encotraron datos");
			put(RESPUESTA_OK, "la operación solicitada se realizó correctamente");
		}
	};
	

	/**
	 * Both results are stored in variables before they are tested, so desactivarUsuario and
	 * invalidarApp always run, in that order. With a plain a || b expression, invalidarApp would
	 * be skipped whenever the first call returned true. For example, code 110 sets activo to "P"
	 * and returns true, and invalidarApp still runs its non-expiry branch.
	 */
	public static boolean desactivarOinvalidar(int rpta) {
		boolean desactivoUsuario = desactivarUsuario(rpta);
		boolean invalidoApp  = invalidarApp(rpta);
		if(desactivoUsuario || invalidoApp)
			return true;
		return false;
	}
	
	
	/**
	 * Only codes 110 and 115 mark the user with activo "P". Any other code leaves UtilsUsuario
	 * untouched and returns false.
	 */
	public static boolean desactivarUsuario(int rpta) {
		boolean inactivo = ((rpta == RESPUESTA_ERROR_SIN_PERSONA_MOBILE) || (rpta == RESPUESTA_ERROR_ID_DISPOSITIVO_DUPLICADO));
		if(inactivo)
			UtilsUsuario.setActivo("P");	
		return inactivo;
	}
	
	/**
	 * Code 114 sets the alert to ALERTA_VENCIMIENTO_VENCIDA and returns true. For any other code,
	 * the alert is reset to ALERTA_VENCIMIENTO_OK only when there is no user, no activo value, or
	 * activo equals "P" ignoring case. An active user otherwise keeps whatever alert was set
	 * before, such as the 30-day warning.
	 */
	public static boolean invalidarApp(int rpta) {
		boolean invalida = (rpta == RESPUESTA_ERROR_FECHA_VENCIMIENTO);
		if(invalida)
			UtilsUsuario.setAlertaVencimiento(Constantes.ALERTA_VENCIMIENTO_VENCIDA);	
		else {
			Usuario usuario = UtilsUsuario.getUsuario();
			if(usuario == null || usuario.getActivo() == null || usuario.getActivo().equalsIgnoreCase("P"))
				UtilsUsuario.setAlertaVencimiento(Constantes.ALERTA_VENCIMIENTO_OK);
		}
		return invalida;
	}

}
