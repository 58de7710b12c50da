/*
 * Typed getters that read one key of a json-simple JSONObject and convert its value without
 * throwing. Each getter returns null for a null object, a blank key, a missing key, a null value,
 * an unhandled value class or a failed conversion, printing the stack trace when an exception was
 * caught. json-simple's parser produces Long for integers and Double for decimals, so those
 * classes are checked besides the exact target type.
 */
package com.zenbevo.homeoffice.utils;

import java.util.Date;

import org.json.simple.JSONObject;

public class UtilsJson {

    /**
     * Classes are matched exactly, so any class not listed gives null. A Long outside the int
     * range is narrowed by intValue and loses its high bits. A Double is truncated toward zero, so
     * 3.9 gives 3. A string like "3.5" fails Integer.valueOf and gives null.
     */
    public static Integer getInteger(JSONObject obj, String atributo){
        if( obj == null || UtilsGral.isStringEmpty(atributo) ) {
            return null;
        }
        if( obj.containsKey(atributo) ) {
            try {
                if (obj.get(atributo).getClass() == Integer.class) {
                    return (Integer) obj.get(atributo);
                }
                if (obj.get(atributo).getClass() == Long.class) {
                    return ((Long) obj.get(atributo)).intValue();
                }
                if (obj.get(atributo).getClass() == Float.class) {
                    return ((Float) obj.get(atributo)).intValue();
                }
                if (obj.get(atributo).getClass() == Double.class) {
                    return ((Double) obj.get(atributo)).intValue();
                }
                if (obj.get(atributo).getClass() == String.class) {
                    return Integer.valueOf((String) obj.get(atributo));
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
        else
        {
            return null;
        }
    }

    /**
     * Same rules as getInteger with long as the target; Double and Float values are truncated
     * toward zero.
     */
    public static Long getLong(JSONObject obj, String atributo){
        if( obj == null || UtilsGral.isStringEmpty(atributo) ) {
            return null;
        }
        if( obj.containsKey(atributo) ) {
            try {
                if (obj.get(atributo).getClass() == Integer.class) {
                    return ((Integer)obj.get(atributo)).longValue();
                }
                if (obj.get(atributo).getClass() == Long.class) {
                    return (Long)obj.get(atributo);
                }
                if (obj.get(atributo).getClass() == Float.class) {
                    return ((Float) obj.get(atributo)).longValue();
                }
                if (obj.get(atributo).getClass() == Double.class) {
                    return ((Double) obj.get(atributo)).longValue();
                }
                if (obj.get(atributo).getClass() == String.class) {
                    return Long.valueOf((String) obj.get(atributo));
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
        else
        {
            return null;
        }
    }

    /**
     * Same rules with float as the target; a Long or Double holding more precision than float is
     * rounded to the nearest float.
     */
    public static Float getFloat(JSONObject obj, String atributo){
        if( obj == null || UtilsGral.isStringEmpty(atributo) ) {
            return null;
        }
        if( obj.containsKey(atributo) ) {
            try {
                if (obj.get(atributo).getClass() == Integer.class) {
                    return ((Integer) obj.get(atributo)).floatValue();
                }
                if (obj.get(atributo).getClass() == Long.class) {
                    return ((Long) obj.get(atributo)).floatValue();
                }
                if (obj.get(atributo).getClass() == Float.class) {
                    return (Float) obj.get(atributo);
                }
                if (obj.get(atributo).getClass() == Double.class) {
                    return ((Double) obj.get(atributo)).floatValue();
                }
                if (obj.get(atributo).getClass() == String.class) {
                    return Float.valueOf((String) obj.get(atributo));
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
        else
        {
            return null;
        }
    }

    /**
     * A Boolean value is returned as is. Any other value is cast to String, so a number makes the
     * cast fail and gives null. Strings map to true only for "true" in any letter case.
     */
    public static Boolean getBoolean(JSONObject obj, String atributo){
        if( obj == null || UtilsGral.isStringEmpty(atributo) ) {
            return null;
        }
        if( obj.containsKey(atributo) ) {
            try {
                if (obj.get(atributo).getClass() == Boolean.class) {
                    return (Boolean)obj.get(atributo);
                }
                else
                {
                    return Boolean.valueOf((String)obj.get(atributo));
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
        else
        {
            return null;
        }
    }

    /**
     * Here MM is the month 1–12, unlike the zero-based month written by
     * UtilsGral.obtenerStringParametroFechaHora. A non-string or unparsable value yields null.
     */
    public static Date getFechaHora(JSONObject obj, String atributo){
        if( obj == null || UtilsGral.isStringEmpty(atributo) ) {
            return null;
        }
        if( obj.containsKey(atributo) ) {
            Date fechaHora = null;
            try {
                fechaHora = UtilsGral.sdf_yyyyMMddHHmm.parse((String)obj.get(atributo));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fechaHora;
        }
        else
        {
            return null;
        }
    }

}
