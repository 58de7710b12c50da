/*
 * Checks a six-digit code requested from the server before letting the user continue. The
 * constructor stores its navigation arguments in static fields, disables every control and
 * requests a code through ObtenerCodigo. rptaObtenerCodigo then either starts a 60-second
 * countdown holding the expected code or switches to retry mode and shows an alert. Which of the
 * text field, Enviar and Reintentar are enabled is set only through noPermitirNada,
 * permitirReintentar and permitirIngresoCodigo. A correct code before expiry either calls
 * irActividad with the stored values or calls UtilsFichada.insertarFichadaManualPermitido, and
 * then ends the countdown.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.comunicacion.ObtenerCodigo;
import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;
import com.zenbevo.homeoffice.interfaz.VentanaEmergente;
import com.zenbevo.homeoffice.utils.ConstRptaComunicacion;
import com.zenbevo.homeoffice.utils.UtilsFichada;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsJson;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import org.json.simple.JSONObject;

public class CodigoPanel extends PanelPrincipal implements ObtenerCodigo.OnObtenerCodigoCompleted {
	private static final long serialVersionUID = 1L;
	/**
	 * Expected code while the countdown runs. It is null before a code arrives and after expiry,
	 * and onEnviar reports that case as an expired code.
	 */
	private Integer rptaCodigo;

	private JTextField textCodigo;
	private JLabel lblTimer;
	
	/**
	 * -1 means the countdown has not taken its first tick yet; duration is 60 000 ms.
	 */
	private long startTime = -1;
	private long duration  = 60 * 1000;
	private Timer timer;
	
	JButton btnReintentar;
	JButton btnEnviar;
	
	/**
	 * These are static, so the values from the latest constructor are shared by all instances;
	 * onEnviar resets them after passing them to irActividad.
	 */
	private static String irActividad = "N";
	private static String fechaHoraControl;
	private static int posicionRegistrosActividad;
	
	public CodigoPanel(JFrameGral frameGral, String irAct, String fhc, int posRA) {
		super(frameGral);
		irActividad = irAct;
		fechaHoraControl = fhc;
		posicionRegistrosActividad = posRA;
		
		setLayout(null);
		setBounds(0, 0, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_PANTALLA);
		setBackground(Colores.blanco);
		
		btnReintentar = UtilsDisenio.getJButton("Reintentar", 1);
		btnReintentar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onReintentar();
			}
		});
		add(btnReintentar);
		
		btnEnviar = UtilsDisenio.getJButton("Enviar", 2);
		btnEnviar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onEnviar();			
			}
		});
		add(btnEnviar);

		int posY = ConstDisenio.POSICION_Y_LABEL_TITULO;

		JLabel lblCodigo = UtilsDisenio.getLabelTitulo("Código", posY);
		add(lblCodigo);
		
		posY += ConstDisenio.ALTO_LINEA_TITULO + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;

	    textCodigo = UtilsDisenio.getTextFieldPantallaCompleta(posY);
	    // The hint is real field text, so pressing Enviar with it fails parsing and reports an
	    // incorrect code.
	    textCodigo.setText("Ingrese el código enviado a su email");
	    
		textCodigo.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
            	// Only the hint is cleared; a code being typed stays.
            	if (textCodigo.getText().equals("Ingrese el código enviado a su email")) textCodigo.setText("");
            }
		});
		add(textCodigo);
		
		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS_X2 + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;

		JLabel lblTiempoRestante = UtilsDisenio.getLabelGral("Tiempo restante:", Colores.gris, ConstDisenio.TAMANIO_FUENTE_CHICA, posY);
		add(lblTiempoRestante);

		posY += ConstDisenio.ALTO_LINEA_FUENTE_CHICA + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS_X2;
		
		lblTimer = UtilsDisenio.getLabelGral("0", Colores.gris, ConstDisenio.TAMANIO_FUENTE_GRANDE, posY);
		lblTimer.setBorder(new EmptyBorder(0, ConstDisenio.SANGRIA_PARRAFO, 0, 0));
		add(lblTimer);
    
		posY += ConstDisenio.ALTO_LINEA_FUENTE_GRANDE + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS_X3;
	
		// Todo deshabilitado hasta recibir el código
		noPermitirNada();
		
		ObtenerCodigo obtenerCodigo = new ObtenerCodigo(this);
		obtenerCodigo.execute();
		
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));		    
	}
	    
	private void iniciarConteo(Integer codigo) {
        // Fires every second with no initial delay. startTime is taken on the first tick, so
        // elapsed time is measured from when the timer actually runs.
        timer = new Timer(1000, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (startTime < 0) {
                	startTime = System.currentTimeMillis();
                }
                long now = System.currentTimeMillis();
                long clockTime = now - startTime;
                // Once 60 000 ms have passed, elapsed time is clamped so the label never shows a
                // negative value, and finConteo stops the timer and discards the code.
                if (clockTime >= duration) {
                    clockTime = duration;
                    finConteo();
                }
                // Formats the remaining milliseconds with the seconds pattern; for example, 45 000
                // ms left shows "45".
                SimpleDateFormat df = new SimpleDateFormat("ss");
                lblTimer.setText(df.format(duration - clockTime));
            }
        });
        
        timer.setInitialDelay(0);
        startTime = -1;
        timer.start();
        
        rptaCodigo = codigo;
        
        permitirIngresoCodigo();
	}
	    
	/**
	 * The null check lets this run before any countdown exists. Clearing rptaCodigo makes any
	 * later submission report expiry.
	 */
	private void finConteo() {
        if (timer != null) {
            timer.stop();
	    }
        
	    lblTimer.setText("0");
	    rptaCodigo = null;
	    
	    permitirReintentar();
	}
	 
	private void noPermitirNada() {
		textCodigo.setEnabled(false);
		btnEnviar.setEnabled(false);
		btnReintentar.setEnabled(false);
	}
	
	private void permitirReintentar() {
		textCodigo.setEnabled(false);
		btnEnviar.setEnabled(false);
		btnReintentar.setEnabled(true);		
	}
	
	private void permitirIngresoCodigo() {
		textCodigo.setEnabled(true);
		btnEnviar.setEnabled(true);
		btnReintentar.setEnabled(false);
	}
	
	public void onReintentar() {
		// The current countdown is ended first so the old timer does not keep running beside the
		// one started by the next reply.
		finConteo();
		
		ObtenerCodigo obtenerCodigo = new ObtenerCodigo(this);
		obtenerCodigo.execute();
		
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	
	}
	
	public void onEnviar() {
		String txtMsg = null;
		boolean mostrarMsg = false;
		 
		try {
			// Parsing runs before the expiry check, so non-numeric input, including the hint,
			// lands in the catch and is reported as incorrect even after the code has expired.
			int nroIngresado =  Integer.parseInt(textCodigo.getText().trim()); 
		
			if (rptaCodigo == null) {
				txtMsg = "Se ha vencido el código.";
				mostrarMsg = true;
			} else if (nroIngresado ==  rptaCodigo) {
				if (irActividad != null && irActividad.trim().equalsIgnoreCase("S")) {
					irActividad(fechaHoraControl, posicionRegistrosActividad);
					// Clearing the static values means a later matching submission without a new
					// constructor takes the insertarFichadaManualPermitido branch.
					irActividad = null;
					fechaHoraControl = null;
					posicionRegistrosActividad = -1;
				} else {
				    UtilsFichada.insertarFichadaManualPermitido(this);
				}

				// Ending the countdown after a match discards the code, so the same code cannot be
				// accepted twice.
				finConteo();
			} else {
				txtMsg = "El código ingresado es incorrecto.";
				mostrarMsg = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			txtMsg = "El código ingresado es incorrecto.";
			mostrarMsg = true;
		}
		
		if (mostrarMsg) {
		    VentanaEmergente v = new VentanaEmergente(this, txtMsg);
		    v.setVisible(true);
		}
	}

	@Override
	public void rptaObtenerCodigo(JSONObject rpta) {
	    setCursor(Cursor.getDefaultCursor());
				
		Integer iRpta = null;
		
		// Any exception while reading the reply leaves iRpta null, which falls into the failure
		// branch.
		try {
		    iRpta = UtilsJson.getInteger(rpta, "rptaSimple");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Only values from 100000 to 999999 count as a code. For example, 123456 starts the
		// countdown, while any other value is treated as a status and enables retry.
		if (iRpta != null && (iRpta >= 100000 && iRpta < 1000000)) {
			iniciarConteo(iRpta);
		} else {
			permitirReintentar();
			
			// bloquearApp runs before the alert. A missing or unmapped result shows the connection
			// message.
			if (iRpta != null && ConstRptaComunicacion.desactivarOinvalidar(iRpta)) {
				UtilsGral.bloquearApp();
			}
				
			String txtRpta = "No se pudo conectar al servidor.";
				
			if (iRpta != null && ConstRptaComunicacion.hmTxtAlertComunicacion.containsKey(iRpta)) {
				txtRpta = ConstRptaComunicacion.hmTxtAlertComunicacion.get(iRpta);
			}

			VentanaEmergente v = new VentanaEmergente(this, txtRpta);
			v.setVisible(true);	
		}	
    }
}
