/*
 * Builds and sends clock-in records (fichadas): manual ones, ones on the theoretical schedule, and
 * resends of stored ones. Each outcome is recorded in the Fichadas singleton. Sends go through
 * EnviarFichada; on the manual path an ObtenerFechaHora task runs first, and the shared listener
 * starts the send when that task completes. procesarRpta reads the server answer: it picks the
 * user message, may block the app, stores new punches locally and marks resent ones as inserted by
 * position. When the user's settings require it, location checks use the last geolocation id from
 * UtilsPtosGeo.
 */
package com.zenbevo.homeoffice.utils;

import com.zenbevo.homeoffice.PanelPrincipal;
import com.zenbevo.homeoffice.comunicacion.EnviarFichada;
import com.zenbevo.homeoffice.comunicacion.ObtenerFechaHora;
import com.zenbevo.homeoffice.diccionario.Fichadas;
import com.zenbevo.homeoffice.interfaz.VentanaEmergente;
import com.zenbevo.homeoffice.modelo.Fichada;
import com.zenbevo.homeoffice.modelo.Usuario;

import java.awt.Cursor;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.simple.JSONObject;

public class UtilsFichada {

	/**
	 * Shared by every manual send. When the date/time task reports back with its EnviarFichada,
	 * that send is started. The string-only callback does nothing.
	 */
	private static ObtenerFechaHora.OnObtenerFechaHoraCompleted listener = new ObtenerFechaHora.OnObtenerFechaHoraCompleted() {
		@Override
		public void rptaFechaHora(EnviarFichada ef, String[] parametros) {
			ef.execute();
		}

		@Override
		public void rptaFechaHora(String rpta) {
		}
	};

	// Fichada Manual
	public static void insertarFichadaManual(PanelPrincipal pp) {
		Usuario usuario = UtilsUsuario.getUsuario();
		// Si puede ingresar fichadas manuales
		boolean insertarFichadaManual = UtilsUsuario.permiteFichadaManual(usuario);
		if (insertarFichadaManual) {
			pp.irQR("N", "N", false, null, -1);
		} else {
			VentanaEmergente v = new VentanaEmergente(pp,
					"Su configuración no le permite realizar fichadas manuales.");
			v.setVisible(true);
		}
	}

