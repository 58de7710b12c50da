package com.zenbevo.homeoffice.interfaz;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;

/**
 * Tells that another instance of the app is running. Its button and its close box end the
 * program.
 */
public class VentanaEmergenteAvisoInstancia extends VentanaEmergente {

	private static final long serialVersionUID = 1L;

	public VentanaEmergenteAvisoInstancia(JPanel panel, String msg) {
		super(panel, msg);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		for (ActionListener al : okButton.getActionListeners()) {
			okButton.removeActionListener(al);
		}
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
	}

}
