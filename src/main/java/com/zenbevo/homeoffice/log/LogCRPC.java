/*
 * Writes fixed application-level messages to the "CRPC" log through UtilsLogs. Each helper builds
 * one line of text, either fixed or with a detail appended, and passes it to writeToFile.
 */
package com.zenbevo.homeoffice.log;

import com.zenbevo.homeoffice.utils.UtilsLogs;

public class LogCRPC {

	private static final String TIPO_LOG = "CRPC";

	/**
	 * Any exception from the log writer is printed and swallowed, so a failed log write never
	 * interrupts the caller.
	 */
	public static void writeToFile(String mensaje) {
		try {
			UtilsLogs.writeToFile(TIPO_LOG, mensaje);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void abriendoApp() {
		writeToFile("INICIALIZADO APLICACION");
	}

	/**
	 * The flag only picks one of two fixed messages; nothing else is recorded.
	 */
	public static void gps(boolean activo) {
		if (activo) {
			writeToFile("GPS ACTIVADO");
		} else {
			writeToFile("GPS DESACTIVADO");
		}
	}

	public static void internet(boolean activo) {
		if (activo) {
			writeToFile("INTERNET ACTIVADO");
		} else {
			writeToFile("INTERNET DESACTIVADO");
		}
	}

	public static void errorIniciandoServicio(String e) {
		writeToFile("ERROR INICIANDO SERVICIO PRINCIPAL: " + e);
	}

	public static void errorCreandoNotificacionServicio(String e) {
		writeToFile("ERROR CREANDO NOTIFICACION SERVICIO PRINCIPAL: " + e);
	}

}
