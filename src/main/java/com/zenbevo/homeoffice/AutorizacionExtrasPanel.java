/*
 * Collects a description and a date range for an extras authorization request and sends it in the
 * background through SolicitarAutorizacionExtras. onEnviar checks the fields first, shows the
 * first problem in a popup, and otherwise launches the request and sets a wait cursor.
 * rptaSolicitarExtras resets the cursor and blocks the app on deactivation or invalid-plan codes.
 * It then either confirms and returns to the start screen or shows the error text mapped for the
 * code.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.comunicacion.SolicitarAutorizacionExtras;
import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.DatePicker;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;
import com.zenbevo.homeoffice.interfaz.VentanaEmergente;
import com.zenbevo.homeoffice.utils.ConstRptaComunicacion;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsJson;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.json.simple.JSONObject;

public class AutorizacionExtrasPanel extends PanelPrincipal implements SolicitarAutorizacionExtras.OnSolicitarAutorizacionExtrasCompleted {

	private static final long serialVersionUID = 1L;
	private JTextField textDescripcion;
	private DatePicker fechaDesde;
	private DatePicker fechaHasta;
	
	public AutorizacionExtrasPanel(JFrameGral frameGral) {
		super(frameGral);

		setLayout(null);
		setBounds(0, 0, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_PANTALLA);
		setBackground(Colores.blanco);

		JButton btnEnviar = UtilsDisenio.getJButton("Enviar", 1);
		btnEnviar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onEnviar();
			}
		});
		add(btnEnviar);

		int posY = ConstDisenio.POSICION_Y_LABEL_TITULO;
		JLabel lblAutorizacionExtras = UtilsDisenio.getLabelTitulo("Autorización de Extras", posY);
		add(lblAutorizacionExtras);

		posY += ConstDisenio.ALTO_LINEA_TITULO + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		JLabel lblDescripcion = UtilsDisenio.getLabelDescEntradaDatos("Descripción", posY);
		add(lblDescripcion);

		textDescripcion = UtilsDisenio.getTextField(posY);
		add(textDescripcion);

		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		JLabel lblFechaDesde = UtilsDisenio.getLabelDescEntradaDatos("Fecha Desde", posY);
		add(lblFechaDesde);

		fechaDesde = new DatePicker(posY);
		add(fechaDesde);

		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		JLabel lblFechaHasta = UtilsDisenio.getLabelDescEntradaDatos("Fecha Hasta", posY);
		add(lblFechaHasta);

		fechaHasta = new DatePicker(posY);
		add(fechaHasta);

		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
	}
	
	/**
	 * Each check after the first runs only while txtMsg is null, so only the first failure is
	 * reported: an empty description plus two missing dates shows just the description message.
	 */
	private void onEnviar() {
		String txtMsg = null;
		
		Date dFechaDesde = fechaDesde.getDate();
		Date dFechaHasta = fechaHasta.getDate();
		String sDescripcion = UtilsGral.chequearStringNull(textDescripcion.getText());
		
		// Se chequea la descripción
		if (UtilsGral.isStringEmpty(sDescripcion) || sDescripcion.equalsIgnoreCase("descripción")) {
			txtMsg = "Por favor, ingrese la descripción.";
		}
		
		// Se chequea la fecha desde
		if (dFechaDesde == null && txtMsg == null) {
			txtMsg = "Por favor, ingrese la fecha de inicio.";
		}
		
		// Se chequea la fecha hasta
		if (dFechaHasta == null && txtMsg == null) {
			txtMsg = "Por favor, ingrese la fecha de fin.";
		}
		
		// Se chequea la fecha desde menor a hasta
		if (txtMsg == null && dFechaDesde.after(dFechaHasta)) {
			txtMsg = "La fecha de fin no puede ser inferior a la fecha de inicio.";
		}
		
		if (txtMsg == null) {
			// Both dates go through obtenerStringParametroFecha, in the order description, start
			// date, end date.
			String[] parametros = {sDescripcion, UtilsGral.obtenerStringParametroFecha(dFechaDesde), UtilsGral.obtenerStringParametroFecha(dFechaHasta)};
			
			SolicitarAutorizacionExtras solicitud = new SolicitarAutorizacionExtras(parametros, this);
			solicitud.execute();
			
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else {
			VentanaEmergente ventana = new VentanaEmergente(this, txtMsg);
			ventana.setVisible(true);	
		}
	}
	
	@Override
	public void rptaSolicitarExtras(JSONObject rpta) {
		setCursor(Cursor.getDefaultCursor());		
		
		//Se valida la respuesta del servidor
		Integer resultado = UtilsJson.getInteger(rpta, "rptaSimple");
		
		//El usuario está desactivado o su plan de pago está en estado inválido.
		if (resultado != null && ConstRptaComunicacion.desactivarOinvalidar(resultado)) {
			//BLOQUEO EL USUARIO
			UtilsGral.bloquearApp();
		}
		
		if (resultado != null && resultado.intValue() == ConstRptaComunicacion.RESPUESTA_OK) {
			VentanaEmergente ventana = new VentanaEmergente(this, "Se ha generado, correctamente, la solicitud.");
			ventana.setVisible(true);	
			irInicio(false);
		} else {
			String sRpta = "No se pudo conectar al servidor.";
			// A code found in hmTxtAlertComunicacion replaces the default text, and if that mapped
			// text is empty no popup is shown.
			if (resultado != null && ConstRptaComunicacion.hmTxtAlertComunicacion.containsKey(resultado)) {
				sRpta = ConstRptaComunicacion.hmTxtAlertComunicacion.get(resultado);
			}
			
			if (!UtilsGral.isStringEmpty(sRpta)) {
				VentanaEmergente ventana = new VentanaEmergente(this, sRpta);
				ventana.setVisible(true);	
			}
		}	
	}
	
}
