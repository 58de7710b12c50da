/*
 * Builds the fixed-size main window. On the left is a green side strip with the logo and a hidden
 * menu of nine clickable labels; one PanelPrincipal fills the rest. Each menu label hands its
 * click to that PanelPrincipal, which switches screens, and hovering only swaps the frame's
 * cursor. The menu and the PanelPrincipal sit in static fields, so other code reaches them through
 * getPanelPrincipal, showNav and hideNav. Those calls work only after a JFrameGral has been built,
 * and a second instance would replace what they point to. Closing the window is intercepted and
 * may be refused.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.diccionario.Actividades;
import com.zenbevo.homeoffice.diccionario.DatosNotificacion;
import com.zenbevo.homeoffice.diccionario.DatosServidor;
import com.zenbevo.homeoffice.diccionario.DatosUltimoControlActividad;
import com.zenbevo.homeoffice.diccionario.DatosUltimoHorarioTeorico;
import com.zenbevo.homeoffice.diccionario.DatosUsuario;
import com.zenbevo.homeoffice.diccionario.EstadosActividad;
import com.zenbevo.homeoffice.diccionario.Fichadas;
import com.zenbevo.homeoffice.diccionario.PuntosGeolocalizacion;
import com.zenbevo.homeoffice.diccionario.RegistrosActividad;
import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;
import com.zenbevo.homeoffice.interfaz.VentanaEmergente;
import com.zenbevo.homeoffice.interfaz.VentanaEmergenteCerrarApp;
import com.zenbevo.homeoffice.interfaz.VentanaEmergenteFichadaManual;
import com.zenbevo.homeoffice.modelo.Usuario;
import com.zenbevo.homeoffice.utils.Constantes;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsUsuario;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class JFrameGral extends JFrame {

	private static final long serialVersionUID = 1L;

	private JPanel contentPane;
	private JPanel panelLateral;
	/**
	 * Static so showNav and hideNav can reach it. The field is reassigned each time a JFrameGral
	 * is built, so it always refers to the menu of the latest frame.
	 */
	private static JPanel panelNavegacion;
	/**
	 * Static so dialogs and listeners can use it as their parent through getPanelPrincipal. It
	 * stays null until the end of the first constructor run.
	 */
	private static PanelPrincipal panelPrincipal;


