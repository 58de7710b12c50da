/*
 * Builds the Swing screen where the user requests a leave by entering a description, a start and
 * end date, an anomaly type and a justification filtered by that type. The constructor stacks the
 * components top to bottom, fills the anomaly combo from UtilsAutoconsulta and wires it so each
 * change rebuilds the justification combo. Pressing Enviar validates the fields and, if they pass,
 * calls execute on a SolicitarLicencia with this panel as its callback. The reply then arrives in
 * rptaSolicitarLicencia, which restores the cursor and shows the outcome.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.comunicacion.SolicitarLicencia;
import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.DatePicker;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;
import com.zenbevo.homeoffice.interfaz.VentanaEmergente;
import com.zenbevo.homeoffice.modelo.Justificacion;
import com.zenbevo.homeoffice.modelo.TipoJustificacion;
import com.zenbevo.homeoffice.utils.ConstRptaComunicacion;
import com.zenbevo.homeoffice.utils.UtilsAutoconsulta;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsJson;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.json.simple.JSONObject;

public class LicenciaPanel extends PanelPrincipal implements SolicitarLicencia.OnSolicitarLicenciaCompleted {

	private static final long serialVersionUID = 1L;
	
	//Datos ingreso
	private JTextField textDescripcion;
	private DatePicker fechaDesde;
	private DatePicker fechaHasta;
	private JComboBox<TipoJustificacion> comboBoxAnormalidades;
	private JComboBox<Justificacion> comboBoxJustificaciones;

	public LicenciaPanel(JFrameGral frameGral) {
		super(frameGral);
		setLayout(null);
		setBounds(0, 0, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_PANTALLA);
		setBackground(Colores.blanco);
		
		//Boton enviar
		JButton btnEnviar = UtilsDisenio.getJButton("Enviar", 1);
		btnEnviar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onEnviar();
			}
		});
		add(btnEnviar);
		
		// posY is a running vertical offset: each row adds its height plus the gap between lines,
		// so a new row needs its own increment here to avoid overlapping the next one.
		int posY = ConstDisenio.POSICION_Y_LABEL_TITULO;
		//Label de Titulo
		JLabel lblLicencia = UtilsDisenio.getLabelTitulo("Licencia", posY);
		add(lblLicencia);
		
		posY = posY + ConstDisenio.ALTO_LINEA_TITULO + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		JLabel lblDescripcion = UtilsDisenio.getLabelDescEntradaDatos("Descripción", posY);
		add(lblDescripcion);
		
		textDescripcion = UtilsDisenio.getTextField(posY);
		add(textDescripcion);
		
		posY = posY + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		//Label de Fecha Desde
		JLabel lblFechaDesde = UtilsDisenio.getLabelDescEntradaDatos("Fecha Desde", posY);
		add(lblFechaDesde);
		
		//Datepicker
		fechaDesde = new DatePicker(posY);
		add(fechaDesde);
		
		posY = posY + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		//Label de Fecha Hasta
		JLabel lblFechaHasta = UtilsDisenio.getLabelDescEntradaDatos("Fecha Hasta", posY);
		add(lblFechaHasta);
		
		fechaHasta = new DatePicker(posY);
		add(fechaHasta);
		
		posY = posY + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		//Label Anormalidad
		JLabel lblAnormalidad = UtilsDisenio.getLabelDescEntradaDatos("Tipo Anormalidad", posY);
		add(lblAnormalidad);
		
		comboBoxAnormalidades = UtilsDisenio.getComboBoxAnormalidad(posY);
		List<TipoJustificacion> anormalidadesList = UtilsAutoconsulta.getAnormalidades();
		// When no anomaly list is available the combo is still created but never added to the
		// panel, so it stays empty and the justification combo is left without items.
		if (anormalidadesList != null) {
			for (TipoJustificacion tipoJustificacion : anormalidadesList) {
				comboBoxAnormalidades.addItem(tipoJustificacion);
			}
			add(comboBoxAnormalidades);
		}
		
		posY = posY + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		//Label Justificacion
		JLabel lblJustificacion = UtilsDisenio.getLabelDescEntradaDatos("Justificación", posY);
		add(lblJustificacion);
		
		comboBoxJustificaciones = UtilsDisenio.getComboBoxJustificacion(posY);
		add(comboBoxJustificaciones);
		
		// The listener is registered only after both combos exist, because
		// updateComboJustificacion reads both; the items added above fire no event here, so the
		// direct call below fills the justifications for the initial selection.
		comboBoxAnormalidades.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				updateComboJustificacion();
			}
		});
		updateComboJustificacion();
	}
	
	/**
	 * Keeps each justification whose type list contains the selected anomaly's id, comparing ids
	 * as long values; for example, with id 3 selected, a justification with types {1, 3} is kept
	 * and one with {2} or a null list is dropped.
	 */
	private void updateComboJustificacion() {
		TipoJustificacion tjSeleccionada = (TipoJustificacion) comboBoxAnormalidades.getSelectedItem();
		List<Justificacion> justificacionesList = UtilsAutoconsulta.getJustificaciones();
		List<Justificacion> justList = new ArrayList<Justificacion>();
		// Returning before removeAllItems means that with no selection or no justification data
		// the combo keeps whatever items it had before.
		if (justificacionesList == null || tjSeleccionada == null) return; 
		loop1:
		for (Justificacion justificacion : justificacionesList) {
			List<TipoJustificacion> tjList = justificacion.getJustificacionesTipo();
			if (tjList != null) {
				for (TipoJustificacion tipoJustificacion : tjList) {
					if (tipoJustificacion.getIdTipoJustificacion().longValue() == tjSeleccionada.getIdTipoJustificacion().longValue()) {
						justList.add(justificacion);
						// Jumping to the next justification after the first match adds a
						// justification only once, even if its type list repeats the selected id.
						continue loop1;
					}
				}
			}
		}
		comboBoxJustificaciones.removeAllItems();
		for (Justificacion justificacion : justList) {
			comboBoxJustificaciones.addItem(justificacion);
		}
	}
	
	/**
	 * Each check runs only while txtMsg is still null, so only the first failure is shown, in this
	 * order: description, start date, end date, date order, anomaly. The justification is
	 * optional.
	 */
	private void onEnviar() {
		String txtMsg = null;
		Date dFechaDesde = fechaDesde.getDate();
		Date dFechaHasta = fechaHasta.getDate();
		String sDescripcion = UtilsGral.chequearStringNull(textDescripcion.getText());
		// Text equal to "descripción", ignoring case, counts as an empty description.
		if (UtilsGral.isStringEmpty(sDescripcion) || sDescripcion.equalsIgnoreCase("descripción")) {
			txtMsg = "Por favor, ingrese la descripción.";
		}
		if (dFechaDesde == null && txtMsg == null) {
			txtMsg = "Por favor, ingrese la fecha de inicio.";
		}
		if (dFechaHasta == null && txtMsg == null) {
			txtMsg = "Por favor, ingrese la fecha de fin.";
		}
		// Both dates are non-null here, since a missing one would already have set txtMsg; because
		// after is strict, equal start and end dates pass.
		if (txtMsg == null && dFechaDesde.after(dFechaHasta)) {
			txtMsg = "La fecha de fin no puede ser inferior a la fecha de inicio.";
		}
		TipoJustificacion anormalidad = (TipoJustificacion) comboBoxAnormalidades.getSelectedItem();
		if (txtMsg == null && anormalidad == null) {
			txtMsg = "Por favor, seleccione un tipo de anormalidad.";
		}
		
		Justificacion justificacion = (Justificacion) comboBoxJustificaciones.getSelectedItem();
		if (txtMsg == null) {
			// Parameter order is description, start date, end date, anomaly id and justification
			// id, with an empty string sent when no justification is selected.
			String[] parametros = {sDescripcion, UtilsGral.obtenerStringParametroFecha(dFechaDesde), 
					UtilsGral.obtenerStringParametroFecha(dFechaHasta), anormalidad.getIdTipoJustificacion().toString(),
					(justificacion == null? "":justificacion.getIdJustificacion().toString())};
			SolicitarLicencia solLic = new SolicitarLicencia(parametros, this);
			solLic.execute();
			// The wait cursor stays until rptaSolicitarLicencia resets it.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}else {
			VentanaEmergente v = new VentanaEmergente(this, txtMsg);
			v.setVisible(true);
		}
	}

	/**
	 * Receives the request result and reads the integer under "rptaSimple"; a null result is
	 * treated as a failed connection.
	 */
	@Override
	public void rptaSolicitarLicencia(final JSONObject rpta) {
		setCursor(Cursor.getDefaultCursor());
		Integer resultado = UtilsJson.getInteger(rpta, "rptaSimple");
		// After bloquearApp runs, execution falls through to the message branch below, so the user
		// still sees the alert text for that code.
		if(resultado != null && ConstRptaComunicacion.desactivarOinvalidar(resultado)) {
			UtilsGral.bloquearApp();
		}
		if(resultado != null && resultado == ConstRptaComunicacion.RESPUESTA_OK) { // exito
			VentanaEmergente v = new VentanaEmergente(this, "Se ha generado, correctamente, la solicitud.");
			v.setVisible(true);
			// The start screen is shown only on success; on any other result the user stays on
			// this form with the entered data.
			irInicio(false);
		}else {
			// This default text is kept when the code is null or not in hmTxtAlertComunicacion; if
			// the mapped text is empty, no popup is shown at all.
			String sRpta = "No se pudo conectar al servidor.";
			if (resultado != null && ConstRptaComunicacion.hmTxtAlertComunicacion.containsKey(resultado)) {
				sRpta = ConstRptaComunicacion.hmTxtAlertComunicacion.get(resultado);
			}
			if(!UtilsGral.isStringEmpty(sRpta)) {
				VentanaEmergente v = new VentanaEmergente(this, sRpta);
				v.setVisible(true);
			}
		}
	}

}
