/*
 * Builds a QR image that carries the server connection settings, the user's crpcid and a
 * zone-request flag as newline-separated key:value lines. It also handles the server's reply about
 * the user's current geofence zone. crearCodigoQR assembles the text and fills a caller array with
 * readable lines, and createQRImage renders the text. procesarRpta passes a zone reply to
 * procesarZonaActual, which records it as the last geolocation through UtilsPtosGeo.
 */
package com.zenbevo.homeoffice.utils;

import com.zenbevo.homeoffice.diccionario.DatosServidor;
import com.zenbevo.homeoffice.modelo.ConfiguracionServidor;
import com.zenbevo.homeoffice.modelo.UltimaGeolocalizacion;
import com.zenbevo.homeoffice.modelo.Usuario;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;

import org.json.simple.JSONObject;

public class UtilsQR {

	
	/**
	 * sText needs at least four slots, and they are written only when a server configuration
	 * exists; otherwise the payload starts at the crpcid line. The dominio, puerto and contexto
	 * lines share their text with sText, so they keep a space after the colon, unlike the other
	 * payload lines. The ssl flag appears twice, as servidorCC and as ssl.
	 */
	public static BufferedImage  crearCodigoQR(String[] sText, boolean solicitarZona) throws WriterException, IOException {
		
		String qrCodeText = "";
		
		DatosServidor ds = DatosServidor.getInstance();
		ConfiguracionServidor cs = ds.getConfiguracionServidor();
		if (cs != null){
			if (cs.isSsl()){
      			qrCodeText = qrCodeText + "servidorCC:S\n";
      		} else {
      			qrCodeText = qrCodeText + "servidorCC:N\n";
      		}
			
			String text = "dominio: " + cs.getDominio();
			sText[0] =  text;
			qrCodeText = qrCodeText + text + "\n";

			text = "puerto: " + cs.getPuerto();
			sText[1] =  text;
			qrCodeText = qrCodeText + text + "\n";

			text = "contexto: " + cs.getContexto();
			sText[2] =  text;
			qrCodeText = qrCodeText + text + "\n";
			
			if (cs.isSsl()){
				sText[3] = "ssl: si";
      			qrCodeText = qrCodeText + "ssl:S\n";
      		} else {
      			sText[3] = "ssl: no";
      			qrCodeText = qrCodeText + "ssl:N\n";
      		}
		}
		
		Usuario usuario = UtilsUsuario.getUsuario();
		qrCodeText = qrCodeText + "crpcid:" +  usuario.getCrpcId() + "\n";
		
		if (solicitarZona) {
			qrCodeText = qrCodeText + "solicitarZona:S\n";
		} else {
			qrCodeText = qrCodeText + "solicitarZona:N\n";
		} 
		// The image is requested at 250 by 250 pixels, and the encoder scales the modules to fit
		// that size.
		int size = 250;
		
		return createQRImage(qrCodeText, size);
	} // fin crearCodigoQR
	
	
	private static BufferedImage createQRImage(String qrCodeText, int size)  throws WriterException, IOException {
        // Create the ByteMatrix for the QR-Code that encodes the given String
        Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = 
            new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
        // The lowest error-correction level leaves the most room for data but tolerates the least
        // damage to the printed code.
        hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        BitMatrix byteMatrix = qrCodeWriter.encode(qrCodeText, 
            BarcodeFormat.QR_CODE, size, size, hintMap);
        
        // Only the width is read, so the matrix is taken as square; this holds because equal width
        // and height were requested.
        int matrixWidth = byteMatrix.getWidth();
        
        // Make the BufferedImage that are to hold the QRCode
        BufferedImage image = new BufferedImage(matrixWidth, matrixWidth, BufferedImage.TYPE_INT_RGB);
        image.createGraphics();

        Graphics2D graphics = (Graphics2D) image.getGraphics();
        graphics.setColor(Color.WHITE);
        // The background is painted white first, so only set modules need drawing; each set bit at
        // column i, row j becomes one black pixel.
        graphics.fillRect(0, 0, matrixWidth, matrixWidth);
        // Paint the image using the ByteMatrix
        graphics.setColor(Color.BLACK);

        for (int i = 0; i < matrixWidth; i++) {
            for (int j = 0; j < matrixWidth; j++) {
                if (byteMatrix.get(i, j)) {
                    graphics.fillRect(i, j, 1, 1);
                }
            }
        }

        return image;
    }

	

	/**
	 * Returns the procesarZonaActual result only when the reply has no rptaSimple code; any coded
	 * reply returns 0. Code 205 is excluded before desactivarOinvalidar is consulted, so it never
	 * blocks the app.
	 */
	public static int procesarRpta(JSONObject rpta){
		int ok = 0;
		
		Integer resultado =  UtilsJson.getInteger(rpta, "rptaSimple");

		if ( resultado == null ) {
			ok = procesarZonaActual(rpta);
		} else if (resultado.intValue() != 205 
				&& ConstRptaComunicacion.desactivarOinvalidar(resultado)) {
			UtilsGral.bloquearApp();
		}
		
		return ok;
	}

	
		
	/**
	 * Returns 1 for transitions 1 and 4. Transition 2 returns -1 when its date differs at minute
	 * precision from the previous valid stored date, or there is none, otherwise 0. Any other
	 * transition returns 0.
	 * Any exception is printed and gives 0.
	 */
	public static int procesarZonaActual(JSONObject infoZonaActual){
		int ok = 0;
		
		if (infoZonaActual == null || infoZonaActual.isEmpty() ) {
			return 0; 
		}
		
		try {
			Long idGeolocalizacion = UtilsJson.getLong(infoZonaActual, "id");
			String nombre = (String) infoZonaActual.get("nom");
			Date fechaGeolocalizacion = UtilsJson.getFechaHora(infoZonaActual,  "fecha");
			// A missing trans value fails on unboxing before anything is stored, so the catch
			// returns 0 and the previous event stays in place.
			int transicion = UtilsJson.getInteger(infoZonaActual,  "trans");
			String sFechaGeo = null;
			if (fechaGeolocalizacion != null) {
				sFechaGeo = UtilsGral.sdf_ds_dia_mes_anio_HH_mm.format(fechaGeolocalizacion);	
			}

			String sFechaUltGeo = null;
			// The previous event is read before setUltimaGeolocalizacion overwrites it. If these
			// steps were reversed, an exit would always compare against its own date and never
			// yield -1.
			UltimaGeolocalizacion ultimaGeolocalizacion = UtilsPtosGeo.getUltimaGeolocalizacion();
			if (ultimaGeolocalizacion != null && ultimaGeolocalizacion.valida() ) {
				sFechaUltGeo = UtilsGral.sdf_ds_dia_mes_anio_HH_mm.format(ultimaGeolocalizacion.getFechaGeolocalizacion());
			}
			
			UtilsPtosGeo.setUltimaGeolocalizacion(idGeolocalizacion,  nombre , fechaGeolocalizacion, transicion);
			
			switch (transicion){
				case Geofence.GEOFENCE_TRANSITION_ENTER:
					
					ok = 1;
					break;
				case Geofence.GEOFENCE_TRANSITION_EXIT:
					
					if ( sFechaGeo != null){
						// Both dates are compared as minute-precision strings. An exit at 10:15:50
						// after a stored event at 10:15:20 formats the same, so it returns 0.
						if (!sFechaGeo.equals(sFechaUltGeo) ) ok = -1;
					}
					break;
				case Geofence.GEOFENCE_TRANSITION_DWELL:
					
					ok = 1;
					break;
				default: 
					ok = 0;
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ok;
	}
	
	
}
