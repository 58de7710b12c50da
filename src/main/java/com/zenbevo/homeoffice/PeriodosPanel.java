/*
 * Shows the stored user's full schedule as a scrollable list of periods, each with its entry and
 * exit time, below a Volver button and a title. Everything is built in the constructor from
 * UtilsUsuario.getUsuario(); when there is no user, the panel goes to the start flow instead. As a
 * PanelPrincipal subclass it uses the inherited irInicio, which clears and refills this panel
 * itself.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;
import com.zenbevo.homeoffice.modelo.Periodo;
import com.zenbevo.homeoffice.modelo.Usuario;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsUsuario;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class PeriodosPanel extends PanelPrincipal {	
	
	private static final long serialVersionUID = 1L;

	public PeriodosPanel(JFrameGral frameGral){
		super(frameGral);
		setLayout(null);
		// Replaces the bounds set by the PanelPrincipal constructor with full-screen size at the
		// origin.
		setBounds(0, 0, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_PANTALLA);
		setBackground(Colores.blanco);
		
		// Boton
		JButton btnVolver = UtilsDisenio.getJButton("Volver", 1);
		btnVolver.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Clears this panel and puts the start screen inside it, because irInicio is
				// inherited.
				irInicio(false);				
			}			
		});
		add(btnVolver);
		
		// Titulo
		int posY = ConstDisenio.POSICION_Y_LABEL_TITULO;
		JLabel lblHorarioCompleto = UtilsDisenio.getLabelTitulo("Horario Completo", posY);
		add(lblHorarioCompleto);
		// posY moves past the title and one line gap, so the scroll area starts just below the
		// title.
		posY += ConstDisenio.ALTO_LINEA_TITULO + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		
		// Listado de periodos
		Usuario usuario = UtilsUsuario.getUsuario();
		if (usuario != null){
			JPanel panelPeriodos = UtilsDisenio.getJPaneltoScroll(posY, 0, 0, true);
			panelPeriodos.setLayout(new BoxLayout(panelPeriodos, BoxLayout.PAGE_AXIS));
			panelPeriodos.setBackground(Colores.blanco);
			panelPeriodos.setBorder(null);
			List<Periodo> listPeriodo = usuario.getPeriodos();
			for (Periodo periodo : listPeriodo) {
				// Null periods and those failing valido() are skipped. Each valid period adds four
				// labels (entry caption, entry time, exit caption, exit time) with single gaps
				// between them and a double gap before the next period. For example, two valid
				// periods give eight labels.
				if (periodo != null && periodo.valido()){
					JLabel lblEntrada = UtilsDisenio.getLabelGral("Entrada", Colores.verde, ConstDisenio.TAMANIO_FUENTE_CHICA, 0);
					panelPeriodos.add(lblEntrada);
					panelPeriodos.add(Box.createRigidArea(new Dimension(0, ConstDisenio.DISTANCIA_V_ENTRE_LINEAS)));
					JLabel lblFichadaEntrada = UtilsDisenio.getLabelGral("", Colores.verde, ConstDisenio.TAMANIO_FUENTE_GRANDE, 0);
					lblFichadaEntrada.setBorder(new EmptyBorder(0, ConstDisenio.SANGRIA_PARRAFO, 0, 0));
					lblFichadaEntrada.setText(UtilsGral.quitarSimbolosHorario(periodo.getHorarioEntrada()));
					panelPeriodos.add(lblFichadaEntrada);
					panelPeriodos.add(Box.createRigidArea(new Dimension(0, ConstDisenio.DISTANCIA_V_ENTRE_LINEAS)));
					JLabel lblSalida = UtilsDisenio.getLabelGral("Salida", Colores.gris, ConstDisenio.TAMANIO_FUENTE_CHICA, 0);
					panelPeriodos.add(lblSalida);
					panelPeriodos.add(Box.createRigidArea(new Dimension(0, ConstDisenio.DISTANCIA_V_ENTRE_LINEAS)));
					JLabel lblFichadaSalida = UtilsDisenio.getLabelGral("", Colores.gris, ConstDisenio.TAMANIO_FUENTE_GRANDE, 0);
					lblFichadaSalida.setBorder(new EmptyBorder(0, ConstDisenio.SANGRIA_PARRAFO, 0, 0));
					lblFichadaSalida.setText(UtilsGral.quitarSimbolosHorario(periodo.getHorarioSalida()));
					panelPeriodos.add(lblFichadaSalida);
					panelPeriodos.add(Box.createRigidArea(new Dimension(0, ConstDisenio.DISTANCIA_V_ENTRE_LINEAS_X2)));
				}
			}
			add(UtilsDisenio.getJScrollPane(panelPeriodos));
		}
		else{
			// With no stored user, irInicio runs during construction and removes the button and
			// title just added; if there is still no user, it shows the server configuration
			// screen.
			irInicio(false);
		}		
	}

}
