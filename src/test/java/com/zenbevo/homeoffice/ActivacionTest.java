package com.zenbevo.homeoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JTextField;

import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpServer;
import com.zenbevo.homeoffice.diccionario.DatosServidor;
import com.zenbevo.homeoffice.interfaz.VentanaEmergenteAvisoInstancia;
import com.zenbevo.homeoffice.modelo.ConfiguracionServidor;
import com.zenbevo.homeoffice.utils.Crypto;

/**
 * The first run against the stand-in, as a user goes through it: server screen, legajo screen,
 * home, Actualizar, and the server screen again from Opciones. Each step starts where the previous
 * one left the app, so they run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ActivacionTest {

	private static JFrameGral frame;

	@BeforeClass
	public static void iniciar() throws Exception {
		Entorno.prepararRaiz();
		Entorno.iniciarServidor();
		frame = Entorno.iniciarApp();
	}

	@Test
	public void a_pruebaYGuardaElServidorYPasaAlLegajo() throws Exception {
		Entorno.clic(Entorno.pantalla(PrimerPantalla.class), "Continuar");
		ConfigServidorPanel config = Entorno.pantalla(ConfigServidorPanel.class);
		Entorno.escribir(config, "127.0.0.1", String.valueOf(Entorno.puerto), "ho");
		Entorno.clic(config, "Test");
		Entorno.mensaje("La configuración es correcta.");
		Entorno.clic(config, "Continuar");
		Entorno.pantalla(LegajoPanel.class);
		ConfiguracionServidor cs = DatosServidor.getInstance().getConfiguracionServidor();
		assertEquals("127.0.0.1:" + Entorno.puerto + "/ho", cs.getDominio() + ":" + cs.getPuerto() + "/" + cs.getContexto());
	}

	@Test
	public void b_avisaQueElLegajoNoEsElDelCelular() throws Exception {
		LegajoPanel legajo = Entorno.ingresarLegajo("1002", "1100000001");
		Entorno.mensaje("El número de legajo ingresado es inválido.");
		assertTrue(legajo.isShowing());
		assertTrue(((JSONObject) Entorno.estado().get("dispositivos")).isEmpty());
	}

	@Test
	public void c_activaYMuestraElInicioDelEmpleadoConElMenu() throws Exception {
		Entorno.ingresarLegajo("1001", "1100000001");
		String textos = Entorno.textos(Entorno.pantalla(InicioPanel.class));
		assertTrue(textos, textos.contains("Fernández Lucía"));
		// Entry and exit of whichever of the two periods is the current one
		assertTrue(textos, textos.contains("08:00\n12:00") || textos.contains("13:00\n17:00"));
		assertTrue(Entorno.textos(frame.getContentPane()).contains("principal\nfichada manual\nfichadas\nmapa\nopciones"));
		JSONObject dispositivo = (JSONObject) ((JSONObject) Entorno.estado().get("dispositivos")).get(Crypto.getCrpcId());
		assertEquals("1001", dispositivo.get("legajo"));
	}

	@Test
	public void d_actualizarVuelveAPedirTodoYTraeLaZonaNueva() throws Exception {
		// The phone scans a point in Depósito Barracas: the stand-in adds that zone to the employee
		Entorno.post("metodo=solgeo&crpcid=" + Crypto.getCrpcId() + "&lat=-34.6463&lng=-58.3831");
		int antes = consultas().size();
		final InicioPanel inicio = Entorno.pantalla(InicioPanel.class);
		Entorno.clic(inicio, "Actualizar");
		// The chain ends by opening a new home screen
		Entorno.esperar(new Callable<Boolean>() {
			public Boolean call() {
				List<InicioPanel> l = Entorno.buscar(JFrameGral.getPanelPrincipal(), InicioPanel.class);
				return !l.isEmpty() && l.get(l.size() - 1) != inicio;
			}
		});
		List<String> nuevas = consultas().subList(antes, consultas().size());
		assertEquals(Arrays.asList("Consultando Usuario", "datos", "Consultando Información para la Autoconsulta", "datos",
				"Consultando Actividades", "datos", "Consultando Estados de Actividad", "datos", "Consultando Puntos Geo", "datos"), nuevas);
		Entorno.menu("mapa");
		String mapa = Entorno.mapa();
		assertTrue(mapa, mapa.contains("Oficina Central") && mapa.contains("Sucursal Palermo") && mapa.contains("Depósito Barracas"));
	}

	@Test
	public void e_desdeOpcionesPruebaElServidorEnMarchaYDetenido() throws Exception {
		Entorno.opciones("Opciones de Conexión");
		ConfigServidorPanel config = Entorno.pantalla(ConfigServidorPanel.class);
		List<String> campos = new ArrayList<String>();
		for (JTextField t : Entorno.buscar(config, JTextField.class)) campos.add(t.getText());
		assertEquals(Arrays.asList("127.0.0.1", String.valueOf(Entorno.puerto), "ho"), campos);
		Entorno.clic(config, "Test");
		Entorno.mensaje("La configuración es correcta.");

		// The company server goes down while the network stays up
		Entorno.detenerServidor();
		HttpServer red = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		red.createContext("/", ex -> {
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		red.start();
		System.setProperty("cronosho.urlOnline", "http://127.0.0.1:" + red.getAddress().getPort() + "/");
		try {
			Entorno.clic(config, "Test");
			Entorno.mensaje("No se pudo conectar al servidor.");
		} finally {
			red.stop(0);
		}
	}

	/** A second start while the employee is active: the notice, and its services do not start again. */
	@Test
	public void f_unaSegundaInstanciaNoArrancaOtraVezLosServicios() throws Exception {
		int inicios = Entorno.log("CA").split(": INICIANDO\n", -1).length;
		CronosHO.main(new String[0]);
		Entorno.esperar(() -> Entorno.ventana(VentanaEmergenteAvisoInstancia.class, "otra instancia"));
		assertEquals(inicios, Entorno.log("CA").split(": INICIANDO\n", -1).length);
	}

	/** The log/INTERNET_* lines without their date: each query's name, then its reply. */
	private static List<String> consultas() throws Exception {
		List<String> lineas = new ArrayList<String>();
		for (String l : Entorno.log("INTERNET").split("\n")) lineas.add(l.substring(l.indexOf(": ") + 2));
		return lineas;
	}
}
