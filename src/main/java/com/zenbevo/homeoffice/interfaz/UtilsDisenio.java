/*
 * Static factory helpers that build Swing components with fixed absolute bounds, computed from
 * ConstDisenio screen constants and Colores colors, so screens with a null layout can place each
 * widget by giving only a vertical position. Description labels sit in the left half of a row, and
 * value widgets (text fields, radio buttons, combo boxes, value labels) share one right-column
 * rectangle so rows line up. Bottom-row buttons are placed right to left by index, and
 * getJPaneltoScroll leaves room for them before getJScrollPane wraps the panel with the same
 * bounds. Popup dialogs use formatearTextoVentana to wrap their text and calcularUbicacionVentana
 * to offset their position, which advances the shared static counter nroVentanaEmergente on each
 * call.
 */
package com.zenbevo.homeoffice.interfaz;

import com.zenbevo.homeoffice.CronosHO;
import com.zenbevo.homeoffice.modelo.Actividad;
import com.zenbevo.homeoffice.modelo.EstadoActividad;
import com.zenbevo.homeoffice.modelo.HorarioControlPersonal;
import com.zenbevo.homeoffice.modelo.Justificacion;
import com.zenbevo.homeoffice.modelo.TipoJustificacion;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class UtilsDisenio {

	public static final int ANCHO_VENTANA_EMERGENTE = 350;
	public static final int ALTO_VENTANA_EMERGENTE = 122;
	/**
	 * Taller popup height, used by the close-confirmation dialog, whose message wraps onto several
	 * lines.
	 */
	public static final int ALTO_VENTANA_EMERGENTE_MAS_DE_CIEN = 180;
	/**
	 * Character budget per popup line; text at or under it is left unwrapped by
	 * formatearTextoVentana.
	 */
	public static final int CANTIDAD_CARACTERES_LINEA_VENTANA_EMERGENTE = 50;
	/**
	 * Shared popup offset counter. It starts at 1 and is incremented before use, so the first
	 * positioned popup is offset by 2 margins.
	 */
	public static int nroVentanaEmergente = 1;

	/**
	 * Looks up the map page first at an absolute path inside the interfaz package, then at the
	 * classloader root. It returns null if neither exists, and the caller owns and must close the
	 * stream.
	 */
	public static InputStream getMapaHtml() {
		String resource = "mapa.html";
		InputStream input = CronosHO.class.getResourceAsStream("/com/zenbevo/homeoffice/interfaz/" + resource);
		if (input == null) {
			input = CronosHO.class.getClassLoader().getResourceAsStream(resource);
		}
		return input;
	}

	/**
	 * Sizes a panel to fit cantReg rows of altoRegistro pixels, capped at the screen height
	 * remaining below posY. For example, 5 rows of 30 give 150 unless less room remains. The width
	 * spans the screen minus one horizontal margin on each side.
	 */
	public static JPanel getJPaneltoScroll(int posY, int cantReg, int altoRegistro, boolean conBotonInf) {

		JPanel panel = new JPanel();

		int altoTotalPantalla = ConstDisenio.ALTO_PANTALLA - posY;
		// Reserves the strip used by the bottom buttons from getJButton so the panel does not
		// overlap them.
		if (conBotonInf) {
			altoTotalPantalla = altoTotalPantalla - ConstDisenio.ALTO_BOTON - ConstDisenio.DISTANCIA_V_BOTON_FIN_DE_PANTALLA;
		}
		int altura = altoTotalPantalla;

		// With zero or negative cantReg the panel keeps the full available height.
		if (cantReg > 0) {
			altura = cantReg * altoRegistro;
			if (altura > altoTotalPantalla) {
				altura = altoTotalPantalla;
			}
		}

		panel.setBounds(ConstDisenio.DISTANCIA_H_EN_LINEA, posY, ConstDisenio.ANCHO_PANTALLA - ConstDisenio.DISTANCIA_H_EN_LINEA * 2,
				altura);

		return panel;
	}

	/**
	 * Copies the panel's bounds, so the panel must already be positioned, as getJPaneltoScroll
	 * does. Only vertical scrolling is allowed.
	 */
	public static JScrollPane getJScrollPane(JPanel panel) {

		JScrollPane scroller = new JScrollPane(panel);
		scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroller.setBounds(panel.getBounds());
		scroller.setBorder(null);

		return scroller;
	}

	public static JLabel getLabelTitulo(String texto, int posY) {
		return getLabelTituloGral(texto, ConstDisenio.TAMANIO_FUENTE_GRANDE, posY);
	}

	public static JLabel getLabelTituloRojo(String texto, int posY) {
		return getLabelTituloGral(texto, Colores.rojo, ConstDisenio.TAMANIO_FUENTE_GRANDE, posY);
	}

	public static JLabel getLabelTituloGral(String texto, int tamFuente, int posY) {
		return getLabelTituloGral(texto, Colores.verde, tamFuente, posY);
	}

	/**
	 * Maps the font size to a line height. A size outside the four constants leaves altoLinea at
	 * 0, giving a zero-height label. The label is centered across the full screen width.
	 */
	public static JLabel getLabelTituloGral(String texto, Color color, int tamFuente, int posY) {

		int altoLinea = 0;

		switch (tamFuente) {
		case ConstDisenio.TAMANIO_FUENTE_SUPER_CHICA:
			altoLinea = ConstDisenio.ALTO_LINEA_FUENTE_SUPER_CHICA;
			break;
		case ConstDisenio.TAMANIO_FUENTE_CHICA:
			altoLinea = ConstDisenio.ALTO_LINEA_FUENTE_CHICA;
			break;
		case ConstDisenio.TAMANIO_FUENTE_MEDIANA:
			altoLinea = ConstDisenio.ALTO_LINEA_FUENTE_MEDIANA;
			break;
		case ConstDisenio.TAMANIO_FUENTE_GRANDE:
			altoLinea = ConstDisenio.ALTO_LINEA_FUENTE_GRANDE;
			break;
		}

		JLabel lbl = new JLabel(texto);

		lbl.setHorizontalAlignment(JLabel.CENTER);
		lbl.setFont(new Font("SansSerif", Font.PLAIN, tamFuente));
		lbl.setForeground(color);
		lbl.setBounds(0, posY, ConstDisenio.ANCHO_PANTALLA, altoLinea);

		return lbl;
	}

	/**
	 * Left-aligned at paragraph indent, two pixels narrower than the button bar.
	 */
	public static JLabel getLabelItemMenu(String texto, int posY) {

		JLabel lbl = new JLabel(texto);

		lbl.setHorizontalAlignment(JLabel.LEFT);
		lbl.setFont(new Font("SansSerif", Font.PLAIN, 14));
		lbl.setForeground(Colores.verde);
		lbl.setBackground(Colores.blanco);
		lbl.setBounds(ConstDisenio.SANGRIA_PARRAFO, posY, ConstDisenio.ANCHO_BOTONERA - 2, ConstDisenio.ALTO_LINEA_ITEM_MENU);

		return lbl;
	}

	/**
	 * Stretches the whole source into a w by h ARGB image with bilinear smoothing; the aspect
	 * ratio is not kept.
	 */
	public static BufferedImage getScaledImage(Image srcImg, int w, int h) {
		BufferedImage resizedImg = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = resizedImg.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2.drawImage(srcImg, 0, 0, w, h, null);
		g2.dispose();
		return resizedImg;
	}

	/**
	 * Buttons sit on the bottom row aligned right. Index 0 is the rightmost, and each higher index
	 * shifts left by one button width plus gap, so index 1 starts at ANCHO_PANTALLA -
	 * 2*(ANCHO_BOTON + gap).
	 */
	public static JButton getJButton(String texto, int nroBtn) {

		JButton jbtn = new JButton(texto);
		jbtn.setFont(new Font("SansSerif", Font.PLAIN, 13));
		jbtn.setBackground(Colores.blanco);
		jbtn.setForeground(Colores.verde);
		jbtn.setBounds(
				ConstDisenio.ANCHO_PANTALLA - ConstDisenio.ANCHO_BOTON - ConstDisenio.DISTANCIA_H_ENTRE_BOTONES
						- nroBtn * (ConstDisenio.ANCHO_BOTON + ConstDisenio.DISTANCIA_H_ENTRE_BOTONES),
				ConstDisenio.ALTO_PANTALLA - ConstDisenio.ALTO_BOTON - ConstDisenio.DISTANCIA_V_BOTON_FIN_DE_PANTALLA,
				ConstDisenio.ANCHO_BOTON, ConstDisenio.ALTO_BOTON);

		return jbtn;
	}

	/**
	 * Right-aligned in the left column. With W the screen width and D the margin, the label runs
	 * from D to W/2 - 2D. The value column starts at W/2 - D, leaving a gap of D so the text ends
	 * just before its value.
	 */
	public static JLabel getLabelDescEntradaDatos(String texto, int posY) {

		JLabel lbl = new JLabel(texto);
		lbl.setForeground(Colores.gris);
		lbl.setFont(new Font("SansSerif", Font.PLAIN, 14));
		lbl.setBounds(ConstDisenio.DISTANCIA_H_EN_LINEA, posY,
				ConstDisenio.ANCHO_PANTALLA / 2 - 3 * ConstDisenio.DISTANCIA_H_EN_LINEA, ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS);
		lbl.setHorizontalAlignment(JLabel.RIGHT);

		return lbl;

	}

	/**
	 * Uses the right-column rectangle shared with the radio button, combo box and value-label
	 * factories so a row's value lines up under the others.
	 */
	public static JTextField getTextField(int posY) {

		JTextField txtfld = new JTextField();
		txtfld.setForeground(Colores.verde);
		txtfld.setFont(new Font("SansSerif", Font.PLAIN, 14));
		txtfld.setBounds(ConstDisenio.ANCHO_PANTALLA / 2 - ConstDisenio.DISTANCIA_H_EN_LINEA, posY,
				ConstDisenio.ANCHO_PANTALLA / 2 - 3 * ConstDisenio.DISTANCIA_H_EN_LINEA, ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS);
		txtfld.setHorizontalAlignment(JTextField.LEFT);

		return txtfld;
	}

	/**
	 * Spans the full screen width inside one margin on each side.
	 */
	public static JTextField getTextFieldPantallaCompleta(int posY) {

		JTextField txtfld = new JTextField();
		txtfld.setForeground(Colores.verde);
		txtfld.setFont(new Font("SansSerif", Font.PLAIN, 14));
		txtfld.setBounds(ConstDisenio.DISTANCIA_H_EN_LINEA, posY, ConstDisenio.ANCHO_PANTALLA - 2 * ConstDisenio.DISTANCIA_H_EN_LINEA,
				ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS);
		txtfld.setHorizontalAlignment(JTextField.LEFT);

		return txtfld;
	}

	public static JRadioButton getRadioButton(String texto, int posY) {

		JRadioButton rdbtn = new JRadioButton(texto);
		rdbtn.setForeground(Colores.verde);

		rdbtn.setBounds(ConstDisenio.ANCHO_PANTALLA / 2 - ConstDisenio.DISTANCIA_H_EN_LINEA, posY,
				ConstDisenio.ANCHO_PANTALLA / 2 - 3 * ConstDisenio.DISTANCIA_H_EN_LINEA, ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS);
		return rdbtn;
	}

	/**
	 * Starts at the inline indent and stretches to one margin short of the right edge, unlike the
	 * right-column getRadioButton.
	 */
	public static JRadioButton getRadioButtonNotificacion(String texto, int posY) {

		JRadioButton rdbtn = new JRadioButton(texto);
		rdbtn.setForeground(Colores.verde);

		rdbtn.setBounds(ConstDisenio.SANGRIA_EN_LINEA, posY,
				ConstDisenio.ANCHO_PANTALLA - ConstDisenio.SANGRIA_EN_LINEA - ConstDisenio.DISTANCIA_H_EN_LINEA,
				ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS);

		return rdbtn;
	}

	/**
	 * Created empty; callers add the items. This and the next four combo factories differ only in
	 * element type.
	 */
	public static JComboBox<Actividad> getComboBoxActividad(int posY) {
		JComboBox<Actividad> cmbBox = new JComboBox<Actividad>();
		cmbBox.setForeground(Colores.verde);
		cmbBox.setFont(new Font("SansSerif", Font.PLAIN, 14));
		cmbBox.setBounds(ConstDisenio.ANCHO_PANTALLA / 2 - ConstDisenio.DISTANCIA_H_EN_LINEA, posY,
				ConstDisenio.ANCHO_PANTALLA / 2 - 3 * ConstDisenio.DISTANCIA_H_EN_LINEA, ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS);

		return cmbBox;
	}

	public static JComboBox<EstadoActividad> getComboBoxEstadosActividad(int posY) {
		JComboBox<EstadoActividad> cmbBox = new JComboBox<EstadoActividad>();
		cmbBox.setForeground(Colores.verde);
		cmbBox.setFont(new Font("SansSerif", Font.PLAIN, 14));
		cmbBox.setBounds(ConstDisenio.ANCHO_PANTALLA / 2 - ConstDisenio.DISTANCIA_H_EN_LINEA, posY,
				ConstDisenio.ANCHO_PANTALLA / 2 - 3 * ConstDisenio.DISTANCIA_H_EN_LINEA, ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS);

		return cmbBox;
	}

	public static JComboBox<TipoJustificacion> getComboBoxAnormalidad(int posY) {
		JComboBox<TipoJustificacion> cmbBox = new JComboBox<TipoJustificacion>();
		cmbBox.setForeground(Colores.verde);
		cmbBox.setFont(new Font("SansSerif", Font.PLAIN, 14));
		cmbBox.setBounds(ConstDisenio.ANCHO_PANTALLA / 2 - ConstDisenio.DISTANCIA_H_EN_LINEA, posY,
				ConstDisenio.ANCHO_PANTALLA / 2 - 3 * ConstDisenio.DISTANCIA_H_EN_LINEA, ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS);

		return cmbBox;
	}

	public static JComboBox<Justificacion> getComboBoxJustificacion(int posY) {
		JComboBox<Justificacion> cmbBox = new JComboBox<Justificacion>();
		cmbBox.setForeground(Colores.verde);
		cmbBox.setFont(new Font("SansSerif", Font.PLAIN, 14));
		cmbBox.setBounds(ConstDisenio.ANCHO_PANTALLA / 2 - ConstDisenio.DISTANCIA_H_EN_LINEA, posY,
				ConstDisenio.ANCHO_PANTALLA / 2 - 3 * ConstDisenio.DISTANCIA_H_EN_LINEA, ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS);

		return cmbBox;
	}

	public static JComboBox<HorarioControlPersonal> getComboBoxHorario(int posY) {
		JComboBox<HorarioControlPersonal> cmbBox = new JComboBox<HorarioControlPersonal>();
		cmbBox.setForeground(Colores.verde);
		cmbBox.setFont(new Font("SansSerif", Font.PLAIN, 14));
		cmbBox.setBounds(ConstDisenio.ANCHO_PANTALLA / 2 - ConstDisenio.DISTANCIA_H_EN_LINEA, posY,
				ConstDisenio.ANCHO_PANTALLA / 2 - 3 * ConstDisenio.DISTANCIA_H_EN_LINEA, ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS);

		return cmbBox;
	}

	/**
	 * Centered read-only value shown in the right column, in place of an editable field.
	 */
	public static JLabel getLabelValorEntradaDatos(String texto, int posY) {

		JLabel lbl = new JLabel(texto);
		lbl.setForeground(Colores.verde);
		lbl.setFont(new Font("SansSerif", Font.PLAIN, 14));
		lbl.setBounds(ConstDisenio.ANCHO_PANTALLA / 2 - ConstDisenio.DISTANCIA_H_EN_LINEA, posY,
				ConstDisenio.ANCHO_PANTALLA / 2 - 3 * ConstDisenio.DISTANCIA_H_EN_LINEA, ConstDisenio.ALTO_LINEA_INGRESO_DE_DATOS);
		lbl.setHorizontalAlignment(JLabel.CENTER);

		return lbl;

	}

	/**
	 * Placed at 0,0; callers are expected to reposition it.
	 */
	public static JLabel getLabelGral(String texto, Color color, int tamFuente) {
		return getLabelGral(texto, color, tamFuente, 0, 0);
	}

	public static JLabel getLabelGral(String texto, Color color, int tamFuente, int posY) {
		return getLabelGral(texto, color, tamFuente, ConstDisenio.DISTANCIA_H_EN_LINEA, posY);
	}

	/**
	 * Has no SUPER_CHICA case, so that size yields a zero-height label here, unlike
	 * getLabelTituloGral. The width runs from posX to the right screen edge.
	 */
	public static JLabel getLabelGral(String texto, Color color, int tamFuente, int posX, int posY) {

		JLabel lbl = new JLabel(texto);
		int altoLinea = 0;

		switch (tamFuente) {
		case ConstDisenio.TAMANIO_FUENTE_CHICA:
			altoLinea = ConstDisenio.ALTO_LINEA_FUENTE_CHICA;
			break;
		case ConstDisenio.TAMANIO_FUENTE_MEDIANA:
			altoLinea = ConstDisenio.ALTO_LINEA_FUENTE_MEDIANA;
			break;
		case ConstDisenio.TAMANIO_FUENTE_GRANDE:
			altoLinea = ConstDisenio.ALTO_LINEA_FUENTE_GRANDE;
			break;
		}

		lbl.setForeground(color);
		lbl.setFont(new Font("SansSerif", Font.PLAIN, tamFuente));
		lbl.setBounds(posX, posY, ConstDisenio.ANCHO_PANTALLA - posX, altoLinea);

		lbl.setHorizontalAlignment(JLabel.LEFT);

		return lbl;
	}

	// Wraps long text in HTML, inserting <br> so each line stays near the popup's character limit
	public static String formatearTextoVentana(String texto) {

		// Null becomes an empty string; trimmed text of 50 characters or fewer is returned as
		// plain text without HTML.
		if (texto == null) {
			return "";
		}

		String aux = "";
		String sTxt = texto.trim();
		int cantBR = 1;

		if (sTxt.length() <= UtilsDisenio.CANTIDAD_CARACTERES_LINEA_VENTANA_EMERGENTE) {
			return sTxt;
		}

		// The limit for line n is n*50 - (n-1)*4, giving 50, 96 and 142, checked against aux's
		// length, which includes the "<br>" tags and leading spaces. A word past the limit starts
		// a new line, but one over-long word still stays whole. If the first word alone exceeds
		// 50, the output begins with a break. Repeated spaces produce empty tokens that add extra
		// spaces.
		for (String cad : sTxt.split(" ")) {
			int proxBR = cantBR * UtilsDisenio.CANTIDAD_CARACTERES_LINEA_VENTANA_EMERGENTE - (cantBR - 1) * 4;
			if (aux.length() + cad.length() > proxBR) {
				cantBR++;
				aux += "<br>" + cad;
			} else {
				aux += " " + cad;
			}

		}

		// The html wrapper makes a JLabel render the <br> tags as line breaks.
		return "<html>" + aux + "</html>";

	}

	/**
	 * Returns null, leaving the counter unchanged, when the panel is not inside a window, and
	 * callers then center the dialog instead. Otherwise each call cascades the popup one margin
	 * further from the window's top-left corner.
	 */
	public static Point calcularUbicacionVentana(JPanel panel) {

		Window window = SwingUtilities.windowForComponent(panel);
		if (window == null) {
			return null;
		}

		nroVentanaEmergente++;

		// Keeps offsets between 0 and 15 margins. After 15 the counter resets to 0, so the
		// sixteenth step lands back at the window origin.
		if (nroVentanaEmergente < 0)
			nroVentanaEmergente = 0;
		if (nroVentanaEmergente > 15)
			nroVentanaEmergente = 0;

		int posXNoti = nroVentanaEmergente * ConstDisenio.MARGEN_NOTIFICACION + window.getX();
		int posYNoti = nroVentanaEmergente * ConstDisenio.MARGEN_NOTIFICACION + window.getY();

		return new Point(posXNoti, posYNoti);

	}

}
