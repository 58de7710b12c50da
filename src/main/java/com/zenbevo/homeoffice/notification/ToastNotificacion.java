/*
 * A borderless, rounded, non-modal toast showing a fixed title and a message, placed on a diagonal
 * from the screen's top-left by a counter shared by every toast. Each new toast increments the
 * counter and each click decrements it, so consecutive toasts are offset from one another. A click
 * on either label closes the toast. For an activity toast the click first checks the record's
 * state, then either reports the record as already sent or opens the activity screen for that
 * record.
 */
package com.zenbevo.homeoffice.notification;

import com.zenbevo.homeoffice.JFrameGral;
import com.zenbevo.homeoffice.PanelPrincipal;
import com.zenbevo.homeoffice.diccionario.RegistrosActividad;
import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;
import com.zenbevo.homeoffice.interfaz.VentanaEmergente;
import com.zenbevo.homeoffice.utils.Constantes;
import com.zenbevo.homeoffice.utils.UtilsGral;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.RoundRectangle2D;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class ToastNotificacion extends JDialog implements MouseListener {

	private static final long serialVersionUID = 1L;
	public static final int TIEMPO = 3000; // TIEMPO QUE TARDA EN SALIR LA NOTIFICACION EN FORMA AUTOMATICA
	
	private String msg;
	/**
	 * Starts at 1, so the first toast takes slot 2. After each increment the value lies within
	 * 0..15.
	 */
	private static int nroNotificacion = 1;
	/**
	 * True for clock-in toasts, whose click only closes them; false for activity toasts, whose
	 * click navigates to the record.
	 */
	private boolean fichada;
	private Date fechaHoraControl;
	private int posRegistroActividad;
	
	public ToastNotificacion(String msg, boolean fichada, Date fechaHoraControl, int posRegistroActividad) {
		setModal(false);
		this.msg = msg;
		this.fichada = fichada;
		this.fechaHoraControl = fechaHoraControl;
		this.posRegistroActividad = posRegistroActividad;
		initComponents();
	}

	private void initComponents() {
		// Wraps around: from 15 the next toast gets 16, which resets to 0 and lands at the
		// top-left corner. A count pushed negative by clicks also restarts at 0.
		nroNotificacion++;
		if (nroNotificacion < 0) {
			nroNotificacion = 0;
		}
		if (nroNotificacion > 15) {
			nroNotificacion = 0;
		}
		setLayout(new FlowLayout(FlowLayout.CENTER));

		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// The shape is rebuilt on every resize, including the setSize below, so the
				// 30-pixel rounded corners follow the current size.
				setShape(new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), 30, 30));
			}
		});

		setUndecorated(true);
		setSize(ConstDisenio.ANCHO_NOTIFICACION, ConstDisenio.ALTO_NOTIFICACION);
		
		// Both axes use the same offset, e.g. slot 3 sits 3×MARGEN_NOTIFICACION pixels right of
		// and below the top-left corner.
		int posXNoti = nroNotificacion*ConstDisenio.MARGEN_NOTIFICACION;
		int posYNoti = nroNotificacion*ConstDisenio.MARGEN_NOTIFICACION;
		setLocation(posXNoti, posYNoti);
		getContentPane().setBackground(Colores.blanco);
		
		int posX = ConstDisenio.SANGRIA_PARRAFO;
		int posY = ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		
		JLabel labelTitulo = UtilsDisenio.getLabelGral("Cronos Registros PC", Colores.verde, ConstDisenio.TAMANIO_FUENTE_GRANDE, posX, posY);
		labelTitulo.addMouseListener(this);
		add(labelTitulo);
		
		posY = posY + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_FUENTE_GRANDE;
		JLabel labelMsg = UtilsDisenio.getLabelGral(UtilsDisenio.formatearTextoVentana(msg), Colores.verde, ConstDisenio.TAMANIO_FUENTE_MEDIANA, posX, posY);
		labelMsg.addMouseListener(this);
		add(labelMsg);
		posY = posY + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_FUENTE_MEDIANA;
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		// Frees a slot, so the next toast is placed one step back up the diagonal.
		nroNotificacion--;
		setCursor(Cursor.getDefaultCursor());
		
		if (!fichada) {
			JFrameGral.getPanelPrincipal().maximizar();
			String irActividad = "S";
			// This branch relies on fechaHoraControl being set, as it is for the toasts built with
			// fichada false by the activity check.
			String sFechaHoraControl = UtilsGral.sdf_yyyyMMddHHmm.format(fechaHoraControl);
			RegistrosActividad registrosActividad = RegistrosActividad.getInstance();
			Integer estado = registrosActividad.getEstadoRegistro(posRegistroActividad);
			// A record already marked as inserted is not reopened: the user gets a message and is
			// sent to the start screen. Otherwise, including when no state is found, the activity
			// screen opens for this time and record position.
			if (estado != null && estado == Constantes.ESTADO_REGISTRO_ACTIVIDAD_INSERTADO) {
				PanelPrincipal pp = JFrameGral.getPanelPrincipal();
				VentanaEmergente v = new VentanaEmergente(pp, "Este registro ya fue enviado al servidor.");
				v.setVisible(true);
				pp.irInicio(false);
			} else {
				JFrameGral.getPanelPrincipal().irQR(irActividad, "N", false, sFechaHoraControl, posRegistroActividad);
			}
		}
		
		// Runs for both kinds of toast, so any click closes it.
		setVisible(false);
		dispose();
	}
	
	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mouseExited(MouseEvent e) {
		setCursor(Cursor.getDefaultCursor());
	}
	
}
