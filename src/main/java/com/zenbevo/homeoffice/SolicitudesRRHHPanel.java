/*
 * Shows a title and three fixed request options (leave, schedule change and overtime
 * authorisation), each a JPanelGloboSolicitudesRRHH numbered 1 to 3. They are stacked under the
 * title one box height apart, and because the layout is absolute every y position is added up by
 * hand.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.JPanelGloboSolicitudesRRHH;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;

import javax.swing.JLabel;

/**
 * Panel Solicitudes RRHH
 */

public class SolicitudesRRHHPanel extends PanelPrincipal {

	private static final long serialVersionUID = 1L;

	/**
	 * CONSTRUCTOR
	 */
	public SolicitudesRRHHPanel(JFrameGral frameGral) {

		super(frameGral);

		setLayout(null);
		setBounds(0, 0, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_PANTALLA);
		setBackground(Colores.blanco);

		int posY = ConstDisenio.POSICION_Y_LABEL_TITULO;

		JLabel lblSolicitudesRRHH = UtilsDisenio.getLabelTitulo("Solicitudes RRHH", posY);
		add(lblSolicitudesRRHH);
		posY += ConstDisenio.ALTO_LINEA_TITULO+ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		
		// Each bubble gets this panel, its number, its label and its y position; posY then moves
		// down by ALTO_CAJA_PANEL_GLOBO so the next box sits directly below.
		add(new JPanelGloboSolicitudesRRHH(this, 1, "Licencia", posY));
		posY += ConstDisenio.ALTO_CAJA_PANEL_GLOBO;

		add(new JPanelGloboSolicitudesRRHH(this, 2, "Cambio de Horario", posY));
		posY += ConstDisenio.ALTO_CAJA_PANEL_GLOBO;

		add(new JPanelGloboSolicitudesRRHH(this, 3, "Autorización Extras", posY));
		posY += ConstDisenio.ALTO_CAJA_PANEL_GLOBO;
	}


}
