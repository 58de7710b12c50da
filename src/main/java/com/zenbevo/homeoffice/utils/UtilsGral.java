/*
 * Static helpers shared across the app. They hold Spanish-locale date formatters and convert
 * between dates and the compact yyyyMMdd and yyyyMMddHHmm server parameter strings. They also do
 * arithmetic on schedule strings (HH:mm or HHmm) carrying day-shift symbols: getDateHorario
 * anchors such a string to today plus its shift, and mostrarDiffTiempos and diferenciaHoraActual
 * compare that result with the current time. Other helpers create folders under CronosHO.Root,
 * probe connectivity, and gate screens on whether server-loaded lists are empty.
 */
package com.zenbevo.homeoffice.utils;

import com.zenbevo.homeoffice.CronosHO;
import com.zenbevo.homeoffice.JFrameGral;
import com.zenbevo.homeoffice.diccionario.DatosUsuario;
import com.zenbevo.homeoffice.diccionario.PuntosGeolocalizacion;
import com.zenbevo.homeoffice.interfaz.VentanaEmergente;
import com.zenbevo.homeoffice.modelo.Actividad;
import com.zenbevo.homeoffice.modelo.EstadoActividad;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.swing.JPanel;

public class UtilsGral {

    /**
     * SimpleDateFormat keeps mutable parse state, so each shared instance is meant for one thread
     * at a time. sdf_HHmm backs getDateHorario, sdf_yyyyMMddHHmm backs UtilsJson.getFechaHora, and
     * sdf_yyyyMMdd with sdf_ds_dia_mes_anio_HH_mm name and stamp the UtilsLogs files.
     */
    public static final SimpleDateFormat sdf_dia_mes_anio = new SimpleDateFormat("dd/MM/yyyy", new Locale("ES"));
    public static final SimpleDateFormat sdf_ds_dia_mes = new SimpleDateFormat("EEE, dd MMM", new Locale("ES"));
    public static final SimpleDateFormat sdf_ds_dia_mes_HH_mm = new SimpleDateFormat("EEEE, dd MMM HH:mm", new Locale("ES"));
    public static final SimpleDateFormat sdf_ds_dia_mes_anio = new SimpleDateFormat("EEE, dd MMM yyyy", new Locale("ES"));
    public static final SimpleDateFormat sdf_HH_mm = new SimpleDateFormat("HH:mm", new Locale("ES"));
    public static final SimpleDateFormat sdf_ds_dia_mes_anio_HH_mm = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm", new Locale("ES"));
    public static final SimpleDateFormat sdf_HHmm = new SimpleDateFormat("HHmm", new Locale("ES"));
    public static final SimpleDateFormat sdf_yyyyMMdd = new SimpleDateFormat("yyyyMMdd", new Locale("ES"));
    public static final SimpleDateFormat sdf_yyyyMMddHHmm = new SimpleDateFormat("yyyyMMddHHmm", new Locale("ES"));

