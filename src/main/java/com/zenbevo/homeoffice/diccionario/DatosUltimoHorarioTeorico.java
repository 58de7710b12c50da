/*
 * Records the last theoretical-schedule timestamp as a single "fecha" entry in the encrypted
 * "ultimoHorarioTeorico" dictionary file. getInstance lazily creates the shared instance and polls
 * operando before returning it. setUltimoHorarioTeorico formats the date, writes plain JSON and
 * then encrypts the file. getUltimoHorarioTeorico reverses those steps, using the same
 * UtilsGral.sdf_yyyyMMddHHmm formatter.
 */
package com.zenbevo.homeoffice.diccionario;

import com.zenbevo.homeoffice.modelo.UltimoHorarioTeorico;
import com.zenbevo.homeoffice.utils.Crypto;
import com.zenbevo.homeoffice.utils.UtilsGral;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class DatosUltimoHorarioTeorico {

    /**
     * Raised at the start and lowered at the end of each get/set, so other threads can see the
     * file is busy.
     */
    private static volatile boolean operando = false;
    private static DatosUltimoHorarioTeorico datosUltimoHorarioTeorico = null;
    private final String DICTIONARY_FILE = "ultimoHorarioTeorico";
    private final String KEY_FECHA = "fecha";

    /**
     * The class lock is held during the wait, so other getInstance callers block too. The loop
     * stops after 180 seconds even if operando stays true.
     */
    public static synchronized DatosUltimoHorarioTeorico getInstance() {
        if (datosUltimoHorarioTeorico == null) {
            datosUltimoHorarioTeorico = new DatosUltimoHorarioTeorico();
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
        return datosUltimoHorarioTeorico;
    }

    public static boolean isOperando() {
        return operando;
    }

    private DatosUltimoHorarioTeorico() {
    }

    private File getSettings() {
        return UtilsGral.getDiccionario(DICTIONARY_FILE);
    }

    /**
     * Returns an empty JSONObject when decryption yields no bytes, so a fresh file reads as having
     * no date.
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
     * Returns a wrapper rather than null. Its date is null when the key is absent or any step
     * throws.
     */
    public synchronized UltimoHorarioTeorico getUltimoHorarioTeorico() {
        operando = true;
        Date dFecha = null;
        try {
            JSONObject jsonObject = getDecryptFile();
            String fecha = (String) jsonObject.get(KEY_FECHA);
            if (fecha != null) {
                dFecha = UtilsGral.sdf_yyyyMMddHHmm.parse(fecha);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        operando = false;
        return new UltimoHorarioTeorico(dFecha);
    }

    /**
     * A null fecha fails in format before the try, leaving operando set.
     */
    public synchronized void setUltimoHorarioTeorico(Date fecha) {
        operando = true;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_FECHA, UtilsGral.sdf_yyyyMMddHHmm.format(fecha));
        // Truncating write of the plain JSON. The file must be closed before Crypto.encrypt so the
        // whole content is encrypted.
        try (FileWriter editor = new FileWriter(getSettings(), false)) {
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
