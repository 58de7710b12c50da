/*
 * Builds a full-screen panel that lists the current user's clock-in options as five yes/no rows
 * under one title. The rows are laid out first with empty value labels, stepping posY down after
 * each one. Then the user is read from UtilsUsuario, and each row is set to "SI" or "NO" from the
 * matching UtilsUsuario check. If there is no user, every value stays empty.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;
import com.zenbevo.homeoffice.modelo.Usuario;
import com.zenbevo.homeoffice.utils.UtilsUsuario;

import javax.swing.JLabel;

public class FichadaPanel extends PanelPrincipal {

	private static final long serialVersionUID = 1L;

	public FichadaPanel(JFrameGral frameGral) {
		super(frameGral);
		// With a null layout, placement depends only on the bounds each label is given from posY.
		setLayout(null);
		setBounds(0, 0, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_PANTALLA);
		setBackground(Colores.blanco);

		// posY holds the top of the next row; the title uses the starting position.
		int posY = ConstDisenio.POSICION_Y_LABEL_TITULO;

		JLabel lblFichada = UtilsDisenio.getLabelTitulo("Opciones de Fichada", posY);
		add(lblFichada);
		
		// The first step after the title adds the title height, and later steps add the data-row
		// height, so rows never overlap the title.
		posY += ConstDisenio.ALTO_LINEA_TITULO + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		
		JLabel lblFichaHorarioTeorico = UtilsDisenio.getLabelDescEntradaDatos("Ficha horario terórico", posY);
		add(lblFichaHorarioTeorico);
		
		// The value label shares its description's posY, so the two appear on one line. It stays
		// empty until the user data is applied.
		JLabel lblValorFichaHorarioTeorico = UtilsDisenio.getLabelValorEntradaDatos("", posY);
		add(lblValorFichaHorarioTeorico);
		
		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		
		JLabel lblPermitirFichadaManual = UtilsDisenio.getLabelDescEntradaDatos("Permitir fichada manual", posY);
		add(lblPermitirFichadaManual);
		
		JLabel lblValorPermitirFichadaManual = UtilsDisenio.getLabelValorEntradaDatos("", posY);
		add(lblValorPermitirFichadaManual);	
		
		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		
		JLabel lblValidacionUbicacion = UtilsDisenio.getLabelDescEntradaDatos("Validación de ubicación", posY);
		add(lblValidacionUbicacion);
		
		JLabel lblValorValidacionUbicacion = UtilsDisenio.getLabelValorEntradaDatos("", posY);
		add(lblValorValidacionUbicacion);	
		
		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		
		JLabel lblValidacionCodigo = UtilsDisenio.getLabelDescEntradaDatos("Validación por código", posY);
		add(lblValidacionCodigo);
		
		JLabel lblValorValidacionCodigo = UtilsDisenio.getLabelValorEntradaDatos("", posY);
		add(lblValorValidacionCodigo);	
		
		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		
		JLabel lblValidacionBiometrica = UtilsDisenio.getLabelDescEntradaDatos("Validación Biométrica", posY);
		add(lblValidacionBiometrica);
		
		JLabel lblValorValidacionBiometrica = UtilsDisenio.getLabelValorEntradaDatos("", posY);
		add(lblValorValidacionBiometrica);
		
		posY += ConstDisenio.DISTANCIA_V_ENTRE_LINEAS + ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS;
		
		// The labels are all added before this lookup, so the layout is the same whether or not a
		// user exists.
		Usuario usuario = UtilsUsuario.getUsuario();
		if (usuario != null) {
			// Each check is a two-way choice, so any existing user gets exactly "SI" or "NO" on
			// every row and none stays blank.
			if (UtilsUsuario.fichaHorarioTeorico(usuario)) {
				lblValorFichaHorarioTeorico.setText("SI");
			} else {
				lblValorFichaHorarioTeorico.setText("NO");
			}
			
			if (UtilsUsuario.permiteFichadaManual(usuario)) {
				lblValorPermitirFichadaManual.setText("SI");
			} else {
				lblValorPermitirFichadaManual.setText("NO");
			}
			
			// The location, code and biometric checks are the same calls ControlActividadPanel
			// uses.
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
