/*
 * Lets the user choose how events are signalled, either by generating a notification or by
 * bringing the application to the foreground. The two radio buttons are kept mutually exclusive by
 * item listeners rather than a ButtonGroup, so both can also be left unselected. The constructor
 * loads the stored choice from the DatosNotificacion singleton, and Grabar saves a new
 * Notificacion with the current selection and returns to the start screen.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.diccionario.DatosNotificacion;
import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;
import com.zenbevo.homeoffice.modelo.Notificacion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class NotificacionPanel extends PanelPrincipal {

	private static final long serialVersionUID = 1L;
	
	private JRadioButton rdbtnGenerarNotificacion;
	private JRadioButton rdbtnPrimerPlano;

	public NotificacionPanel(JFrameGral frameGral) {
		super(frameGral);
		setLayout(null);
		setBounds(0, 0, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_PANTALLA);
		setBackground(Colores.blanco);
		
		//Boton grabar
		JButton btnGrabar = UtilsDisenio.getJButton("Grabar", 0);
		btnGrabar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveNotificacion();
			}
		});
		add(btnGrabar);
		
		int posY = ConstDisenio.POSICION_Y_LABEL_TITULO;
		//Label de Titulo
		JLabel lblTitulo = UtilsDisenio.getLabelTitulo("Control de Eventos", posY);
		add(lblTitulo);
		
		posY = posY + ConstDisenio.ALTO_LINEA_TITULO + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		//Radio boton generar notificacion
		rdbtnGenerarNotificacion = UtilsDisenio.getRadioButtonNotificacion("Generar notificación", posY);
		rdbtnGenerarNotificacion.setBackground(Colores.blanco);
		// Selecting this option clears the other one; deselecting it changes nothing, so the user
		// can end up with neither option selected.
		rdbtnGenerarNotificacion.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED)
					rdbtnPrimerPlano.setSelected(false);
			}
		});
		add(rdbtnGenerarNotificacion);
		
		posY = posY + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		rdbtnPrimerPlano = UtilsDisenio.getRadioButtonNotificacion("Poner aplicación en primer plano", posY);
		rdbtnPrimerPlano.setBackground(Colores.blanco);
		rdbtnPrimerPlano.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED)
					rdbtnGenerarNotificacion.setSelected(false);
			}
		});
		add(rdbtnPrimerPlano);
		
		posY = posY + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		
		DatosNotificacion dn = DatosNotificacion.getInstance();
		Notificacion notificacion = dn.getDatosNotificacion();
		// If both flags are stored as true, the second setSelected fires the listener above, which
		// clears rdbtnPrimerPlano, so the notification option wins.
		if(notificacion != null) {
			rdbtnPrimerPlano.setSelected(notificacion.isPrimerPlano());
			rdbtnGenerarNotificacion.setSelected(notificacion.isGenerarNotificacion());
		}
	}
	
	private void saveNotificacion() {
		// The constructor takes the notification flag first and the foreground flag second, which
		// is the same order the getters are read when the panel is loaded.
		Notificacion notificacion = new Notificacion(rdbtnGenerarNotificacion.isSelected(),
				rdbtnPrimerPlano.isSelected());
		DatosNotificacion dn = DatosNotificacion.getInstance();
		dn.setDatosNotificacion(notificacion);
		irInicio(false);
	}

}