	public static void insertarFichadaManualPermitido(PanelPrincipal pp) {
		Usuario usuario = UtilsUsuario.getUsuario();

		Long idGeolocalizacion = null;
		// Si valido ubicación
		boolean validaUbicacion = UtilsUsuario.validacionUbicacion(usuario);
		if (validaUbicacion) {
			idGeolocalizacion = UtilsPtosGeo.getIdUltimaGeolocalizacion();
		}
		// Refuses only when location validation is on and no last geolocation exists. With
		// validation off, the id stays null and the punch is still sent.
		if (idGeolocalizacion == null && validaUbicacion) {
			VentanaEmergente v = new VentanaEmergente(pp,
					"No se encuentra en una zona válida para realizar la fichada manual.");
			v.setVisible(true);
		} else {
			// Only slots 1 and 2 are filled here, and the same array instance is handed to both
			// EnviarFichada and ObtenerFechaHora.
			String[] parametros = new String[3];

			parametros[1] = Constantes.COMANDO_FICHADA_MANUAL_VALIDO;

			parametros[2] = UtilsLocalizacion.convertirIdZonaLongString(idGeolocalizacion);

			EnviarFichada ef = new EnviarFichada(parametros, pp, false, null, "irAinicio");
			ObtenerFechaHora fh = new ObtenerFechaHora(parametros, listener, ef);
			fh.execute();
			// The wait cursor is set after the task is started, and this method does not reset it.
			pp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	// Ejecuta si hay algún comando sin insertar
	public static void buscarFichadaSinInsertar(EnviarFichada.OnEnviarFichadaCompleted listenerEF) {
		EnviarFichada ef;
		Fichadas fichadas = Fichadas.getInstance();
		List<Fichada> listFichadas = fichadas.getFichadaSinInsertar();

		if (listFichadas == null || listFichadas.isEmpty())
			return;

		// Each stored punch is resent with its saved date, command, zone and position. The
		// position makes procesarRpta update the matching local record instead of storing a new
		// one.
		for (Fichada fichada : listFichadas) {
			if (fichada != null) {
				String[] parametros = {
						UtilsGral.obtenerStringParametroFechaHora(fichada.getFecha()),
						fichada.getComando(),
						UtilsLocalizacion.convertirIdZonaLongString(fichada.getZona()),
						Integer.valueOf(fichada.getPosicion()).toString() };

				ef = new EnviarFichada(parametros, listenerEF, true, null, null);
				try {
					ef.execute();
					// The loop pauses 50 seconds after each send on the calling thread, so three
					// pending punches block it for about 150 s. An exception in one send is
					// printed and the loop moves on.
					Thread.sleep(50000L);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns 0 when the user does not punch on the theoretical schedule, and
	 * HORARIO_TEORICO_FUERA_DE_ZONA when location is required but unknown. It returns
	 * HORARIO_TEORICO_INSERTO_FICHADA as soon as the send is started, without waiting for the
	 * server answer.
	 */
	public static int insertarFichadaHorarioTeorico(EnviarFichada.OnEnviarFichadaCompleted listenerEF, Date fichada) {
		int rpta = 0;
		Usuario usuario = UtilsUsuario.getUsuario();

		Long idGeolocalizacion = null;
		boolean fichaHorarioTeorico = UtilsUsuario.fichaHorarioTeorico(usuario);
		if (fichaHorarioTeorico) {
			// Validacion ubicación
			boolean validaUbicacion = UtilsUsuario.validacionUbicacion(usuario);
			if (validaUbicacion) {
				idGeolocalizacion = UtilsPtosGeo.getIdUltimaGeolocalizacion();
			}
			if (idGeolocalizacion == null && validaUbicacion) {
				rpta = Constantes.HORARIO_TEORICO_FUERA_DE_ZONA;
			} else {
				String[] parametros = {
						UtilsGral.obtenerStringParametroFechaHora(fichada),
						Constantes.COMANDO_FICHADA_AUTOMATICO,
						UtilsLocalizacion.convertirIdZonaLongString(idGeolocalizacion) };

				EnviarFichada ef = new EnviarFichada(parametros, listenerEF, false,
						"Horario Teórico", null);
				ef.execute();
				rpta = Constantes.HORARIO_TEORICO_INSERTO_FICHADA;
			}
		}

		return rpta;
	}

	/**
	 * Today's midnight is passed to the singleton to find the first punch since then. The method
	 * returns null when there is none.
	 */
	public static Date obtenerPrimerFichadaDelDia() {
		Calendar diaDeHoy = Calendar.getInstance();
		diaDeHoy.set(Calendar.HOUR_OF_DAY, 00);
		diaDeHoy.set(Calendar.MINUTE, 00);
		diaDeHoy.set(Calendar.SECOND, 00);

		Fichadas fichadas = Fichadas.getInstance();
		Fichada fichada = fichadas.getPrimerFichadaDelDia(diaDeHoy.getTime());

		return (fichada == null) ? null : fichada.getFecha();
	}

	public static String procesarRpta(JSONObject rpta, String comando, String fecha,
			String idGeolocalizacion, int posicion) {
		// Stays "not inserted" unless the server answers RESPUESTA_OK.
		int estadoFichada = Constantes.ESTADO_FICHADA_SIN_INSERTAR;
		Long lIdGeolocalizacion;

		Integer resultado = UtilsJson.getInteger(rpta, "rptaSimple");
		String sRpta = null;
		// A known code picks its alert text, and RESPUESTA_OK below overrides it with the success
		// message. A code that means deactivation or invalidation also blocks the app.
		if(resultado != null && ConstRptaComunicacion.hmTxtAlertComunicacion.containsKey(resultado)) {
			sRpta = ConstRptaComunicacion.hmTxtAlertComunicacion.get(resultado);
		}
		if((resultado != null) && ConstRptaComunicacion.desactivarOinvalidar(resultado)) {
			UtilsGral.bloquearApp();
		}
		// Example: a null rptaSimple skips all three checks. A new automatic punch (posicion -1)
		// then gets the "saved but not sent" message and is stored with
		// ESTADO_FICHADA_SIN_INSERTAR.
		if(resultado != null && resultado.intValue() == ConstRptaComunicacion.RESPUESTA_OK) {
			estadoFichada = Constantes.ESTADO_FICHADA_INSERTADA;
			sRpta = "Se ha insertado correctamente la registración.";
		}

		// si sRpta es nulo ponemos el mensaje de error general
		if (sRpta == null) {
			// comando must not be null here. A stored position (0 or more) means a resend, so
			// the message differs from a new punch.
			if (comando.equals(Constantes.COMANDO_FICHADA_AUTOMATICO)
					|| comando.equals(Constantes.COMANDO_FICHADA_MANUAL_VALIDO)) {
				if (posicion >= 0) {
					sRpta = "No se pudo conectar al servidor.";
				} else {
					sRpta = "La fichada fue grabada pero no se pudo enviar al servidor. Se reintentará más tarde o, bien, pruebe usted mismo de enviar la fichada.";
				}
			} else {
				sRpta = "La fichada se intentar\u00e1\u00a1 inserta una vez validada su posición.";
			}
		}

		// A negative position is a new punch. It is stored locally whatever the outcome, with
		// state 1 on success and 2 otherwise.
		if(posicion < 0) {
			try {
				// A zone string that is not a number, including null, is stored as zone 0 instead
				// of failing the whole answer.
				lIdGeolocalizacion = Long.parseLong(idGeolocalizacion);
			} catch (Exception e) {
				e.printStackTrace();
				lIdGeolocalizacion = 0L;
			}
			Fichada fichada = new Fichada(lIdGeolocalizacion,
					UtilsGral.obtenerDateParametroFechaHora(fecha),
					comando,
					estadoFichada);

			Fichadas fichadas = Fichadas.getInstance();
			fichadas.setFichada(fichada);

			Usuario usuario = UtilsUsuario.getUsuario();
			// For users whose activity control starts with the punch, the control service is
			// started after each new punch is stored, whether or not the server accepted it.
			if(usuario != null && (usuario.getInicioActividad() == Constantes.INICIO_ACTIVIDAD_FICHADA || usuario.getInicioActividad() == Constantes.INICIO_ACTIVIDAD_PRIMERAMENTE )){
				try {
					UtilsService.startControlActividad();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		} else if (estadoFichada == Constantes.ESTADO_FICHADA_INSERTADA) {
			Fichadas fichadas = Fichadas.getInstance();
			fichadas.actualizarEstado(Constantes.ESTADO_FICHADA_INSERTADA, posicion);
		}

		return sRpta;
	}

}
