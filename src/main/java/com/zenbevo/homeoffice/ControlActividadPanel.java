/*
 * Builds a full-screen panel that shows the current user's activity-control settings as read-only
 * rows under two titles, "Actividad" and "Validaciones". Each row pairs a description label with
 * an empty value label at the same vertical position, and posY moves down after every row so the
 * rows stack. Only after every label exists does it read the user from UtilsUsuario.getUsuario()
 * and fill in the values. Stored codes are turned into display words through switch and if chains,
 * and yes/no checks are shown as "SI" or "NO".
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;
import com.zenbevo.homeoffice.modelo.Usuario;
import com.zenbevo.homeoffice.utils.Constantes;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsUsuario;

import javax.swing.JLabel;

/**
 * The value labels are local variables, so once the constructor returns no field holds them and
 * nothing here can update them.
 */
public class ControlActividadPanel extends PanelPrincipal {

	private static final long serialVersionUID = 1L;
	
	public ControlActividadPanel(JFrameGral frameGral) {
		super(frameGral);
		// With a null layout, each component's position comes only from the bounds it is given, so
		// the posY passed to each UtilsDisenio factory is what places its row.
		setLayout(null);
		setBounds(0, 0, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_PANTALLA);
		setBackground(Colores.blanco);
		
		// posY always holds the top of the next row to be placed.
		int posY = ConstDisenio.POSICION_Y_LABEL_TITULO;
		
		JLabel lblActividad = UtilsDisenio.getLabelTitulo("Actividad", posY);
		add(lblActividad);
		
		// After a title the step uses the title height; after a data row it uses the data-row
		// height. For example, with a title height of 30 and a spacing of 10, the first data row
		// starts 40 below the title.
		posY += ConstDisenio.ALTO_LINEA_TITULO + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		
		JLabel lblTipoControl = UtilsDisenio.getLabelDescEntradaDatos("Tipo Control", posY);
		add(lblTipoControl);
		
		// The value label starts empty and gets the same posY as its description, so the pair sits
		// on one line until the user data fills it.
		JLabel lblValorTipoControl = UtilsDisenio.getLabelValorEntradaDatos("", posY);
		add(lblValorTipoControl);
		
		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		
		JLabel lblComienzo = UtilsDisenio.getLabelDescEntradaDatos("Comienzo", posY);
		add(lblComienzo);
		
		JLabel lblValorComienzo = UtilsDisenio.getLabelValorEntradaDatos("", posY);
		add(lblValorComienzo);		
		
		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		
		JLabel lblTipoFrecuencia = UtilsDisenio.getLabelDescEntradaDatos("Tipo Frecuencia", posY);
		add(lblTipoFrecuencia);
		
		JLabel lblValorTipoFrecuencia = UtilsDisenio.getLabelValorEntradaDatos("", posY);
		add(lblValorTipoFrecuencia);	
		
		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		
		JLabel lblFrecuencia = UtilsDisenio.getLabelDescEntradaDatos("Frecuencia", posY);
		add(lblFrecuencia);
		
		JLabel lblValorFrecuencia = UtilsDisenio.getLabelValorEntradaDatos("", posY);
		add(lblValorFrecuencia);	
		
		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		
		JLabel lblDuracion = UtilsDisenio.getLabelDescEntradaDatos("Duración", posY);
		add(lblDuracion);
		
		JLabel lblValorDuracion = UtilsDisenio.getLabelValorEntradaDatos("", posY);
		add(lblValorDuracion);
		
		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		
		// The second title is placed with the data-row step that came before it, then followed by
		// a title-height step.
		JLabel lblValidaciones = UtilsDisenio.getLabelTitulo("Validaciones", posY);
		add(lblValidaciones);	
		
		posY += ConstDisenio.ALTO_LINEA_TITULO + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		
		JLabel lblValidacionUbicacion = UtilsDisenio.getLabelDescEntradaDatos("Validación Ubicación", posY);
		add(lblValidacionUbicacion);
		
		JLabel lblValorValidacionUbicacion = UtilsDisenio.getLabelValorEntradaDatos("", posY);
		add(lblValorValidacionUbicacion);	
		
		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		
		JLabel lblValidacionCodigo = UtilsDisenio.getLabelDescEntradaDatos("Validación Código", posY);
		add(lblValidacionCodigo);
		
		JLabel lblValorValidacionCodigo = UtilsDisenio.getLabelValorEntradaDatos("", posY);
		add(lblValorValidacionCodigo);	
		
		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		
		JLabel lblValidacionBiometrica = UtilsDisenio.getLabelDescEntradaDatos("Validación Biométrica", posY);
		add(lblValidacionBiometrica);
		
		JLabel lblValorValidacionBiometrica = UtilsDisenio.getLabelValorEntradaDatos("", posY);
		add(lblValorValidacionBiometrica);	
		
		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		
		// When no user is available, every value label stays empty and only the descriptions show.
		Usuario usuario = UtilsUsuario.getUsuario();
		if (usuario != null) {
			String textTipoControl = "";
			
			// The switch has no default, so a code matching none of the three constants leaves the
			// label empty.
			switch (usuario.getControlActividad()) {
			case Constantes.CONTROL_ACTIVIDAD_SIMPLE:
				textTipoControl = "Simple";
				break;
			case Constantes.CONTROL_ACTIVIDAD_DETALLE:
				textTipoControl = "Detalle";
				break;
			case Constantes.CONTROL_ACTIVIDAD_SIN_CONTROL:
				textTipoControl = "Sin Control";
				break;
			}
			lblValorTipoControl.setText(textTipoControl);
			
			String textComienzo = "";
			
			// As above, an unknown start code leaves the label empty rather than failing.
			switch (usuario.getInicioActividad()) {
			case Constantes.INICIO_ACTIVIDAD_HORARIO:
				textComienzo = "Horario";
				break;
			case Constantes.INICIO_ACTIVIDAD_FICHADA:
				textComienzo = "Fichada";
				break;
			case Constantes.INICIO_ACTIVIDAD_PRIMERAMENTE:
				textComienzo = "Lo Primero";
				break;
			}
			lblValorComienzo.setText(textComienzo);
			
			String textTipoFrecuencia = "";
			
			// The null check guards equalsIgnoreCase. Matching ignores case, so "h" and "H" both
			// give "Horas", and any other letter leaves the label empty.
			if (usuario.getFrecuenciaActividad() != null) {
				if (usuario.getFrecuenciaActividad().equalsIgnoreCase("H")) {
					textTipoFrecuencia = "Horas";
				} else if (usuario.getFrecuenciaActividad().equalsIgnoreCase("M")) {
					textTipoFrecuencia = "Minutos";
				} else if (usuario.getFrecuenciaActividad().equalsIgnoreCase("A")) {
					textTipoFrecuencia = "Aleatoria";
				}
			}
			lblValorTipoFrecuencia.setText(textTipoFrecuencia);

			// String.valueOf turns the numeric count into the text the label needs before it goes
			// through UtilsGral.chequearStringNull.
			lblValorFrecuencia.setText(UtilsGral.chequearStringNull(String.valueOf(usuario.getCantidadActividad())));
			
			lblValorDuracion.setText(UtilsGral.chequearStringNull(usuario.getDuracionActividad()));
			
			// The three validation rows use the same UtilsUsuario checks that FichadaPanel
			// displays, so both screens agree for the same user.
			if (UtilsUsuario.validacionUbicacion(usuario)) {
				lblValorValidacionUbicacion.setText("SI");
			} else {
				lblValorValidacionUbicacion.setText("NO");
			}
			
			if (UtilsUsuario.validaPorCodigo(usuario)) {
				lblValorValidacionCodigo.setText("SI");
			} else {
				lblValorValidacionCodigo.setText("NO");
			}
			
			if (UtilsUsuario.validaPorBiometria(usuario)) {
				lblValorValidacionBiometrica.setText("SI");
			} else {
				lblValorValidacionBiometrica.setText("NO");
			}
		}
	}
}
