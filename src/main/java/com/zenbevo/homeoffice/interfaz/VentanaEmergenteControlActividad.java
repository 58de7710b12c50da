/*
 * Always-on-top dialog announcing an activity-control time. "Aceptar" passes the control time,
 * formatted as yyyyMMddHHmm, and the record position to the main panel's irQR, maximizes that
 * panel and disposes the dialog. The constructor's pp argument is used only for placement; the
 * action reaches the main panel through JFrameGral.
 */
package com.zenbevo.homeoffice.interfaz;

import com.zenbevo.homeoffice.JFrameGral;
import com.zenbevo.homeoffice.PanelPrincipal;
import com.zenbevo.homeoffice.utils.UtilsGral;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class VentanaEmergenteControlActividad extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();

	public VentanaEmergenteControlActividad(PanelPrincipal pp, Date fechaHoraControl, int posRegistroActividad) {

		setTitle("Cronos Registros PC");
		setResizable(false);
		// Standard height, since this short message normally fits on one line.
		setBounds(100, 100, UtilsDisenio.ANCHO_VENTANA_EMERGENTE, UtilsDisenio.ALTO_VENTANA_EMERGENTE);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setForeground(Color.BLACK);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);

		// The prefix is 21 characters, so a short time string keeps the text under the
		// 50-character limit and it stays plain, unwrapped text.
		String texto = "Control de Actividad " + UtilsGral.sdf_HH_mm.format(fechaHoraControl);

		JLabel lblMsg = new JLabel(UtilsDisenio.formatearTextoVentana(texto));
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

		JButton okButton = new JButton("Aceptar");
		okButton.setForeground(Color.BLACK);
		okButton.setBackground(Color.WHITE);
		okButton.setActionCommand("Aceptar");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

				String irActividad = "S";
				// The control time and posRegistroActividad are captured from the constructor's
				// parameters when the button is clicked.
				String sFechaHoraControl = UtilsGral.sdf_yyyyMMddHHmm.format(fechaHoraControl);

				JFrameGral.getPanelPrincipal().irQR(irActividad, "N", false, sFechaHoraControl, posRegistroActividad);
				JFrameGral.getPanelPrincipal().maximizar();

				dispose();
			}
		});
		buttonPane.add(okButton);
		// Enter accepts, which is the dialog's only action.
		getRootPane().setDefaultButton(okButton);
		setAlwaysOnTop(true);

		// Cascades from pp's window, falling back to centering on pp.
		Point point = UtilsDisenio.calcularUbicacionVentana(pp);
		if (point != null) {
			setLocation(point);
		} else {
			setLocationRelativeTo(pp);
		}

	}

}
