/*
 * Writes exception text to the "EXCEPCIONES" log unchanged. If writing fails, the failure is
 * printed and not propagated.
 */
package com.zenbevo.homeoffice.log;

import com.zenbevo.homeoffice.utils.UtilsLogs;

public class LogException {

	private static final String TIPO_LOG = "EXCEPCIONES";

	public static void writeToFile(String mensaje) {
		try {
			UtilsLogs.writeToFile(TIPO_LOG, mensaje);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void escribirMensaje(String e) {
		writeToFile(e);
	}


}
