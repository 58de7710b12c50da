/*
 * Shows a fixed-size Si/No dialog asking whether more time is needed. Si only closes it. No sends
 * the main panel back to its start through irInicio(false, text), using the cancellation text held
 * in a static field. setTextoCancelacion can change that text at any time before the button is
 * pressed. The window layout and placement follow the same steps as the other pop-up dialog in
 * this package.
 */
package com.zenbevo.homeoffice.interfaz;

import com.zenbevo.homeoffice.JFrameGral;
import com.zenbevo.homeoffice.PanelPrincipal;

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

public class VentanaEmergenteMasTiempo extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	/**
	 * This field is static, so every instance shares it. The last value passed to
	 * setTextoCancelacion is what any "No" press sends. It starts as "".
	 */
	private static String textoCancelacion = "";

	/**
	 * Create the dialog.
	 */
	public VentanaEmergenteMasTiempo(PanelPrincipal pp) {
		this.setTitle("Cronos Registros PC");
		this.setResizable(false);
		this.setBounds(100, 100, UtilsDisenio.ANCHO_VENTANA_EMERGENTE, UtilsDisenio.ALTO_VENTANA_EMERGENTE);
		getContentPane().setLayout(new BorderLayout());
		this.contentPanel.setBackground(Color.WHITE);
		this.contentPanel.setForeground(Color.BLACK);
		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(this.contentPanel, BorderLayout.CENTER);
		this.contentPanel.setLayout(null);
		JLabel lblMsg = new JLabel(UtilsDisenio.formatearTextoVentana("Precisa m\u00e1s tiempo?"));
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
		JButton cancelButton = new JButton("No");
		cancelButton.setForeground(Color.BLACK);
		cancelButton.setBackground(Color.WHITE);
		cancelButton.setActionCommand("No");
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The panel comes from JFrameGral's static accessor, not from the pp passed to the
				// constructor. The text is read when the button is pressed, so the latest
				// setTextoCancelacion call from any instance wins.
				JFrameGral.getPanelPrincipal().irInicio(false, VentanaEmergenteMasTiempo.textoCancelacion);
				VentanaEmergenteMasTiempo.this.dispose();
			}
		});
		buttonPane.add(cancelButton);
		JButton okButton = new JButton("Si");
		okButton.setForeground(Color.BLACK);
		okButton.setBackground(Color.WHITE);
		okButton.setActionCommand("Si");
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Answering yes changes no state; it only closes the dialog.
				VentanaEmergenteMasTiempo.this.dispose();
			}
		});
		buttonPane.add(okButton);
		// Enter picks "Si", so an accidental Enter keeps the current state rather than calling
		// irInicio.
		getRootPane().setDefaultButton(okButton);
		this.setAlwaysOnTop(true);
		Point point = UtilsDisenio.calcularUbicacionVentana(pp);
		if (point != null) {
			this.setLocation(point);
		} else {
			this.setLocationRelativeTo(pp);
		}
	}

	/**
	 * Although this is an instance method, it writes the static field, so it also changes what
	 * every other open dialog of this class sends. Surrounding blanks are trimmed, for example "
	 * abc " becomes "abc". A null argument stores null, and irInicio then receives null.
	 */
	public void setTextoCancelacion(String txt) {
		if (txt != null) {
			textoCancelacion = txt.trim();
		} else {
			textoCancelacion = null;
		}
	}

}
