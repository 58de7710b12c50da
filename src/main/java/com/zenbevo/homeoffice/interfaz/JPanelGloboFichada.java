package com.zenbevo.homeoffice.interfaz;

import com.zenbevo.homeoffice.CronosHO;
import com.zenbevo.homeoffice.comunicacion.EnviarFichada;
import com.zenbevo.homeoffice.modelo.Fichada;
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

/**
 * One row per fichada: a coloured globe icon, connector lines, and date and time labels. Clicking
 * a failed (state 2) automatic or manual-valid fichada resends it.
 */
public class JPanelGloboFichada extends JPanel implements MouseListener {

	private static final long serialVersionUID = 1L;
	
	private static final int inicioHorizontal = ConstDisenio.SANGRIA_PARRAFO;
	
	private Fichada fichada;

	// captura qué ocurre cuando se completa el envío de la fichada
	private EnviarFichada.OnEnviarFichadaCompleted listener;

	
	// tipo de color
	private Color color;
	// imagen a mostrar
	private BufferedImage image;
	
	// labels
	private JLabel lblFecha;
	private JLabel lblHora;
	
	public JPanelGloboFichada(Fichada fchd, EnviarFichada.OnEnviarFichadaCompleted lstnr) {
		
		fichada=fchd;
		
		// seteamos el listener
		listener=lstnr;
		
		// seteamos el color de fondo el panel
		this.setBackground(Colores.blanco);
		
		this.setBounds(inicioHorizontal, 0, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_CAJA_PANEL_GLOBO);

		this.setPreferredSize(new Dimension(ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_CAJA_PANEL_GLOBO));
			
		// obtenemos la imagen del globo
		String globo="globo_rojo.png";
		this.color=Colores.rojo;
		if (fichada.getEstadoFichada()==Constantes.ESTADO_FICHADA_INSERTADA){
			globo="globo_verde.png";	
			this.color=Colores.verde;	
		}else if (fichada.getComando()!=null){
			if (fichada.getComando().trim().equalsIgnoreCase(Constantes.COMANDO_FICHADA_MANUAL)){
				globo="globo_naranja.png";
				this.color=Colores.naranja;
			}else if (fichada.getComando().trim().equalsIgnoreCase(Constantes.COMANDO_FICHADA_MANUAL_INVALIDO)){
				globo="globo_negro.png";
				this.color=Colores.negro;
			}
		}
		try {
			this.image = UtilsDisenio.getScaledImage(ImageIO.read(CronosHO.class.getResource("/com/zenbevo/homeoffice/images/"+ globo)), ConstDisenio.TAMANIO_GLOBO, ConstDisenio.TAMANIO_GLOBO);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// agregamos los componentes
	
		// fecha
		this.lblFecha=UtilsDisenio.getLabelGral(UtilsGral.sdf_ds_dia_mes_anio.format(fichada.getFecha()), this.color, ConstDisenio.TAMANIO_FUENTE_CHICA);
		// Mouse events come only from the two labels, because the panel never registers itself.
		// Only hovering or clicking the date or time text shows the toast or resends.
		this.lblFecha.addMouseListener(this);
		this.add(lblFecha);
		
		// hora
		this.lblHora=UtilsDisenio.getLabelGral(UtilsGral.sdf_HH_mm.format(fichada.getFecha()),this.color, ConstDisenio.TAMANIO_FUENTE_CHICA);
		this.lblHora.addMouseListener(this);
		this.add(lblHora);
		
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// agregamos la imagen del globo (a la izquierda)
		g.drawImage(image, inicioHorizontal, 0, this);
		
		// definimos el color de la línea
		g.setColor(this.color);
		
		// definimos el tipo de linea
		Graphics2D g2d = (Graphics2D) g;
        Stroke stroke = new BasicStroke(ConstDisenio.GROSOR_LINEA_CAJA_GLOBO);
        g2d.setStroke(stroke);
        
        // dibujamos la conección del globo con las cajas
        int x1=ConstDisenio.TAMANIO_GLOBO+inicioHorizontal;
        int x2=ConstDisenio.TAMANIO_GLOBO+inicioHorizontal+ConstDisenio.LARGO_LINEA_CONECCION_GLOBO;
        // margen vertical (tamaño medio del globo)
        int y1=ConstDisenio.TAMANIO_GLOBO/2;
        g2d.drawLine(x1, y1, x2, y1);
        
        // ahora desde la linea anterior bajaremos una linea y dibujar la caja
        int y2=ConstDisenio.ALTO_CAJA_PANEL_GLOBO-ConstDisenio.GROSOR_LINEA_CAJA_GLOBO-ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
        // With the default sizes, y2 = 50 - 2 - 10 = 38, so the vertical line runs from y 10 to y
        // 38.
        g2d.drawLine(x2, y1, x2, y2);	
        // ahora una salida 
        x1=x2;
        // With the defaults, x1 = 20 + 20 + 20 = 60 and x2 = 400 - 60 - 20 = 320.
        x2=ConstDisenio.ANCHO_PANTALLA-x1-inicioHorizontal;
        g2d.drawLine(x1, y2, x2, y2);        
        
        // ahora ubicamos los textos
        
        // fecha
        int posX=x1+ConstDisenio.SANGRIA_DENTRO_CAJA_GLOBO;
        int posY=ConstDisenio.MARGEN_VERTICAL_DENTRO_CAJA_GLOBO;

        // Locations are reapplied on every paint, overriding where the JPanel's default FlowLayout
        // puts the labels. With the defaults, the date goes to (70, 16) and the time to (260, 16).
        if (lblFecha != null)
        	lblFecha.setLocation(new Point(posX,posY));
        
        // hora
        posX=x1+ConstDisenio.SANGRIA_HORA_DENTRO_CAJA_GLOBO;
        if (lblHora != null)
        lblHora.setLocation(new Point(posX,posY));
		
	}

	/**
	 * Resends only when the state is 2 and the command is "32" or "30". The parameters go in the
	 * order fecha, comando, zona, posicion, and posicion is the record's index in the dictionary
	 * file.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		
		// si la fichada quedó en estado 2 y es automática o manual válida, se reintenta el envío
		if(fichada.getEstadoFichada()==Constantes.ESTADO_FICHADA_SIN_INSERTAR && fichada.getComando() != null && (fichada.getComando().trim().equalsIgnoreCase(Constantes.COMANDO_FICHADA_MANUAL_VALIDO) || fichada.getComando().trim().equalsIgnoreCase(Constantes.COMANDO_FICHADA_AUTOMATICO))){			
			// [fechaFichada, comando, zona, posicion]
			String[] parametros = { UtilsGral.obtenerStringParametroFechaHora(fichada.getFecha()), fichada.getComando(), UtilsLocalizacion.convertirIdZonaLongString(fichada.getZona()), Integer.valueOf(fichada.getPosicion()).toString() };
			// enviar la fichada
			EnviarFichada ef = new EnviarFichada(parametros, this.listener, false, null, "irAfichadas");		
			// ejecuta el envío de la fichada
			ef.execute();
		}
		// The wait cursor is set on every click, even when nothing is sent. mouseExited restores
		// the default.
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Commands "30" to "33" each get a toast text. Any other command shows nothing.
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
		// mostramos un toast con el significado de lo que esta por debajo del cursor
		String textoToast = null;
		if(fichada.getComando() != null){
			if (fichada.getComando().trim().equalsIgnoreCase(Constantes.COMANDO_FICHADA_AUTOMATICO))
				textoToast = "Fichada Automática";
			else if(fichada.getComando().trim().equalsIgnoreCase(Constantes.COMANDO_FICHADA_MANUAL))
				textoToast = "Fichada Manual";
			else if(fichada.getComando().trim().equalsIgnoreCase(Constantes.COMANDO_FICHADA_MANUAL_VALIDO))
				textoToast = "Fichada Manual Válida";
			else if(fichada.getComando().trim().equalsIgnoreCase(Constantes.COMANDO_FICHADA_MANUAL_INVALIDO))
				textoToast = "Fichada Manual Inválida";		
		}
		
		if(textoToast != null){
			// The timer is started before setVisible so it still fires if showing the dialog
			// blocks. It hides and disposes the toast once, after one second.
			final JDialog dialog = new Toast(textoToast, true);
			Timer timer = new Timer(Toast.TIEMPO, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dialog.setVisible(false);
					dialog.dispose();
				}
			});
			timer.setRepeats(false);
			timer.start();
			dialog.setVisible(true);
		}
		
		// si la fichada se puede reenviar, se muestra el cursor de mano
		if(fichada.getEstadoFichada()==Constantes.ESTADO_FICHADA_SIN_INSERTAR && fichada.getComando() != null && (fichada.getComando().trim().equalsIgnoreCase(Constantes.COMANDO_FICHADA_MANUAL_VALIDO) || fichada.getComando().trim().equalsIgnoreCase(Constantes.COMANDO_FICHADA_AUTOMATICO))){
			// definimos el cursor
			this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// definimos el cursor
		this.setCursor(Cursor.getDefaultCursor());
	}
	
	
}
