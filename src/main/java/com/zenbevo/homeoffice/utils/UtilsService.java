/*
 * Starts and cancels the background timers: two repeating tasks (every 5 minutes and every 10
 * seconds), one-shot alarms at each scheduled entry and exit time, and activity-control alarms
 * across the working day. Alarm timers live in two maps keyed by their minute-formatted fire time.
 * This lets each start method cancel the previous set before scheduling again and skip duplicate
 * times. cancelAllServices empties both alarm maps but leaves the two repeating timers running.
 */
package com.zenbevo.homeoffice.utils;

import com.zenbevo.homeoffice.log.LogControlActividad;
import com.zenbevo.homeoffice.modelo.Periodo;
import com.zenbevo.homeoffice.modelo.UltimoControlActividad;
import com.zenbevo.homeoffice.modelo.Usuario;
import com.zenbevo.homeoffice.service.ControlActividadService;
import com.zenbevo.homeoffice.service.HorarioTeoricoService;
import com.zenbevo.homeoffice.service.TimeTickContadorService;
import com.zenbevo.homeoffice.service.TimeTickService;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;

public class UtilsService {
	
	private static TimeTickService timeTickService = null;
	private static TimeTickContadorService timeTickContadorService = null;
	private static Timer timerCrmUpd = null;
	private static Timer timerChequeoFecha = null;
	

	/**
	 * The previous task and its timer are cancelled before new ones replace them. The first run is
	 * after 1 s, then every 300000 ms.
	 */
	public static void startCrmUpd() {
		
		// A TimerTask that has been scheduled or cancelled cannot be scheduled again, so each call
		// builds a new task and a new Timer.
		if (timeTickService != null) {
			timeTickService.cancel();
			timerCrmUpd.cancel();
		}	
		timeTickService = new TimeTickService();

		// schedule the task to repeat every 5 minutes
		timerCrmUpd = new Timer();
		timerCrmUpd.schedule(timeTickService, 1000, (1000 * 60 * 5) );
		
	}
	
	/**
	 * Cancels any previous date-check task and its timer, then runs a new task 10 ms later and
	 * every 10 s after that.
	 */
	public static void startChequeoFecha() {
		if (timeTickContadorService != null) {
			timeTickContadorService.cancel();
			timerChequeoFecha.cancel();
		}	
		timeTickContadorService = new  TimeTickContadorService();

		// schedule the task to repeat every 10 seconds
		timerChequeoFecha = new Timer();
		timerChequeoFecha.schedule(timeTickContadorService, 10, (1000 * 10) );
		
	}
	
	/**
	 * Keys are alarm times formatted with sdf_yyyyMMddHHmm, and each entry owns its own Timer
	 * thread. In listAlarmaCA a null value marks a control that already ran at once and must not
	 * be scheduled again.
	 */
	private static HashMap<String, Timer> listAlarmaHT = new HashMap<String, Timer>();
	private static HashMap<String, Timer> listAlarmaCA = new HashMap<String, Timer>();

	
	/**
	 * Cancels every entry/exit and activity alarm, calls LogControlActividad.limpiaAlarmas, and
	 * replaces both maps with empty ones.
	 */
	public static void cancelAllServices(){
		
		if ( listAlarmaHT != null ){
			Iterator<String> iter = listAlarmaHT.keySet().iterator();
			while ( iter.hasNext() ) {
				String key = iter.next();
				Timer timer = listAlarmaHT.get(key);
				if (timer != null) {
					timer.cancel();
				}
			}
			listAlarmaHT.clear();
		}
		listAlarmaHT = new HashMap<String, Timer>();

		if ( listAlarmaCA != null ){
			LogControlActividad.limpiaAlarmas();
			Iterator<String> iter = listAlarmaCA.keySet().iterator();
			while ( iter.hasNext() ) {
				String key = iter.next();
				Timer timer = listAlarmaCA.get(key);
				if (timer != null) {
					timer.cancel();
				}
			}
			listAlarmaCA.clear();
		}
		listAlarmaCA = new HashMap<String, Timer>();
	}


