/*
 * Screen where the user types a legajo and a celular and sends both for checking through
 * ValidarLegajo. It is itself a PanelPrincipal, built with the shared JFrameGral, and places its
 * widgets absolutely from ConstDisenio positions. An Atrás button that calls
 * irConfiguracionServidor appears only when desdeBloqueo is false. Continuar runs onAceptar, which
 * checks both fields and the connection before starting the validation.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.comunicacion.ValidarLegajo;
import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;
import com.zenbevo.homeoffice.interfaz.VentanaEmergente;
import com.zenbevo.homeoffice.utils.UtilsGral;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Pantalla de legajo.
 *
 * se ingresan numero de legajo y celular y se envian a validar.
 */


public class LegajoPanel extends PanelPrincipal {

	private static final long serialVersionUID = 1L;

// -----------------------------------------------------------------------------------------------------------
// ATRIBUTOS
// -----------------------------------------------------------------------------------------------------------

	private JTextField textLegajo;

	private JTextField textCelular;


// -----------------------------------------------------------------------------------------------------------
// CONSTRUCTOR
// -----------------------------------------------------------------------------------------------------------


	public LegajoPanel(JFrameGral frameGral,boolean desdeBloqueo){

		// The superclass constructor runs first with the shared frame. This panel then sets its
		// own null layout and bounds from 0,0 to ANCHO_PANTALLA by ALTO_PANTALLA.
		super(frameGral);

		this.setLayout(null);
		this.setBounds(0,0,ConstDisenio.ANCHO_PANTALLA,ConstDisenio.ALTO_PANTALLA);
		this.setBackground(Colores.blanco);


		// -----------------------------------------------------------------------------------------------------------
		// VALIDAR QUE HAYA INTERNET
		// -----------------------------------------------------------------------------------------------------------


		boolean isOnline = UtilsGral.isOnline();

		// Being offline only shows a warning; the form is still built. The connection is checked
		// again in onAceptar when the user submits.
		if( ! isOnline ){
			// enviar mensaje
			VentanaEmergente v = new VentanaEmergente(this,"Por favor, verifique su conexi\u00f3n a internet");
			v.setVisible(true);
		}



		// -----------------------------------------------------------------------------------------------------------
		// boton de retorno
		// ------------------------------------------------------------------------------------------------------------


		if( !desdeBloqueo ){
			// este botón no se muestra cuando se viene desde un bloqueo
			JButton btnAtras = UtilsDisenio.getJButton("Atr\u00e1s", 1);
		    btnAtras.addActionListener(new ActionListener() {
		            public void actionPerformed(ActionEvent e) {
		                    irConfiguracionServidor();
		            }
		    });
		    add(btnAtras);
		}




		// -----------------------------------------------------------------------------------------------------------
		// boton principal: CONTINUAR
		// -----------------------------------------------------------------------------------------------------------



		JButton btnContinuar = UtilsDisenio.getJButton("Continuar",0);

		btnContinuar.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                    onAceptar();
	            }
	    });

		add(btnContinuar);



		// -----------------------------------------------------------------------------------------------------------
		// TITULOS
		// -----------------------------------------------------------------------------------------------------------



		int posY = ConstDisenio.POSICION_Y_LABEL_TITULO;

		JLabel lblTitulo = UtilsDisenio.getLabelTitulo("Legajo",posY);

		this.add(lblTitulo);

		// Each row moves posY down. The title row uses ALTO_LINEA_TITULO and the input rows use
		// ALTO_LINEA_INGRESO_DE_DATOS, each plus DISTANCIA_V_ENTRE_LINEAS.
		posY += ConstDisenio.ALTO_LINEA_TITULO + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;


		// -----------------------------------------------------------------------------------------------------------
		// INPUT PARA LEGAJO
		// -----------------------------------------------------------------------------------------------------------




		JLabel lblLegajo = UtilsDisenio.getLabelDescEntradaDatos("Legajo",posY);
		add(lblLegajo);


		// The label and the field get the same posY, so they share one row position.
		textLegajo = UtilsDisenio.getTextField(posY);
		this.add(textLegajo);


		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;


		// -----------------------------------------------------------------------------------------------------------
		// INPUT PARA celular
		// -----------------------------------------------------------------------------------------------------------




		JLabel lblCelular = UtilsDisenio.getLabelDescEntradaDatos("Celular",posY);
		add(lblCelular);


		textCelular = UtilsDisenio.getTextField(posY);
		this.add(textCelular);


		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;

	}

// -----------------------------------------------------------------------------------------------------------
// METODOS
// -----------------------------------------------------------------------------------------------------------

	private void onAceptar(){

		String sLegajo = textLegajo.getText();

		String sCelular = textCelular.getText();

		// If either field is empty according to isStringEmpty, the click does nothing: no message
		// is shown and nothing is sent.
		if( UtilsGral.isStringEmpty(sCelular) || UtilsGral.isStringEmpty(sLegajo)){

		}else{

			// -----------------------------------------------------------------------------------------------------------
			// VALIDAR QUE HAYA INTERNET
			// -----------------------------------------------------------------------------------------------------------


			boolean isOnline = UtilsGral.isOnline();

			// Checked again at submit time, because the connection may have changed since the
			// screen was built.
			if( ! isOnline ){
				// enviar mensaje
				VentanaEmergente v = new VentanaEmergente(this,"Por favor, verifique su conexi\u00f3n a internet");
				v.setVisible(true);
			}else{

				// se lanza la validacion de celular y legajo
				String[] parametros = new String[2];
				// The celular goes in slot 0 and the legajo in slot 1, and ValidarLegajo gets them
				// by position, so this order matters. Both values are trimmed, so surrounding
				// spaces are not sent.
				parametros[0] = sCelular.trim();
				parametros[1] = sLegajo.trim();

				ValidarLegajo validarLegajo = new ValidarLegajo(parametros,this);
				// The panel passes itself to ValidarLegajo. The wait cursor is set after execute
				// and nothing in this class sets it back.
				validarLegajo.execute();

				// el cursor indica carga
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		}
	}

}
