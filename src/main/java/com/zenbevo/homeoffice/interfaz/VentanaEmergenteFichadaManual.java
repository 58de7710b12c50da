/*
 * Shows a small fixed-size confirmation dialog that asks whether to record a manual clock entry.
 * The constructor builds the whole window: a message label in an absolutely positioned centre
 * panel, and a right-aligned row with Cancelar and Aceptar buttons. Aceptar hands the
 * PanelPrincipal it was given to UtilsFichada.insertarFichadaManual and closes. Cancelar only
 * closes. Callers must still make the dialog visible themselves.
 */
package com.zenbevo.homeoffice.interfaz;

import com.zenbevo.homeoffice.PanelPrincipal;
import com.zenbevo.homeoffice.utils.UtilsFichada;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class VentanaEmergenteFichadaManual extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();

	/**
	 * Create the dialog.
	 */
	public VentanaEmergenteFichadaManual(PanelPrincipal pp) {
		this.setTitle("Cronos Registros PC");
		this.setResizable(false);
		this.setBounds(100, 100, UtilsDisenio.ANCHO_VENTANA_EMERGENTE, UtilsDisenio.ALTO_VENTANA_EMERGENTE);
		getContentPane().setLayout(new BorderLayout());
		this.contentPanel.setBackground(Color.WHITE);
		this.contentPanel.setForeground(Color.BLACK);
		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(this.contentPanel, BorderLayout.CENTER);
		// With a null layout nothing sizes the children, so each one added here needs explicit
		// bounds. Without the setBounds call on the label, it would have zero size and not appear.
		this.contentPanel.setLayout(null);
		JLabel lblMsg = new JLabel(UtilsDisenio.formatearTextoVentana("Desea realizar una fichada manual?"));
		lblMsg.setBackground(Color.WHITE);
		lblMsg.setHorizontalAlignment(SwingConstants.CENTER);
		lblMsg.setFont(new Font("Lucida Grande", Font.BOLD, 12));
		lblMsg.setForeground(Color.BLACK);
		lblMsg.setBounds(5, 5, 340, 50);
		this.contentPanel.add(lblMsg);
		JPanel buttonPane = new JPanel();
		buttonPane.setForeground(Color.BLACK);
		buttonPane.setBackground(Color.WHITE);
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton cancelButton = new JButton("Cancelar");
		cancelButton.setForeground(Color.BLACK);
		cancelButton.setBackground(Color.WHITE);
		cancelButton.setActionCommand("Cancelar");
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancelling records nothing; it only releases the window.
				VentanaEmergenteFichadaManual.this.dispose();
			}
		});
		buttonPane.add(cancelButton);
		JButton okButton = new JButton("Aceptar");
		okButton.setForeground(Color.BLACK);
		okButton.setBackground(Color.WHITE);
		okButton.setActionCommand("Aceptar");
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The insert runs before dispose, so the dialog stays open while the call runs.
				// The pp used here is the constructor argument, captured by the anonymous
				// listener.
				UtilsFichada.insertarFichadaManual(pp);
				VentanaEmergenteFichadaManual.this.dispose();
			}
		});
		buttonPane.add(okButton);
		// Pressing Enter fires Aceptar and so records the manual entry, not Cancelar.
		getRootPane().setDefaultButton(okButton);
		this.setAlwaysOnTop(true);
		// When this returns null, setLocationRelativeTo centres the dialog over pp instead.
		Point point = UtilsDisenio.calcularUbicacionVentana(pp);
		if (point != null) {
			this.setLocation(point);
		} else {
			this.setLocationRelativeTo(pp);
		}
	}

}
