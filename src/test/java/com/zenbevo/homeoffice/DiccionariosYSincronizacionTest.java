package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenbevo.homeoffice.diccionario.Actividades;
import com.zenbevo.homeoffice.diccionario.DatosNotificacion;
import com.zenbevo.homeoffice.diccionario.DatosUsuario;
import com.zenbevo.homeoffice.diccionario.Fichadas;
import com.zenbevo.homeoffice.modelo.Actividad;
import com.zenbevo.homeoffice.modelo.Fichada;
import com.zenbevo.homeoffice.modelo.Notificacion;
import com.zenbevo.homeoffice.service.TimeTickContadorService;
import com.zenbevo.homeoffice.utils.UtilsQR;
import com.zenbevo.homeoffice.utils.UtilsService;

/**
 * Stored data and the background work over it: the clock-drift watchdog, and the encrypted
 * dictionaries with the PC's id (employee legajo 1006).
 */
public class DiccionariosYSincronizacionTest {

	@BeforeClass
	public static void empleadoActivo() throws Exception {
		Entorno.prepararRaiz();
		// the clock-drift watchdog runs from the start, as the app starts it
		UtilsService.startChequeoFecha();
		Entorno.empleadoActivo("1006", "1100000006");
	}

	@Test
	public void trasReiniciarPorDesfaseDeRelojNoVuelveAReiniciar() throws Exception {
		int antes = reinicios();
		int corridasSincronizacion = lineas("CRPC", "ENTRA EN CRPC TIMETICK");

		// Each run counts 10 s; run at once, they stand for a clock set back by more than 2 minutes.
		TimeTickContadorService vigilante = new TimeTickContadorService();
		for (int i = 0; i < 30 && reinicios() <= antes; i++) vigilante.run();
		assertEquals(antes + 1, reinicios());

		// The sync task starts a second after each restart; while restarts repeat it never runs.
		Entorno.esperar(() -> lineas("CRPC", "ENTRA EN CRPC TIMETICK") > corridasSincronizacion
				&& reinicios() == antes + 1);
	}

	@Test
	public void unDiccionarioSeGuardaCifradoYSeLeeDeVuelta() throws Exception {
		DatosNotificacion.getInstance().setDatosNotificacion(new Notificacion(false, true));

		byte[] enDisco = Files.readAllBytes(new File(Entorno.raiz, "dicc/datosNotificacion").toPath());
		String texto = new String(enDisco, StandardCharsets.ISO_8859_1);
		assertFalse(texto, texto.contains("primerPlano") || texto.contains("generarNotificacion"));

		Notificacion leida = DatosNotificacion.getInstance().getDatosNotificacion();
		assertFalse(leida.isGenerarNotificacion());
		assertTrue(leida.isPrimerPlano());
	}

	/**
	 * The sync thread and the screens use the same dictionaries at once, each with the instance it
	 * took while nothing was running: no clock-in is lost and no read gets a file half written.
	 */
	@Test
	public void dosHilosALaVezNoPierdenNiLeenMalLosDiccionarios() throws Exception {
		final Fichadas fichadas = Fichadas.getInstance();
		final DatosUsuario datosUsuario = DatosUsuario.getInstance();
		final Actividades actividades = Actividades.getInstance();
		final String crpcId = datosUsuario.getCrpcId();
		final List<Actividad> lista = Arrays.asList(new Actividad(1L, "Uno"), new Actividad(2L, "Dos"));
		int antes = fichadas.getTodasLasFichadas().size();
		final List<String> errores = Collections.synchronizedList(new ArrayList<String>());
		Runnable trabajo = () -> {
			for (int i = 0; i < 15; i++) {
				fichadas.setFichada(new Fichada(1L, new Date(), "32", 2));
				datosUsuario.setActivo("S");
				if (!crpcId.equals(datosUsuario.getCrpcId())) errores.add("crpcId");
				actividades.setActividades(lista);
				if (actividades.getActividades().size() != 2) errores.add("actividades");
			}
		};
		Thread a = new Thread(trabajo), b = new Thread(trabajo);
		a.start();
		b.start();
		a.join();
		b.join();
		assertTrue(errores.toString(), errores.isEmpty());
		assertEquals(antes + 30, fichadas.getTodasLasFichadas().size());
	}

	@Test
	public void elCrpcIdSeConservaAlReiniciarYEsElDelQrYElDelServidor() throws Exception {
		String crpcId = DatosUsuario.getInstance().getCrpcId();
		assertFalse(crpcId.isEmpty());

		assertEquals(crpcId, crpcIdEnOtroProceso());
		assertTrue(textoQR().contains("crpcid:" + crpcId + "\n"));
		assertTrue(((JSONObject) Entorno.estado().get("dispositivos")).containsKey(crpcId));
	}

	/**
	 * A restart of the app: a new JVM over the same app folder reads the stored id. It retries a
	 * few times in case it reads the file while the test JVM rewrites it.
	 */
	public static class OtroArranque {
		public static void main(String[] args) throws Exception {
			System.setProperty("java.class.path", args[0]);
			String crpcId = "";
			for (int i = 0; i < 20 && crpcId.isEmpty(); i++) {
				if (i > 0) Thread.sleep(100);
				crpcId = DatosUsuario.getInstance().getCrpcId();
			}
			System.out.println("crpcid=" + crpcId);
		}
	}

	// ----- helpers -----

	private static String crpcIdEnOtroProceso() throws Exception {
		String cp = ubicacion(CronosHO.class) + File.pathSeparator + ubicacion(DiccionariosYSincronizacionTest.class)
				+ File.pathSeparator + ubicacion(JSONObject.class);
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process p = new ProcessBuilder(java, "-cp", cp, OtroArranque.class.getName(),
				new File(Entorno.raiz, "cronos-ho.jar").getPath()).redirectErrorStream(true).start();
		String crpcId = null;
		try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
			String linea;
			while ((linea = r.readLine()) != null)
				if (linea.startsWith("crpcid=")) crpcId = linea.substring("crpcid=".length());
		}
		p.waitFor();
		return crpcId;
	}

	private static String ubicacion(Class<?> c) throws Exception {
		return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}

	/** The text encoded in the QR code the app shows. */
	private static String textoQR() throws Exception {
		BufferedImage img = UtilsQR.crearCodigoQR(new String[5], false);
		int[] pixeles = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
		RGBLuminanceSource fuente = new RGBLuminanceSource(img.getWidth(), img.getHeight(), pixeles);
		// the image is a bare code, as the app draws it
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(fuente)),
				Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
	}

	/** Lines of the day's logs of one type that hold the text. */
	private static int lineas(String tipo, String texto) throws Exception {
		int n = 0;
		for (String l : Entorno.log(tipo).split("\n"))
			if (l.contains(texto)) n++;
		return n;
	}

	/**
	 * Restarts by the drift watchdog, from the activity-control log: a restart clears the alarms
	 * once by itself, while starting the activity control writes "INICIANDO" just before its own
	 * clearing line.
	 */
	private static int reinicios() throws Exception {
		int n = 0;
		String anterior = "";
		for (String l : Entorno.log("CA").split("\n")) {
			if (l.contains("SE LIMPIAN TODAS LAS ALARMAS") && !anterior.contains("INICIANDO")) n++;
			anterior = l;
		}
		return n;
	}
}
