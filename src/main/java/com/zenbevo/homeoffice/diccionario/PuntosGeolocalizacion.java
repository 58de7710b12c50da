/*
 * Stores a list of geolocation points as an encrypted JSON object with two keys: the ptosGeo array
 * and the yyyyMMdd date of the last save. The shared instance, operando flag and getInstance wait
 * work as in Fichadas: each synchronized method raises the flag while it runs, and getInstance
 * polls it for up to 180 seconds. Reads decrypt and parse the whole file. setPuntosGeolocalizacion
 * and clear each build a new object, overwrite the file entirely and then encrypt it in place.
 */
package com.zenbevo.homeoffice.diccionario;

import com.zenbevo.homeoffice.modelo.PuntoGeolocalizacion;
import com.zenbevo.homeoffice.utils.Crypto;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsJson;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class PuntosGeolocalizacion {
    /**
     * Volatile because getInstance and isOperando read it outside the instance lock.
     */
    private static volatile boolean operando = false;

    private static PuntosGeolocalizacion puntosGeolocalizacion;

    private final String DICTIONARY_FILE            = "puntosGeolocalizacion";
    private final String KEY_PTOS_GEO               = "ptosGeo";
    /**
     * Stamped by setPuntosGeolocalizacion with the day of the save, not taken from the points.
     */
    private final String KEY_FECHA_ULTIMA_DESCARGA  = "fechaUltimaDescarga";

    private final String KEY_ID_GEOLOCALIZACION     = "idGeolocalizacion";
    private final String KEY_DESCRIPCION            = "descripcion";
    private final String KEY_RADIO                  = "radio";
    private final String KEY_RADIO_TOLERANCIA       = "radioTolerancia";
    private final String KEY_TIEMPO_TOLERANCIA      = "tiempoTolerancia";
    private final String KEY_LATITUD                = "latitud";
    private final String KEY_LONGITUD               = "longitud";

    /**
     * The wait holds the class lock, so a running instance method, which locks the instance, can
     * still finish and clear operando.
     */
    public static synchronized PuntosGeolocalizacion getInstance() {
        if (puntosGeolocalizacion == null) {
            puntosGeolocalizacion = new PuntosGeolocalizacion();
        }

        if (operando) {
            int i = 0;
            while (operando && i < 180){
                try {
                    Thread.sleep(1000);
                    i++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return puntosGeolocalizacion;
    }

    public static boolean isOperando() {
        return operando;
    }

    private PuntosGeolocalizacion () {}

    private File getSettings() {
        return UtilsGral.getDiccionario(DICTIONARY_FILE);
    }

    /**
     * An empty decrypted file yields an empty object, so readers see no keys rather than a parse
     * error.
     */
    private JSONObject getDecryptFile () throws Exception {
        JSONParser parser = new JSONParser();

        byte[] contFile = Crypto.decrypt(getSettings());

        Object obj = new JSONObject();
        if (contFile.length > 0)
            obj = parser.parse(new String(contFile));

        return (JSONObject) obj;
    }

    public synchronized String getFechaUltimaDescarga() {
        operando = true;

        String fecha = null;

        try {
            JSONObject jsonObject = getDecryptFile();

            fecha = (String) jsonObject.get(KEY_FECHA_ULTIMA_DESCARGA);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        operando = false;

        // The raw value is null when the file is empty, unreadable or cleared; it passes through
        // chequearStringNull before being returned.
        return UtilsGral.chequearStringNull(fecha);
    }

    public synchronized List<PuntoGeolocalizacion> getPuntosGeolocalizacion() {
        operando = true;

        List<PuntoGeolocalizacion> puntosGeolocalizacion = new ArrayList<PuntoGeolocalizacion>();

        try {
            JSONObject jsonObject = getDecryptFile();

            // Without the ptosGeo key, as in a never-written file, the result is an empty list.
            if (jsonObject.containsKey(KEY_PTOS_GEO)) {

                JSONArray jsonArray = (JSONArray) jsonObject.get(KEY_PTOS_GEO);
                int size = jsonArray.size();

                for (int i = 0; i < size; i++) {
                    JSONObject jo = (JSONObject) jsonArray.get(i);

                    PuntoGeolocalizacion ptoGeo = new PuntoGeolocalizacion(
                            UtilsJson.getLong(jo, KEY_ID_GEOLOCALIZACION),
                            (String) jo.get(KEY_DESCRIPCION),
                            UtilsJson.getInteger(jo, KEY_RADIO),
                            UtilsJson.getInteger(jo, KEY_RADIO_TOLERANCIA),
                            UtilsJson.getInteger(jo, KEY_TIEMPO_TOLERANCIA),
                            UtilsJson.getFloat(jo, KEY_LATITUD),
                            UtilsJson.getFloat(jo, KEY_LONGITUD));

                    // Points failing valido are skipped without notice.
                    if (ptoGeo.valido())
                        puntosGeolocalizacion.add(ptoGeo);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        operando = false;

        return puntosGeolocalizacion;
    }

    /**
     * Replaces all stored points with the given list; a null list stores an empty array but still
     * records today's date.
     */
    public synchronized void setPuntosGeolocalizacion (List<PuntoGeolocalizacion> puntosGeolocalizacion) {
        operando = true;

        JSONObject jsonObject   = new JSONObject();
        JSONArray jsonArray     = new JSONArray();

        JSONObject jo;

        if (puntosGeolocalizacion != null) {
            PuntoGeolocalizacion pto;

            Iterator<PuntoGeolocalizacion> iter = puntosGeolocalizacion.iterator();
            while (iter.hasNext()) {
                pto = iter.next();

                jo = new JSONObject();

                // A null id is written as 0 so every stored entry carries a numeric id.
                if (pto.getIdGeolocalizacion() == null) { // Chequeo de seguridad.
                    jo.put(KEY_ID_GEOLOCALIZACION, 0);
                }
                else {
                    jo.put(KEY_ID_GEOLOCALIZACION, pto.getIdGeolocalizacion());
                }
                jo.put(KEY_DESCRIPCION, pto.getDescripcion());
                jo.put(KEY_RADIO, pto.getRadio());
                jo.put(KEY_RADIO_TOLERANCIA, pto.getRadioTolerancia());
                jo.put(KEY_TIEMPO_TOLERANCIA, pto.getTiempoTolerancia());
                jo.put(KEY_LATITUD, pto.getLatitud());
                jo.put(KEY_LONGITUD, pto.getLongitud());

                jsonArray.add(jo);
            }
        }

        jsonObject.put(KEY_PTOS_GEO, jsonArray);

        Calendar cal = Calendar.getInstance();
        // Day precision only; a later getFechaUltimaDescarga returns this string.
        jsonObject.put(KEY_FECHA_ULTIMA_DESCARGA, UtilsGral.sdf_yyyyMMdd.format(cal.getTime()));

        try {
            // Plain JSON is written and then encrypted in place; a write failure is only printed,
            // and the stored points and date stay as they were only if the overwrite never
            // started.
            FileWriter editor = new FileWriter(getSettings(), false);
            editor.write(jsonObject.toJSONString());
            editor.flush();
            editor.close();
            Crypto.encrypt(getSettings());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        operando = false;
    }

    /**
     * Resets the store to an explicit null date and an empty points array, so
     * getPuntosGeolocalizacion then returns an empty list.
     */
    public synchronized void clear () {
        operando = true;

        JSONObject jsonObject   = new JSONObject();

        jsonObject.put(KEY_FECHA_ULTIMA_DESCARGA, null);
        jsonObject.put(KEY_PTOS_GEO, new JSONArray());

        try {
            FileWriter editor = new FileWriter(getSettings(), false);
            editor.write(jsonObject.toJSONString());
            editor.flush();
            editor.close();
            Crypto.encrypt(getSettings());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        operando = false;
    }
}
