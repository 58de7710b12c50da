/*
 * Shows why the app is blocked and offers a retry. The constructor picks the message from the
 * user's expiry alert: a value of 2 means an expired licence, and any other value means the device
 * was unlinked. Retry does something only when online: it refreshes for an invalid licence,
 * otherwise it opens the login to sign in with another account.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;
import com.zenbevo.homeoffice.modelo.Usuario;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsUsuario;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

public class AppBloqueadaPanel extends PanelPrincipal {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Set once in the constructor; it decides which path the retry button takes.
	 */
	private boolean appInvalida = false;
	
	public AppBloqueadaPanel(JFrameGral frameGral) {
		super(frameGral);
		
		setLayout(null);
		setBounds(0, 0, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_PANTALLA);
		setBackground(Colores.blanco);
		
		JButton btnReintentar = UtilsDisenio.getJButton("Reintentar", 0);
		btnReintentar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Se vuelve a chequear el bloqueo
				onChequearBloqueo();								
			}
		});
		add(btnReintentar);
		
		String titulo = "";
		String causaBloqueo = "";
		Usuario usuario = UtilsUsuario.getUsuario();
		// Only the value 2 selects the licence message; any other value falls to the
		// device-unlinked text.
		if (usuario.getAlertaVencimiento() == 2) {
			appInvalida = true;
			titulo = "App Inválida";
			causaBloqueo = "Licencia vencida, no puede operar con la app.";
		} else {
			titulo = "Dispositivo Desactivado";
			causaBloqueo = "Su dispositivo ha sido desvinculado.";
		}
		
		int posY = ConstDisenio.POSICION_Y_LABEL_TITULO;
		JLabel lblAppBloqueada = UtilsDisenio.getLabelTituloRojo(titulo, posY);
		add(lblAppBloqueada);
	
		posY += ConstDisenio.ALTO_LINEA_TITULO + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		JLabel lblCausaBloqueo = UtilsDisenio.getLabelGral(causaBloqueo, Colores.rojo, 16, posY);
		add(lblCausaBloqueo);
	}
	
	public void onChequearBloqueo() {
		//Se verifica si hay Internet
		boolean isOnline = UtilsGral.isOnline();
		// When offline the retry button does nothing and shows no message.
		if (isOnline) {
			if (appInvalida) {
				//Se refresca para volver a verificar.
				onRefrescar();
			} else {
				//Se abre el login para iniciar sesión en otra cuenta
				irLegajo(true);
			}
		}
	}
	
}