	/**
	 * Rebuilds the entry/exit alarms from the user's periods after cancelling the old ones. A
	 * failure on one time is printed and does not stop the others, and with no user nothing is
	 * scheduled.
	 */
	public static void startHorarioTeorico() {
		
		if ( listAlarmaHT != null ){
			Iterator<String> iter = listAlarmaHT.keySet().iterator();
			while ( iter.hasNext() ) {
				String key = iter.next();
				Timer timer = listAlarmaHT.get(key);
				if (timer != null) {
					timer.cancel();
				}
			}
			listAlarmaHT.clear();
		}
		listAlarmaHT = new HashMap<String, Timer>();

		Usuario usuario = UtilsUsuario.getUsuario();
		if (usuario == null) return;

		for (int i=0; i < usuario.getPeriodos().size(); i++){
	   		Periodo periodo = usuario.getPeriodos().get(i);
	   		
			try {
				setAlarm(periodo.getHorarioEntrada());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				setAlarm(periodo.getHorarioSalida());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * Times already past are skipped. Because of the minute key, two periods sharing a time, such
	 * as one exit at 13:00 and the next entry at 13:00, produce only one alarm.
	 */
	private static void setAlarm(String horario) throws Exception {
		Calendar calActual = Calendar.getInstance();
		Calendar calHorario = UtilsGral.getDateHorario(horario);

		if ( calActual.after(calHorario) ) return; 
		
		String key = UtilsGral.sdf_yyyyMMddHHmm.format(calHorario.getTime());
		if ( !listAlarmaHT.containsKey(key) ) {

			HorarioTeoricoService horarioTeoricoService = new HorarioTeoricoService(UtilsGral.sdf_yyyyMMddHHmm.format(calHorario.getTime()));

			Timer timer = new Timer();
			timer.schedule(horarioTeoricoService, calHorario.getTime());
			
			listAlarmaHT.put(key, timer);
		}
		
	}

	
	/**
	 * Plans today's activity-control alarms in steps of the user's interval. The start is a
	 * clock-in, a scheduled time, or whichever of the two is earlier, and planning ends after the
	 * computed duration or at the day change.
	 */
	public static void startControlActividad() {
		LogControlActividad.inicia();
		
		if ( listAlarmaCA != null ){
			LogControlActividad.limpiaAlarmas();
			Iterator<String> iter = listAlarmaCA.keySet().iterator();
			while ( iter.hasNext() ) {
				String key = iter.next();
				Timer timer = listAlarmaCA.get(key);
				if (timer != null) {
					timer.cancel();
				}
			}
			listAlarmaCA.clear();
		}
		listAlarmaCA = new HashMap<String, Timer>();
		
		Usuario usuario = UtilsUsuario.getUsuario();
		
		int intervalo = UtilsActividades.getIntervalo(usuario);
		// Returns without scheduling when control is off, no frequency is set or the interval is
		// not positive; the old alarms are already cancelled by this point.
		if ( usuario != null && (
				usuario.getControlActividad() <= 0 || usuario.getControlActividad() == Constantes.CONTROL_ACTIVIDAD_SIN_CONTROL 
				|| UtilsGral.isStringEmpty(usuario.getFrecuenciaActividad()) 
				|| intervalo  <= 0 ) ) {
			
			String mensaje = "CA=" + usuario.getControlActividad();
			mensaje = mensaje + " - Tipo control: " + usuario.getControlActividad();
			mensaje = mensaje + " -  Frecuenca Nill: " + UtilsGral.isStringEmpty(usuario.getFrecuenciaActividad());
			mensaje = mensaje + " -  Cant Actividad: " + usuario.getCantidadActividad();
			
			LogControlActividad.saliendo(mensaje);
			return;
		}
		
		// A holiday stops planning only when today's user data has been downloaded and feriado is
		// S, in either case.
		if (UtilsUsuario.descargoFechaActual() && usuario.getFeriado() != null && usuario.getFeriado().equalsIgnoreCase("S") ) {
			LogControlActividad.salePorFeriado();
			return;
		}
		
		Date fechaHoraComienzo = null;
		boolean inicioFichada = false;
		
		if (usuario.getInicioActividad() == Constantes.INICIO_ACTIVIDAD_FICHADA) { //FICHADA
			LogControlActividad.mensaje("INICIO ACTIVIDAD ES FICHDADA");
			
			inicioFichada = true;
			fechaHoraComienzo = UtilsFichada.obtenerPrimerFichadaDelDia();
			
		} else if (usuario.getInicioActividad() == Constantes.INICIO_ACTIVIDAD_HORARIO) { //CONTROL ACTIVIDAD
			LogControlActividad.mensaje("INICIO ACTIVIDAD CONTROL ACTIVIDAD");
			
			fechaHoraComienzo = UtilsUsuario.getPrimerHorarioDeLaJornada(usuario.getPeriodos());
			
			
		} else if (usuario.getInicioActividad() == Constantes.INICIO_ACTIVIDAD_PRIMERAMENTE) { //PRIMERAMENTE
			
			LogControlActividad.mensaje("INICIO ACTIVIDAD PRIMERAMENTE");
			
			Date d1 = UtilsFichada.obtenerPrimerFichadaDelDia();
			Date d2 = UtilsUsuario.getPrimerHorarioDeLaJornada(usuario.getPeriodos());
			
			// On equal times d1.before(d2) is false, so the scheduled time wins and the duration
			// comes from the schedule. If both are null the start stays null and nothing is
			// planned.
			if (d1 != null && d2 != null) {
				if (d1.before(d2)) {
					inicioFichada = true;
					fechaHoraComienzo = d1;
				} else {
					fechaHoraComienzo = d2;
				}
			} else if (d1 != null) {
				inicioFichada = true;
				fechaHoraComienzo = d1;
			} else {
				fechaHoraComienzo = d2;
			}		
		}
		
		if (fechaHoraComienzo != null) {
			
			LogControlActividad.mensaje("FECHA HORA COMIENZO " + UtilsGral.sdf_ds_dia_mes_anio_HH_mm.format(fechaHoraComienzo));
			
			int minutosTotales = 0;
			// Starting from a clock-in, the span is the user's configured duration; starting from
			// a schedule, it runs to the last scheduled time of the day.
			if (inicioFichada) {
				minutosTotales = UtilsGral.getMinutos(usuario.getDuracionActividad());
			} else {
				Date fechaHoraFin = UtilsUsuario.getUltimoHorarioDeLaJornada(usuario.getPeriodos());
				minutosTotales = UtilsGral.obtenerDiferenciaMinutos(fechaHoraComienzo, fechaHoraFin);
			}

			String diaEnCuestion = UtilsGral.sdf_yyyyMMdd.format(fechaHoraComienzo); 		
			
			Calendar calAux = Calendar.getInstance();
			calAux.setTime(fechaHoraComienzo);
			
			Calendar calFinControl = Calendar.getInstance();
			calFinControl.setTime(fechaHoraComienzo);
			calFinControl.add(Calendar.MINUTE, minutosTotales);
			
			String diaDeAlarma;

			UltimoControlActividad ultimoControlActividad = UtilsUsuario.getUltimoControlActividad();

			diaDeAlarma = UtilsGral.sdf_yyyyMMdd.format(calAux.getTime()); 		
			
			// Slots run while they are before the end and on the start's day. With a 09:00 start,
			// 60 minutes total and a 20-minute interval, the slots are 09:00, 09:20 and 09:40;
			// 10:00 is not before the end.
			while ( calAux.before(calFinControl) && diaDeAlarma.equals(diaEnCuestion) ) {
				
				Calendar fechaHoraActual = Calendar.getInstance();
				// Now plus one minute is the cut-off. A slot later than that gets a timer, and a
				// slot still within its waiting time (slot plus getTiempoEsperaControl) fires
				// immediately.
				fechaHoraActual.add(Calendar.MINUTE, 1);
				Calendar calAuxTiempoEspera = Calendar.getInstance();
				calAuxTiempoEspera.setTime(calAux.getTime());
				calAuxTiempoEspera.add(Calendar.MINUTE, usuario.getTiempoEsperaControl());
				
				boolean existeControlActividad = UtilsActividades.existeControlActividad(calAux.getTime());

				// Slots at or before the last recorded control are skipped entirely.
				if ( (ultimoControlActividad == null || ultimoControlActividad.getFecha() == null || ultimoControlActividad.getFecha().before(calAux.getTime()) ) ) {
					
					// Take slot 09:20 with a 10-minute wait: at 09:10 a timer is set, and at 09:25
					// the control runs now. At 09:35 a blank record with id -1 is stored instead.
					if ( !existeControlActividad 
							&& (fechaHoraActual.before(calAux) || fechaHoraActual.before(calAuxTiempoEspera)) ) {
						
						if ( fechaHoraActual.before(calAux) ) {
							setAlarmCA(calAux, false);
						} else {
							setAlarmCA(calAux, true);
						}
						
						
					} else if (!existeControlActividad){
						UtilsActividades.insertRegistroActividadEnBlanco(-1L, calAux.getTime());
					} else {
						boolean esFuturo = fechaHoraActual.before(calAux); 
						boolean antesDelFin = calAux.before(calFinControl); 
						boolean mismoDia = diaDeAlarma.equals(diaEnCuestion);
						LogControlActividad.mensaje("no programa porque: " + esFuturo + " o " + antesDelFin + " o " + mismoDia);
					}
				}
				
				calAux.add(Calendar.MINUTE, UtilsActividades.getIntervalo(usuario));
				diaDeAlarma = UtilsGral.sdf_yyyyMMdd.format(calAux.getTime()); 		

			}
		} else {
			LogControlActividad.saliendo("FECHA HORA COMIENZO ES NULL");
		}
		
	}

	/**
	 * A time that already has a key is only logged. With dispararAhora the service runs
	 * synchronously on the caller's thread, and the key is stored with a null timer so later
	 * passes skip it.
	 */
	private static void setAlarmCA(Calendar calAlarma, boolean dispararAhora) {

		
		String key = UtilsGral.sdf_yyyyMMddHHmm.format(calAlarma.getTime());
		if ( !listAlarmaCA.containsKey(key) ) {
			LogControlActividad.programaControlActividad(UtilsGral.sdf_ds_dia_mes_anio_HH_mm.format(calAlarma.getTime()));
			ControlActividadService controlActividadService = new ControlActividadService(UtilsGral.sdf_yyyyMMddHHmm.format(calAlarma.getTime()));
			if (dispararAhora ) {
				
				listAlarmaCA.put(key, null);
				controlActividadService.run();
				
			} else {
				Timer timer = new Timer();
				timer.schedule(controlActividadService, calAlarma.getTime());
				listAlarmaCA.put(key, timer);
			}
		} else {
			LogControlActividad.mensaje("CONTIENE KEY: " + UtilsGral.sdf_ds_dia_mes_anio_HH_mm.format(calAlarma.getTime()));
		}
	
	}
	
	
	
}
