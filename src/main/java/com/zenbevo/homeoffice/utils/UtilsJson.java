package com.zenbevo.homeoffice.utils;

import java.util.Date;

import org.json.simple.JSONObject;

public class UtilsJson {

    /**
     * Returns null when obj is null, the name is blank, the key is absent, the value is null, or
     * the type is unsupported. json-simple usually yields Long and Double. Those narrow here:
     * Double 2.9 becomes 2, and Long keeps only its low 32 bits.
     */
    public static Integer getInteger(JSONObject obj, String atribnuto){
        if( obj == null || UtilsGral.isStringEmpty(atribnuto) ) {
            return null;
        }
        if( obj.containsKey(atribnuto) ) {
            try {
                if (obj.get(atribnuto).getClass() == Integer.class) {
                    return (Integer) obj.get(atribnuto);
                }
                if (obj.get(atribnuto).getClass() == Long.class) {
                    return ((Long) obj.get(atribnuto)).intValue();
                }
                if (obj.get(atribnuto).getClass() == Float.class) {
                    return ((Float) obj.get(atribnuto)).intValue();
                }
                if (obj.get(atribnuto).getClass() == Double.class) {
                    return ((Double) obj.get(atribnuto)).intValue();
                }
                // Numeric strings are parsed. A malformed string prints a stack trace and gives
                // null.
                if (obj.get(atribnuto).getClass() == String.class) {
                    return Integer.valueOf((String) obj.get(atribnuto));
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
     * Same null rules as getInteger. Double values truncate toward zero.
     */
    public static Long getLong(JSONObject obj, String atribnuto){
        if( obj == null || UtilsGral.isStringEmpty(atribnuto) ) {
            return null;
        }
        if( obj.containsKey(atribnuto) ) {
            try {
                if (obj.get(atribnuto).getClass() == Integer.class) {
                    return ((Integer)obj.get(atribnuto)).longValue();
                }
                if (obj.get(atribnuto).getClass() == Long.class) {
                    return (Long)obj.get(atribnuto);
                }
                if (obj.get(atribnuto).getClass() == Float.class) {
                    return ((Float) obj.get(atribnuto)).longValue();
                }
                if (obj.get(atribnuto).getClass() == Double.class) {
                    return ((Double) obj.get(atribnuto)).longValue();
                }
                if (obj.get(atribnuto).getClass() == String.class) {
                    return Long.valueOf((String) obj.get(atribnuto));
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
     * Same null rules as getInteger. Long and Double values may lose precision when converted to
     * float.
     */
    public static Float getFloat(JSONObject obj, String atribnuto){
        if( obj == null || UtilsGral.isStringEmpty(atribnuto) ) {
            return null;
        }
        if( obj.containsKey(atribnuto) ) {
            try {
                if (obj.get(atribnuto).getClass() == Integer.class) {
                    return ((Integer) obj.get(atribnuto)).floatValue();
                }
                if (obj.get(atribnuto).getClass() == Long.class) {
                    return ((Long) obj.get(atribnuto)).floatValue();
                }
                if (obj.get(atribnuto).getClass() == Float.class) {
                    return (Float) obj.get(atribnuto);
                }
                if (obj.get(atribnuto).getClass() == Double.class) {
                    return ((Double) obj.get(atribnuto)).floatValue();
                }
                if (obj.get(atribnuto).getClass() == String.class) {
                    return Float.valueOf((String) obj.get(atribnuto));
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
     * A non-Boolean value is cast to String. Only "true", in any case, gives true, and any other
     * string gives false. A non-String value such as a Long fails the cast and gives null.
     */
    public static Boolean getBoolean(JSONObject obj, String atribnuto){
        if( obj == null || UtilsGral.isStringEmpty(atribnuto) ) {
            return null;
        }
        if( obj.containsKey(atribnuto) ) {
            try {
                if (obj.get(atribnuto).getClass() == Boolean.class) {
                    return (Boolean)obj.get(atribnuto);
                }
                else
                {
                    return Boolean.valueOf((String)obj.get(atribnuto));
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
     * The value must be a "yyyyMMddHHmm" string. Here SimpleDateFormat reads MM as a 1-based
     * month. A parse failure or a non-String value gives null.
     */
    public static Date getFechaHora(JSONObject obj, String atribnuto){
        if( obj == null || UtilsGral.isStringEmpty(atribnuto) ) {
            return null;
        }
        if( obj.containsKey(atribnuto) ) {
            Date fechaHora = null;
            try {
                fechaHora = UtilsGral.sdf_yyyyMMddHHmm.parse((String)obj.get(atribnuto));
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
