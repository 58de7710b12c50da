package com.zenbevo.homeoffice.utils;

public class UtilsFotosRF {
    //Tamaño para todas las fotografías (cambiar a conveniencia)
    public static final int WIDTH = 100;
    /**
     * Equal to WIDTH, so the configured photo size is square, 100 x 100.
     */
    public static final int HEIGHT = 100;
    public static final int BASE_INICIA_CONFIANZA = 95;
    public static final int INCREMENTO_CONFIANZA = 10;

    public static void depurarFotos() {
    }

    public static void training(String nombreFotoRF) {
    }

}
