/*
 * Draws one selectable menu entry: a green globe image with a connector line that bends down and
 * runs along the bottom as an open box around a grey text label. The constructor loads and scales
 * the image and adds the label, and paintComponent draws the lines and places the label each time
 * it paints. Clicks on the label reach this panel, which maps its option number to one
 * PanelPrincipal navigation call; numbers outside 1 to 4 do nothing.
 */
package com.zenbevo.homeoffice.interfaz;

import com.zenbevo.homeoffice.CronosHO;
import com.zenbevo.homeoffice.PanelPrincipal;

import java.awt.BasicStroke;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JPanelGloboOpcion extends JPanel implements MouseListener {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Serves both as the panel's x in setBounds and as the globe's x inside the panel.
	 */
	private static final int inicioHorizontal = ConstDisenio.SANGRIA_PARRAFO;
	
	private PanelPrincipal panelPrincipal;

	private BufferedImage image;
	
	private int nroOpcion;

	private JLabel lbl;

	
	public JPanelGloboOpcion(PanelPrincipal pp, int nropc, String texto, int posY) {
		panelPrincipal = pp;
		nroOpcion = nropc;
		
		try {
			// If the resource cannot be read, the trace is printed and image stays null, but
			// construction still finishes.
			image = UtilsDisenio.getScaledImage(
					ImageIO.read(
							CronosHO.class.getResource("/com/zenbevo/homeoffice/images/globo_verde.png")), 
					ConstDisenio.TAMANIO_GLOBO, ConstDisenio.TAMANIO_GLOBO);
		} catch (IOException e) {
			e.printStackTrace();
		}

		setBackground(Colores.blanco);

		setBounds(inicioHorizontal, posY, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_CAJA_PANEL_GLOBO);
		setPreferredSize( new Dimension(ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_CAJA_PANEL_GLOBO));

		lbl = UtilsDisenio.getLabelGral(texto, Colores.gris, ConstDisenio.TAMANIO_FUENTE_CHICA);
		// The listener is attached to the label, not the panel, so only clicks and hovers on the
		// text trigger navigation and cursor changes.
		lbl.addMouseListener(this);
		add(lbl);
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		g.drawImage(image, inicioHorizontal, 0, this);

        g.setColor(Colores.verde);
        
		Graphics2D g2d = (Graphics2D) g;
		
		Stroke stroke = new BasicStroke(ConstDisenio.GROSOR_LINEA_CAJA_GLOBO);
		g2d.setStroke(stroke);
		
		int x1 = ConstDisenio.TAMANIO_GLOBO + inicioHorizontal;
		int x2 = ConstDisenio.TAMANIO_GLOBO + inicioHorizontal + ConstDisenio.LARGO_LINEA_CONECCION_GLOBO;
		int y1 = ConstDisenio.TAMANIO_GLOBO/2;
		
		// Horizontal izquierda
		g2d.drawLine(x1, y1, x2, y1);
		
		int y2 = ConstDisenio.ALTO_CAJA_PANEL_GLOBO - ConstDisenio.GROSOR_LINEA_CAJA_GLOBO-ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;

		// Vertical izquierda
		g2d.drawLine(x2, y1, x2, y2);

		x1 = x2;
		// The bottom line ends as far from the right edge as it starts from the left, plus the
		// indent: with a width of 400, x1 of 80 and an indent of 20, it runs to 300.
		x2 = ConstDisenio.ANCHO_PANTALLA - x1 - inicioHorizontal;

		// Horizontal inferior
		g2d.drawLine(x1, y2, x2, y2);

		int posX = x1 + ConstDisenio.SANGRIA_DENTRO_CAJA_GLOBO;
		int posY = ConstDisenio.MARGEN_VERTICAL_DENTRO_CAJA_GLOBO;
		if (lbl != null) {
			lbl.setLocation(new Point(posX, posY));
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		switch (nroOpcion) {
		case 1:
			panelPrincipal.irConfiguracionServidor();
			break;
		case 2:
			panelPrincipal.irFichada();
			break;
		case 3:
			
			panelPrincipal.irControlDeEventos();
			break;
		case 4:
			panelPrincipal.irControlActividad();
			break;
		default:
			break;
		}		
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mouseExited(MouseEvent e) {
		setCursor(Cursor.getDefaultCursor());
	}
	
}
