package com.zenbevo.homeoffice.service;

import com.zenbevo.homeoffice.utils.UtilsService;

import java.util.Calendar;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Clock-drift watchdog that assumes one run every 10 seconds. It compares the expected elapsed
 * time with the real clock.
 */
public class TimeTickContadorService extends TimerTask {

	private static Calendar calInicio = null;
	private static int cantSegundos = 0;
	
	public void run() {
		if (calInicio == null) {
			calInicio = Calendar.getInstance();
		} else {
			// The first run only takes the baseline. Each later run adds the assumed 10 s period.
			cantSegundos += 10;
		}
		
		Calendar now = Calendar.getInstance();
		
		// ME GENERO EL CALENDAR DEL INICIO
		Calendar calInicioAux = Calendar.getInstance();
		calInicioAux.setTime(calInicio.getTime());
		
		calInicioAux.add(Calendar.SECOND, cantSegundos);
        
		long elapsedms = now.getTime().getTime() - calInicioAux.getTime().getTime();
        
        // The conversion truncates to whole minutes, so 2 min 59 s of drift gives 2 and no
        // restart. A restart happens only from 3 minutes of drift in either direction.
        long diff = TimeUnit.MINUTES.convert(elapsedms, TimeUnit.MILLISECONDS);
        
        if (diff < 0) {
        	diff *= -1;
        }
        
        if (diff > 2) {
        	// SI LA HORA ESPERADA Y LA ACTUAL DIFIEREN EN MAS DE 2 MINUTOS
        	
			UtilsService.cancelAllServices();

			// INICIAMOS LOS TIMETICKS DE NUEVO
			UtilsService.startCrmUpd();
			UtilsService.startHorarioTeorico();
			UtilsService.startControlActividad();
			UtilsService.startChequeoFecha();
        }
	}
	
   /**
    * Clears the static baseline and count so the next instance's first run takes a fresh start time.
    */
   @Override
   public boolean cancel() {
       calInicio = null;
       cantSegundos = 0;
       return super.cancel();
   }
	
}
