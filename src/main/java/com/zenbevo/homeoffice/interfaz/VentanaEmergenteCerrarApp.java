/*
 * Always-on-top dialog shown when closing is refused during an activity-control period, offering
 * to minimize the application instead. "Si" disposes the dialog and minimizes the main panel
 * obtained from JFrameGral; "No" only disposes it. The dialog is cascaded with
 * UtilsDisenio.calcularUbicacionVentana, or centered on the given panel when that panel has no
 * window.
 */
package com.zenbevo.homeoffice.interfaz;

import com.zenbevo.homeoffice.JFrameGral;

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

public class VentanaEmergenteCerrarApp extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();

	public VentanaEmergenteCerrarApp(JPanel panel) {

		setTitle("Cronos Registros PC");
		setResizable(false);
		// Taller height because the message exceeds the 50-character line budget and wraps onto
		// about three lines.
		setBounds(100, 100, UtilsDisenio.ANCHO_VENTANA_EMERGENTE, UtilsDisenio.ALTO_VENTANA_EMERGENTE_MAS_DE_CIEN);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setForeground(Color.BLACK);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout, the message label's setBounds fixes its place; the EmptyBorder does
		// not shift absolutely placed children.
		contentPanel.setLayout(null);

		String text = "No puede cerrar el sistema, debido a que está en horario de control de actividad. Desea minimizar la aplicación?";

		JLabel lblMsg = new JLabel(UtilsDisenio.formatearTextoVentana(text));
		lblMsg.setBackground(Color.WHITE);
		lblMsg.setHorizontalAlignment(SwingConstants.CENTER);
		lblMsg.setFont(new Font("Lucida Grande", Font.BOLD, 12));
		lblMsg.setForeground(Color.BLACK);
		lblMsg.setBounds(5, 5, UtilsDisenio.ANCHO_VENTANA_EMERGENTE - 10, 50);
		contentPanel.add(lblMsg);
		JPanel buttonPane = new JPanel();
		buttonPane.setForeground(Color.BLACK);
		buttonPane.setBackground(Color.WHITE);
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		JButton minimizeButton = new JButton("Si");
		minimizeButton.setForeground(Color.BLACK);
		minimizeButton.setBackground(Color.WHITE);
		minimizeButton.setActionCommand("Si");
		minimizeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
				JFrameGral.getPanelPrincipal().minimizar();
			}
		});
		buttonPane.add(minimizeButton);

		JButton cancelButton = new JButton("No");
		cancelButton.setForeground(Color.BLACK);
		cancelButton.setBackground(Color.WHITE);
		cancelButton.setActionCommand("No");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPane.add(cancelButton);
		// Enter picks "No", so a stray keypress keeps the application open and not minimized.
		getRootPane().setDefaultButton(cancelButton);

		setAlwaysOnTop(true);

		// The first positioning call advances the shared popup counter, so repeated dialogs step
		// diagonally.
		Point point = UtilsDisenio.calcularUbicacionVentana(panel);
		if (point != null) {
			setLocation(point);
		} else {
			setLocationRelativeTo(panel);
		}

	}

}
