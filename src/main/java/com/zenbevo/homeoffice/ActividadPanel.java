/*
 * Shows a form where the user reports an activity: they pick the activity and the event type and
 * can add a detail. Pressing Enviar first asks the server for the current date and time in the
 * background. The rptaFechaHora callback then checks the control deadline and stores the record in
 * the RegistrosActividad singleton, either by updating an existing position or by adding a new
 * one. It then checks the geolocation and starts EnviarRegistroActividad. The constructor and the
 * callback share state through the static fechaHoraControl and posicionRegistrosActividad, and a
 * non-empty fechaHoraControl puts the panel in control mode.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.comunicacion.EnviarFichada;
import com.zenbevo.homeoffice.comunicacion.EnviarRegistroActividad;
import com.zenbevo.homeoffice.comunicacion.ObtenerFechaHora;
import com.zenbevo.homeoffice.diccionario.RegistrosActividad;
import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.JTextFieldLimit;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;
import com.zenbevo.homeoffice.interfaz.VentanaEmergente;
import com.zenbevo.homeoffice.modelo.Actividad;
import com.zenbevo.homeoffice.modelo.EstadoActividad;
import com.zenbevo.homeoffice.modelo.RegistroActividad;
import com.zenbevo.homeoffice.modelo.Usuario;
import com.zenbevo.homeoffice.utils.Constantes;
import com.zenbevo.homeoffice.utils.UtilsActividades;
import com.zenbevo.homeoffice.utils.UtilsEstadosActividad;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsLocalizacion;
import com.zenbevo.homeoffice.utils.UtilsPtosGeo;
import com.zenbevo.homeoffice.utils.UtilsUsuario;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ActividadPanel extends PanelPrincipal implements ObtenerFechaHora.OnObtenerFechaHoraCompleted {

	private static final long serialVersionUID = 1L;
	private JComboBox<Actividad> comboBoxActividades;
	private JComboBox<EstadoActividad> comboBoxEstadosActividad;
	private JTextField textDetalle;
	
	/**
	 * Static, so building another ActividadPanel overwrites the value that any pending
	 * rptaFechaHora callback will read; an empty value means a normal report, anything else is a
	 * control time in yyyyMMddHHmm format.
	 */
	private static String fechaHoraControl;
	/**
	 * A negative position makes rptaFechaHora add a new record; zero or more updates the existing
	 * record at that index in RegistrosActividad.
	 */
	private static int posicionRegistrosActividad;
	
	public ActividadPanel(JFrameGral frameGral, String fhc, int posRegistro) {
		super(frameGral);
		fechaHoraControl = fhc;
		posicionRegistrosActividad = posRegistro;
		boolean esControlActividad = !UtilsGral.isStringEmpty(fechaHoraControl);
		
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
		JLabel lblActividad = UtilsDisenio.getLabelTitulo("Actividad", posY);
		add(lblActividad);
		
		posY += ConstDisenio.ALTO_LINEA_TITULO + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		JLabel lblActividadDatos = UtilsDisenio.getLabelDescEntradaDatos("Actividad", posY);
		add(lblActividadDatos);
		
		// If the activity list is null the combo is never filled or added, and its getSelectedItem
		// later returns null.
		comboBoxActividades = UtilsDisenio.getComboBoxActividad(posY);
		List<Actividad> actividadesList = UtilsActividades.getActividades();
		if (actividadesList != null) {
	    	for (Actividad actividad : actividadesList) {
	    		comboBoxActividades.addItem(actividad);	    		
			}
	    	add(comboBoxActividades);
		}
		
		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		JLabel lblEstadoActividad = UtilsDisenio.getLabelDescEntradaDatos("Tipo Evento", posY);
		add(lblEstadoActividad);
				
		comboBoxEstadosActividad = UtilsDisenio.getComboBoxEstadosActividad(posY);
		List<EstadoActividad> estadosActividadList = UtilsEstadosActividad.getEstadosActividad();
		if (estadosActividadList != null) {
	    	for (EstadoActividad estActividad : estadosActividadList) {
	    		//Mostrar solo el estado "Control" si la actividad es de control, sino se muestran todos menos el "Control"
	    		if(!esControlActividad && estActividad.getIdEstadoActividad().intValue() != Constantes.ESTADO_ACTIVIDAD_CONTROL_ID) {
	    			comboBoxEstadosActividad.addItem(estActividad);
	    		}
	    		
	    		if(esControlActividad && estActividad.getIdEstadoActividad().intValue() == Constantes.ESTADO_ACTIVIDAD_CONTROL_ID) {
	    			comboBoxEstadosActividad.addItem(estActividad);	    			
	    		}		    		
			}
	    	add(comboBoxEstadosActividad);
		}
		
		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		JLabel lblDetalle = UtilsDisenio.getLabelDescEntradaDatos("Detalle", posY);
		add(lblDetalle);
		
		textDetalle = UtilsDisenio.getTextField(posY);
		textDetalle.setDocument(new JTextFieldLimit(100));
		add(textDetalle);
		
		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		
		//Si es una actividad de control..
		Usuario usuario = UtilsUsuario.getUsuario();										
		// In control mode, with a control level other than none, the event type stays locked to
		// the single Control entry; at the simple level the detail field is also disabled.
		if(esControlActividad && usuario != null && usuario.getControlActividad() != Constantes.CONTROL_ACTIVIDAD_SIN_CONTROL) {
			if(usuario.getControlActividad() == Constantes.CONTROL_ACTIVIDAD_SIMPLE) {
				textDetalle.setEnabled(false);
			}
			
			comboBoxEstadosActividad.setEnabled(false);
		}
		
		//Se verifica si el usuario está en una ubicación válida para informar una actividad.
		UtilsGral.permitirIngresoActividad(this, UtilsUsuario.validacionUbicacion(usuario), true);
	}
	
	/**
	 * The form values are not read here but in rptaFechaHora once the server time arrives, so
	 * whatever is selected at that moment is what gets sent.
	 */
	private void onEnviar() {
		ObtenerFechaHora obtenerFechaHora = new ObtenerFechaHora(this);
	    obtenerFechaHora.execute();  
	    
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
	
	/**
	 * Left empty; this panel only uses the single-string time callback.
	 */
	@Override
	public void rptaFechaHora(EnviarFichada enviarFichada, String[] parametros) { };
	
	@Override
	public void rptaFechaHora(String rpta) {	
		// An empty response is treated as a failure to reach the server, and the wait cursor is
		// reset only on this path and on the rejection paths below.
		if (UtilsGral.isStringEmpty(rpta)) {
			setCursor(Cursor.getDefaultCursor());
			
		    VentanaEmergente ventana = new VentanaEmergente(this, "No se pudo conectar al servidor.");
			ventana.setVisible(true); 
		} else {
			Actividad act = (Actividad)comboBoxActividades.getSelectedItem();
			EstadoActividad estAct = (EstadoActividad)comboBoxEstadosActividad.getSelectedItem();
			String sDetalle = UtilsGral.chequearStringNull(textDetalle.getText());
			// If parsing fails the exception is only printed, so the server time stays null and
			// the code below still uses it.
			Date dFechaHoraRespuesta = null;
			try {
				dFechaHoraRespuesta = UtilsGral.obtenerDateParametroFechaHora(rpta);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			boolean enviar = true;
			Date fechaControl = null;
			String sFechaHoraControl = "";
			
			// Example: control time 10:00, server time 10:07 and a wait time of 5 give 7 > 5, so
			// nothing is sent and the user goes back to the start screen; a parse error is caught
			// and leaves enviar true.
			if (!UtilsGral.isStringEmpty(fechaHoraControl)) {
				try {
					fechaControl = UtilsGral.sdf_yyyyMMddHHmm.parse(fechaHoraControl);
					sFechaHoraControl = UtilsGral.obtenerStringParametroFechaHora(fechaControl);
					
					//si se demoró en responder?
					Usuario usuario = UtilsUsuario.getUsuario();
					int diferenciaEnMinutos = UtilsGral.obtenerDiferenciaMinutos(fechaControl,dFechaHoraRespuesta);
					if (usuario != null && diferenciaEnMinutos > usuario.getTiempoEsperaControl()) {
						enviar = false;
						
						setCursor(Cursor.getDefaultCursor());
						VentanaEmergente ventana = new VentanaEmergente(this, "Ha vencido el tiempo permitido para notificar una actividad de control.");
						ventana.setVisible(true);		
	
						//VOLVER A INICIO
						irInicio(false);
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}					
			} else {
				// A normal report uses the server time itself as the control time, both as a Date
				// and as the raw response string.
				fechaControl = dFechaHoraRespuesta;
				sFechaHoraControl = rpta;
			}
					
			if (enviar) {	
				Long idGeolocalizacion = null;
				String posRegistroActividad;
				// Updating an existing record changes only the activity, the detail and the
				// response time, and reuses that record's stored geolocation id; the event type
				// chosen in the combo is not written to the record.
				if (posicionRegistrosActividad >= 0) {
					posRegistroActividad = String.valueOf(posicionRegistrosActividad);
					RegistrosActividad registrosActividad = RegistrosActividad.getInstance();
					registrosActividad.updRegistroActividad(act, sDetalle, dFechaHoraRespuesta, posicionRegistrosActividad);
					idGeolocalizacion = registrosActividad.getIdGeolocalizacion(posicionRegistrosActividad);
				} else {
					
					// A new record takes the last known geolocation and starts as not inserted,
					// and the position returned by setRegistroActividad becomes the last parameter
					// sent.
					idGeolocalizacion = UtilsPtosGeo.getIdUltimaGeolocalizacion();
					RegistroActividad registroActividad = new RegistroActividad(idGeolocalizacion, fechaControl, act, estAct, sDetalle, dFechaHoraRespuesta, Constantes.ESTADO_REGISTRO_ACTIVIDAD_SIN_INSERTAR);
					
					RegistrosActividad registrosActividad = RegistrosActividad.getInstance();
					posRegistroActividad = String.valueOf(registrosActividad.setRegistroActividad(registroActividad));
				}
				
				//Se verifica si el usuario está en una ubicación válida para informar una actividad
				Usuario usuario = UtilsUsuario.getUsuario();
				boolean validaUbicacion = UtilsUsuario.validacionUbicacion(usuario);
				// A missing geolocation blocks the send only when location validation applies to
				// the user; otherwise it goes out with a null zone id.
				if (idGeolocalizacion == null  && validaUbicacion) {
					setCursor(Cursor.getDefaultCursor());
					
					VentanaEmergente ventana = new VentanaEmergente(this, "No se encuentra en una zona válida para realizar informar una actividad.");
					ventana.setVisible(true);	
	
					//VOLVER A INICIO
					irInicio(false);
				} else {
					//ENVIO EN EL BACKGROUND					
					String[] parametros = {UtilsLocalizacion.convertirIdZonaLongString(idGeolocalizacion),
							sFechaHoraControl, act.getIdActividad().toString(), estAct.getIdEstadoActividad().toString(),
							sDetalle, rpta, posRegistroActividad};
					EnviarRegistroActividad enviarRegistroActividad = new EnviarRegistroActividad(parametros, this);
					enviarRegistroActividad.execute();
				}
			}
		}
	}
}
