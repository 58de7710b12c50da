/*
 * Shows clock-in records from the Fichadas singleton as a vertical, scrollable stack of
 * JPanelGloboFichada boxes, with a button that switches between the filtered list and all records.
 * The constructor flag todasLasFichadas chooses both the list and the button text. The button
 * calls irFichadas with the opposite flag.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.diccionario.Fichadas;
import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.JPanelGloboFichada;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;
import com.zenbevo.homeoffice.modelo.Fichada;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class FichadasPanel extends PanelPrincipal {

	private static final long serialVersionUID = 1L;
	/**
	 * Set once in the constructor and read by the button listener to decide which view to open
	 * next.
	 */
	private boolean todasLasFichadas = false;

	public FichadasPanel(JFrameGral frameGral, boolean todas) {
		super(frameGral);
		todasLasFichadas = todas;
		setLayout(null);
		setBounds(0, 0, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_PANTALLA);
		setBackground(Colores.blanco);

		String textBtnTodas = "Todas";
		if (todasLasFichadas) {
			textBtnTodas = "Volver";
		}
		
		JButton btnTodas = UtilsDisenio.getJButton(textBtnTodas, 1);
		btnTodas.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// "Volver" passes false to return to the filtered list, and "Todas" passes true.
				if (todasLasFichadas) {
					irFichadas(false);
				} else {
					irFichadas(true);
				}
			}
		});
		add(btnTodas);

		Fichadas fichadas = Fichadas.getInstance();
		List<Fichada> listFichada;
		// When the flag is false, only the records from getFichadasAutomaticasManualValido are
		// listed.
		if (todasLasFichadas) {
			listFichada = fichadas.getTodasLasFichadas();
		} else {
			listFichada = fichadas.getFichadasAutomaticasManualValido();
		}

		int posY = ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		// The container is given the record count and the height of one box, so its size follows
		// the number of records.
		JPanel panelFichadas = UtilsDisenio.getJPaneltoScroll(posY, listFichada.size(), ConstDisenio.ALTO_CAJA_PANEL_GLOBO, true);
		panelFichadas.setLayout(new BoxLayout(panelFichadas, BoxLayout.PAGE_AXIS));
		panelFichadas.setBackground(Colores.blanco);
		panelFichadas.setBorder(null);

		for (Fichada fichada : listFichada) {
			// Each box gets this panel, so one JPanelGloboFichada is added per record, in list
			// order.
			panelFichadas.add(new JPanelGloboFichada(fichada, this));
		}

		add(UtilsDisenio.getJScrollPane(panelFichadas));
	}
}
