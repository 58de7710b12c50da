/*
 * Downloads a named file to a local File in a background SwingWorker through
 * Descarga.obtenerArchivo and reports a String result to the listener from done. The result starts
 * as "error_" followed by the file name. It changes only when both the name and the local file are
 * non-null and the download call returns without throwing, so a null name yields "error_null".
 */
package com.zenbevo.homeoffice.comunicacion;

import com.zenbevo.homeoffice.descarga.Descarga;

import java.io.File;

import javax.swing.SwingWorker;

public class ObtenerDocumento extends SwingWorker<String, Boolean> {

	private OnObtenerDocumentoCompleted listener;
	private File archivoLocal;
	private String nombreArchivo;

	@Override
	protected String doInBackground() throws Exception {
		String rpta = "error_" + nombreArchivo;

		try {
			if ((nombreArchivo != null)
					&& (archivoLocal != null)) {
				rpta = Descarga.obtenerArchivo(archivoLocal,
											   nombreArchivo,
											   "Descargar Documento");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rpta;
	}

	@Override
	protected void done() {
		try {
			if (listener != null) {
				listener.rptaObtenerDocumento(get());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ObtenerDocumento(OnObtenerDocumentoCompleted listener,
	                        File archivoLocal,
							String nombreArchivo) {
		this.listener = listener;
		this.archivoLocal = archivoLocal;
		this.nombreArchivo = nombreArchivo;
	}

	public interface OnObtenerDocumentoCompleted {
		/**
		* @param documento Resultado de la descarga ("error_" + nombre del archivo si falla).
		*/
		public abstract void rptaObtenerDocumento(String documento);
	}

}
