package com.zenbevo.homeoffice.interfaz;

import com.zenbevo.homeoffice.CronosHO;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Pixel sizes shared by the Swing panels. Most are non-final, and the derived values below are
 * computed once at class load from the values at that moment.
 */
public class ConstDisenio {
	
	// definición de iconos para la aplicación
	public static final URL imageResource = CronosHO.class.getResource("/com/zenbevo/homeoffice/images/logoTaskbar.png");
	/**
	 * Toolkit.getImage returns at once and loads the image asynchronously.
	 */
	public static final Image image = Toolkit.getDefaultToolkit().getImage(imageResource);
	
	// ancho de la barra lateral con separadores y en ella los botones
	public static int ANCHO_BOTONERA=240;
	
	// tamaño que tendrá las ventanas de la aplicación
	public static int ANCHO_PANTALLA=400;
	public static int ALTO_PANTALLA=600;
	
	// sangría al inicio de cada párrafo
	public static int SANGRIA_PARRAFO=20;
	
	// distintos tamaño de fuente para usar en los diferentes estados
	public static final int TAMANIO_FUENTE_GRANDE=32;
	public static final int TAMANIO_FUENTE_MEDIANA=18;
	public static final int TAMANIO_FUENTE_CHICA=16;
	public static final int TAMANIO_FUENTE_SUPER_CHICA=14;
	
	// en donde esta ubicada en el eje vertical el titulo de las pantallas
	public static int POSICION_Y_LABEL_TITULO=100;
	
	// tamaño de los iconos del menú
	public static int TAMANIO_ICONO_ITEM_MENU=14;

	// el distinto alto de linea que ocuparan los distintos fonts
	public static int ALTO_LINEA_TITULO=50;
	public static int ALTO_LINEA_SUBTITULO=25;
	public static int ALTO_LINEA_ITEM_MENU=14;
	public static int ALTO_LINEA_INGRESO_DE_DATOS=20;
	public static int ALTO_CAJA_LINEA_SIMPLE=100;
	public static int ALTO_LINEA_FUENTE_GRANDE=36;
	public static int ALTO_LINEA_FUENTE_MEDIANA=20;
	public static int ALTO_LINEA_FUENTE_CHICA=18;
	public static int ALTO_LINEA_FUENTE_SUPER_CHICA=16;

	// distancia horizontal que se utiliza dentro de la misma fila de un panel (Actividad - Descripción Actividad)
	public static int DISTANCIA_H_EN_LINEA=10;
	
	// distancia vertical del menú
	public static int DISTANCIA_V_MENU=10;
	
	// distancia entre distintas filas de un panel
	public static int DISTANCIA_V_ENTRE_LINEAS=10;
	/**
	 * With the default 10 these are 5, 20 and 30. Changing DISTANCIA_V_ENTRE_LINEAS later does not
	 * update them.
	 */
	public static int DISTANCIA_V_ENTRE_LINEAS_MITAD=DISTANCIA_V_ENTRE_LINEAS/2;
	public static int DISTANCIA_V_ENTRE_LINEAS_X2=DISTANCIA_V_ENTRE_LINEAS*2;
	public static int DISTANCIA_V_ENTRE_LINEAS_X3=DISTANCIA_V_ENTRE_LINEAS*3;
		
	// la sangría en las columnas (actividad, geolocalización, distancia)
	public static int SANGRIA_EN_LINEA=100;
	
	// distancia entre los distintos botones de la botonera
	public static int DISTANCIA_H_ENTRE_BOTONES=10;
	
	// distancia vertical del último botón al inicio del footer
	public static int DISTANCIA_V_BOTON_FIN_DE_PANTALLA=40;
	
	// tamaño de los botones
	public static int ANCHO_BOTON=100;
	public static int ALTO_BOTON=30;

	// caja globo interior
	public static int GROSOR_LINEA_CAJA_GLOBO=2;

	// tamaño del globo
	public static int TAMANIO_GLOBO=20;
	
	// largo de la linea que conecta el globo con la linea vertical
	public static int LARGO_LINEA_CONECCION_GLOBO=20;
	
	// tamaño de la caja dentro del panel globo
	public static int ALTO_CAJA_PANEL_GLOBO=20*2+DISTANCIA_V_ENTRE_LINEAS;
	/**
	 * The two-row box is 20*2+10 = 50 and this three-row box is 20*3+16+10 = 86. Both follow
	 * DISTANCIA_V_ENTRE_LINEAS only as it was at class load.
	 */
	public static int ALTO_CAJA_PANEL_GLOBO_X3=20*3+16+DISTANCIA_V_ENTRE_LINEAS;
		
	// márgen superior de los componentes dentro de la caja del panel globo
	public static int MARGEN_VERTICAL_DENTRO_CAJA_GLOBO=16;
	
	// sangría de la fecha dentro de la caja del panel globo
	public static int SANGRIA_DENTRO_CAJA_GLOBO=10;
	
	// sangría de la hora dentro de la caja del panel globo
	public static int SANGRIA_HORA_DENTRO_CAJA_GLOBO=200;
	
	// ancho, margen y alto de la ventana de notificaciones
	public static int MARGEN_NOTIFICACION=30;
        public static int ALTO_NOTIFICACION=100;
        public static int ANCHO_NOTIFICACION=400;
	
}
