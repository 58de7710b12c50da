/*
 * Appends timestamped lines to per-type daily log files under CronosHO.Root/log and prunes old
 * ones. writeToFile asks getFileLog for the first file named type_yyyyMMdd_N.txt that is still
 * under the size cap, so a busy day spills into _2, _3 and so on. Nothing is written when Root is
 * null or not writable, because getFileLog then returns null. The remaining helpers turn response
 * codes, command constants and geolocation ids into readable text for log lines.
 */
package com.zenbevo.homeoffice.utils;

import com.zenbevo.homeoffice.CronosHO;

import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Objects;

public class UtilsLogs {

    /**
     * Per-file cap in KB, compared against 500 * 1024 = 512000 bytes.
     */
    private static final int MAX_KB_FILE_LOG = 500;

    /**
     * Opens the file in append mode on every call, so each message becomes one line prefixed with
     * the Spanish-format date and time. I/O errors propagate to the caller.
     */
    public static void writeToFile(String tipoLog, String mensaje) throws Exception
    {
        Calendar cal = Calendar.getInstance();
        File logFile = getFileLog(tipoLog);
        if(logFile != null)
        {
            FileWriter logWriter = new FileWriter(logFile, true);
            logWriter.write(UtilsGral.sdf_ds_dia_mes_anio_HH_mm.format(cal.getTime()) + ": " + mensaje + "\n");
            logWriter.close();
        }
    }

    public static File getFileLog(String tipoLog)
    {
        File logFile = null;
        File Root = CronosHO.Root;
        if (Root != null)
        {
            if (Root.canWrite())
            {
                File directorioCRPClog = new File(Root, "log");
                if (!directorioCRPClog.exists()){
                    try {
                        directorioCRPClog.mkdir();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }

                // N starts at 1 and grows until the name is free or its file is below the cap.
                // Because the size is checked before writing, a file can end one message above
                // 512000 bytes.
                Calendar cal = Calendar.getInstance();
                String fileName;
                int nro = 0;
                do{
                    boolean fileOk = true;
                    nro = nro + 1;
                    fileName = tipoLog + "_" + UtilsGral.sdf_yyyyMMdd.format(cal.getTime()) + "_" + String.valueOf(nro).trim() + ".txt";
                    File f = new File(directorioCRPClog, fileName);
                    if(f.exists() && !f.isDirectory()){
                        fileOk= f.length() < (MAX_KB_FILE_LOG * 1024);
                    }
                    if (fileOk) {break;}
                }while(true);
                logFile = new File(directorioCRPClog, fileName);
            }
        }

        return logFile;
    }

    /**
     * Keeps only log files (.txt) whose name contains today's or one of the previous four days'
     * yyyyMMdd; other log files are deleted, and files of other kinds, such as the instance lock
     * crpc.lck, are kept. If listFiles returns null, requireNonNull throws.
     */
    public static void limpiarArchivosLogs()
    {
        File Root = CronosHO.Root;
        if (Root != null && Root.canWrite())
        {
            File directorioCRMlog = new File(Root, "log");
            if (directorioCRMlog.exists())
            {
                Calendar cal = Calendar.getInstance();
                String d1 = UtilsGral.sdf_yyyyMMdd.format(cal.getTime());
                // Calendar.add crosses month and year boundaries, so d1 to d5 are five consecutive
                // calendar days ending today.
                cal.add(Calendar.DATE, -1);
                String d2 = UtilsGral.sdf_yyyyMMdd.format(cal.getTime());
                cal.add(Calendar.DATE, -1);
                String d3 = UtilsGral.sdf_yyyyMMdd.format(cal.getTime());
                cal.add(Calendar.DATE, -1);
                String d4 = UtilsGral.sdf_yyyyMMdd.format(cal.getTime());
                cal.add(Calendar.DATE, -1);
                String d5 = UtilsGral.sdf_yyyyMMdd.format(cal.getTime());
                for (File ficheroEntrada : Objects.requireNonNull(directorioCRMlog.listFiles()))
                {
                    if (ficheroEntrada.isFile())
                    {
                        String nombre = ficheroEntrada.getName();
                        boolean borrarFile = nombre.endsWith(".txt") && !nombre.contains(d1) && !nombre.contains(d2) && !nombre.contains(d3) &&!nombre.contains(d4) && !nombre.contains(d5);
                        if ( borrarFile )
                        {
                            try {
                                ficheroEntrada.delete();
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A code that is not an integer, including null, comes back unchanged. An integer found in
     * ConstRptaComunicacion.hmTxtLogComunicacion gets its text appended as "code (text)"; an
     * unknown one is returned as given.
     */
    public static String getTextoRpta(String codigo)
    {
        String rpta = null;
        Integer iCodigo = null;
        try {
            iCodigo = Integer.valueOf(codigo);
        }catch (Exception ignored) {}
        if (iCodigo == null) return codigo;
        if (ConstRptaComunicacion.hmTxtLogComunicacion.containsKey(iCodigo))
            rpta = ConstRptaComunicacion.hmTxtLogComunicacion.get(iCodigo);
        return rpta == null ? codigo : codigo + " (" + rpta + ")";
    }

    /**
     * Null, or any value other than the four command constants, gives an empty string.
     */
    public static String getComandoFichada(String comando)
    {
        String descComando = "";
        if (comando == null) return "";
        if(comando.equals(Constantes.COMANDO_FICHADA_AUTOMATICO)) descComando = "Fichada Automática";
        if(comando.equals(Constantes.COMANDO_FICHADA_MANUAL)) descComando = "Fichada Manual";
        if(comando.equals(Constantes.COMANDO_FICHADA_MANUAL_VALIDO)) descComando = "Fichada Manual Válida";
        if(comando.equals(Constantes.COMANDO_FICHADA_MANUAL_INVALIDO)) descComando = "Fichada Manual Inválida";
        return descComando;
    }

    /**
     * Parses the id as Long and looks it up in UtilsPtosGeo.hmGeo, returning "zone (id)" when
     * found. An unparsable id is printed and returned unchanged, and so is an id with no zone.
     */
    public static String getDescPtoGeo(String idGeolocalizacion)
    {
        Long lIdGeolocalizacion = null;
        try {
            lIdGeolocalizacion = Long.valueOf(idGeolocalizacion);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        if (lIdGeolocalizacion == null) return idGeolocalizacion;
        String zona = UtilsPtosGeo.hmGeo.get(lIdGeolocalizacion);
        if (zona == null) return idGeolocalizacion;
        return zona + " (" + idGeolocalizacion + ")";
    }

}
