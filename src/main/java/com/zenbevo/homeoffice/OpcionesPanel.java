/*
 * Shows the options menu: a title followed by four JPanelGloboOpcion boxes stacked
 * ALTO_CAJA_PANEL_GLOBO apart. Each box receives this panel, a number from 1 to 4 and its caption.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.JPanelGloboOpcion;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;

import javax.swing.JLabel;

public class OpcionesPanel extends PanelPrincipal {

	private static final long serialVersionUID = 1L;

	public OpcionesPanel(JFrameGral frameGral) {
		super(frameGral);
		setLayout(null);
		setBounds(0, 0, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_PANTALLA);
		setBackground(Colores.blanco);

		int posY = ConstDisenio.POSICION_Y_LABEL_TITULO;
		//Label de Titulo
		JLabel lblOpciones = UtilsDisenio.getLabelTitulo("Opciones", posY);
		add(lblOpciones);

		posY = posY + ConstDisenio.ALTO_LINEA_TITULO + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		// The number passed here is what tells the boxes apart; what each number opens is decided
		// inside JPanelGloboOpcion.
		JPanelGloboOpcion panelGloboOpcion1 = new JPanelGloboOpcion(this,
				1, "Opciones de Conexión", posY);
		add(panelGloboOpcion1);

		// Each box is placed exactly one box height below the previous one, with no extra gap.
		posY = posY + ConstDisenio.ALTO_CAJA_PANEL_GLOBO;
		JPanelGloboOpcion panelGloboOpcion2 = new JPanelGloboOpcion(this,
				2, "Opciones de Fichada", posY);
		add(panelGloboOpcion2);

		posY = posY + ConstDisenio.ALTO_CAJA_PANEL_GLOBO;
		JPanelGloboOpcion panelGloboOpcion3 = new JPanelGloboOpcion(this,
				3, "Opciones de Control de Eventos", posY);
		add(panelGloboOpcion3);

		posY = posY + ConstDisenio.ALTO_CAJA_PANEL_GLOBO;
		JPanelGloboOpcion panelGloboOpcion4 = new JPanelGloboOpcion(this,
				4, "Opciones Actividad", posY);
		add(panelGloboOpcion4);
		
		posY = posY + ConstDisenio.ALTO_CAJA_PANEL_GLOBO;
	}
}
