/*
 * Builds a small non-modal, undecorated dialog with white text on a black, rounded,
 * half-translucent background, placed near the bottom of the main frame's content area. Callers
 * show and hide it themselves, as the activity panel does with a timer of TIEMPO milliseconds.
 */
package com.zenbevo.homeoffice.interfaz;

import com.zenbevo.homeoffice.JFrameGral;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class Toast extends JDialog {

	private static final long serialVersionUID = 1L;

	private String msg;
	
	private boolean fichada;

	public static final int TIEMPO = 1000;

	/** Creates a new instance of Toast */
	public Toast(String msg, boolean fichada) {
        setModal(false);
		this.msg = msg;
		this.fichada = fichada;
		initComponents();
	}

	private void initComponents() {
		setLayout(new FlowLayout(FlowLayout.CENTER));
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				setShape(new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), 30, 30));
			}
		});
		// Must happen before the dialog is first shown; the shape set on resize and the opacity
		// below both require an undecorated window.
		setUndecorated(true);
		
		int posX = ConstDisenio.DISTANCIA_H_EN_LINEA;
		int ancho	= ConstDisenio.ANCHO_PANTALLA-ConstDisenio.DISTANCIA_H_EN_LINEA*2;
		if (fichada) {
			ancho = ConstDisenio.ANCHO_PANTALLA/2;
			// The fichada variant is half the width and centred: with a width of 400 it is 200
			// wide at x 100.
			posX = (ConstDisenio.ANCHO_PANTALLA - ancho)/2;
		}
		setSize(ancho, ConstDisenio.ALTO_BOTON);
		Point location	= JFrameGral.getPanelPrincipal().getPointFrameGral();
		// Uses getHeight after setSize, so the bottom edge sits DISTANCIA_V_ENTRE_LINEAS above the
		// screen height, offset right by the button bar width.
		setLocation(location.x + ConstDisenio.ANCHO_BOTONERA + posX, 
				location.y + ConstDisenio.ALTO_PANTALLA - getHeight() - ConstDisenio.DISTANCIA_V_ENTRE_LINEAS);
		
		getContentPane().setBackground(Color.BLACK);

		GraphicsEnvironment ge = GraphicsEnvironment
				.getLocalGraphicsEnvironment();
		GraphicsDevice gd = ge.getDefaultScreenDevice();
		boolean isTranslucencySupported = gd
				.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT);
		// Set the window to 50% opaque (50% translucent).
		if (isTranslucencySupported) {
			setOpacity (0.5f);
		}

		JLabel label = new JLabel();
		label.setForeground(Color.WHITE);
		label.setText(msg);
		add(label);
	}
}
