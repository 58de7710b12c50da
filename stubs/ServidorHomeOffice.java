/*
 * ServidorHomeOffice: a small stand-in for the company's Home Office server, for trying and
 * testing the desktop app. It answers the app's POSTs to /<contexto>/HomeOfficeServlet from a
 * data file (employees, zones, activities, activity states, self-service lists) and keeps
 * everything it receives in memory; nothing is written back to the file.
 *
 * It also stands for the phone app that scans the QR code: "solgeo" (crpcid, lat, lng) resolves
 * the point against the zones and records what "infogeo" answers afterwards.
 *
 *   java -cp json-simple-1.1.1.jar stubs/ServidorHomeOffice.java [puerto] [archivoDatos]
 *
 * Defaults: port 8089, data file stubs/datos.json. It listens on 127.0.0.1 only.
 * GET /estado answers a JSON dump of the stored state; any other GET answers a short text.
 *
 * Request dates: yyyyMMddHHmm / yyyyMMdd with a ZERO-based month. Reply dates: yyyyMMddHHmm with
 * a ONE-based month. Codes are those of utils/ConstRptaComunicacion in the app.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

@SuppressWarnings("unchecked")
public class ServidorHomeOffice {

	// Códigos de respuesta (utils/ConstRptaComunicacion de la app)
	static final int ERROR_TELEFONO = 101, ERROR_LEGAJO = 102, ERROR_NO_EXISTE_TELEFONO = 103, ERROR_LEGAJO_INVALIDO = 104;
	static final int ERROR_SIN_ID_DISPOSITIVO = 109, ERROR_SIN_PERSONA_MOBILE = 110, ERROR_FICHADA = 113;
	static final int ERROR_FECHA_VENCIMIENTO = 114, ERROR_SIN_ESTADO_ACTIVIDAD = 117, ERROR_SIN_EMAIL = 118;
	static final int ERROR_SIN_LATITUD = 119, ERROR_SIN_LONGITUD = 120;
	static final int ERROR_FECHA_DESDE = 123, ERROR_FECHA_HASTA = 124, ERROR_FECHA_ROTATIVIDAD = 125;
	static final int ERROR_FECHA_DESDE_HASTA = 126, ERROR_FECHA_DESDE_ROTATIVIDAD = 127;
	static final int SIN_DATOS = 205, AUTOCONSULTA_INHABILITADA = 206;
	static final int NRO_YA_ACTIVO = 107, NRO_ACTIVADO = 303, OK = 304;

	static final int ESTADO_ACTIVIDAD_CONTROL = 6;
	static final String SERVLET = "/HomeOfficeServlet";

	static final DateTimeFormatter FMT_RPTA = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
	static final DateTimeFormatter FMT_ESTADO = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final DateTimeFormatter FMT_RECIBIDA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	// datos del archivo
	private final JSONObject datos;
	private final Map<Long, JSONObject> zonas = new LinkedHashMap<Long, JSONObject>();

	// estado en memoria
	private final Map<String, JSONObject> dispositivos = new LinkedHashMap<String, JSONObject>(); // crpcid -> {legajo, fecha}
	private final Map<String, JSONArray> zonasEmpleado = new LinkedHashMap<String, JSONArray>();  // legajo -> ids de zona
	private final Map<String, JSONObject> zonaActual = new LinkedHashMap<String, JSONObject>();   // crpcid -> {id, nom, fecha, trans}
	private final Map<String, JSONObject> codigos = new LinkedHashMap<String, JSONObject>();      // crpcid -> {codigo, email, fecha}
	private final JSONArray fichadas = new JSONArray();
	private final JSONArray registrosActividad = new JSONArray();
	private final JSONArray solicitudes = new JSONArray();
	private final SecureRandom random = new SecureRandom();

	public ServidorHomeOffice(JSONObject datos) {
		this.datos = datos;
		for (Object o : lista(datos, "zonas")) {
			zonas.put(num((JSONObject) o, "id"), (JSONObject) o);
		}
		// Copia de las zonas de cada empleado: "solgeo" le suma las que solicita
		for (Object o : lista(datos, "empleados")) {
			JSONArray ids = new JSONArray();
			ids.addAll(lista((JSONObject) o, "zonas"));
			zonasEmpleado.put(str((JSONObject) o, "legajo"), ids);
		}
	}

	public static void main(String[] args) throws Exception {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		String archivo = args.length > 1 ? args[1] : "stubs/datos.json";
		JSONObject datos;
		try (Reader reader = Files.newBufferedReader(Paths.get(archivo), StandardCharsets.UTF_8)) {
			datos = (JSONObject) new JSONParser().parse(reader);
		}
		final ServidorHomeOffice servidor = new ServidorHomeOffice(datos);
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		http.createContext("/", servidor::atender);
		http.start();
		System.out.println("ServidorHomeOffice escuchando en http://127.0.0.1:" + puerto + "/");
		System.out.flush();
	}

	///////////////////////////////////////////////////
	//  HTTP
	///////////////////////////////////////////////////

	private void atender(HttpExchange ex) {
		try {
			String metodoHttp = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			if ("GET".equalsIgnoreCase(metodoHttp)) {
				if (path.equals("/estado")) {
					responder(ex, 200, "application/json; charset=UTF-8", estado());
				} else {
					responder(ex, 200, "text/plain; charset=UTF-8", "ServidorHomeOffice OK\n");
				}
			} else if ("POST".equalsIgnoreCase(metodoHttp) && path.endsWith(SERVLET)) {
				Map<String, String> p = parametros(ex.getRequestURI().getRawQuery());
				p.putAll(parametros(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
				JSONObject rpta = procesar(p);
				log(p, rpta);
				responder(ex, 200, "application/json; charset=UTF-8", rpta.toJSONString());
			} else {
				responder(ex, 404, "text/plain; charset=UTF-8", "No encontrado\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				responder(ex, 500, "text/plain; charset=UTF-8", "Error: " + e + "\n");
			} catch (Exception ignorada) {
			}
		} finally {
			ex.close();
		}
	}

	private static void responder(HttpExchange ex, int status, String tipo, String cuerpo) throws Exception {
		byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static Map<String, String> parametros(String texto) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		if (texto == null || texto.isEmpty()) {
			return p;
		}
		for (String par : texto.split("&")) {
			if (par.isEmpty()) continue;
			int i = par.indexOf('=');
			String clave = URLDecoder.decode(i < 0 ? par : par.substring(0, i), "UTF-8");
			String valor = i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), "UTF-8");
			p.put(clave, valor);
		}
		return p;
	}

	private static void log(Map<String, String> p, JSONObject rpta) {
		String texto = rpta.containsKey("rptaSimple") ? String.valueOf(rpta.get("rptaSimple")) : "datos";
		System.out.println(LocalDateTime.now().format(FMT_RECIBIDA) + " " + p.get("metodo")
				+ (p.containsKey("crpcid") ? " crpcid=" + p.get("crpcid") : "") + " -> " + texto);
		System.out.flush();
	}

	///////////////////////////////////////////////////
	//  METODOS
	///////////////////////////////////////////////////

	synchronized JSONObject procesar(Map<String, String> p) {
		String metodo = p.containsKey("metodo") ? p.get("metodo").trim() : "";
		switch (metodo) {
			case "online":
				return simple(OK);
			case "fechahora":
				return simple(LocalDateTime.now().format(FMT_RPTA));
			case "estadosactividad":
				return conArray(copias(lista(datos, "estadosActividad"), "id", "desc"));
			case "activar":
				return activar(p);
			case "usuario": case "autoconsulta": case "actividades": case "geolocalizacion":
			case "solgeo": case "infogeo": case "delgeo": case "codigo": case "insertarfichada":
			case "actividad": case "sollic": case "solch": case "solautext":
				break;
			default:
				return simple(SIN_DATOS);
		}

		String crpcid = valor(p, "crpcid");
		if (crpcid.isEmpty()) {
			return simple(ERROR_SIN_ID_DISPOSITIVO);
		}
		JSONObject emp = dispositivos.containsKey(crpcid) ? empleadoPorLegajo(str(dispositivos.get(crpcid), "legajo")) : null;
		if (emp == null) {
			return simple(ERROR_SIN_PERSONA_MOBILE);
		}
		// Con la licencia vencida "usuario" igual devuelve los datos, con avenc 2
		if (alertaVencimiento(emp) == 2 && !metodo.equals("usuario")) {
			return simple(ERROR_FECHA_VENCIMIENTO);
		}

		switch (metodo) {
			case "usuario": return usuario(emp);
			case "autoconsulta": return autoconsulta(emp);
			case "actividades": return conArray(copias(lista(datos, "actividades"), "id", "desc"));
			case "geolocalizacion": return geolocalizacion(emp);
			case "solgeo": return solicitarZona(p, crpcid, emp);
			case "infogeo": return zonaActual.containsKey(crpcid) ? zonaActual.get(crpcid) : simple(SIN_DATOS);
			case "delgeo":
				zonaActual.remove(crpcid);
				return simple(OK);
			case "codigo": return codigo(crpcid, emp);
			case "insertarfichada": return insertarFichada(p, crpcid, emp);
			case "actividad": return registrarActividad(p, crpcid, emp);
			default: return solicitud(metodo, p, crpcid, emp);
		}
	}

	private JSONObject activar(Map<String, String> p) {
		String telefono = valor(p, "telefono").replaceAll("[\\s()+-]", "");
		String legajo = valor(p, "legajo");
		String crpcid = valor(p, "crpcid");
		if (telefono.isEmpty() || !telefono.matches("\\d+")) return simple(ERROR_TELEFONO);
		if (legajo.isEmpty()) return simple(ERROR_LEGAJO);
		if (crpcid.isEmpty()) return simple(ERROR_SIN_ID_DISPOSITIVO);

		JSONObject emp = null;
		for (Object o : lista(datos, "empleados")) {
			String tel = str((JSONObject) o, "telefono").replaceAll("[\\s()+-]", "");
			if (tel.equals(telefono)) {
				emp = (JSONObject) o;
			}
		}
		if (emp == null) return simple(ERROR_NO_EXISTE_TELEFONO);
		if (!sinCeros(str(emp, "legajo")).equals(sinCeros(legajo))) return simple(ERROR_LEGAJO_INVALIDO);

		String legajoEmp = str(emp, "legajo");
		JSONObject disp = dispositivos.get(crpcid);
		boolean yaActivo = disp != null && legajoEmp.equals(disp.get("legajo"));
		if (!yaActivo) {
			// Un dispositivo por persona: el que tenía antes queda desvinculado (110 en adelante)
			dispositivos.values().removeIf(d -> legajoEmp.equals(d.get("legajo")));
			dispositivos.remove(crpcid);
			dispositivos.put(crpcid, objeto("legajo", legajoEmp, "fecha", LocalDateTime.now().format(FMT_RECIBIDA)));
			zonaActual.remove(crpcid);
		}
		// La vigencia no se controla al activar: "usuario" informa avenc 2 y las demás llamadas 114
		return simple(yaActivo ? NRO_YA_ACTIVO : NRO_ACTIVADO);
	}

	private JSONObject usuario(JSONObject emp) {
		JSONObject u = new JSONObject();
		u.put("avenc", (long) alertaVencimiento(emp));
		for (String clave : new String[] {"nom", "ape", "fez", "fsz", "autz", "fht", "pfm", "valbio", "valcod",
				"valubic", "frec", "cant", "dur", "activo"}) {
			u.put(clave, str(emp, clave));
		}
		for (String clave : new String[] {"ctlact", "inicact", "tspr", "tvg", "tipohor"}) {
			u.put(clave, num(emp, clave));
		}
		u.put("feriado", esFeriado(emp) ? "S" : "N");
		// Horario flexible (tipohor 4): horas a cumplir y corrimiento en lugar de entrada y salida
		String[] claves = num(emp, "tipohor") == 4 ? new String[] {"horaa", "crrmnt"} : new String[] {"horent", "horsal"};
		u.put("periodos", copias(lista(emp, "periodos"), claves));
		return u;
	}

	private JSONObject autoconsulta(JSONObject emp) {
		JSONObject rpta = new JSONObject();
		rpta.put("horarios", copias(delCatalogo("horarios", emp), "id", "tipohor", "desc"));
		JSONArray anormalidades = copias(delCatalogo("anormalidades", emp), "id", "desc");
		rpta.put("anormalidades", anormalidades);
		JSONArray justificaciones = new JSONArray();
		for (Object o : delCatalogo("justificaciones", emp)) {
			JSONObject jus = (JSONObject) o;
			// Cada justificación lleva las anormalidades del empleado a las que aplica
			JSONArray tipos = new JSONArray();
			for (Object a : anormalidades) {
				if (contieneId(lista(jus, "anormalidades"), num((JSONObject) a, "id"))) tipos.add(a);
			}
			JSONObject item = copia(jus, "id", "desc");
			item.put("anormalidades", tipos);
			justificaciones.add(item);
		}
		rpta.put("justificaciones", justificaciones);
		return rpta;
	}

	private JSONObject geolocalizacion(JSONObject emp) {
		JSONArray propias = new JSONArray();
		for (JSONObject zona : zonas.values()) {
			if (contieneId(zonasEmpleado.get(str(emp, "legajo")), num(zona, "id"))) propias.add(zona);
		}
		if (propias.isEmpty()) return simple(SIN_DATOS);
		return conArray(copias(propias, "id", "desc", "rad", "radtol", "ttol", "lat", "lng"));
	}

	/**
	 * Lo que haría la app del teléfono al escanear el QR: ubica el punto en la zona más cercana que
	 * lo contiene (trans 1, y la zona queda asignada al empleado si no la tenía) o, fuera de todas,
	 * registra la zona más cercana con trans 2.
	 */
	private JSONObject solicitarZona(Map<String, String> p, String crpcid, JSONObject emp) {
		Double lat = decimal(valor(p, "lat"));
		Double lng = decimal(valor(p, "lng"));
		if (lat == null) return simple(ERROR_SIN_LATITUD);
		if (lng == null) return simple(ERROR_SIN_LONGITUD);

		JSONObject cercana = null;
		JSONObject dentro = null;
		double menor = Double.MAX_VALUE;
		double menorDentro = Double.MAX_VALUE;
		for (JSONObject zona : zonas.values()) {
			double d = distancia(lat, lng, dbl(zona, "lat"), dbl(zona, "lng"));
			if (d < menor) {
				menor = d;
				cercana = zona;
			}
			if (d <= num(zona, "rad") && d < menorDentro) {
				menorDentro = d;
				dentro = zona;
			}
		}
		JSONObject zona = dentro != null ? dentro : cercana;
		zonaActual.put(crpcid, objeto("id", zona == null ? "" : num(zona, "id"), "nom", zona == null ? "" : str(zona, "desc"),
				"fecha", LocalDateTime.now().format(FMT_RPTA), "trans", dentro != null ? 1L : 2L));
		if (dentro != null) {
			JSONArray ids = zonasEmpleado.get(str(emp, "legajo"));
			if (!contieneId(ids, num(dentro, "id"))) ids.add(num(dentro, "id"));
		}
		return simple(OK);
	}

	private JSONObject codigo(String crpcid, JSONObject emp) {
		String email = str(emp, "email");
		if (email.isEmpty()) return simple(ERROR_SIN_EMAIL);
		long codigo = 100000 + random.nextInt(900000);
		codigos.put(crpcid, objeto("codigo", codigo, "email", email, "fecha", LocalDateTime.now().format(FMT_RECIBIDA)));
		System.out.println("codigo " + codigo + " enviado a " + email);
		return simple(codigo);
	}

	private JSONObject insertarFichada(Map<String, String> p, String crpcid, JSONObject emp) {
		String fichada = valor(p, "fichada");
		String comando = valor(p, "comando");
		LocalDateTime fecha = fechaHoraParametro(fichada);
		if (fecha == null || !comando.matches("3[0-3]")) return simple(ERROR_FICHADA);

		guardar(fichadas, objeto("crpcid", crpcid, "legajo", str(emp, "legajo"), "fichada", fichada,
				"fecha", fecha.format(FMT_ESTADO), "comando", comando, "zona", valor(p, "zona")));
		return simple(OK);
	}

	private JSONObject registrarActividad(Map<String, String> p, String crpcid, JSONObject emp) {
		String idEstado = valor(p, "idestact");
		String idAct = valor(p, "idact");
		String fhc = valor(p, "fhc");
		String fhr = valor(p, "fhr");
		JSONObject estado = buscarId(lista(datos, "estadosActividad"), idEstado);
		if (estado == null) return simple(ERROR_SIN_ESTADO_ACTIVIDAD);
		// Un control sin responder llega sin actividad (vacía, o -1 si la app lo guardó en blanco)
		// y sin fecha de respuesta
		boolean controlSinRespuesta = (idAct.isEmpty() || idAct.equals("-1")) && num(estado, "id") == ESTADO_ACTIVIDAD_CONTROL;
		JSONObject actividad = buscarId(lista(datos, "actividades"), idAct);
		if (actividad == null && !controlSinRespuesta) return simple(SIN_DATOS);
		LocalDateTime fechaControl = fechaHoraParametro(fhc);
		LocalDateTime fechaRespuesta = fechaHoraParametro(fhr);
		if (fechaControl == null || (!fhr.isEmpty() && fechaRespuesta == null)) return simple(ERROR_FICHADA);

		guardar(registrosActividad, objeto("crpcid", crpcid, "legajo", str(emp, "legajo"), "zona", valor(p, "zona"),
				"fhc", fhc, "fechaControl", fechaControl.format(FMT_ESTADO),
				"idact", idAct, "actividad", actividad == null ? "" : str(actividad, "desc"),
				"idestact", idEstado, "estado", str(estado, "desc"), "detalle", valor(p, "detalle"),
				"fhr", fhr, "fechaRespuesta", fechaRespuesta == null ? "" : fechaRespuesta.format(FMT_ESTADO)));
		return simple(OK);
	}

	/**
	 * sollic (licencia), solch (cambio de horario) y solautext (autorización de horas extra).
	 */
	private JSONObject solicitud(String metodo, Map<String, String> p, String crpcid, JSONObject emp) {
		if (lista(emp, "horarios").isEmpty() && lista(emp, "anormalidades").isEmpty()
				&& lista(emp, "justificaciones").isEmpty()) {
			return simple(AUTOCONSULTA_INHABILITADA);
		}
		LocalDate desde = fechaParametro(valor(p, "fdsd"));
		LocalDate hasta = fechaParametro(valor(p, "fhst"));
		if (desde == null) return simple(ERROR_FECHA_DESDE);
		if (hasta == null) return simple(ERROR_FECHA_HASTA);
		if (hasta.isBefore(desde)) return simple(ERROR_FECHA_DESDE_HASTA);

		JSONObject registro = objeto("tipo", metodo, "crpcid", crpcid, "legajo", str(emp, "legajo"),
				"desc", valor(p, "desc"), "desde", desde.toString(), "hasta", hasta.toString());

		if (metodo.equals("sollic")) {
			String idAnor = valor(p, "idanor");
			String idJus = valor(p, "idjus");
			JSONObject anormalidad = buscarId(delCatalogo("anormalidades", emp), idAnor);
			if (anormalidad == null) return simple(SIN_DATOS);
			JSONObject justificacion = buscarId(delCatalogo("justificaciones", emp), idJus);
			if (!idJus.isEmpty() && (justificacion == null
					|| !contieneId(lista(justificacion, "anormalidades"), num(anormalidad, "id")))) {
				return simple(SIN_DATOS);
			}
			registro.putAll(objeto("idanor", idAnor, "anormalidad", str(anormalidad, "desc"),
					"idjus", idJus, "justificacion", justificacion == null ? "" : str(justificacion, "desc")));
		} else if (metodo.equals("solch")) {
			String idHcp = valor(p, "idhcp");
			String firot = valor(p, "firot");
			JSONObject horario = buscarId(delCatalogo("horarios", emp), idHcp);
			if (horario == null) return simple(SIN_DATOS);
			LocalDate rotacion = fechaParametro(firot);
			if (!firot.isEmpty() && rotacion == null) return simple(ERROR_FECHA_ROTATIVIDAD);
			if (num(horario, "tipohor") == 2) {
				if (rotacion == null) return simple(ERROR_FECHA_ROTATIVIDAD);
				if (rotacion.isAfter(desde)) return simple(ERROR_FECHA_DESDE_ROTATIVIDAD);
			}
			registro.putAll(objeto("idhcp", idHcp, "horario", str(horario, "desc"),
					"rotacion", rotacion == null ? "" : rotacion.toString()));
		}
		solicitudes.add(registro);
		return simple(OK);
	}

	/**
	 * Lo que llegó al servidor, para que las pruebas lo verifiquen.
	 */
	synchronized String estado() {
		return objeto("dispositivos", new JSONObject(dispositivos), "zonasEmpleado", new JSONObject(zonasEmpleado),
				"zonaActual", new JSONObject(zonaActual), "codigos", new JSONObject(codigos),
				"fichadas", fichadas, "actividades", registrosActividad, "solicitudes", solicitudes,
				"fechahora", LocalDateTime.now().format(FMT_RPTA)).toJSONString();
	}

	///////////////////////////////////////////////////
	//  AUXILIARES
	///////////////////////////////////////////////////

	private JSONObject empleadoPorLegajo(String legajo) {
		for (Object o : lista(datos, "empleados")) {
			if (str((JSONObject) o, "legajo").equals(legajo)) return (JSONObject) o;
		}
		return null;
	}

	/**
	 * 0 vigente, 1 vence dentro de los próximos 30 días, 2 vencida ("vence" es el último día
	 * válido, yyyy-MM-dd; sin "vence" no vence nunca).
	 */
	static int alertaVencimiento(JSONObject emp) {
		String vence = str(emp, "vence");
		if (vence.isEmpty()) return 0;
		long dias = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(vence));
		if (dias < 0) return 2;
		return dias <= 30 ? 1 : 0;
	}

	private boolean esFeriado(JSONObject emp) {
		return str(emp, "feriado").equalsIgnoreCase("S") || lista(datos, "feriados").contains(LocalDate.now().toString());
	}

	/**
	 * Entradas del catálogo global "clave" cuyos ids figuran en la lista "clave" del empleado.
	 */
	private JSONArray delCatalogo(String clave, JSONObject emp) {
		JSONArray ids = lista(emp, clave);
		JSONArray rpta = new JSONArray();
		for (Object o : lista(datos, clave)) {
			JSONObject item = (JSONObject) o;
			if (contieneId(ids, num(item, "id"))) rpta.add(item);
		}
		return rpta;
	}

	private static JSONObject buscarId(JSONArray array, String id) {
		if (id == null || !id.trim().matches("\\d+")) return null;
		for (Object o : array) {
			if (num((JSONObject) o, "id") == Long.parseLong(id.trim())) return (JSONObject) o;
		}
		return null;
	}

	private static boolean contieneId(JSONArray ids, long id) {
		for (Object o : ids) {
			if (o instanceof Number && ((Number) o).longValue() == id) return true;
		}
		return false;
	}

	/**
	 * Un reenvío idéntico (mismos datos) no se guarda dos veces.
	 */
	private static void guardar(JSONArray lista, JSONObject registro) {
		for (Object o : lista) {
			JSONObject guardado = new JSONObject();
			guardado.putAll((JSONObject) o);
			guardado.remove("recibida");
			if (guardado.equals(registro)) return;
		}
		registro.put("recibida", LocalDateTime.now().format(FMT_RECIBIDA));
		lista.add(registro);
	}

	/**
	 * yyyyMMddHHmm con el mes base cero, como lo arma UtilsGral.obtenerStringParametroFechaHora.
	 */
	static LocalDateTime fechaHoraParametro(String s) {
		if (s == null || !s.matches("\\d{12}")) return null;
		try {
			return LocalDateTime.of(Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(4, 6)) + 1,
					Integer.parseInt(s.substring(6, 8)), Integer.parseInt(s.substring(8, 10)),
					Integer.parseInt(s.substring(10, 12)));
		} catch (DateTimeException e) {
			return null;
		}
	}

	/**
	 * yyyyMMdd con el mes base cero, como lo arma UtilsGral.obtenerStringParametroFecha.
	 */
	static LocalDate fechaParametro(String s) {
		if (s == null || !s.matches("\\d{8}")) return null;
		try {
			return LocalDate.of(Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(4, 6)) + 1,
					Integer.parseInt(s.substring(6, 8)));
		} catch (DateTimeException e) {
			return null;
		}
	}

	/**
	 * Distancia en metros entre dos puntos (fórmula del haversine).
	 */
	static double distancia(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static Double decimal(String s) {
		try {
			double d = Double.parseDouble(s.replace(',', '.'));
			return Double.isFinite(d) ? d : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static String valor(Map<String, String> p, String clave) {
		String v = p.get(clave);
		return v == null ? "" : v.trim();
	}

	private static String sinCeros(String s) {
		return s.trim().replaceFirst("^0+(?=.)", "");
	}

	static String str(JSONObject obj, String clave) {
		Object v = obj.get(clave);
		return v == null ? "" : String.valueOf(v);
	}

	static long num(JSONObject obj, String clave) {
		Object v = obj.get(clave);
		if (v instanceof Number) return ((Number) v).longValue();
		try {
			return Long.parseLong(String.valueOf(v).trim());
		} catch (Exception e) {
			return 0L;
		}
	}

	static double dbl(JSONObject obj, String clave) {
		Object v = obj.get(clave);
		return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v));
	}

	static JSONArray lista(JSONObject obj, String clave) {
		Object v = obj.get(clave);
		return v instanceof JSONArray ? (JSONArray) v : new JSONArray();
	}

	static JSONObject objeto(Object... claveValor) {
		JSONObject o = new JSONObject();
		for (int i = 0; i + 1 < claveValor.length; i += 2) {
			o.put(claveValor[i], claveValor[i + 1]);
		}
		return o;
	}

	static JSONObject simple(Object valor) {
		return objeto("rptaSimple", valor instanceof Integer ? Long.valueOf((Integer) valor) : valor);
	}

	/**
	 * Copia con sólo las claves que viajan en la respuesta: los números quedan números (Long o
	 * Double, como los leyó el parser) y lo demás pasa a texto.
	 */
	static JSONObject copia(JSONObject obj, String... claves) {
		JSONObject item = new JSONObject();
		for (String clave : claves) {
			Object v = obj.get(clave);
			item.put(clave, v instanceof Number ? v : str(obj, clave));
		}
		return item;
	}

	static JSONArray copias(JSONArray array, String... claves) {
		JSONArray rpta = new JSONArray();
		for (Object o : array) {
			rpta.add(copia((JSONObject) o, claves));
		}
		return rpta;
	}

	static JSONObject conArray(JSONArray array) {
		return objeto("rptaArray", array);
	}
}
