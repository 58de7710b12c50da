/*
 * A non-modal dialog with a centred bold message and an "Aceptar" button that disposes of it. It
 * stays on top of other windows, and Enter triggers the button. It is placed at the point from
 * calcularUbicacionVentana, or centred on the given panel when that returns null.
 */
package com.zenbevo.homeoffice.interfaz;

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

/**
 * Shows one message of the app with a button that closes it. It is not modal, so the caller goes
 * on right after setVisible.
 */
public class VentanaEmergente extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	/**
	 * The button is protected so that subclasses can replace its listener;
	 * VentanaEmergenteAvisoInstancia swaps dispose for System.exit.
	 */
	protected final JButton okButton = new JButton("Aceptar");

	public VentanaEmergente(JPanel panel, String msg) {

		setTitle("Cronos Registros PC");
		setResizable(false);
		// The position 100,100 is temporary, because the location is set again at the end of the
		// constructor.
		setBounds(100, 100, UtilsDisenio.ANCHO_VENTANA_EMERGENTE, UtilsDisenio.ALTO_VENTANA_EMERGENTE);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setForeground(Color.BLACK);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout, every child needs explicit bounds.
		contentPanel.setLayout(null);

		JLabel lblMsg = new JLabel(UtilsDisenio.formatearTextoVentana(msg));
		lblMsg.setBackground(Color.WHITE);
		lblMsg.setHorizontalAlignment(SwingConstants.CENTER);
		lblMsg.setFont(new Font("Lucida Grande", Font.BOLD, 12));
		lblMsg.setForeground(Color.BLACK);
		// x=5 and a width of the dialog width minus 10 leave a 5-pixel margin on each side.
		lblMsg.setBounds(5, 5, UtilsDisenio.ANCHO_VENTANA_EMERGENTE - 10, 50);
		contentPanel.add(lblMsg);
		JPanel buttonPane = new JPanel();
		buttonPane.setForeground(Color.BLACK);
		buttonPane.setBackground(Color.WHITE);
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		okButton.setForeground(Color.BLACK);
		okButton.setBackground(Color.WHITE);
		okButton.setActionCommand("Aceptar");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPane.add(okButton);
		// As the default button, it lets Enter close the dialog.
		getRootPane().setDefaultButton(okButton);

		setAlwaysOnTop(true);

		Point point = UtilsDisenio.calcularUbicacionVentana(panel);
		if (point != null) {
			setLocation(point);
		} else {
			setLocationRelativeTo(panel);
		}
	}

}
