/*
 * Stores the notification settings (two flags) as JSON in an encrypted dictionary file, and
 * rebuilds them from it. A single shared instance is handed out by getInstance, which first waits
 * while a read or write is under way. getDatosNotificacion decrypts and parses the file into a
 * Notificacion. setDatosNotificacion writes plain JSON over the file, then encrypts it. The static
 * operando flag is raised for the length of each read or write.
 */
package com.zenbevo.homeoffice.diccionario;

import com.zenbevo.homeoffice.modelo.Notificacion;
import com.zenbevo.homeoffice.utils.Crypto;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsJson;

import java.io.File;
import java.io.FileWriter;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class DatosNotificacion {

    /**
     * Static and volatile so getInstance's polling loop sees the value that another thread sets in
     * get/set.
     */
    private static volatile boolean operando = false;
    private static DatosNotificacion datosNotificacion = null;
    private final String DICTIONARY_FILE = "datosNotificacion";
    private final String KEY_GENERAR_NOTIFICACION = "generarNotificacion";
    private final String KEY_PRIMER_PLANO = "primerPlano";

    /**
     * Static synchronized locks the class, not the instance, so it does not exclude get/set; it
     * polls operando once a second instead. For example, an operation that ends after 2.5 s lets
     * this return after the third sleep.
     */
    public static synchronized DatosNotificacion getInstance() {
        if (datosNotificacion == null) {
            datosNotificacion = new DatosNotificacion();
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
        return datosNotificacion;
    }

    public static boolean isOperando() {
        return operando;
    }

    private DatosNotificacion() {
    }

    private File getSettings() {
        return UtilsGral.getDiccionario(DICTIONARY_FILE);
    }

    /**
     * Empty decrypted content yields an empty JSONObject instead of a parse, so every key lookup
     * comes back absent. JSON whose top level is not an object fails at the cast below.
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

    /**
     * Returns null if decrypting, parsing or building the object throws. The exception is caught
     * inside, so operando is still cleared afterwards.
     */
    public synchronized Notificacion getDatosNotificacion() {
        operando = true;
        Notificacion noti = null;
        try {
            JSONObject jsonObject = getDecryptFile();
            noti = new Notificacion(UtilsJson.getBoolean(jsonObject, KEY_GENERAR_NOTIFICACION),
                    UtilsJson.getBoolean(jsonObject, KEY_PRIMER_PLANO));
        } catch (Exception e) {
            e.printStackTrace();
        }
        operando = false;
        return noti;
    }

    public synchronized void setDatosNotificacion(Notificacion noti) {
        operando = true;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_GENERAR_NOTIFICACION, noti.isGenerarNotificacion());
        jsonObject.put(KEY_PRIMER_PLANO, noti.isPrimerPlano());
        try {
            // false truncates, so the old ciphertext is replaced. The writer is closed before
            // Crypto.encrypt runs on the same file, so the plain JSON is fully on disk first.
            FileWriter editor = new FileWriter(getSettings(), false);
            editor.write(jsonObject.toJSONString());
            editor.flush();
            editor.close();
            Crypto.encrypt(getSettings());
        } catch (Exception e) {
            e.printStackTrace();
        }
        operando = false;
    }

}
