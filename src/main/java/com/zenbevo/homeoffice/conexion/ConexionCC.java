/*
 * Sends one form-encoded POST to the configured server and returns the parsed JSON reply. It
 * builds the URL from the server configuration, encodes the post values as the body and logs the
 * query name. It then posts the body, parses the reply and logs either its simple answer field or
 * "datos". Connection, HTTP and parse failures all propagate to the caller.
 */
package com.zenbevo.homeoffice.conexion;

import com.zenbevo.homeoffice.log.LogConsultasServidor;
import com.zenbevo.homeoffice.modelo.ConfiguracionServidor;
import com.zenbevo.homeoffice.utils.Constantes;
import com.zenbevo.homeoffice.utils.UtilsGral;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Sends one form-encoded POST to the server's servlet and parses the JSON reply. Any failure is
 * thrown to the caller.
 */
public class ConexionCC {

	public static JSONObject consultarServidor(ConfiguracionServidor cs, HashMap<String, Object> postValues, String tipoConsulta) throws Exception {
		// A port of "8080" becomes ":8080"; an empty port adds nothing, so the scheme's default
		// port is used.
		String puerto = UtilsGral.isStringEmpty(cs.getPuerto()) ? "" : ":" + cs.getPuerto().trim();
		URL url = new URL((cs.isSsl() ? "https" : "http") + "://" + cs.getDominio().trim() + puerto + "/"
				+ UtilsGral.chequearStringNull(cs.getContexto()) + Constantes.nombreServlet);

		StringBuilder cuerpo = new StringBuilder();
		// Keys and values are URL-encoded as UTF-8, and a null value is sent as an empty string;
		// {a=1, b=null} gives "a=1&b=", in whatever order the HashMap iterates.
		for (Map.Entry<String, Object> valor : postValues.entrySet()) {
			if (cuerpo.length() > 0) cuerpo.append('&');
			cuerpo.append(URLEncoder.encode(valor.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(valor.getValue() == null ? "" : String.valueOf(valor.getValue()), "UTF-8"));
		}

		LogConsultasServidor.enviandoConsulta(tipoConsulta);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(Constantes.TIEMPO_CONSULTA_SERVIDOR);
			conn.setReadTimeout(Constantes.TIEMPO_RESPUESTA_CONSULTA_SERVIDOR);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(cuerpo.toString().getBytes(StandardCharsets.UTF_8));
			out.close();

			// getInputStream throws an IOException for an HTTP error status, so error replies
			// never reach the parser.
			Reader reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8);
			// If the top level of the reply is not a JSON object, this cast throws
			// ClassCastException.
			JSONObject rpta = (JSONObject) new JSONParser().parse(reader);
			reader.close();
			Object rptaSimple = rpta.get(Constantes.nombreRptaSimple);
			LogConsultasServidor.respuestaConsulta(rptaSimple != null ? String.valueOf(rptaSimple) : "datos");
			return rpta;
		} finally {
			// The finally block releases the connection on success and on every exception, while
			// the exception still propagates.
			conn.disconnect();
		}
	}
}
