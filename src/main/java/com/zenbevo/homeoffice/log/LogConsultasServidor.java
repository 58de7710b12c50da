/*
 * Logs outgoing server queries and their responses under the "INTERNET" log type. A write failure
 * is printed and not rethrown.
 */
package com.zenbevo.homeoffice.log;

import com.zenbevo.homeoffice.utils.UtilsLogs;

public class LogConsultasServidor {

	private static final String TIPO_LOG = "INTERNET";

	public static void writeToFile(String mensaje) {
		try {
			UtilsLogs.writeToFile(TIPO_LOG, mensaje);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void enviandoConsulta(String tipoConsulta) {
		writeToFile(tipoConsulta);
	}

	public static void respuestaConsulta(String rpta) {
		// Unlike enviandoConsulta, which logs its text as given, the response is first turned into
		// log text by UtilsLogs.getTextoRpta.
		writeToFile(UtilsLogs.getTextoRpta(rpta));
	}

}
