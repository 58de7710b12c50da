/*
 * Builds the prompt for one scheduled activity check: a title with the check time as hours and
 * minutes, then a toast, a full activity popup, both or neither, depending on the user's
 * notification settings. Both the toast and the popup are tied to the same activity record
 * position. If no notification settings are loaded, nothing is shown.
 */
package com.zenbevo.homeoffice.notification;

import com.zenbevo.homeoffice.JFrameGral;
import com.zenbevo.homeoffice.diccionario.DatosNotificacion;
import com.zenbevo.homeoffice.interfaz.VentanaEmergenteControlActividad;
import com.zenbevo.homeoffice.modelo.Notificacion;
import com.zenbevo.homeoffice.utils.UtilsGral;

import java.util.Date;

import javax.swing.JDialog;

public class ControlActividadNotification {

	private Date fechaHoraControl;
	private int posRegistroActividad;
	
	public ControlActividadNotification(Date fechaHoraControl, int posRegistroActividad) {
		this.fechaHoraControl = fechaHoraControl;
		this.posRegistroActividad = posRegistroActividad;
	}

	public void createNotification() {
		String texto = "Control de Actividad " + UtilsGral.sdf_HH_mm.format(fechaHoraControl);
			
		DatosNotificacion dn = DatosNotificacion.getInstance();
		Notificacion notificacion = dn.getDatosNotificacion();

		if (notificacion != null && notificacion.isGenerarNotificacion()) {
			// Passing false marks this as an activity toast, so a click on it leads to the
			// activity record instead of just closing it. No auto-close timer is started here,
			// unlike the clock-in toast.
			final JDialog dialog = new ToastNotificacion(texto, false, fechaHoraControl, posRegistroActividad);
			dialog.setVisible(true);
			dialog.toFront();
			dialog.setAlwaysOnTop(true);
		}
		
		if (notificacion != null && notificacion.isPrimerPlano()) {
			JFrameGral.getPanelPrincipal().maximizar();
			VentanaEmergenteControlActividad v = new VentanaEmergenteControlActividad(JFrameGral.getPanelPrincipal(), fechaHoraControl, posRegistroActividad);
			v.setVisible(true);
		}
	}

}
