package com.zenbevo.homeoffice.interfaz;

import java.awt.Color;

/**
 * Fixed palette. rojo, verde, naranja and negro match the globe images that JPanelGloboFichada
 * picks by fichada state and command.
 */
public class Colores {
	
	// la sombra del boton sobre el fondo blanco
	public static final Color sombra_boton = new Color(183, 185, 172);
	// el azul principal de la app
	public static final Color azul = new Color(50, 83, 161);
	// el verde de una fichada
	public static final Color verde = new Color(0, 152, 136);
	// el gris del menú
	public static final Color gris = new Color(117, 117, 117);
	// el rojo de una fichada
	public static final Color rojo = new Color(230, 30, 35);
	// el naranja de una fichada
	public static final Color naranja = new Color(255, 128, 0);
	// el negro de una fichada
	public static final Color negro = new Color(0, 0, 0);
	// el blanco
	public static final Color blanco = new Color(255, 255, 255);
	// el blanco señal
	public static final Color blanco_senal = new Color(244, 244, 244);

}
