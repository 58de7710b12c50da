/*
 * Guides the user through validating their location: when a zone is being requested it first
 * clears the stored zone, otherwise it queries the current zone directly, and each asynchronous
 * reply arrives in one of the three callback methods. While the answer is undecided it shows a QR
 * image and queries again every five seconds, and after a minute it repeatedly offers more time
 * through a popup. A result of 1 or -1 stops both timers and moves on to the start screen, code
 * entry, activity or a manual clock-in; removeNotify does the same cleanup when the panel is taken
 * down. The settings and flags are static, so every instance shares them and each constructor
 * resets them.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.comunicacion.LimpiarZonaActual;
import com.zenbevo.homeoffice.comunicacion.ObtenerPtosGeo;
import com.zenbevo.homeoffice.comunicacion.ObtenerZonaActual;
import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;
import com.zenbevo.homeoffice.interfaz.VentanaEmergente;
import com.zenbevo.homeoffice.interfaz.VentanaEmergenteMasTiempo;
import com.zenbevo.homeoffice.modelo.Usuario;
import com.zenbevo.homeoffice.utils.ConstRptaComunicacion;
import com.zenbevo.homeoffice.utils.UtilsFichada;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsJson;
import com.zenbevo.homeoffice.utils.UtilsPtosGeo;
import com.zenbevo.homeoffice.utils.UtilsQR;
import com.zenbevo.homeoffice.utils.UtilsUsuario;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.Timer;

import org.json.simple.JSONObject;

/**
 * PANEL ZONA ACTUAL
 */

