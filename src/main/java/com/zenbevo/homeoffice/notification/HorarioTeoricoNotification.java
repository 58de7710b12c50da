/*
 * Turns the outcome of an automatic clock-in at a scheduled time into a message and shows it the
 * same two ways as the activity check. One is a toast that closes itself after
 * ToastNotificacion.TIEMPO milliseconds. The other, if the user chose foreground display, is a
 * popup over the maximized main panel. The message is the formatted schedule time plus a suffix
 * chosen by the state code.
 */
package com.zenbevo.homeoffice.notification;

import com.zenbevo.homeoffice.JFrameGral;
import com.zenbevo.homeoffice.diccionario.DatosNotificacion;
import com.zenbevo.homeoffice.interfaz.VentanaEmergente;
import com.zenbevo.homeoffice.modelo.Notificacion;
import com.zenbevo.homeoffice.utils.Constantes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.Timer;

public class HorarioTeoricoNotification {

	private String fechaFichada;
	private int estado;
	
	public HorarioTeoricoNotification(String fechaFichada, int estado) {
		this.fechaFichada = fechaFichada;
		this.estado = estado;
	}

	public void createNotification() {
		String texto = "Registración de Horario " + fechaFichada;
		
		// An unknown state code keeps only the time, e.g. "Registración de Horario " followed by
		// the date with no result suffix.
		switch (estado) {
		case Constantes.HORARIO_TEORICO_INSERTO_FICHADA:
			texto += ": Se generó la registración.";
			break;
		case Constantes.HORARIO_TEORICO_FUERA_DE_ZONA:
			texto += ": No se encuentra en una zona válida";
			break;
		case Constantes.HORARIO_TEORICO_SIN_GPS_PERMITE_MANUAL:
			texto += ": No se detecta su ubicación, puedes insertar fichada manual.";
			break;
		case Constantes.HORARIO_TEORICO_SIN_GPS_NO_PERMITE_MANUAL:
			texto += ": No se detecta su ubicación.";
			break;
		default:
			break;
		}
		
		DatosNotificacion dn = DatosNotificacion.getInstance();
		Notificacion notificacion = dn.getDatosNotificacion();

		if (notificacion != null && notificacion.isGenerarNotificacion()) {
			// A clock-in toast: it shows the schedule result and has no activity record to open.
			final JDialog dialog = new ToastNotificacion(texto, true, null, 0);
			dialog.setVisible(true);
			dialog.toFront();
			dialog.setAlwaysOnTop(true);
			
			// The Swing timer fires on the event thread after TIEMPO (3000 ms), hiding and
			// disposing the toast even if it was never clicked. A click closes it earlier through
			// the toast's own handler.
			Timer timer = new Timer(ToastNotificacion.TIEMPO, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dialog.setVisible(false);
					dialog.dispose();
				}
			});
			timer.setRepeats(false); // Only execute once
			timer.start();
		}
		
		if (notificacion != null && notificacion.isPrimerPlano()) {
			JFrameGral.getPanelPrincipal().maximizar();
			VentanaEmergente v = new VentanaEmergente(JFrameGral.getPanelPrincipal(), texto);
			v.setVisible(true);
		}
	}

}