// -----------------------------------------------------------------------------------------------------------
// CONSTRUCTOR
// -----------------------------------------------------------------------------------------------------------


	public JFrameGral(){

		this.setResizable(false);

		// Closing is left entirely to the windowClosing handler below. With JFrame's default
		// HIDE_ON_CLOSE, Swing would hide the window even when that handler decides the program
		// must stay open.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		this.setSize(ConstDisenio.ANCHO_BOTONERA + ConstDisenio.ANCHO_PANTALLA,ConstDisenio.ALTO_PANTALLA);

		// Centers the window on the screen. It comes after setSize so that the final size is used
		// for centering.
		this.setLocationRelativeTo(null);

		this.addWindowListener(new WindowAdapter() {
			@Override
		    public void windowClosing(WindowEvent windowEvent) {
				Usuario usuario = UtilsUsuario.getUsuario();

				// && binds tighter than ||, so the program quits at once in two cases: there is no
				// user, or the user has no activity control and fichaHorarioTeorico is false.
				// Every other user goes through the time and file checks below.
				if(usuario == null || usuario.getControlActividad() == Constantes.CONTROL_ACTIVIDAD_SIN_CONTROL && !UtilsUsuario.fichaHorarioTeorico(usuario)){

					System.exit(0);

				}else{

					// A null result (no periods) means no control period is left in the day.
					// After that hour the program exits only when none of the ten data classes
					// reports an operation in progress, so System.exit does not cut a file
					// operation short. Otherwise a warning is shown and the window stays open
					// until the user tries to close it again.
					Date ultimoHorario = UtilsUsuario.getUltimoHorarioDeLaJornada(usuario.getPeriodos());

					// si la hora actual es POSTERIOR a la ultima hora de la jornada
					if(ultimoHorario == null || Calendar.getInstance().getTime().after(ultimoHorario)){

						// verificar que no se esten llamando a otras operaciones que requieran archivos
						if(!Actividades.isOperando() && !DatosNotificacion.isOperando() && !DatosServidor.isOperando() && !DatosUltimoControlActividad.isOperando() &&
						!DatosUltimoHorarioTeorico.isOperando() && !DatosUsuario.isOperando() && !EstadosActividad.isOperando() && !Fichadas.isOperando() &&
						!PuntosGeolocalizacion.isOperando() && !RegistrosActividad.isOperando()){

							// si todo es correcto se cierra el programa
							System.exit(0);
						}else{
							VentanaEmergente v = new VentanaEmergente(JFrameGral.getPanelPrincipal(),"Por favor, espera a que se terminen los procesos sobre archivos.");
							v.setVisible(true);
						}

					// si la hora actual es ANTERIOR a la ultima hora de la jornada
					}else{
						// se muestra un mensaje emergente en lugar de cerrar
						VentanaEmergenteCerrarApp v = new VentanaEmergenteCerrarApp(JFrameGral.getPanelPrincipal());

						v.setVisible(true);
					}
				}
		    }
		});


		contentPane = new JPanel();
		// With a null layout nothing is sized automatically. Every child added below needs
		// explicit bounds through setBounds, or it stays at zero size and is not seen.
		contentPane.setLayout(null);
		contentPane.setBackground(Colores.blanco);
		// Under a null layout, setBounds coordinates ignore insets, so this 5 px border does not
		// move any child; the side strip still starts at 0,0.
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);



		// -----------------------------------------------------------------------------------------------------------
		// BOTONERA LATERAL
		// -----------------------------------------------------------------------------------------------------------


		panelLateral = new JPanel();
		panelLateral.setLayout(null);
		// The strip is as tall as the screen and exactly ANCHO_BOTONERA wide, which is the left
		// share of the frame width passed to setSize.
		panelLateral.setBounds(0, 0, ConstDisenio.ANCHO_BOTONERA, ConstDisenio.ALTO_PANTALLA);
		panelLateral.setBackground(Colores.verde);

		// -----------------------------------------------------------------------------------------------------------
		// LOGO PRINCIPAL
		// -----------------------------------------------------------------------------------------------------------


		JLabel lblLogo = new JLabel("");
		// A path that starts with / is resolved from the classpath root, so the image must be
		// packaged under com/zenbevo/homeoffice/images. CronosHO only supplies the class whose
		// loader looks it up.
		final ImageIcon logo = new ImageIcon(CronosHO.class.getResource("/com/zenbevo/homeoffice/images/logo.png"));
		lblLogo.setIcon(logo);
		// The label takes the image's own pixel size. The menu below is placed from that height,
		// so a taller logo pushes the whole menu down.
		lblLogo.setBounds(0, 0, logo.getIconWidth(), logo.getIconHeight());
		panelLateral.add(lblLogo);


		// Room for ten menu rows. With DISTANCIA_V_MENU 10 and ALTO_LINEA_ITEM_MENU 14 this is (10
		// + 14) * 10 = 240 px. Nine items are added, and a row placed past this height is clipped.
		int altoMenu = (ConstDisenio.DISTANCIA_V_MENU + ConstDisenio.ALTO_LINEA_ITEM_MENU) * 10;

		panelNavegacion = new JPanel();
		panelNavegacion.setLayout(null);
		panelNavegacion.setBackground(Colores.blanco);
		// Inset by 1 px on each side (x 1, width ANCHO_BOTONERA - 2) so a thin green edge of the
		// strip shows around the white menu. Its top is the logo height plus DISTANCIA_V_MENU; a
		// 120 px logo puts it at 120 + DISTANCIA_V_MENU.
		panelNavegacion.setBounds(1, logo.getIconHeight() + ConstDisenio.DISTANCIA_V_MENU, ConstDisenio.ANCHO_BOTONERA - 2, altoMenu);



		// Each item sits at this start plus n steps of ALTO_LINEA_ITEM_MENU + DISTANCIA_V_MENU.
		// With a start of 10 and a step of 24, the third item (n = 2) is at y 58.
		int posY = ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;

		// -----------------------------------------------------------------------------------------------------------
		// IR A PRINCIPAL
		// -----------------------------------------------------------------------------------------------------------


		JLabel principal = UtilsDisenio.getLabelItemMenu("principal",posY);

		final ImageIcon imgPpal = new ImageIcon(CronosHO.class.getResource("/com/zenbevo/homeoffice/images/ic_access_time.png"));
		// The image is rescaled to a TAMANIO_ICONO_ITEM_MENU square whatever its file size, so all
		// items line up. The same load-scale-set pattern repeats for every item below.
		final ImageIcon ScIPpal = new ImageIcon( UtilsDisenio.getScaledImage( imgPpal.getImage(), ConstDisenio.TAMANIO_ICONO_ITEM_MENU, ConstDisenio.TAMANIO_ICONO_ITEM_MENU));
		principal.setIcon( ScIPpal );
		// Each item's listener reads the static panelPrincipal when clicked, not when attached.
		// The field is assigned only at the end of this constructor, before the hidden menu can be
		// shown.
		principal.addMouseListener(new MouseAdapter() {
		    @Override
		    public void mouseClicked(MouseEvent e) {
		    	panelPrincipal.irInicio(false);
		    }

		    @Override
		    public void mouseEntered(MouseEvent e) {
		    	// Sets the cursor on the whole frame rather than on the label, and mouseExited
		    	// puts the default back. The same pair repeats for every item.
		    	JFrameGral.this.setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) );
		    }

		    @Override
		    public void mouseExited(MouseEvent e) {
		    	JFrameGral.this.setCursor( Cursor.getDefaultCursor() );
		    }

		});
		panelNavegacion.add(principal);

		// Moves down one row. Each item adds one step of ALTO_LINEA_ITEM_MENU + DISTANCIA_V_MENU,
		// so dropping one of these lines would put two items on the same y.
		posY += ConstDisenio.ALTO_LINEA_ITEM_MENU + ConstDisenio.DISTANCIA_V_MENU;



		// -----------------------------------------------------------------------------------------------------------
		// IR A FICHADA MANUAL
		// -----------------------------------------------------------------------------------------------------------



		JLabel fichadaManual = UtilsDisenio.getLabelItemMenu("fichada manual",posY);

		final ImageIcon imgFM = new ImageIcon(CronosHO.class.getResource("/com/zenbevo/homeoffice/images/ic_perm_contact_calendar.png"));
		final ImageIcon ScIFM = new ImageIcon( UtilsDisenio.getScaledImage( imgFM.getImage(), ConstDisenio.TAMANIO_ICONO_ITEM_MENU, ConstDisenio.TAMANIO_ICONO_ITEM_MENU));
		fichadaManual.setIcon( ScIFM );
		fichadaManual.addMouseListener(new MouseAdapter() {
		    @Override
		    public void mouseClicked(MouseEvent e) {
                // Unlike the other items, this one opens a dialog over panelPrincipal instead of
                // switching its screen.
                VentanaEmergenteFichadaManual vefm = new VentanaEmergenteFichadaManual(panelPrincipal);
                vefm.setVisible(true);
		    }

		    @Override
		    public void mouseEntered(MouseEvent e) {
		    	JFrameGral.this.setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) );
		    }

		    @Override
		    public void mouseExited(MouseEvent e) {
		    	JFrameGral.this.setCursor( Cursor.getDefaultCursor() );
		    }

		});
		panelNavegacion.add(fichadaManual);

		posY += ConstDisenio.ALTO_LINEA_ITEM_MENU + ConstDisenio.DISTANCIA_V_MENU;



		// -----------------------------------------------------------------------------------------------------------
		// IR A FICHADAS
		// -----------------------------------------------------------------------------------------------------------



		JLabel fichadas = UtilsDisenio.getLabelItemMenu("fichadas",posY);

		final ImageIcon imgIcFich = new ImageIcon(CronosHO.class.getResource("/com/zenbevo/homeoffice/images/ic_receipt.png"));
		final ImageIcon ScIFich = new ImageIcon( UtilsDisenio.getScaledImage( imgIcFich.getImage(), ConstDisenio.TAMANIO_ICONO_ITEM_MENU, ConstDisenio.TAMANIO_ICONO_ITEM_MENU));
		fichadas.setIcon( ScIFich );
		fichadas.addMouseListener(new MouseAdapter() {
		    @Override
		    public void mouseClicked(MouseEvent e) {
		    	panelPrincipal.irFichadas(false);
		    }

		    @Override
		    public void mouseEntered(MouseEvent e) {
		    	JFrameGral.this.setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) );
		    }

		    @Override
		    public void mouseExited(MouseEvent e) {
		    	JFrameGral.this.setCursor( Cursor.getDefaultCursor() );
		    }

		});
		panelNavegacion.add(fichadas);

		posY += ConstDisenio.ALTO_LINEA_ITEM_MENU + ConstDisenio.DISTANCIA_V_MENU;

		// -----------------------------------------------------------------------------------------------------------
		// IR A MAPA
		// -----------------------------------------------------------------------------------------------------------



		JLabel mapa = UtilsDisenio.getLabelItemMenu("mapa",posY);

		final ImageIcon imgIcMapa = new ImageIcon(CronosHO.class.getResource("/com/zenbevo/homeoffice/images/ic_location_on.png"));
		final ImageIcon ScIMapa = new ImageIcon( UtilsDisenio.getScaledImage( imgIcMapa.getImage(), ConstDisenio.TAMANIO_ICONO_ITEM_MENU, ConstDisenio.TAMANIO_ICONO_ITEM_MENU));
		mapa.setIcon( ScIMapa );
		mapa.addMouseListener(new MouseAdapter() {
		    @Override
		    public void mouseClicked(MouseEvent e) {
		    	panelPrincipal.irMapa();
		    }

		    @Override
		    public void mouseEntered(MouseEvent e) {
		    	JFrameGral.this.setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) );
		    }

		    @Override
		    public void mouseExited(MouseEvent e) {
		    	JFrameGral.this.setCursor( Cursor.getDefaultCursor() );
		    }

		});
		panelNavegacion.add(mapa);
		posY += ConstDisenio.ALTO_LINEA_ITEM_MENU + ConstDisenio.DISTANCIA_V_MENU;



		// -----------------------------------------------------------------------------------------------------------
		// IR A OPCIONES
		// -----------------------------------------------------------------------------------------------------------



		JLabel opciones = UtilsDisenio.getLabelItemMenu("opciones",posY);

		final ImageIcon imgIcOpc = new ImageIcon(CronosHO.class.getResource("/com/zenbevo/homeoffice/images/ic_settings.png"));
		final ImageIcon ScIOpc = new ImageIcon( UtilsDisenio.getScaledImage( imgIcOpc.getImage(), ConstDisenio.TAMANIO_ICONO_ITEM_MENU, ConstDisenio.TAMANIO_ICONO_ITEM_MENU));
		opciones.setIcon( ScIOpc );
		opciones.addMouseListener(new MouseAdapter() {
		    @Override
		    public void mouseClicked(MouseEvent e) {
		    	panelPrincipal.irOpciones();
		    }

		    @Override
		    public void mouseEntered(MouseEvent e) {
		    	JFrameGral.this.setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) );
		    }

		    @Override
		    public void mouseExited(MouseEvent e) {
		    	JFrameGral.this.setCursor( Cursor.getDefaultCursor() );
		    }

		});
		panelNavegacion.add(opciones);

		posY += ConstDisenio.ALTO_LINEA_ITEM_MENU + ConstDisenio.DISTANCIA_V_MENU;

		// -----------------------------------------------------------------------------------------------------------
		// INFORMAR ACTIVIDAD
		// -----------------------------------------------------------------------------------------------------------



		JLabel infoActividad = UtilsDisenio.getLabelItemMenu("informar actividad",posY);

		final ImageIcon imgIcAct = new ImageIcon(CronosHO.class.getResource("/com/zenbevo/homeoffice/images/ic_build.png"));
		final ImageIcon ScIAct = new ImageIcon( UtilsDisenio.getScaledImage( imgIcAct.getImage(), ConstDisenio.TAMANIO_ICONO_ITEM_MENU, ConstDisenio.TAMANIO_ICONO_ITEM_MENU));
		infoActividad.setIcon( ScIAct );
		infoActividad.addMouseListener(new MouseAdapter() {
		    @Override
		    public void mouseClicked(MouseEvent e) {
		    	panelPrincipal.irActividad();
		    }

		    @Override
		    public void mouseEntered(MouseEvent e) {
		    	JFrameGral.this.setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) );
		    }

		    @Override
		    public void mouseExited(MouseEvent e) {
		    	JFrameGral.this.setCursor( Cursor.getDefaultCursor() );
		    }

		});
		panelNavegacion.add(infoActividad);

		posY += ConstDisenio.ALTO_LINEA_ITEM_MENU + ConstDisenio.DISTANCIA_V_MENU;

		// -----------------------------------------------------------------------------------------------------------
		// VER ACTIVIDADES
		// -----------------------------------------------------------------------------------------------------------


		JLabel verActividades = UtilsDisenio.getLabelItemMenu("ver actividades",posY);

		// Reuses the same ic_receipt image as the fichadas item.
		final ImageIcon imgVerActivid = new ImageIcon(CronosHO.class.getResource("/com/zenbevo/homeoffice/images/ic_receipt.png"));
		final ImageIcon ScIVerActivid = new ImageIcon( UtilsDisenio.getScaledImage( imgVerActivid.getImage(), ConstDisenio.TAMANIO_ICONO_ITEM_MENU, ConstDisenio.TAMANIO_ICONO_ITEM_MENU));
		verActividades.setIcon( ScIVerActivid );
		verActividades.addMouseListener(new MouseAdapter() {
		    @Override
		    public void mouseClicked(MouseEvent e) {
		    	panelPrincipal.irRegistrosActividad();
		    }

		    @Override
		    public void mouseEntered(MouseEvent e) {
		    	JFrameGral.this.setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) );
		    }

		    @Override
		    public void mouseExited(MouseEvent e) {
		    	JFrameGral.this.setCursor( Cursor.getDefaultCursor() );
		    }

		});
		panelNavegacion.add(verActividades);

		posY += ConstDisenio.ALTO_LINEA_ITEM_MENU + ConstDisenio.DISTANCIA_V_MENU;

		// -----------------------------------------------------------------------------------------------------------
		// SOLICITAR ZONA
		// -----------------------------------------------------------------------------------------------------------



		JLabel infoSolicitarZona = UtilsDisenio.getLabelItemMenu("solicitar zona",posY);

		final ImageIcon imgSolicitarZon = new ImageIcon(CronosHO.class.getResource("/com/zenbevo/homeoffice/images/ic_create.png"));
		final ImageIcon ScISolicitarZon = new ImageIcon( UtilsDisenio.getScaledImage( imgSolicitarZon.getImage(), ConstDisenio.TAMANIO_ICONO_ITEM_MENU, ConstDisenio.TAMANIO_ICONO_ITEM_MENU));
		infoSolicitarZona.setIcon( ScISolicitarZon );
		infoSolicitarZona.addMouseListener(new MouseAdapter() {
		    @Override
		    public void mouseClicked(MouseEvent e) {
		    	// The user is fetched on every click, not at construction, so the check below uses
		    	// its current settings.
		    	Usuario usuario = UtilsUsuario.getUsuario();

		    	// Only when autogestionZonas allows it does the click open the QR screen.
		    	// Otherwise a message explains the refusal and the current screen stays as it is.
		    	if (UtilsUsuario.autogestionZonas(usuario)) {
		    		panelPrincipal.irQR("N", "N", true, null, -1);
		    	}else{
		    		VentanaEmergente v = new VentanaEmergente(JFrameGral.getPanelPrincipal(),"Su configuraci\u00f3n no le permite solicitar una nueva zona.");
                    v.setVisible(true);
		    	}
		    }

		    @Override
		    public void mouseEntered(MouseEvent e) {
		    	JFrameGral.this.setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) );
		    }

		    @Override
		    public void mouseExited(MouseEvent e) {
		    	JFrameGral.this.setCursor( Cursor.getDefaultCursor() );
		    }

		});
		panelNavegacion.add(infoSolicitarZona);

		posY += ConstDisenio.ALTO_LINEA_ITEM_MENU + ConstDisenio.DISTANCIA_V_MENU;

		// -----------------------------------------------------------------------------------------------------------
		// SOLICITUDES A RRHH
		// -----------------------------------------------------------------------------------------------------------



		JLabel infoSolicitarRRHH = UtilsDisenio.getLabelItemMenu("solicitudes a rrhh",posY);

		// Reuses the same ic_perm_contact_calendar image as the fichada manual item.
		final ImageIcon imgSolicitarRRHH = new ImageIcon(CronosHO.class.getResource("/com/zenbevo/homeoffice/images/ic_perm_contact_calendar.png"));
		final ImageIcon ScISolicitarRRHH = new ImageIcon( UtilsDisenio.getScaledImage( imgSolicitarRRHH.getImage(), ConstDisenio.TAMANIO_ICONO_ITEM_MENU, ConstDisenio.TAMANIO_ICONO_ITEM_MENU));
		infoSolicitarRRHH.setIcon( ScISolicitarRRHH );
		infoSolicitarRRHH.addMouseListener(new MouseAdapter() {
		    @Override
		    public void mouseClicked(MouseEvent e) {
		    	// permitirSolicitudesRRHH is checked on each click. When it returns false, the
		    	// user gets a message and panelPrincipal is not touched.
		    	if ( ! UtilsGral.permitirSolicitudesRRHH()) {
		    		VentanaEmergente v = new VentanaEmergente(JFrameGral.getPanelPrincipal(),"No existe informaci\u00f3n disponible para realizar alguna solicitud.");
                    v.setVisible(true);
		    	}else{
		    		panelPrincipal.irSolicitudesRRHH();
		    	}
		    }

		    @Override
		    public void mouseEntered(MouseEvent e) {
		    	JFrameGral.this.setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) );
		    }

		    @Override
		    public void mouseExited(MouseEvent e) {
		    	JFrameGral.this.setCursor( Cursor.getDefaultCursor() );
		    }

		});
		panelNavegacion.add(infoSolicitarRRHH);

		posY += ConstDisenio.ALTO_LINEA_ITEM_MENU + ConstDisenio.DISTANCIA_V_MENU;


		panelLateral.add(panelNavegacion);
		// The menu starts hidden. Its items cannot be clicked until showNav is called.
		panelNavegacion.setVisible(false);



	contentPane.add(panelLateral);



	// -----------------------------------------------------------------------------------------------------------
	// PANEL PRINCIPAL
	// -----------------------------------------------------------------------------------------------------------




		panelPrincipal = new PanelPrincipal(this);
		// Placed right of the side strip at x ANCHO_BOTONERA, so the strip and this panel together
		// span the width given to setSize.
		panelPrincipal.setBounds(ConstDisenio.ANCHO_BOTONERA, 0, ConstDisenio.ANCHO_PANTALLA ,ConstDisenio.ALTO_PANTALLA );
		contentPane.add(panelPrincipal);

	}


// -----------------------------------------------------------------------------------------------------------
// METODOS
// -----------------------------------------------------------------------------------------------------------


	public void irPrimerPantalla(){
		// Only delegates; PanelPrincipal decides which screen comes first.
		panelPrincipal.irPrimerPantalla();
	}

	public void showNav(){
		// Works on the static menu, so it affects the most recently built frame. Calling it before
		// any JFrameGral exists throws NullPointerException.
		panelNavegacion.setVisible(true);
	}

	public void hideNav(){
		panelNavegacion.setVisible(false);
	}

// -----------------------------------------------------------------------------------------------------------
// GETTERS
// -----------------------------------------------------------------------------------------------------------


	public static PanelPrincipal getPanelPrincipal(){
		// Returns null until the first JFrameGral is built. The dialogs in this file use the
		// result as their parent.
		return panelPrincipal;
	}
}
