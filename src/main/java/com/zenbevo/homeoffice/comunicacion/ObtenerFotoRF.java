/*
 * Downloads a file from the server on a Swing background thread and reports the outcome to a
 * listener on the event thread. doInBackground calls Descarga.obtenerArchivo with the local file
 * and the server name. done then passes that result to the listener with the finished flag set.
 */
package com.zenbevo.homeoffice.comunicacion;

import com.zenbevo.homeoffice.descarga.Descarga;

import java.io.File;

import javax.swing.SwingWorker;

public class ObtenerFotoRF extends SwingWorker<String, Boolean> {

    /**
     * Listener
     */
    private OnObtenerFotoRFCompleted listener;
    /**
     * Archivo con la información a obtener
     */
    private File archivoLocal = null;
    /**
     * Nombre que se utiliza en el servidor
     */
    private String nombreArchivo = null;


    /**
     * Constructor
     *
     * @param listener
     * @param archivoLocal
     * @param nombreArchivo
     */
    public ObtenerFotoRF(
            OnObtenerFotoRFCompleted listener, 
            File archivoLocal, 
            String nombreArchivo
    ) {
        this.listener = listener;
        this.archivoLocal = archivoLocal;
        this.nombreArchivo = nombreArchivo;
    }

    @Override
    protected String doInBackground() throws Exception {
        // The result stays "error_" plus the server name if either argument is null or the
        // download throws. For example, foto.jpg gives error_foto.jpg.
        String rpta = "error_" + nombreArchivo;

        try {
            if (nombreArchivo != null && archivoLocal != null) {
                rpta = Descarga.obtenerArchivo(archivoLocal, nombreArchivo, "Descargar Foto RF");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rpta;
    }

    @Override
    protected void done() {
        try {
            if (this.listener != null) {
                // get() returns the background result. Any exception it throws is printed and not
                // passed to the listener.
                this.listener.rptaObtenerFotoRF(get(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnObtenerFotoRFCompleted {
        public void rptaObtenerFotoRF(String rpta, boolean finalizado);
    }
}
