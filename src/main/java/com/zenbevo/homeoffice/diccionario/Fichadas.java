/*
 * Keeps a list of records (fichadas), each with zona, fecha, comando and estado, as a JSON array
 * in an encrypted dictionary file, and exposes one shared instance to read, append and update
 * them. Every call decrypts and parses the whole file. Every write serializes the full array back
 * as plain text and then encrypts the file in place. Each record's array index is stored in the
 * Fichada built from it, so actualizarEstado and actualizarComando can later rewrite that exact
 * entry. The static operando flag marks a call in progress, and getInstance waits on it before
 * handing out the instance.
 */
package com.zenbevo.homeoffice.diccionario;

import com.zenbevo.homeoffice.modelo.Fichada;
import com.zenbevo.homeoffice.utils.Constantes;
import com.zenbevo.homeoffice.utils.Crypto;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsJson;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Fichadas {
    /**
     * Set at the start and cleared at the end of each synchronized instance method; volatile
     * because getInstance and isOperando read it without holding the instance lock.
     */
    private static volatile boolean operando = false;

    private static Fichadas fichadas;
    private final String DICTIONARY_FILE  = "fichadas";

    private final String KEY_ZONA         = "zona";
    private final String KEY_FECHA        = "fecha";
    private final String KEY_COMANDO      = "comando";
    private final String KEY_ESTADO       = "estado";

    /**
     * One-based cursor into the file's array used only by getFichadaSinInsertar, pointing at the
     * last inserted automatic or manual-valid record seen, so later scans skip the entries before
     * it; it lives only in memory.
     */
    private static int    ultimaPosicionFichadaInsertada = 1;

    /**
     * Lazily creates the single instance, then polls operando once a second for at most 180 tries
     * (about three minutes) and returns even if a call is still running. The wait holds the class
     * lock, not the instance lock, so the running instance method can still finish and clear the
     * flag.
     */
    public static synchronized Fichadas getInstance() {
        if (fichadas == null) {
            fichadas = new Fichadas();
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

        return fichadas;
    }

    public static boolean isOperando() {
        return operando;
    }

    private Fichadas () {

    }

    private File getSettings() {
        return UtilsGral.getDiccionario(DICTIONARY_FILE);
    }

    /**
     * An empty decrypted result becomes an empty array instead of a parse error; content that is
     * not a JSON array fails the cast, and callers catch that like any other exception.
     */
    private JSONArray getDecryptFile () throws Exception {
        JSONParser parser = new JSONParser();

        byte[] contFile = Crypto.decrypt(getSettings());

        Object obj = new JSONArray();
        if (contFile.length > 0) // Significa que existe el diccionario.
            obj = parser.parse(new String(contFile));

        return (JSONArray) obj;
    }


    public synchronized List<Fichada> getFichadasAutomaticasManualValido() {
        operando = true;

        List<Fichada> fichadas = new ArrayList<Fichada>();

        try {
            JSONArray jsonArray = getDecryptFile();

            int size = jsonArray.size();

            for (int i = 0; i < size; i++) {

                JSONObject jo = (JSONObject) jsonArray.get(i);

                String comando = (String) jo.get(KEY_COMANDO);

                // Only automatic, manual and manual-valid commands are kept, and the index i goes
                // into the Fichada so the entry can later be updated by position.
                if (comando != null && (comando.equals(Constantes.COMANDO_FICHADA_AUTOMATICO) || comando.equals(Constantes.COMANDO_FICHADA_MANUAL) || comando.equals(Constantes.COMANDO_FICHADA_MANUAL_VALIDO))) {
                    Fichada fichada = new Fichada(UtilsJson.getLong(jo, KEY_ZONA), getFechaFichada((String) jo.get(KEY_FECHA)), (String) jo.get(KEY_COMANDO), UtilsJson.getInteger(jo, KEY_ESTADO), i);

                    // Entries rejected by valida are dropped silently while their index still
                    // counts, so positions in the result keep matching the file.
                    if (fichada.valida())
                        fichadas.add(fichada);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sorted with a Fichada instance as comparator; after a read or parse failure the list
        // holds whatever was collected before it.
        Collections.sort(fichadas, new Fichada());

        operando = false;

        return fichadas;
    }


    public synchronized List<Fichada> getFichadasPorComando(String pComando) {
        operando = true;

        List<Fichada> fichadas = new ArrayList<Fichada>();

        try {
            JSONArray jsonArray = getDecryptFile();

            int size = jsonArray.size();

            for (int i = 0; i < size; i++) {

                JSONObject jo = (JSONObject) jsonArray.get(i);

                String comando = (String) jo.get(KEY_COMANDO);

                // Exact, case-sensitive match; a null pComando matches nothing because
                // equals(null) is false.
                if (comando != null && comando.equals(pComando)) {
                    Fichada fichada = new Fichada(UtilsJson.getLong(jo, KEY_ZONA), getFechaFichada((String) jo.get(KEY_FECHA)), (String) jo.get(KEY_COMANDO), UtilsJson.getInteger(jo, KEY_ESTADO), i);

                    if (fichada.valida())
                        fichadas.add(fichada);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Collections.sort(fichadas, new Fichada());

        operando = false;

        return fichadas;
    }

    public synchronized List<Fichada> getFichadaSinInsertar() {
        operando = true;

        List<Fichada> fichadas = new ArrayList<Fichada>();

        // Recorro las fichadas desde la última posición insertada (base 1).

        try {
            JSONArray jsonArray = getDecryptFile();

            // Resets a cursor that points past the end, e.g. cursor 7 with a 4-entry file restarts
            // at 1; with an empty file the loop then does nothing.
            if (ultimaPosicionFichadaInsertada > jsonArray.size())
                ultimaPosicionFichadaInsertada = 1;

            int size = jsonArray.size();

            // Loops over one-based positions and reads index i-1, giving the Fichada that
            // zero-based index so actualizarEstado hits the same entry. Example: with entries 1-3
            // inserted, 4-5 not inserted and cursor 1, entries 4 and 5 are returned and the cursor
            // ends at 3, so the next call rescans from entry 3.
            for (int i = ultimaPosicionFichadaInsertada; i <= size; i++) {
                JSONObject jo = (JSONObject) jsonArray.get(i-1);

                String  comando = (String)  jo.get(KEY_COMANDO);
                Integer estado  = UtilsJson.getInteger(jo, KEY_ESTADO);

                boolean comandoAutomaticoManualValido = (comando != null && (comando.equals(Constantes.COMANDO_FICHADA_AUTOMATICO)|| comando.equals(Constantes.COMANDO_FICHADA_MANUAL_VALIDO)));

                if (estado != null && estado == Constantes.ESTADO_FICHADA_SIN_INSERTAR && comandoAutomaticoManualValido) {
                    Fichada fichadaAux = new Fichada(UtilsJson.getLong(jo, KEY_ZONA), getFechaFichada((String) jo.get(KEY_FECHA)), (String) jo.get(KEY_COMANDO), UtilsJson.getInteger(jo, KEY_ESTADO), i-1);

                    if (fichadaAux.valida())
                        fichadas.add(fichadaAux);
                } else {
                    // Only inserted automatic or manual-valid records move the cursor; plain
                    // manual commands and other states are neither returned nor advance it.
                    if (estado != null && estado == Constantes.ESTADO_FICHADA_INSERTADA && comandoAutomaticoManualValido) {
                        ultimaPosicionFichadaInsertada = i;
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Unlike the other readers, this result is not sorted and stays in file order.
        operando = false;

        return fichadas;
    }

    public synchronized List<Fichada> getTodasLasFichadas() {
        operando = true;

        List<Fichada> fichadas = new ArrayList<Fichada>();

        // Recorro todas las fichadas con todo lo pedido.

        try {
            JSONArray jsonArray = getDecryptFile();

            int size = jsonArray.size();

            for (int i = 0; i < size; i++) {
                JSONObject jo = (JSONObject) jsonArray.get(i);

                // No command filter here: every entry that passes valida is returned.
                Fichada fichada = new Fichada(UtilsJson.getLong(jo, KEY_ZONA), getFechaFichada((String) jo.get(KEY_FECHA)), (String) jo.get(KEY_COMANDO), UtilsJson.getInteger(jo, KEY_ESTADO), i);

                if (fichada.valida())
                    fichadas.add(fichada);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        Collections.sort(fichadas, new Fichada());

        operando = false;

        return fichadas;
    }

    public synchronized Fichada getUltimaFichada() {
        operando = true;

        Fichada ultimaFichada = null;

        try {
            JSONArray jsonArray = getDecryptFile();

            // Takes the last entry, the most recently appended one, without checking valida; an
            // empty file gives null.
            int pos = jsonArray.size() - 1;

            if (pos >= 0) {
                JSONObject jo = (JSONObject) jsonArray.get(pos);

                ultimaFichada = new Fichada(UtilsJson.getLong(jo, KEY_ZONA), getFechaFichada((String) jo.get(KEY_FECHA)), (String) jo.get(KEY_COMANDO), UtilsJson.getInteger(jo, KEY_ESTADO), pos);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        operando = false;

        return ultimaFichada;
    }

    public synchronized Fichada getPrimerFichadaDelDia (Date dia) {
        operando = true;

        // Days are compared as yyyyMMdd strings, so the time of day in dia and in each record is
        // ignored.
        String diaEnCuestion = UtilsGral.sdf_yyyyMMdd.format(dia);

        Fichada primerFichadaDelDia = null;
        List<Fichada> listFichadas = null;

        try {
            listFichadas = getTodasLasFichadas();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        if (listFichadas != null && listFichadas.size() > 0) {
            // Buscamos la fichada más temprana del día en cuestión.
            boolean cambioDeDia = false;

            Iterator<Fichada> iterFichada = listFichadas.iterator();

            while (iterFichada.hasNext() && !cambioDeDia) {
                Fichada fichada = iterFichada.next();

                String sFechaFichada = UtilsGral.sdf_yyyyMMdd.format(fichada.getFecha());

                if (sFechaFichada.equals(diaEnCuestion)) { // Tiene que ser igual porque tiene que ser el mismo día.
                    if (primerFichadaDelDia == null) {
                        primerFichadaDelDia = fichada;
                    }
                    else {
                        if (fichada.getFecha().before(primerFichadaDelDia.getFecha()))
                            primerFichadaDelDia = fichada;
                    }
                }
                else {
                    // Stops at the first record from another day that lies before dia; same-day
                    // records that the sorted list places after it are not examined.
                    if (fichada.getFecha().before(dia)) {
                        cambioDeDia = true;
                    }
                }
            }
        }

        operando = false;

        return primerFichadaDelDia;
    }

    public synchronized void setFichada (Fichada fichada) {
        operando = true;

        try {
            JSONArray jsonArray = getDecryptFile();
            // A null or invalid record is ignored and nothing is written.
            if (fichada != null && fichada.valida()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY_ZONA        , fichada.getZona());
                // Stored as yyyyMMddHHmm, so seconds are lost and re-reading yields the date to
                // the minute.
                jsonObject.put(KEY_FECHA       , UtilsGral.sdf_yyyyMMddHHmm.format(fichada.getFecha()));
                jsonObject.put(KEY_COMANDO     , fichada.getComando());
                jsonObject.put(KEY_ESTADO      , fichada.getEstadoFichada());

                jsonArray.add(jsonObject);

                // Overwrites the file with the whole array as plain JSON, then encrypts it in
                // place, which getDecryptFile needs to read it back.
                FileWriter editor = new FileWriter(getSettings(), false);
                editor.write(jsonArray.toJSONString());
                editor.flush();
                editor.close();
                Crypto.encrypt(getSettings());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        operando = false;
    }

    /**
     * posicion is the zero-based array index carried by a Fichada from the getters; an
     * out-of-range index throws inside the try, is printed, and leaves the file unchanged.
     */
    public synchronized void actualizarEstado(int estado, int posicion) {
        operando = true;

        try {
            JSONArray jsonArray = getDecryptFile();

            JSONObject jo = (JSONObject) jsonArray.get(posicion);

            jo.put(KEY_ESTADO, estado);

            FileWriter editor = new FileWriter(getSettings(), false);
            editor.write(jsonArray.toJSONString());
            editor.flush();
            editor.close();
            Crypto.encrypt(getSettings());
        } catch (Exception e) {
            e.printStackTrace();
        }

        operando = false;
    }

    /**
     * Same positional rewrite as actualizarEstado but for the command, which can move an entry
     * into or out of the filters of the reader methods.
     */
    public synchronized void actualizarComando(String comando, int posicion) {
        operando = true;

        try {
            JSONArray jsonArray = getDecryptFile();

            JSONObject jo = (JSONObject) jsonArray.get(posicion);

            jo.put(KEY_COMANDO, comando);

            FileWriter editor = new FileWriter(getSettings(), false);
            editor.write(jsonArray.toJSONString());
            editor.flush();
            editor.close();
            Crypto.encrypt(getSettings());
        } catch (Exception e) {
            e.printStackTrace();
        }

        operando = false;
    }

    /* Private Methods */

    private Date getFechaFichada (String fecha) {

        Date fechaFichada = null;

        try {

            // Returns null when the text is missing or not in yyyyMMddHHmm form; parse(null)
            // throws and is caught here like a format error.
            fechaFichada = UtilsGral.sdf_yyyyMMddHHmm.parse(fecha);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return fechaFichada;
    }
}
