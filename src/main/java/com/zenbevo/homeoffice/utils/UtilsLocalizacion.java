/*
 * Turns a zone id into its decimal text, or an empty string for null.
 */
package com.zenbevo.homeoffice.utils;

public class UtilsLocalizacion {

    public static String convertirIdZonaLongString(Long valor)
    {
        if( valor == null ){
            return "";
        }
        return valor.toString();
    }

}
