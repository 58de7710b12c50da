/*
 * Builds a fixed-layout form for requesting a schedule change: a description, start and end dates,
 * a schedule chosen from UtilsAutoconsulta.getHorariosControlPersonal(), and a rotation start
 * date. Changing the combo selection re-runs updateFechaRotacion to enable or disable the rotation
 * date. onEnviar validates the inputs in a fixed order. On success it sends five positional string
 * parameters through SolicitarCambioHorario, with this panel as listener, and shows a wait cursor.
 * The reply comes back through rptaSolicitarCambioHorario, which restores the cursor, may lock the
 * app, and then either confirms and returns home or shows an alert text.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.comunicacion.SolicitarCambioHorario;
import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.DatePicker;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;
import com.zenbevo.homeoffice.interfaz.VentanaEmergente;
import com.zenbevo.homeoffice.modelo.HorarioControlPersonal;
import com.zenbevo.homeoffice.utils.ConstRptaComunicacion;
import com.zenbevo.homeoffice.utils.Constantes;
import com.zenbevo.homeoffice.utils.UtilsAutoconsulta;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsJson;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.json.simple.JSONObject;

public class CambioHorarioPanel extends PanelPrincipal implements SolicitarCambioHorario.OnSolicitarCambioHorarioCompleted{
	private static final long serialVersionUID = 1L;
	
	private JTextField textDescripcion;
	private DatePicker fechaDesde;
	private DatePicker fechaHasta;
	private DatePicker fechaRotacion;
	private JComboBox<HorarioControlPersonal> comboBoxHorarios;
	
	public CambioHorarioPanel(JFrameGral frameGral) {
		super(frameGral);
		setLayout(null);
		setBounds(0, 0, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_PANTALLA);
		setBackground(Colores.blanco);

		// Botones
		JButton btnEnviar = UtilsDisenio.getJButton("Enviar", 1);
		btnEnviar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onEnviar();
			}
		});
		add(btnEnviar);
		
		// Títulos
		int posY = ConstDisenio.POSICION_Y_LABEL_TITULO;
    	
    	JLabel lblCambioHorario = UtilsDisenio.getLabelTitulo("Cambio Horario", posY); 
    	add(lblCambioHorario);
    	
    	posY += ConstDisenio.ALTO_LINEA_TITULO + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
    	
    	// Entrada de datos
    	// - Descripcion
    	JLabel lblDescripcion = UtilsDisenio.getLabelDescEntradaDatos("Descripción", posY); 
	    add(lblDescripcion);
	    
	    textDescripcion = UtilsDisenio.getTextField(posY);
	    add(textDescripcion);
	    
	    posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
	    
		// - Fecha Desde
	    JLabel lblFechaDesde = UtilsDisenio.getLabelDescEntradaDatos("Fecha Desde", posY); 
	    add(lblFechaDesde);

	    fechaDesde = new DatePicker(posY);
	    add(fechaDesde);
	    
	    posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
	    
	    //  Fecha Hasta
	    JLabel lblFechaHasta = UtilsDisenio.getLabelDescEntradaDatos("Fecha Hasta", posY); 
	    add(lblFechaHasta);

	    fechaHasta = new DatePicker(posY);
	    add(fechaHasta);		
	    
	    posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
	    
		// - Horarios
	    JLabel lblHorario = UtilsDisenio.getLabelDescEntradaDatos("Horario", posY); 
	    add(lblHorario);
	    
	    comboBoxHorarios = UtilsDisenio.getComboBoxHorario(posY);
    	
    	List<HorarioControlPersonal> horariosList = UtilsAutoconsulta.getHorariosControlPersonal();
    	
    	// The combo is created and given a listener even when the list is null, but it is only
    	// added to the panel when the list exists; in that case it stays empty and getSelectedItem
    	// returns null.
    	if (horariosList != null) {
    		for (HorarioControlPersonal hcp : horariosList) {
    			comboBoxHorarios.addItem(hcp);	    		
    		}
    		add(comboBoxHorarios);
    	}
    	
    	posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
    	
    	JLabel lblFechaRotacion = UtilsDisenio.getLabelDescEntradaDatos("Fecha Rotación", posY); 
	    add(lblFechaRotacion);
	    
	    fechaRotacion = new DatePicker(posY);
	    add(fechaRotacion);
	    
	    posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
	    
	    fechaRotacion.setActivo(false);
	    
	    // The listener is attached only after the items are added, so filling the combo does not
	    // call updateFechaRotacion. The explicit call below then syncs the rotation date with
	    // whatever is selected at that point.
	    comboBoxHorarios.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateFechaRotacion();
			}
		});
	    
	    updateFechaRotacion();
	}
	
	// Solo los horarios rotativos (tipo 2) usan fecha de rotación
	private void updateFechaRotacion() {
		HorarioControlPersonal hcp = (HorarioControlPersonal) comboBoxHorarios.getSelectedItem();
		
		// A null selection is handled like a rotating schedule, so the rotation date is enabled
		// when the combo is empty.
		if (hcp == null || hcp.getIdTipoHorario().intValue() == Constantes.HORARIO_ROTATIVO) {
			fechaRotacion.setActivo(true);
		} else {
			fechaRotacion.setActivo(false);
		}
	}
	
	private void onEnviar() {	
		// Only the first failing check sets txtMsg, because every later check requires txtMsg to
		// still be null. The user sees one message at a time, in this order: description, start,
		// end, date order, schedule, rotation.
		String txtMsg = null;
	    
		Date dFechaDesde = fechaDesde.getDate();
		Date dFechaHasta = fechaHasta.getDate();
		Date dFechaRotacion = fechaRotacion != null ? fechaRotacion.getDate() : null;
		
		String sDescripcion = UtilsGral.chequearStringNull(textDescripcion.getText());
		
		// Text equal to "descripción" in any letter case counts as not entered, the same as an
		// empty value.
		if (UtilsGral.isStringEmpty(sDescripcion) || sDescripcion.equalsIgnoreCase("descripción")) {
			txtMsg = "Por favor, ingrese la descripción.";
		}
		
		if (dFechaDesde == null && txtMsg == null) {
			txtMsg = "Por favor, ingrese la fecha de inicio.";
		}
		
		if (dFechaHasta == null && txtMsg == null) {
			txtMsg = "Por favor, ingrese la fecha de fin.";
		}
		
		// Reached only when both dates are non-null, since a missing date would already have set
		// txtMsg. Date.after is strict, so equal start and end dates pass, while a start on the
		// 10th with an end on the 9th fails.
		if (txtMsg == null && dFechaDesde.after(dFechaHasta)) {
			txtMsg = "La fecha de fin no puede ser inferior a la fecha de inicio.";
		}
		
		HorarioControlPersonal hcp = (HorarioControlPersonal) comboBoxHorarios.getSelectedItem();
		
		if (txtMsg == null && hcp == null) {
			txtMsg = "Por favor, seleccione un horario.";
		}
		
		// hcp is non-null here, because the check above would otherwise have set txtMsg. A
		// rotating schedule needs a rotation date that is not after the start: rotation on the 3rd
		// with start on the 5th passes, and the reverse fails.
		if (txtMsg == null && hcp.getIdTipoHorario().intValue() == Constantes.HORARIO_ROTATIVO) {
			if (dFechaRotacion == null) {
				txtMsg = "Por favor, ingrese la fecha de inicio de rotatividad.";
			} else if (dFechaRotacion.after(dFechaDesde)) {
				txtMsg = "La fecha de inicio de rotatividad no puede ser mayor a la fecha de inicio de la novedad.";
			}
		}
		
		if (txtMsg == null) {
			// The order is positional: description, start, end, schedule id, rotation date. Index
			// 4 becomes an empty string when no rotation date is set.
			String[] parametros = new String[5];
			
			parametros[0] = sDescripcion;
			parametros[1] = UtilsGral.obtenerStringParametroFecha(dFechaDesde);
			parametros[2] = UtilsGral.obtenerStringParametroFecha(dFechaHasta);
			parametros[3] = hcp.getIdHorarioControlPersonal().toString();
			parametros[4] = dFechaRotacion == null ? "" : UtilsGral.obtenerStringParametroFecha(dFechaRotacion);
	    	
			SolicitarCambioHorario solCH = new SolicitarCambioHorario(parametros, this);
	    	solCH.execute();
    	
		    // The wait cursor is cleared at the start of rptaSolicitarCambioHorario.
		    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else {
			VentanaEmergente v = new VentanaEmergente(this, txtMsg);
			v.setVisible(true);
		}		
	}

	@Override
	public void rptaSolicitarCambioHorario(JSONObject rpta) {
		setCursor(Cursor.getDefaultCursor());
		
		Integer resultado = UtilsJson.getInteger(rpta, "rptaSimple");
		
		// The lock check is independent of the OK check, so after bloquearApp the mapped alert
		// text below is still shown.
		if (resultado != null && ConstRptaComunicacion.desactivarOinvalidar(resultado)) {
			UtilsGral.bloquearApp();
		}
		
		if (resultado != null && resultado == ConstRptaComunicacion.RESPUESTA_OK) { 
			VentanaEmergente v = new VentanaEmergente(this, "Se ha generado, correctamente, la solicitud.");
				v.setVisible(true);			
			irInicio(false);
		} else {
			// With no result, or a result missing from hmTxtAlertComunicacion, the connection
			// message is used; a mapped empty text suppresses the dialog.
			String sRpta = "No se pudo conectar al servidor.";
		
			if (resultado != null && ConstRptaComunicacion.hmTxtAlertComunicacion.containsKey(resultado)) {
				sRpta = ConstRptaComunicacion.hmTxtAlertComunicacion.get(resultado);
			}
		
			if (!UtilsGral.isStringEmpty(sRpta)) {
				VentanaEmergente v = new VentanaEmergente(this, sRpta);
				v.setVisible(true);
			}
		}		
	}
}
