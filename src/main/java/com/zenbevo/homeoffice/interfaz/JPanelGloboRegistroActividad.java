/*
 * Shows one activity record as a globe with a bracket outline. It is green once the record's state
 * is inserted and red otherwise. Four labels sit inside: date and time on one row, then the
 * activity and its state below. Clicking a record that is still pending resends it through
 * EnviarRegistroActividad, which reports to the listener given at construction. Hovering shows the
 * record's detail text as a short-lived Toast and, for pending records, a hand cursor.
 */
package com.zenbevo.homeoffice.interfaz;

import com.zenbevo.homeoffice.CronosHO;
import com.zenbevo.homeoffice.comunicacion.EnviarRegistroActividad;
import com.zenbevo.homeoffice.modelo.RegistroActividad;
import com.zenbevo.homeoffice.utils.Constantes;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsLocalizacion;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class JPanelGloboRegistroActividad extends JPanel implements MouseListener {

	private static final long serialVersionUID = 1L;
	
	private static final int inicioHorizontal = ConstDisenio.SANGRIA_PARRAFO;
	
	private RegistroActividad registroActividad;

	/**
	 * Passed unchanged to each EnviarRegistroActividad started from a click; this panel never
	 * calls it itself.
	 */
	private EnviarRegistroActividad.OnRegistroActividadCompleted listener;

	private BufferedImage image;
	
	/**
	 * Chosen once in the constructor and reused for the label text and the outline, so both match
	 * the globe image.
	 */
	private Color color;

	JLabel lblFecha;

	JLabel lblHora;

	JLabel lblActividad;

	JLabel lblEstadoActividad;

	public JPanelGloboRegistroActividad(RegistroActividad regAct, EnviarRegistroActividad.OnRegistroActividadCompleted lstnr) {
		registroActividad = regAct;
		listener = lstnr;

		setBackground(Colores.blanco);

		setBounds(inicioHorizontal, 0, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_CAJA_PANEL_GLOBO_X3);
		setPreferredSize(new Dimension(ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_CAJA_PANEL_GLOBO_X3));
		
		// Red is the default, and only the inserted state switches to green, so any other state
		// value, pending or not, shows red.
		String globo = "globo_rojo.png";
		color = Colores.rojo;
		if (registroActividad.getEstadoRegistroActividad() == Constantes.ESTADO_REGISTRO_ACTIVIDAD_INSERTADO) {
			globo = "globo_verde.png";
			color = Colores.verde;
		}

		try {
			image = UtilsDisenio.getScaledImage(
					ImageIO.read(CronosHO.class.getResource("/com/zenbevo/homeoffice/images/"+globo)), 
					ConstDisenio.TAMANIO_GLOBO, ConstDisenio.TAMANIO_GLOBO);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Both labels format the same control timestamp, one as a date and one as hour and minute.
		String fecha = UtilsGral.sdf_ds_dia_mes_anio.format(registroActividad.getFechaHoraControl());
		lblFecha = UtilsDisenio.getLabelGral(fecha, color, ConstDisenio.TAMANIO_FUENTE_CHICA);
		lblFecha.addMouseListener(this);
		add(lblFecha);

		String hora = UtilsGral.sdf_HH_mm.format(registroActividad.getFechaHoraControl());
		lblHora = UtilsDisenio.getLabelGral(hora, color, ConstDisenio.TAMANIO_FUENTE_CHICA);
		lblHora.addMouseListener(this);
		add(lblHora);
		
		// Falls back to this text when the record has no activity or its description is empty.
		String actividad = "Sin informaci\u00f3n";
		if (registroActividad.getActividad() != null && !UtilsGral.isStringEmpty(registroActividad.getActividad().getDescripcion())) {
			actividad = registroActividad.getActividad().getDescripcion();
		}
		lblActividad = UtilsDisenio.getLabelGral(actividad, color, ConstDisenio.TAMANIO_FUENTE_CHICA);
		lblActividad.addMouseListener(this);
		add(lblActividad);

		lblEstadoActividad = UtilsDisenio.getLabelGral(registroActividad.getEstadoActividad().getDescripcion(), color, ConstDisenio.TAMANIO_FUENTE_CHICA);
		lblEstadoActividad.addMouseListener(this);
		add(lblEstadoActividad);
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		g.drawImage(image, inicioHorizontal, 0, this);

        g.setColor(color);
        
		Graphics2D g2d = (Graphics2D) g;

		Stroke stroke = new BasicStroke(ConstDisenio.GROSOR_LINEA_CAJA_GLOBO);
		g2d.setStroke(stroke);
		
		int x1 = ConstDisenio.TAMANIO_GLOBO + inicioHorizontal;
		int x2 = ConstDisenio.TAMANIO_GLOBO + inicioHorizontal + ConstDisenio.LARGO_LINEA_CONECCION_GLOBO;
		int y1 = ConstDisenio.TAMANIO_GLOBO/2;
		
		// Horizontal izquierda
		g2d.drawLine(x1, y1, x2, y1);
		
		// Same geometry as the single-line option panels, but measured against the triple-height
		// box so the bracket encloses three rows of text.
		int y2 = ConstDisenio.ALTO_CAJA_PANEL_GLOBO_X3	- ConstDisenio.GROSOR_LINEA_CAJA_GLOBO-ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;

		// Vertical izquierda
		g2d.drawLine(x2, y1, x2, y2);

		x1 = x2;
		x2 = ConstDisenio.ANCHO_PANTALLA - x1 - inicioHorizontal;

		// Horizontal inferior
		g2d.drawLine(x1, y2, x2, y2);

		int posX = x1 + ConstDisenio.SANGRIA_DENTRO_CAJA_GLOBO;
		int posY = ConstDisenio.MARGEN_VERTICAL_DENTRO_CAJA_GLOBO;
		if (lblFecha != null) {
			lblFecha.setLocation(new Point(posX, posY));
		}
		// The hour shares the date's row, shifted right by its own indent; each following label
		// drops one small-font line height.
		int posXH = x1 + ConstDisenio.SANGRIA_HORA_DENTRO_CAJA_GLOBO;
		if (lblHora != null) {
			lblHora.setLocation(new Point(posXH, posY));
		}
		posY += ConstDisenio.ALTO_LINEA_FUENTE_CHICA;
		if (lblActividad != null) {
			lblActividad.setLocation(new Point(posX, posY));
		}
		posY += ConstDisenio.ALTO_LINEA_FUENTE_CHICA;
		if (lblEstadoActividad != null) {
			lblEstadoActividad.setLocation(new Point(posX, posY));
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// The array is positional. In order it holds the zone, the control date-time, the activity
		// id (or an empty string when there is no activity or id), the activity state id, the
		// detail, the response date-time and the position.
		if (registroActividad.getEstadoRegistroActividad() == Constantes.ESTADO_REGISTRO_ACTIVIDAD_SIN_INSERTAR) { // pendiente de sincronizar
			String[] parametros = {
					UtilsLocalizacion.convertirIdZonaLongString(registroActividad.getZona()),
					UtilsGral.obtenerStringParametroFechaHora(registroActividad.getFechaHoraControl()),
					registroActividad.getActividad() != null && registroActividad.getActividad().getIdActividad() != null ? registroActividad.getActividad().getIdActividad().toString() : "",
					registroActividad.getEstadoActividad().getIdEstadoActividad().toString(),
					registroActividad.getDetalle(),
					UtilsGral.obtenerStringParametroFechaHora(registroActividad.getFechaHoraRespuesta()),
					String.valueOf(registroActividad.getPosicion())
					};
			EnviarRegistroActividad enviarRegistroActividad = new EnviarRegistroActividad(parametros, listener);
			enviarRegistroActividad.execute();			
		}
		// Set after the branch, so every click shows the wait cursor whether or not a send
		// started; mouseExited resets it.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (!UtilsGral.isStringEmpty(registroActividad.getDetalle())) {

			// A new non-fichada Toast is built on every entry, showing the trimmed detail.
			final JDialog dialog = new Toast(registroActividad.getDetalle().trim(), false);

			Timer timer = new Timer(Toast.TIEMPO, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					dialog.setVisible(false); // to hide
					dialog.dispose(); // to free the resources
				}
			});
			// Single shot: after Toast.TIEMPO milliseconds (1000) the timer hides and disposes the
			// dialog once. It is started before setVisible, which returns at once because the
			// Toast is not modal.
			timer.setRepeats(false);
			timer.start();
			dialog.setVisible(true); // to show the dialog
		}
		
		// Only pending records advertise clicking with a hand cursor; others keep the current
		// cursor.
		if (registroActividad.getEstadoRegistroActividad() == Constantes.ESTADO_REGISTRO_ACTIVIDAD_SIN_INSERTAR) { // pendiente de sincronizar
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		setCursor(Cursor.getDefaultCursor());
	}
	
}