public class QRPanel extends PanelPrincipal
	implements	ObtenerZonaActual.OnObtenerZonaActualCompleted,
				LimpiarZonaActual.OnLimpiarZonaActualCompleted,
				ObtenerPtosGeo.OnObtenerPtosGeoCompleted{

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so they outlive an instance; each constructor overwrites the five settings and
	 * resets showQR and salio.
	 */
	private static String irActividad = "N";
	private static String irInicio = "N";
	private static boolean solicitarZona = false;
	private static String fechaHoraControl;
	private static int posicionRegistrosActividad;
	/**
	 * Set on the first polling round so paintComponent starts drawing the QR and buscarZonaActual
	 * creates the 60-second timer only once.
	 */
	private static boolean showQR = false;
	/**
	 * Set when the panel leaves or a final result arrives; the default branch of
	 * rptaObtenerZonaActual checks it so a late reply does not restart polling.
	 */
	private static boolean salio = false;

	/**
	 * One popup shared by every instance and built when the class loads; each constructor hides it
	 * and gives it a new cancel text.
	 */
	private static VentanaEmergenteMasTiempo ventanaEmergente = new VentanaEmergenteMasTiempo(JFrameGral.getPanelPrincipal());

	private JLabel lblQR;
	private JLabel lblLinea1;
	private JLabel lblLinea2;
	private JLabel lblLinea3;
	private boolean lblsQRCreadas = false;
	
	/**
	 * Kept so removeNotify and vaAsalir can stop them; timerBuscarZona is replaced on every
	 * polling round.
	 */
	private static Timer timerBuscarZona = null;
	private static Timer timerMasTiempo = null;



	/**
	 * CONSTRUCTOR
	 */
	public QRPanel(JFrameGral frameGral,
				   String irAct,
				   String irInic,
				   boolean solZona,
				   String fhc,
				   int posRA
				   ) {

		super(frameGral);
		
		ventanaEmergente.setVisible(false);
		showQR = false;
		salio = false;
		
		solicitarZona = solZona;
		irActividad = irAct;
		irInicio = irInic;
		fechaHoraControl = fhc;
		posicionRegistrosActividad = posRA;
		
		String txtCancelacion = null;
		// A cancel text is built only when not heading to the start screen, otherwise null is
		// passed; for example solZona false, irAct "S" and posRA -1 give the activity-report
		// message.
		if (irInicio == null || !irInicio.equalsIgnoreCase("S")) {
			if (solicitarZona) {
				txtCancelacion = "No se pudo validar la ubicacion. No se le asignará la zona.";
			} else if (irActividad != null && irActividad.equalsIgnoreCase("S")) {
				if (posicionRegistrosActividad == -1) {
					txtCancelacion = "No se pudo validar la ubicación. No se puede reportar actividad.";
				} else {
					txtCancelacion = "No se pudo validar la ubicación. No se valida el control de actividad.";
				}
			} else {
				txtCancelacion = "No se pudo validar la ubicación. No se hace la fichada solicitada.";
			}			
		}
		
		ventanaEmergente.setTextoCancelacion(txtCancelacion);
		
		setLayout(null);
		setBounds(0,0,ConstDisenio.ANCHO_PANTALLA,ConstDisenio.ALTO_PANTALLA);
		setBackground(Colores.blanco);

		int	posY = ConstDisenio.POSICION_Y_LABEL_TITULO;

		lblQR = UtilsDisenio.getLabelTitulo("Valide su Ubicación", posY);
		lblQR.setVisible(false);
		add(lblQR);
		posY += ConstDisenio.ALTO_LINEA_TITULO+ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		

		String textoLinea1 = "Validando su última ubicación";
		if (solicitarZona) {
			textoLinea1 = "Conectando con el servidor";			
		}
		lblLinea1 = UtilsDisenio.getLabelTituloGral(textoLinea1, ConstDisenio.TAMANIO_FUENTE_MEDIANA, posY);
		add(lblLinea1);
		posY += ConstDisenio.ALTO_LINEA_FUENTE_MEDIANA+ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;

		lblLinea2 = UtilsDisenio.getLabelTituloGral("por favor, espere.", ConstDisenio.TAMANIO_FUENTE_MEDIANA, posY);
		add(lblLinea2);
		posY += ConstDisenio.ALTO_LINEA_FUENTE_MEDIANA+ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;

		lblLinea3 = UtilsDisenio.getLabelTituloGral("y espere la validación", ConstDisenio.TAMANIO_FUENTE_MEDIANA, posY);
		lblLinea3.setVisible(false);
		add(lblLinea3);
		posY += ConstDisenio.ALTO_LINEA_FUENTE_MEDIANA+ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		
		// The wait cursor stays until a reply restores it, either in rptaObtenerZonaActual or in
		// the error branch of rptaLimpiarUltimaZona.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// On a zone request the stored zone is cleared first and that reply starts polling;
		// otherwise the current zone is queried at once.
		if (solicitarZona) {
			limpiarZonaActual();
		} else {
			obtenerZonaActual();
		}
	}




	/**
	 * Se llama cuando debe repaint
	 */
	@Override
	protected void paintComponent(Graphics g) {
	    
		super.paintComponent(g);
		
		if (showQR) {
			
			// The image goes below the title and three medium lines, spaced with the half gap
			// rather than the full gap the constructor uses.
			int posY = ConstDisenio.POSICION_Y_LABEL_TITULO 
					+ ConstDisenio.ALTO_LINEA_TITULO 
					+ ConstDisenio.DISTANCIA_V_ENTRE_LINEAS
					+ 3 * (ConstDisenio.ALTO_LINEA_FUENTE_MEDIANA+ConstDisenio.DISTANCIA_V_ENTRE_LINEAS_MITAD);
			
			try {
				// Five empty slots are passed to UtilsQR.crearCodigoQR along with the zone flag;
				// only entries that are non-empty afterwards become labels below the image.
				String[] sText = new String[] {"", "", "", "", ""};
				BufferedImage bi = UtilsQR.crearCodigoQR(sText, solicitarZona);
				g.drawImage(bi, 80, posY, this);
				posY += bi.getHeight();
				
				// The labels under the image are added on the first paint only; later paints
				// draw the image again.
				if (!lblsQRCreadas) {
					lblsQRCreadas = true;
					for (String cad : sText) {
						posY = crearLabelQR(cad, posY);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	
	/**
	 * Crea una label con el texto si no es vacio
	 */
	private int crearLabelQR(String cadQR, int posY) {
		
		// An empty string adds no label and returns posY unchanged, so the next label takes its
		// place.
		if (!UtilsGral.isStringEmpty(cadQR)) {
			JLabel lblCadQR = UtilsDisenio.getLabelTituloGral(cadQR, Colores.gris, ConstDisenio.TAMANIO_FUENTE_SUPER_CHICA, posY);
			add(lblCadQR);
			posY+=ConstDisenio.ALTO_LINEA_FUENTE_SUPER_CHICA;
		}
		
		return posY;
	}
	

	

	/**
	 * Detiene los timers cuando se va
	 */
	@Override
	public void removeNotify() {
		
		// Setting salio keeps a reply that arrives after removal from starting another five-second
		// query.
		showQR = false;
		salio = true;
		
		if (ventanaEmergente.isVisible()) {
			ventanaEmergente.setVisible(false);
		}

		if (timerMasTiempo != null) {
			timerMasTiempo.stop();
		}
		if (timerBuscarZona != null) {
			timerBuscarZona.stop();
		}
		
		super.removeNotify();
	}

	
	

	///////////////////////////////////////////////////
	//  DATOS
	///////////////////////////////////////////////////

	private void obtenerZonaActual() {
		
		ObtenerZonaActual obtenerZonaActual = new ObtenerZonaActual(this);
		obtenerZonaActual.execute();
	}




	@Override
	public void rptaObtenerZonaActual(JSONObject rpta) {
		
		setCursor(Cursor.getDefaultCursor());

		// The branch follows the result: -1 reports an invalid zone, 1 continues with the
		// validated zone, and any other value keeps polling.
		int ok = UtilsQR.procesarRpta(rpta);
		
		switch (ok) {
			case -1: {
				vaAsalir();
				VentanaEmergente v = new VentanaEmergente(this, "No se encuentra en una zona válida.");
				v.setVisible(true);
				// Only null or "N" leads to the start screen here; any other value leaves the user
				// on this panel with the popup.
				if (irInicio == null || irInicio.equalsIgnoreCase("N")) {
					irInicio(false);
				}
				break;
			}
			
			case 1: {
				vaAsalir();
				Usuario usuario = UtilsUsuario.getUsuario();
				// A null user ends this branch with the timers stopped and no navigation.
				if (usuario != null) {
					// Order of precedence: start screen, then the zone request (which fetches geo
					// points and navigates from rptaObtenerPtosGeo), then code entry, activity,
					// and last a manual clock-in.
					if (irInicio != null && irInicio.equalsIgnoreCase("S")) {
						irInicio(false);
					} else if (solicitarZona) {
						VentanaEmergente v = new VentanaEmergente(this, "Se le ha asignado la zona correctamente.");
						v.setVisible(true);
						ObtenerPtosGeo obtenerPtosGeo = new ObtenerPtosGeo(this);
						obtenerPtosGeo.execute();
					} else {
						boolean validacionCodigo = usuario.getValidacionCodigo() != null 
								&& usuario.getValidacionCodigo().trim().equalsIgnoreCase("S");

						if (validacionCodigo) {
							QRPanel.this.irCodigo(irActividad, fechaHoraControl, posicionRegistrosActividad);
						} else if (irActividad != null && irActividad.equalsIgnoreCase("S")) {
							QRPanel.this.irActividad(fechaHoraControl, posicionRegistrosActividad);
						} else {
							UtilsFichada.insertarFichadaManualPermitido(QRPanel.this);				
						}
					}
				}
				break;
			}
			
			default: {
				
				// After removeNotify or a final result, a late reply must not schedule another
				// query.
				if (!salio) {
					buscarZonaActual();
				}
				break;
			}
		}
	}

	
	
	
	/**
	 * Stops the popup and both timers before any navigation so neither fires over the next screen,
	 * but unlike removeNotify it leaves showQR set.
	 */
	private void vaAsalir() {
		
		salio = true;

		if (ventanaEmergente.isVisible()) {
			ventanaEmergente.setVisible(false);
		}

		if (timerMasTiempo != null) {
			timerMasTiempo.stop();
		}
		if (timerBuscarZona != null) {
			timerBuscarZona.stop();
		}
	}
	
	
	
	

	private void limpiarZonaActual() {
		
		LimpiarZonaActual limpiarZonaActual = new LimpiarZonaActual(this);
		limpiarZonaActual.execute();
	}




	@Override
	public void rptaLimpiarUltimaZona(JSONObject rpta) {
		
		Integer iRpta = UtilsJson.getInteger(rpta, "rptaSimple");
		
		// Only RESPUESTA_OK starts polling; any other code, or none, ends here with a red error
		// message and no retry.
		if (iRpta != null && iRpta == ConstRptaComunicacion.RESPUESTA_OK) {
			buscarZonaActual();		
		} else {
			setCursor(Cursor.getDefaultCursor());
			String txtRpta = "No se pudo conectar al servidor.";
			// A code missing from the map keeps that text.
			if (iRpta != null && ConstRptaComunicacion.hmTxtAlertComunicacion.containsKey(iRpta)) {
				txtRpta = ConstRptaComunicacion.hmTxtAlertComunicacion.get(iRpta);
			}
			lblLinea1.setText(txtRpta);
			lblLinea1.setForeground(Colores.rojo);
			lblLinea2.setVisible(false);
			lblLinea3.setVisible(false);
		}
	}





	@Override
	public void rptaObtenerPtosGeo(JSONObject rpta) {
		
		UtilsPtosGeo.procesarRpta(rpta);
		// Runs after a zone was assigned, so the geo points are processed before the start screen
		// is shown.
		if (irInicio == null || irInicio.equalsIgnoreCase("N")) {
			irInicio(false);
		}
	}
	
	
	
	

	/**
	 * Muestra el QR la primera vez y vuelve a consultar la zona en 5 segundos
	 */
	private void buscarZonaActual() {
		
		// The first round shows the QR and labels and starts the more-time timer; later rounds
		// only schedule the next query.
		if (!showQR) {
			showQR = true;
			repaint();
			
			lblQR.setVisible(true);
			lblLinea1.setText("Escanee con el teléfono");
			lblLinea2.setText("(app CronosGeo)");
			lblLinea3.setVisible(true);
			 
			// Fires first after 60 s and then every 60 s, reopening the popup if the user has
			// closed it.
			timerMasTiempo = new Timer(60000, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					if (!ventanaEmergente.isVisible()) {					
						ventanaEmergente.setVisible(true);
					}
		        }
			});
			timerMasTiempo.setInitialDelay(60000);
			timerMasTiempo.setRepeats(true);
			timerMasTiempo.start();
		}
		
		// One-shot: each non-final reply schedules the next query, so queries run five seconds
		// after the previous answer rather than on a fixed clock.
		timerBuscarZona = new Timer(5000, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				obtenerZonaActual();
	        }
		});
		timerBuscarZona.setRepeats(false);
		timerBuscarZona.start();
	}

}
