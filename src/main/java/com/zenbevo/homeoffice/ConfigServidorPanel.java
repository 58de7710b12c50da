/*
 * Lets the user enter and test the server connection settings: domain, port, context and an SSL
 * flag. The fields are pre-filled from the DatosServidor singleton when it already holds a
 * configuration. Test and Continuar both call onTest, and Continuar also stores the entered values
 * in DatosServidor. When online, onTest starts a TestCC request with five positional string
 * parameters plus the save flag, and shows a wait cursor.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.comunicacion.TestCC;
import com.zenbevo.homeoffice.diccionario.DatosServidor;
import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;
import com.zenbevo.homeoffice.interfaz.VentanaEmergente;
import com.zenbevo.homeoffice.modelo.ConfiguracionServidor;
import com.zenbevo.homeoffice.utils.UtilsGral;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ConfigServidorPanel extends PanelPrincipal {
	private static final long serialVersionUID = 1L;
	
	private JTextField textDominio;
	private JTextField textPuerto;
	private JTextField textContexto;
	private JRadioButton rdbtnSSL;
	
	public ConfigServidorPanel(JFrameGral frameGral) {
		super(frameGral);
		
		setLayout(null);
	    setBounds(0, 0, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_PANTALLA);
	    setBackground(Colores.blanco);
	    	    
	    // The connectivity check here only warns; the form is built either way.
	    boolean isOnline = UtilsGral.isOnline();
			    
	    if (!isOnline) {		    
		    VentanaEmergente v = new VentanaEmergente(this, "Por favor, verifique su conexión a internet");
		    v.setVisible(true);
	    }
	    
	    JButton btnTest = UtilsDisenio.getJButton("Test", 1);
		btnTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onTest(false);					
			}
		});
		add(btnTest);
				
	    JButton btnContinuar = UtilsDisenio.getJButton("Continuar", 0);
	    btnContinuar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onTest(true);					
			}
		});
	    add(btnContinuar);
	    	    
	    int posY = ConstDisenio.POSICION_Y_LABEL_TITULO;
	    JLabel lblTitulo = UtilsDisenio.getLabelTitulo("Conexión", posY); 
	    add(lblTitulo);
	    
	    posY += ConstDisenio.ALTO_LINEA_TITULO + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
	    
	    JLabel lblDominio = UtilsDisenio.getLabelDescEntradaDatos("Dominio", posY); 
	    add(lblDominio);
	    textDominio = UtilsDisenio.getTextField(posY);
	    add(textDominio);
		
	    posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
	    
	    JLabel lblPuerto = UtilsDisenio.getLabelDescEntradaDatos("Puerto", posY); 
	    add(lblPuerto);
	    textPuerto = UtilsDisenio.getTextField(posY);
	    add(textPuerto);
	    
	    posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
	    
	    JLabel lblContexto = UtilsDisenio.getLabelDescEntradaDatos("Contexto", posY); 
	    add(lblContexto);
	    textContexto = UtilsDisenio.getTextField(posY);
	    add(textContexto);
	    
	    posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
	    
	    rdbtnSSL = UtilsDisenio.getRadioButton("SSL", posY);
	    rdbtnSSL.setBackground(Colores.blanco); 
	    add(rdbtnSSL);
		    
	    posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
	    
	    DatosServidor ds = DatosServidor.getInstance();
    	ConfiguracionServidor cs = ds.getConfiguracionServidor();
    	
		// With no stored configuration the fields stay empty, and onTest does nothing until all
		// three text fields are filled.
		if(cs != null) {
			textDominio.setText(cs.getDominio());
			textPuerto.setText(cs.getPuerto());
			textContexto.setText(cs.getContexto());
			rdbtnSSL.setSelected(cs.isSsl());
		}
	}
	
	private void onTest(boolean grabar) {
		String sDominioCC = textDominio.getText();
		String sPuertoCC = textPuerto.getText();
		String sContextoCC = textContexto.getText();
		boolean bSsl = rdbtnSSL.isSelected();
		
		// If isStringEmpty reports any field empty, both buttons return here without a message or
		// a request.
		if (UtilsGral.isStringEmpty(sDominioCC) || UtilsGral.isStringEmpty(sPuertoCC)
				|| UtilsGral.isStringEmpty(sContextoCC)) {
			return;
		} else {		
			// Parameter 0 is always "S"; parameter 4 is "S" when SSL is selected and "N"
			// otherwise.
			String sServidorCC = "S"; 
			String sSsl = "S";

			if (!bSsl) sSsl = "N";
			
			if (grabar) {
				// Saving happens before the online check and regardless of its outcome. It stores
				// the field text as typed, while the parameters sent below are trimmed.
				ConfiguracionServidor cs = new ConfiguracionServidor(true, textDominio.getText(),
						textPuerto.getText(), textContexto.getText(), rdbtnSSL.isSelected());
				
				DatosServidor ds = DatosServidor.getInstance();
				ds.setConfiguracionServidor(cs);
			}
			
		    boolean isOnline = UtilsGral.isOnline();
		    
		    // When offline, nothing is sent and this method shows no message.
		    if (isOnline) {	   
		    	String[] parametros = new String[5];
		    
		    	parametros[0] = sServidorCC;
		    	parametros[1] = sDominioCC.trim();
		    	parametros[2] = sPuertoCC.trim();
		    	parametros[3] = sContextoCC.trim();
		    	parametros[4] = sSsl;
		    	
		    	// The save flag is also passed on to TestCC.
		    	TestCC testCC = new TestCC(grabar, parametros, this);
		    	testCC.execute();
		    
			    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	
		    }	
		}
		
	}	
}
