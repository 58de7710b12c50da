/*
 * Keeps the server connection settings encrypted in the "datosServidor" dictionary file. These are
 * a flag, domain, port, context and an SSL flag. getInstance returns a lazily created shared
 * instance after waiting on operando. The getter decrypts and parses the file into a
 * ConfiguracionServidor. The setter writes the fields as plain JSON and then encrypts the file in
 * place. Only one get or set runs at a time on the instance lock, and operando shows that one is
 * running.
 */
package com.zenbevo.homeoffice.diccionario;

import com.zenbevo.homeoffice.modelo.ConfiguracionServidor;
import com.zenbevo.homeoffice.utils.Crypto;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsJson;

import java.io.File;
import java.io.FileWriter;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class DatosServidor {

    /**
     * Set true at the start of each get/set and false at the end. Other threads read it through
     * isOperando and getInstance.
     */
    private static volatile boolean operando = false;
    private static DatosServidor datosServidor = null;
    private final String DICTIONARY_FILE = "datosServidor";
    private final String KEY_SERVIDOR_CC = "servidorCC";
    private final String KEY_DOMINIO = "dominio";
    private final String KEY_PUERTO = "puerto";
    private final String KEY_CONTEXTO = "contexto";
    private final String KEY_SSL = "ssl";

    /**
     * Holds the class lock while sleeping, so concurrent getInstance callers queue behind a
     * waiting one. After 180 one-second sleeps it returns even if operando is still set.
     */
    public static synchronized DatosServidor getInstance() {
        if (datosServidor == null) {
            datosServidor = new DatosServidor();
        }
        // Wait up to 180 seconds for a read or write in progress to finish
        if (operando) {
            int i = 0;
            while (operando && i < 180) {
                try {
                    Thread.sleep(1000);
                    i++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return datosServidor;
    }

    public static boolean isOperando() {
        return operando;
    }

    private DatosServidor() {
    }

    private File getSettings() {
        return UtilsGral.getDiccionario(DICTIONARY_FILE);
    }

    /**
     * A zero-length result from Crypto.decrypt becomes an empty object, so every field of the
     * result reads as absent.
     */
    private JSONObject getDecryptFile() throws Exception {
        JSONParser parser = new JSONParser();
        byte[] contFile = Crypto.decrypt(getSettings());
        Object obj = new JSONObject();
        if (contFile.length > 0) {
            obj = parser.parse(new String(contFile));
        }
        return (JSONObject) obj;
    }

    public synchronized ConfiguracionServidor getConfiguracionServidor() {
        operando = true;
        ConfiguracionServidor cs = null;
        try {
            JSONObject jsonObject = getDecryptFile();
            // Dominio, puerto and contexto are cast to String. A port stored as a JSON number
            // would throw ClassCastException here, and the method would return null.
            cs = new ConfiguracionServidor(UtilsJson.getBoolean(jsonObject, KEY_SERVIDOR_CC), (String) jsonObject.get(KEY_DOMINIO),
                    (String) jsonObject.get(KEY_PUERTO), (String) jsonObject.get(KEY_CONTEXTO),
                    UtilsJson.getBoolean(jsonObject, KEY_SSL));
        } catch (Exception e) {
            e.printStackTrace();
        }
        operando = false;
        return cs;
    }

    public synchronized void setConfiguracionServidor(ConfiguracionServidor cs) {
        operando = true;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_SERVIDOR_CC, cs.isServidorCC());
        jsonObject.put(KEY_DOMINIO, cs.getDominio());
        jsonObject.put(KEY_PUERTO, cs.getPuerto());
        jsonObject.put(KEY_CONTEXTO, cs.getContexto());
        jsonObject.put(KEY_SSL, cs.isSsl());
        // The try-with-resources closes the writer again after the explicit close. Closing twice
        // is harmless for FileWriter.
        try (FileWriter editor = new FileWriter(getSettings(), false)) {
            editor.write(jsonObject.toJSONString());
            editor.flush();
            editor.close();
            // Runs only after the plain JSON has been closed to disk. If writing throws, it is
            // skipped and the file may stay unencrypted.
            Crypto.encrypt(getSettings());
        } catch (Exception e) {
            e.printStackTrace();
        }
        operando = false;
    }

}
