/*
 * Writes theoretical-schedule lifecycle and error messages under the "HT" log type. Each helper
 * builds its message with a fixed prefix. writeToFile prints and swallows any exception from the
 * log writer.
 */
package com.zenbevo.homeoffice.log;

import com.zenbevo.homeoffice.utils.UtilsLogs;

public class LogHorarioTeorico {

	private static final String TIPO_LOG = "HT";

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

	public static void encontroHorario(String horario) {
		writeToFile("ENCONTRO HORARIO: " + horario);
	}

	public static void limpiaAlarmas() {
		writeToFile("LIMPIANDO ALARMAS");
	}

	public static void errorCancelandoAlarmas(String e) {
		writeToFile("ERROR CANCELANDO ALARMAS: " + e);
	}

	public static void errorIniciando(String e) {
		writeToFile("ERROR INICIANDO: " + e);
	}

}
