/*
 * Lists the stored activity records in a scrolling column. The records are read once from the
 * RegistrosActividad singleton, and each one becomes a JPanelGloboRegistroActividad. These panels
 * are stacked top to bottom inside a panel wrapped in a scroll pane, so records added later appear
 * only in a newly built panel.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.diccionario.RegistrosActividad;
import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.JPanelGloboRegistroActividad;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;
import com.zenbevo.homeoffice.modelo.RegistroActividad;

import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Panel Consulta Actividad
 */

public class RegistrosActividadPanel extends PanelPrincipal {

	private static final long serialVersionUID = 1L;

	
	/**
	 * CONSTRUCTOR
	 */
	public RegistrosActividadPanel(JFrameGral frameGral) {

		super(frameGral);
		
		setLayout(null);
		setBounds(0, 0, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_PANTALLA);
		setBackground(Colores.blanco);
		
		RegistrosActividad registrosActividad = RegistrosActividad.getInstance();
		
		List<RegistroActividad> listRegistroActividad = registrosActividad.getRegistrosActividad();

		int posY = ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		
		// The inner panel gets the record count and the per-record box height, so the scrolled
		// area grows with the list; with BoxLayout on the page axis the records then stack in list
		// order.
		JPanel panelRegistrosActividad = UtilsDisenio.getJPaneltoScroll(posY, 
														listRegistroActividad.size(), 
														ConstDisenio.ALTO_CAJA_PANEL_GLOBO_X3, 
														true);
		
		panelRegistrosActividad.setLayout(new BoxLayout(panelRegistrosActividad, BoxLayout.PAGE_AXIS));
		panelRegistrosActividad.setBackground(Colores.blanco);
		panelRegistrosActividad.setBorder(null);	
		
		for (RegistroActividad registroActividad : listRegistroActividad) {
			panelRegistrosActividad.add(new JPanelGloboRegistroActividad(registroActividad, this));
		}

		add(UtilsDisenio.getJScrollPane(panelRegistrosActividad));
	}

}
