/*
 * Shows the user's zones as rows of a table inside an HTML template, in a read-only view under the
 * "Mapa" title. The constructor lays out the title and a borderless scroll pane on the full
 * screen, then fills the view from getHtml. getHtml turns the zone data string into table rows,
 * reads the template and puts the rows in place of its <!--ZONAS--> marker.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsPtosGeo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the user's zones (description, latitude, longitude and radius) in the view mapa.html.
 */
public class MapaPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public MapaPanel() {
		setLayout(null);
		setBounds(0, 0, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_PANTALLA);
		setBackground(Colores.blanco);

		int posY = ConstDisenio.POSICION_Y_LABEL_TITULO;
		JLabel lblTitulo = UtilsDisenio.getLabelTitulo("Mapa", posY);
		add(lblTitulo);

		posY += ConstDisenio.ALTO_LINEA_TITULO + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;

		// If getHtml fails it returns an empty string, so the view then shows nothing rather than
		// throwing out of the constructor.
		JEditorPane vista = new JEditorPane("text/html", getHtml());
		vista.setEditable(false);
		JScrollPane scroller = new JScrollPane(vista);
		scroller.setBounds(UtilsDisenio.getJPaneltoScroll(posY, 0, 0, false).getBounds());
		scroller.setBorder(null);
		add(scroller);
	}

	private static String getHtml() {
		String filas = "";
		String dataMap = UtilsPtosGeo.getDataMap();
		if (UtilsGral.isStringEmpty(dataMap)) {
			filas = "<tr><td colspan=\"4\">No tiene zonas asignadas.</td></tr>";
		} else {
			// Zones are split on "|" and fields on ";", and only the first four fields are used;
			// for example "A;1;2;3|B;4;5;6" gives two rows, A 1 2 3 and B 4 5 6.
			for (String zona : dataMap.split("\\|")) {
				String[] datos = zona.split(";");
				filas += "<tr><td>" + datos[0] + "</td><td>" + datos[1] + "</td><td>" + datos[2] + "</td><td>" + datos[3] + "</td></tr>";
			}
		}
		try (InputStream input = UtilsDisenio.getMapaHtml()) {
			ByteArrayOutputStream html = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = input.read(buffer)) > 0;) {
				html.write(buffer, 0, n);
			}
			// The bytes are decoded only after the whole stream is read, so a multibyte UTF-8
			// character split across two 4096-byte chunks still decodes correctly.
			return new String(html.toByteArray(), StandardCharsets.UTF_8).replace("<!--ZONAS-->", filas);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