    /**
     * Returns CronosHO.Root/dicc/sDicc, creating the folder and an empty file when they are
     * absent. mkdir makes one level only, so Root must already exist. A failed creation only
     * prints the stack trace, and the File is returned anyway.
     */
    public static File getDiccionario(String sDicc)
    {
        File pathDirDicc = new File(CronosHO.Root, "dicc");
        if (!pathDirDicc.exists()) {
            pathDirDicc.mkdir();
        }

        File fDicc = new File(pathDirDicc, sDicc);
        if (!fDicc.exists()) {
            try {
                fDicc.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return fDicc;
    }

    /**
     * Turns each day-shift symbol into a colon after trimming, so "08+30" becomes "08:30". Null or
     * blank input gives an empty string.
     */
    public static String quitarSimbolosHorario(String s)
    {
        s = chequearStringNull(s);
        String charToDel = "%-+x";
        String pattern = "[" + Pattern.quote(charToDel) + "]";
        return s.replaceAll(pattern, ":");
    }

    public static String chequearStringNull(String s)
    {
        if (s==null || s.trim().equals("") ){
            return "";
        }
        else{
            return s.trim();
        }
    }

    public static boolean isStringEmpty(String s)
    {
        return s == null || s.trim().equals("");
    }

    /**
     * mes is zero-based as in Calendar and gets 1 added, while dia and anio are printed unpadded:
     * ("Desde", anio, 0, 5) gives "Desde: 5/1/" followed by anio.
     */
    public static String fechaDesdeHasta(String textoFecha, int anio, int mes, int dia){
        return textoFecha + ": " + dia + "/" + (mes+1) + "/" + anio;
    }

    /**
     * This blocks on a real network request with the default timeouts. Any I/O failure counts as
     * offline. The address is the system property "cronosho.urlOnline", by default
     * http://www.google.com; a malformed one is rethrown as unchecked.
     */
    public static boolean isOnline() { 
		try {
			final URL url = new URL(System.getProperty("cronosho.urlOnline", "http://www.google.com"));
			final URLConnection conn = url.openConnection();
			conn.connect();
			// For HTTP connections getInputStream throws IOException on error status codes such as
			// 404 or 500, so a server error also reports offline.
			conn.getInputStream().close();
			return true;
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			return false;
		}
	}

    /**
     * Uses the given date, or now when it is null. The month is Calendar's zero-based value, so
     * March gives "02"; obtenerDateParametroFechaHora reads months back the same way.
     */
    public static String obtenerStringParametroFecha(Date dFecha){
        Calendar cal = Calendar.getInstance();
        if( dFecha != null ){
            cal.setTime(dFecha);
        }
        String sFecha = agregarCero(cal.get(Calendar.YEAR));
        sFecha+= agregarCero(cal.get(Calendar.MONTH));
        sFecha+= agregarCero(cal.get(Calendar.DAY_OF_MONTH));
        return sFecha;
    }
    /** Obtiene la hora y fecha actual con formato para el parametro del lado servidor **/
    public static String obtenerStringParametroFechaHora(Date dFechaHora){
        // Same layout as obtenerStringParametroFecha plus a two-digit hour (0–23) and minute,
        // giving 12 characters for four-digit years.
        Calendar cal = Calendar.getInstance();
        if( dFechaHora != null ){
            cal.setTime(dFechaHora);
        }
        String sFechaHora = agregarCero(cal.get(Calendar.YEAR));
        sFechaHora+= agregarCero(cal.get(Calendar.MONTH));
        sFechaHora+= agregarCero(cal.get(Calendar.DAY_OF_MONTH));
        sFechaHora+= agregarCero(cal.get(Calendar.HOUR_OF_DAY));
        sFechaHora+= agregarCero(cal.get(Calendar.MINUTE));
        return sFechaHora;
    }

    /**
     * Only a string of exactly 12 characters is parsed, by fixed positions YYYY MM DD hh mm, with
     * MM taken as the zero-based month. The lenient Calendar rolls out-of-range fields over, so
     * minute 75 becomes the next hour plus 15. Non-digits make parseInt fail, which is printed and
     * yields null.
     */
    public static Date obtenerDateParametroFechaHora(String sFechaHora){
        Calendar fechaHora = Calendar.getInstance();
        if( sFechaHora == null || sFechaHora.length() != 12 ) {
            return null;
        }
        try
        {
            fechaHora.set(Calendar.YEAR, Integer.parseInt(sFechaHora.substring(0, 4)));
            fechaHora.set(Calendar.MONTH, Integer.parseInt(sFechaHora.substring(4,6)));
            fechaHora.set(Calendar.DAY_OF_MONTH, Integer.parseInt(sFechaHora.substring(6,8)));
            fechaHora.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sFechaHora.substring(8,10)));
            fechaHora.set(Calendar.MINUTE, Integer.parseInt(sFechaHora.substring(10,12)));
            fechaHora.set(Calendar.SECOND, 0);
            fechaHora.set(Calendar.MILLISECOND, 0);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return fechaHora.getTime();
    }

    /**
     * Pads only by prefixing "0" below 10: 7 gives "07", while 12 and four-digit years pass
     * unchanged.
     */
    public static String agregarCero(Integer valor)
    {
        String rpta = "";
        if(valor < 10)
        {
            rpta = "0";
        }
        return rpta + valor.toString();
    }

    // Los simbolos del horario desplazan el dia: % = -2, - = -1, + = +1, x = +2
    public static Calendar getDateHorario(String horario) throws Exception
    {
        // Each symbol is tested once, so shifts add up: "-" together with "+" cancels out, and "%"
        // with "-" moves three days back.
        Calendar calActual = Calendar.getInstance();
        Calendar calAux = Calendar.getInstance();
        if (horario.contains("%")) calActual.add(Calendar.DAY_OF_MONTH,-2);
        if (horario.contains("-")) calActual.add(Calendar.DAY_OF_MONTH,-1);
        if (horario.contains("+")) calActual.add(Calendar.DAY_OF_MONTH,+1);
        if (horario.contains("x")) calActual.add(Calendar.DAY_OF_MONTH,+2);
        String hhmm;
        String charToDel = "%-:+x";
        String pattern = "[" + Pattern.quote(charToDel) + "]";
        hhmm = horario.replaceAll(pattern, "");
        // The text left after removing the symbols and colon must parse as HHmm, or a
        // ParseException propagates. Seconds and milliseconds come out zero. Only hour and minute
        // are kept, because the date fields are overwritten with the shifted current date.
        calAux.setTime(Objects.requireNonNull(sdf_HHmm.parse(hhmm)));
        calAux.set(Calendar.YEAR, calActual.get(Calendar.YEAR));
        calAux.set(Calendar.MONTH, calActual.get(Calendar.MONTH));
        calAux.set(Calendar.DAY_OF_MONTH, calActual.get(Calendar.DAY_OF_MONTH));
        return calAux;
    }

    /**
     * True only when now lies strictly between the two anchored times. An exit at or before the
     * entry, or now equal to either time, gives false.
     */
    public static boolean mostrarDiffTiempos(String horarioEntrada, String horarioSalida) throws Exception
    {
        Calendar cal = Calendar.getInstance();
        Calendar calEntrada = getDateHorario(horarioEntrada);
        Calendar calSalida = getDateHorario(horarioSalida);
        if(cal.after(calEntrada) && cal.before(calSalida))
        {
            return true;
        }
        return false;
    }

    /**
     * Absolute gap between now and the anchored time in truncated whole minutes, formatted H:MM. A
     * gap of 135 minutes 40 seconds, in either direction, gives "2:15"; hours are not capped at
     * 24.
     */
    public static String diferenciaHoraActual(String horario) throws Exception
    {
        Calendar calActual = Calendar.getInstance();
        Calendar calAux = getDateHorario(horario);
        long totalMinutos;
		if (calActual.after(calAux))
        {
            totalMinutos = (calActual.getTimeInMillis() - calAux.getTimeInMillis()) / 1000 / 60;
        }
        else
        {
            totalMinutos = (calAux.getTimeInMillis() - calActual.getTimeInMillis()) / 1000 / 60;
        }

        int horas = (int)totalMinutos / 60;
        int minutos = (int)totalMinutos % 60;
        return String.format(new Locale("ES"),"%d:%02d", horas, minutos);
    }

    /**
     * setCrpcId runs only when the stored id is null or blank, so an existing id is kept.
     */
    public static void crearCrpcId()
    {
        DatosUsuario datosUsuario = DatosUsuario.getInstance();
        String crpcid = datosUsuario.getCrpcId();
        if (isStringEmpty(crpcid))
        {
            datosUsuario.setCrpcId();
        }
    }

    public static void bloquearApp()
    {
        PuntosGeolocalizacion pg = PuntosGeolocalizacion.getInstance();
        pg.clear();
        UtilsUsuario.limpiarDatosPeriodo();
        JFrameGral.getPanelPrincipal().irAppBloqueada();
    }

    /**
     * Creates dicc, log and descargas one level below CronosHO.Root. The mkdir results are not
     * checked, so this method does not report a folder that could not be made.
     */
    public static void crearDirectorios() throws Exception
    {
        File pathDirDicc,directorioCRPClog, pathDirDescargas;
        File filesDir = CronosHO.Root;
        pathDirDicc = new File(filesDir, "dicc");
        if (!pathDirDicc.exists()) {
            pathDirDicc.mkdir();
        }

        directorioCRPClog = new File(filesDir, "log");
        if (!directorioCRPClog.exists()) {
            try {
                directorioCRPClog.mkdir();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        pathDirDescargas = new File(filesDir, "descargas");
        if (!pathDirDescargas.exists()) {
            pathDirDescargas.mkdir();
        }
    }

    /**
     * Converts "H:MM" to minutes, so "2:15" gives 135. Null, blank, text without a colon,
     * non-numeric parts, or nothing after the colon all give 0; "2:" splits to a single element.
     */
    public static int getMinutos(String totalEnHHMM)
    {
        if (isStringEmpty(totalEnHHMM) || !totalEnHHMM.contains(":")) {
            return 0;
        }
        else
        {
            String[] arrayHHmm = totalEnHHMM.split(":");
            try {
                int horasEnMinutos = Integer.parseInt(arrayHHmm[0])*60;
                int minutos = Integer.parseInt(arrayHHmm[1]);
                return horasEnMinutos + minutos;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Shows a popup over jPanel and returns false when either the activity states or the
     * activities list is empty.
     */
    public static boolean permitirIngresoActividad(JPanel jPanel, boolean validarGeo, boolean irInicio)
    {
        List<EstadoActividad> estadosActividad = UtilsEstadosActividad.getEstadosActividad();
        List<Actividad> actividades = UtilsActividades.getActividades();
        if (estadosActividad.isEmpty() || actividades.isEmpty())
        {
            VentanaEmergente v = new VentanaEmergente(jPanel, "Debe actualizarse el servidor de Cronos Control para poder acceder a esta funcionalidad.");
            v.setVisible(true);
            return false;
        }
        return true;
    }

    /**
     * True as soon as any of the three autoconsulta lists is non-empty.
     */
    public static boolean permitirSolicitudesRRHH()
    {
        if (!UtilsAutoconsulta.getHorariosControlPersonal().isEmpty()) return true;
        if (!UtilsAutoconsulta.getAnormalidades().isEmpty()) return true;
        if (!UtilsAutoconsulta.getJustificaciones().isEmpty()) return true;
        return false;
    }

    /**
     * Compares only the hour, minute and second fields, ignoring the day; a null fechaFin means
     * now. The signed differences are set on a lenient Calendar, which borrows across fields. For
     * example, 10:50:30 to 12:10:00 gives 2 h, -40 min and -30 s, which normalises to 1:19:30, so
     * the result is 79. A negative hour wraps: 23:00 to 01:00 gives 120.
     */
    public static int obtenerDiferenciaMinutos(Date fechaInicio, Date fechaFin)
    {
        Calendar calInicio = Calendar.getInstance();
        calInicio.setTime(fechaInicio);

        Calendar calActual = Calendar.getInstance();
        if (fechaFin!=null)
        {
            calActual.setTime(fechaFin);
        }

        int difHoras = calActual.get(Calendar.HOUR_OF_DAY) - calInicio.get(Calendar.HOUR_OF_DAY);
        int difMinutos = calActual.get(Calendar.MINUTE) - calInicio.get(Calendar.MINUTE);
        int difSegundos = calActual.get(Calendar.SECOND) - calInicio.get(Calendar.SECOND);

        Calendar calDif = Calendar.getInstance();
        calDif.set(Calendar.HOUR_OF_DAY,difHoras);
        calDif.set(Calendar.MINUTE,difMinutos);
        calDif.set(Calendar.SECOND,difSegundos);
        return calDif.get(Calendar.HOUR_OF_DAY)*60+calDif.get(Calendar.MINUTE);
    }

}
