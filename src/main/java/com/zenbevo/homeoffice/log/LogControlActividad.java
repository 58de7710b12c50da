/*
 * Writes activity-control progress and error messages under the "CA" log type. Each helper adds a
 * fixed prefix and delegates to writeToFile, which prints and swallows any failure from the
 * writer.
 */
package com.zenbevo.homeoffice.log;

import com.zenbevo.homeoffice.utils.UtilsLogs;

public class LogControlActividad {

	private static final String TIPO_LOG = "CA";

	public static void writeToFile(String mensaje) {
		try {
			UtilsLogs.writeToFile(TIPO_LOG, mensaje);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void inicia() {
		writeToFile("INICIANDO");
	}

	/**
	 * The detail is joined by plain string concatenation, so a null msg is logged as "SALIENDO
	 * null".
	 */
	public static void saliendo(String msg) {
		writeToFile("SALIENDO " + msg);
	}

	public static void salePorFeriado() {
		writeToFile("SALIENDO POR SER FERIADO");
	}

	public static void limpiaAlarmas() {
		writeToFile("SE LIMPIAN TODAS LAS ALARMAS CONFIGURADAS PREVIAMENTE");
	}

	public static void mensaje(String msg) {
		writeToFile("CONTORL DE ACTIVIDAD VA POR: " + msg);
	}

	public static void programaControlActividad(String ca) {
		writeToFile("SE PROGRAMA EL CONTROL DE ACTIVIDAD PARA LAS: " + ca);
	}

	public static void errorCancelandoAlarmas(String e) {
		writeToFile("ERROR CANCELANDO ALARMAS: " + e);
	}

	public static void errorIniciando(String e) {
		writeToFile("ERROR INICIANDO: " + e);
	}

}
