/*
 * Persists the last geolocalisation record in the "ultimaGeolocalizacion" encrypted dictionary
 * file. The record holds an id, a date, a name and a transition code. getInstance hands out one
 * shared instance once no read or write is flagged in operando. getUltimaGeolocalizacion decrypts
 * and parses the file, then builds an UltimaGeolocalizacion that is returned only if it passes
 * valida(). setUltimaGeolocalizacion formats the date as a string, writes plain JSON and then
 * encrypts the file.
 */
package com.zenbevo.homeoffice.diccionario;

import com.zenbevo.homeoffice.modelo.UltimaGeolocalizacion;
import com.zenbevo.homeoffice.utils.Crypto;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsJson;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class DatosUltimaGeolocalizacion {

    /**
     * Shared across all callers and flagged for the whole of each get/set.
     */
    private static volatile boolean operando = false;
    private static DatosUltimaGeolocalizacion datosUltimaGeolocalizacion = null;
    private final String DICTIONARY_FILE = "ultimaGeolocalizacion";
    private final String KEY_ID_GEOLOCALIZACION = "idGeolocalizacion";
    private final String KEY_FECHA_GEOLOCALIZACION = "fechaGeolocalizacion";
    private final String KEY_NOMBRE = "nombre";
    private final String KEY_TRANSICION = "transicion";

    /**
     * Creates the instance on first use, then waits on operando. It gives up after 180 polls and
     * returns the instance regardless.
     */
    public static synchronized DatosUltimaGeolocalizacion getInstance() {
        if (datosUltimaGeolocalizacion == null) {
            datosUltimaGeolocalizacion = new DatosUltimaGeolocalizacion();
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
        return datosUltimaGeolocalizacion;
    }

    public static boolean isOperando() {
        return operando;
    }

    private DatosUltimaGeolocalizacion() {
    }

    private File getSettings() {
        return UtilsGral.getDiccionario(DICTIONARY_FILE);
    }

    /**
     * No content decrypts to an empty JSONObject, so a missing or empty file gives all-null fields
     * rather than an exception.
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

    public synchronized UltimaGeolocalizacion getUltimaGeolocalizacion() {
        operando = true;
        // Defaults used when a key is absent or the read fails part-way. Fields read before the
        // failure keep their values.
        Long idGeolocalizacion = null;
        Date dFecha = null;
        String nombre = null;
        int transicion = 0;
        try {
            JSONObject jsonObject = getDecryptFile();
            idGeolocalizacion = UtilsJson.getLong(jsonObject, KEY_ID_GEOLOCALIZACION);
            String fecha = (String) jsonObject.get(KEY_FECHA_GEOLOCALIZACION);
            // An absent date leaves dFecha null rather than passing null to the formatter's parse.
            if (fecha != null) {
                dFecha = UtilsGral.sdf_yyyyMMddHHmm.parse(fecha);
            }
            nombre = (String) jsonObject.get(KEY_NOMBRE);
            // If this throws, transicion stays 0 while idGeolocalizacion, dFecha and nombre keep
            // whatever was read.
            transicion = UtilsJson.getInteger(jsonObject, KEY_TRANSICION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared before the object is built, since construction and validation do not touch the
        // file.
        operando = false;
        UltimaGeolocalizacion ultimaGeolocalizacion = new UltimaGeolocalizacion(idGeolocalizacion, dFecha, nombre, transicion);
        // Null means the stored data, possibly partial or default, did not pass valida(). Callers
        // never get an invalid record.
        return ultimaGeolocalizacion.valida() ? ultimaGeolocalizacion : null;
    }

    /**
     * fechaGeolocalizacion must not be null, because it is formatted before the try block. The
     * same formatter parses it back in the getter, so the two must stay in step.
     */
    public synchronized void setUltimaGeolocalizacion(Long idGeolocalizacion, String nombre, Date fechaGeolocalizacion, int transicion) {
        operando = true;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_ID_GEOLOCALIZACION, idGeolocalizacion);
        jsonObject.put(KEY_FECHA_GEOLOCALIZACION, UtilsGral.sdf_yyyyMMddHHmm.format(fechaGeolocalizacion));
        jsonObject.put(KEY_NOMBRE, nombre);
        jsonObject.put(KEY_TRANSICION, transicion);
        try (FileWriter editor = new FileWriter(getSettings(), false)) {
            editor.write(jsonObject.toJSONString());
            editor.flush();
            editor.close();
            // Encrypts the just-written plain JSON in place. A failure in writing skips this step.
            Crypto.encrypt(getSettings());
        } catch (Exception e) {
            e.printStackTrace();
        }
        operando = false;
    }

}
