package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;
import com.zenbevo.homeoffice.interfaz.VentanaEmergente;
import com.zenbevo.homeoffice.modelo.Periodo;
import com.zenbevo.homeoffice.modelo.UltimaGeolocalizacion;
import com.zenbevo.homeoffice.modelo.Usuario;
import com.zenbevo.homeoffice.utils.Geofence;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsPtosGeo;
import com.zenbevo.homeoffice.utils.UtilsUsuario;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

/**
 * Home screen for a fixed period: name, date, entry and exit times of the current period, elapsed
 * and remaining hours, last geolocation zone and the licence alert. Components are placed by
 * absolute Y coordinates.
 */
public class InicioPanel extends PanelPrincipal {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * This panel's own zone labels, the ones its expiry timer recolours.
	 */
	private JLabel lblUltimaZona = null;
	private JLabel lblFechaUltimoChequeo = null;
	
	public InicioPanel(JFrameGral frameGral) {
		super(frameGral);

		// configuración del panel
		setLayout(null);
		setBounds(0, 0, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_PANTALLA);
		setBackground(Colores.blanco);
		
		// Botón Actualizar
		JButton btnRefrescar = UtilsDisenio.getJButton("Actualizar", 1);
		btnRefrescar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onRefrescar();
			}
		});
		add(btnRefrescar);
		
		// Botón Períodos
		JButton btnPeriodos = UtilsDisenio.getJButton("Períodos", 2);
		btnPeriodos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				irPeriodos();
			}
		});
		add(btnPeriodos);
		
		final Usuario usuario = UtilsUsuario.getUsuario();
		
		// Without a user, only the Actualizar and Períodos buttons are shown.
		if(usuario==null) {
			return;
		}

		// Each row adds the previous row's line height plus a gap to posY, so inserting or
		// removing a row shifts every row below it.
		int posY = ConstDisenio.POSICION_Y_LABEL_TITULO;

		// Apellido, Nombre
		String sApellidoNombre = UtilsGral.chequearStringNull(usuario.getApellido())+" "+ UtilsGral.chequearStringNull(usuario.getNombre());
		JLabel lblApellidoNombre = UtilsDisenio.getLabelGral(sApellidoNombre, Colores.gris, ConstDisenio.TAMANIO_FUENTE_MEDIANA, posY);
		add(lblApellidoNombre);

		// Fecha Actual
		posY += ConstDisenio.ALTO_LINEA_FUENTE_MEDIANA + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		String sFeriado = "";
		//DESCARGO
		if(UtilsUsuario.descargoFechaActual() && usuario.getFeriado()!=null && usuario.getFeriado().equalsIgnoreCase("S")) {
			sFeriado = " (FERIADO)";
		}
		JLabel lblFechaActual = UtilsDisenio.getLabelGral(UtilsGral.sdf_ds_dia_mes.format(Calendar.getInstance().getTime()) + sFeriado , Colores.verde, ConstDisenio.TAMANIO_FUENTE_MEDIANA, posY);
		add(lblFechaActual);

		// Entrada
		posY += ConstDisenio.ALTO_LINEA_FUENTE_MEDIANA + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS_X3;
		JLabel lblEntrada = UtilsDisenio.getLabelGral("Entrada", Colores.verde, ConstDisenio.TAMANIO_FUENTE_CHICA, posY);
		add(lblEntrada);
		
		// Fichada de Entrada
		posY += ConstDisenio.ALTO_LINEA_FUENTE_CHICA + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		// This label starts empty and gets text only when a valid period exists. It is added after
		// the period block either way, so the rows below keep their positions.
		JLabel lblFichadaEntrada = UtilsDisenio.getLabelGral("", Colores.verde, ConstDisenio.TAMANIO_FUENTE_GRANDE, posY);
		lblFichadaEntrada.setBorder(new EmptyBorder(0, ConstDisenio.SANGRIA_PARRAFO, 0, 0));
		
		// Salida
		posY += ConstDisenio.ALTO_LINEA_FUENTE_GRANDE + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS_X3;
		JLabel lblSalida = UtilsDisenio.getLabelGral("Salida", Colores.gris, ConstDisenio.TAMANIO_FUENTE_CHICA, posY);
		add(lblSalida);
		
		// Fichada de Salida
		posY += ConstDisenio.ALTO_LINEA_FUENTE_CHICA + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		JLabel lblFichadaSalida = UtilsDisenio.getLabelGral("", Colores.gris, ConstDisenio.TAMANIO_FUENTE_GRANDE, posY);
		lblFichadaSalida.setBorder(new EmptyBorder(0, ConstDisenio.SANGRIA_PARRAFO, 0, 0));
		
		// Label Línea1 de Tiempo Transcurrido/Restante
		posY += ConstDisenio.ALTO_LINEA_FUENTE_GRANDE + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS_X3;
		final JLabel lblLinea1TiempoTranscurridoRestante = UtilsDisenio.getLabelGral("", Colores.gris, ConstDisenio.TAMANIO_FUENTE_CHICA, posY);
		
		// Label Línea2 de Tiempo Transcurrido/Restante
		posY += ConstDisenio.ALTO_LINEA_FUENTE_CHICA + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		final JLabel lblLinea2TiempoTranscurridoRestante = UtilsDisenio.getLabelGral("", Colores.gris, ConstDisenio.TAMANIO_FUENTE_CHICA, posY);
		
		// espacio
		posY += ConstDisenio.ALTO_LINEA_FUENTE_CHICA + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS_X2;

		//Obtiene el período que injiere
		final Periodo periodo = UtilsUsuario.getPeriodoActual(usuario.getPeriodos());
		// Entry and exit times and the time lines are filled only for a non-null period that
		// reports itself valid.
		if (periodo != null && periodo.valido()) {

			lblFichadaEntrada.setText(UtilsGral.quitarSimbolosHorario(periodo.getHorarioEntrada()));
			lblFichadaSalida.setText(UtilsGral.quitarSimbolosHorario(periodo.getHorarioSalida()));

			// A Swing timer runs its listener on the event dispatch thread, so the labels can be
			// updated directly. Repeats is left at its default, so the lines are recomputed
			// once a second; the initial delay of 0 fills them at once.
			Timer timer = new Timer(1000, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// Once the lines leave the screen (the panel is replaced or removed), the
					// timer stops.
					if (!lblLinea1TiempoTranscurridoRestante.isDisplayable()) {
						((Timer) evt.getSource()).stop();
						return;
					}
					
					boolean mostrarLineasTiempo = false;
					// If this check throws, mostrarLineasTiempo stays false and both lines are
					// hidden.
					try {
						mostrarLineasTiempo = UtilsGral.mostrarDiffTiempos(periodo.getHorarioEntrada(), periodo.getHorarioSalida());
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Se muestra el tiempo transcurrido desde la entrada hasta ahora y 
					// desde ahora hasta la salida solo si corresponde; si no, se ocultan las líneas
					if(mostrarLineasTiempo) {
						lblLinea1TiempoTranscurridoRestante.setVisible(true);
						lblLinea2TiempoTranscurridoRestante.setVisible(true);
						// Each line has its own try, so a failure on the entry time still lets the
						// remaining-hours line update.
						try {
							lblLinea1TiempoTranscurridoRestante.setText("Horas transcurridas " + UtilsGral.diferenciaHoraActual(periodo.getHorarioEntrada()));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							lblLinea2TiempoTranscurridoRestante.setText("Horas restantes " + UtilsGral.diferenciaHoraActual(periodo.getHorarioSalida()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Hidden until the period is under way; the branch above shows them again.
						lblLinea1TiempoTranscurridoRestante.setVisible(false);
						lblLinea2TiempoTranscurridoRestante.setVisible(false);
					}
				}
			});
			timer.setInitialDelay(0);
			timer.start();
		}
		
		add(lblFichadaEntrada);
		add(lblFichadaSalida);
		add(lblLinea1TiempoTranscurridoRestante);
		add(lblLinea2TiempoTranscurridoRestante);

		final UltimaGeolocalizacion ultimaGeolocalizacion = UtilsPtosGeo.getUltimaGeolocalizacion();
		if (ultimaGeolocalizacion != null) {
			long difMinutosUltimaValidacion = UtilsPtosGeo.getDiferenciaMinutosZonaValida(ultimaGeolocalizacion.getFechaGeolocalizacion());
			int tiempoValidezGeo = usuario.getTiempoValidezGeo();
			
			Color color = Colores.verde;
			String txtZona = "Usted está en zona: " + ultimaGeolocalizacion.getNombre();
			// The zone counts as current only while the transition is not 2 and no more than
			// tiempoValidezGeo minutes have passed. Example: with a validity of 60 and 45 minutes
			// elapsed, the label is green and the timer fires after 15 minutes, or 900000 ms.
			if ((ultimaGeolocalizacion.getTransicion() != Geofence.GEOFENCE_TRANSITION_EXIT) && (difMinutosUltimaValidacion <= tiempoValidezGeo)) {
				int expiraEnMs = (int) TimeUnit.MINUTES.toMillis(tiempoValidezGeo - difMinutosUltimaValidacion);
				// The listener reads this panel's label fields when it fires, so they must be
				// assigned below before then.
				Timer timerActUltZona = new Timer(expiraEnMs, new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						// Se actualiza en pantalla debido a que venció el tiempo de validez de la última geo
						lblUltimaZona.setText("Última zona: " + ultimaGeolocalizacion.getNombre());
						lblUltimaZona.setForeground(Colores.rojo);
						lblFechaUltimoChequeo.setForeground(Colores.rojo);
					}
				});
				// This fires once. After turning red, the labels stay red until the panel is
				// rebuilt.
				timerActUltZona.setRepeats(false);
				timerActUltZona.start();
			} else {
				// Salió o ya venció el tiempo de validez
				color = Colores.rojo;
				txtZona = "Última zona: " + ultimaGeolocalizacion.getNombre();
			}
			lblUltimaZona = UtilsDisenio.getLabelGral(txtZona, color, ConstDisenio.TAMANIO_FUENTE_CHICA, posY);
			// The literal 16 matches the font size of the zone labels.
			posY += 16 + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
			add(lblUltimaZona);

			String txtFechaUltimoChequeo = "Última validación: " + UtilsGral.sdf_ds_dia_mes_HH_mm.format(ultimaGeolocalizacion.getFechaGeolocalizacion());
			lblFechaUltimoChequeo = UtilsDisenio.getLabelGral(txtFechaUltimoChequeo, color, ConstDisenio.TAMANIO_FUENTE_CHICA, posY);
			posY += 16 + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS_X2;
			add(lblFechaUltimoChequeo);
		}

		//DESCARGO
		if(usuario.getAlertaVencimiento()==1) {
			VentanaEmergente v = new VentanaEmergente(this, "La licencia de esta app está vencida, por el momento sigue operando con normalidad. Contáctese con RRHH para normalizar la situación antes de que deje de funcionar.");
			v.setVisible(true);
		}

	}

}
