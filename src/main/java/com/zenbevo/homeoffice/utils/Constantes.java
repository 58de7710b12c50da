/*
 * Holds the constants shared by the client utilities. They cover timing values, status codes for
 * records kept in local dictionaries, clock-in command strings, the servlet path and request
 * parameter names, keys read from JSON replies, operation names and local directory names.
 * ConstRptaComunicacion reads the expiry alert states from here. UtilsActividades reads the reply
 * keys rptaSimple, rptaArray, id and desc, and the pending-record state. The string values travel
 * between client and server, so changing one here without the same change on the other side breaks
 * that exchange.
 */
package com.zenbevo.homeoffice.utils;

public class Constantes {
	
	/**
	 * Two timing values used around server queries. No unit is fixed in this class, and the
	 * response value is the smaller one.
	 */
	public static final int TIEMPO_CONSULTA_SERVIDOR = 7000;
	public static final int TIEMPO_RESPUESTA_CONSULTA_SERVIDOR = 5000;
	
	
	//estado vencimiento
	public static final int ALERTA_VENCIMIENTO_OK = 0;
	/**
	 * Expiry alert states. ConstRptaComunicacion.invalidarApp writes 2 on code 114 and 0 when
	 * there is no user or the user is marked "P".
	 */
	public static final int ALERTA_VENCIMIENTO_DENTRO_30_DIAS = 1;
	public static final int ALERTA_VENCIMIENTO_VENCIDA = 2;
	
	//tipos horario
	public static final int HORARIO_ROTATIVO = 2;
	/**
	 * Schedule type ids compared as ints. The values are not consecutive, so they cannot serve as
	 * array indexes.
	 */
	public static final int HORARIO_FLEXIBLE = 4;

	//registros horario teorico
	public static final int HORARIO_TEORICO_INSERTO_FICHADA = 1;
	/**
	 * Outcome codes for a theoretical-schedule clock-in: inserted, outside the zone, or no GPS,
	 * split by whether manual entry is allowed.
	 */
	public static final int HORARIO_TEORICO_FUERA_DE_ZONA = 2;
	public static final int HORARIO_TEORICO_SIN_GPS_PERMITE_MANUAL = 3;
	public static final int HORARIO_TEORICO_SIN_GPS_NO_PERMITE_MANUAL = 4;
	
	
	//registros fichada a insertar en el diccionario
	public static final int ESTADO_FICHADA_INSERTADA = 1;
	/**
	 * State of a clock-in record held in the local dictionary: 1 once inserted, 2 while still
	 * waiting.
	 */
	public static final int ESTADO_FICHADA_SIN_INSERTAR = 2;
	
	//comandos fichada
	public static final String COMANDO_FICHADA_AUTOMATICO = "30";
	/**
	 * Command codes are Strings, so they must be compared with equals. Using == on strings built
	 * at runtime would not match them.
	 */
	public static final String COMANDO_FICHADA_MANUAL = "31";
	public static final String COMANDO_FICHADA_MANUAL_VALIDO = "32";
	public static final String COMANDO_FICHADA_MANUAL_INVALIDO = "33";

	//tipo control actividad
	public static final int CONTROL_ACTIVIDAD_SIMPLE = 1;
	/**
	 * Kinds of activity control: simple, detailed, or none.
	 */
	public static final int CONTROL_ACTIVIDAD_DETALLE = 2;
	public static final int CONTROL_ACTIVIDAD_SIN_CONTROL = 3;

	//metodo de inicio del control de actividad
	public static final int INICIO_ACTIVIDAD_HORARIO = 1;
	/**
	 * Ways the activity control can start: from the schedule, from a clock-in, or "primeramente".
	 */
	public static final int INICIO_ACTIVIDAD_FICHADA = 2;
	public static final int INICIO_ACTIVIDAD_PRIMERAMENTE = 3;
	
	/**
	 * Id 6 and the label "Control" describe the same activity state and must change together.
	 */
	public static final int ESTADO_ACTIVIDAD_CONTROL_ID = 6;
	public static final String ESTADO_ACTIVIDAD_CONTROL_TXT = "Control";
	
	//registros actividad a insertar en el diccionario
	public static final int ESTADO_REGISTRO_ACTIVIDAD_INSERTADO = 1;
	/**
	 * UtilsActividades.insertRegistroActividadEnBlanco creates records in state 2. Pending records
	 * are the ones buscarRegistrosSinInsertar picks up to resend.
	 */
	public static final int ESTADO_REGISTRO_ACTIVIDAD_SIN_INSERTAR = 2;
	
	public static final String nombreServlet = "/HomeOfficeServlet";

	//parametros method
	public static final String nombreParametroMetodo = "metodo";
	
	/**
	 * Keys read from JSON replies. UtilsActividades reads id and desc for each activity. Some
	 * values also appear among the request parameter names below (desc, lat, lng), so one string
	 * serves as both a reply key and a request name.
	 */
	public static final String campoID = "id";
	public static final String campoDesc = "desc";
	public static final String campoAlertaVencimiento = "avenc";
	public static final String campoNombre = "nom";
	public static final String campoApellido = "ape";
	
	public static final String campoFichaEntrandoZona = "fez";
	public static final String campoFichaSaliendoZona = "fsz";
	public static final String campoAutogestionZonas = "autz";
	public static final String campoFichaHorarioTeorico = "fht";
	public static final String campoPermitirFichadaManual = "pfm";
	public static final String campoValidacionBiometrica = "valbio";
	public static final String campoValidacionCodigo = "valcod";
	public static final String campoValidacionUbicacion = "valubic";
	public static final String campoControlActividad = "ctlact";
	public static final String campoInicioActividad = "inicact";
	public static final String campoFrecuencia = "frec";
	public static final String campoCantidad = "cant";
	public static final String campoDuracion = "dur";
	public static final String campoTiempoEspera = "tspr";
	public static final String campoTiempoValidezGeo = "tvg";
	
	//campos horario
	public static final String campoActivo = "activo";
	/**
	 * Keys for schedule data in replies.
	 */
	public static final String campoTipoHorario = "tipohor";
	public static final String campoPeriodos = "periodos";
	public static final String campoHorarioEntrada = "horent";
	public static final String campoHorarioSalida = "horsal";
	
	//campos zona
	public static final String campoHoraA = "horaa";
	/**
	 * Keys for zone data in replies, including radius, tolerances and coordinates.
	 */
	public static final String campoCorrimiento = "crrmnt";
	public static final String campoRadio = "rad";
	public static final String campoRadioTolerancia = "radtol";
	public static final String campoTiempoTolerancia = "ttol";
	public static final String campoLatitud = "lat";
	public static final String campoLongitud = "lng";
	
	//campos actividad
	public static final String campoFecha = "fecha";
	/**
	 * Keys for activity data in replies.
	 */
	public static final String campoTransicion = "trans";

	//campos autoconsulta
	public static final String campoHorariosControlPersonal = "horarios";
	/**
	 * Keys for the lists returned by the autoconsulta operation.
	 */
	public static final String campoAnormalidades = "anormalidades";
	public static final String campoJustificaciones = "justificaciones";
	public static final String campoFeriado = "feriado";


	//method
	public static final String nombreMetodoTest = "online";
	/**
	 * Operation names sent as the value of the metodo parameter.
	 */
	public static final String nombreMetodoActivar = "activar";
	public static final String nombreMetodoUsuario = "usuario";
	public static final String nombreMetodoPtosGeo = "geolocalizacion";
	public static final String nombreMetodoFichada = "insertarfichada";
	public static final String nombreMetodoErrorTecnico = "errortecnico";
	public static final String nombreMetodoCelular = "celular";
	public static final String nombreMetodoFechaHora = "fechahora";
	public static final String nombreMetodoActividades = "actividades";
	public static final String nombreMetodoEstadosActividad = "estadosactividad";
	public static final String nombreMetodoActividad = "actividad";
	public static final String nombreMetodoCodigo = "codigo";
	public static final String nombreMetodoSolicitarZona = "solgeo";
	public static final String nombreMetodoZonaActual = "infogeo";
	public static final String nombreMetodoLimpiarZonaActual = "delgeo";
	public static final String nombreMetodoAutoconsulta = "autoconsulta";

	public static final String nombreMetodoSolicitarLicencia = "sollic";
	public static final String nombreMetodoSolicitarCambioHorario = "solch";
	public static final String nombreMetodoSolicitarAutorizacionExtras = "solautext";


	//nombres rptaSimple, rptaArray
	public static final String nombreRptaSimple = "rptaSimple";
	/**
	 * rptaSimple carries a single result code from ConstRptaComunicacion, and rptaArray carries a
	 * list of objects. UtilsActividades.procesarRpta treats a reply with no integer rptaSimple as
	 * a list.
	 */
	public static final String nombreRptaArray = "rptaArray";
	
	//parametros otros metodos
	public static final String nombreParametroCrpcId = "crpcid";
	/**
	 * Request parameter names used by the operations other than metodo itself.
	 */
	public static final String nombreParametroTelefono = "telefono";
	public static final String nombreParametroLegajo = "legajo";
	public static final String nombreParametroFichada = "fichada";
	public static final String nombreParametroZona = "zona";
	public static final String nombreParametroComando = "comando";
	public static final String nombreParametroFechaHoraAnterior = "fha";
	public static final String nombreParametroFechaHoraPosterior = "fhp";
	public static final String nombreParametroVersionSO = "versionso";
	public static final String nombreParametroMarca = "marca";
	public static final String nombreParametroModelo = "modelo";
	public static final String nombreParametroServicioGps = "sgps";
	public static final String nombreParametroSincronizacionFechaHora = "sfh";
	public static final String nombreParametroIdActividad = "idact";
	public static final String nombreParametroIdEstadoActividad = "idestact";
	public static final String nombreParametroDetalle = "detalle";
	public static final String nombreParametroFechaHoraControl = "fhc";
	public static final String nombreParametroFechaHoraRespuesta = "fhr";
	public static final String nombreParametroLatitud = "lat";
	public static final String nombreParametroLongitud = "lng";
	public static final String nombreParametroDescripcion = "desc";
	public static final String nombreParametroFechaDesde = "fdsd";
	public static final String nombreParametroFechaHasta = "fhst";
	public static final String nombreParametroIdAnormalidad = "idanor";
	public static final String nombreParametroIdJustificacion = "idjus";
	public static final String nombreParametroIdHorarioControlPersonal = "idhcp";
	public static final String nombreParametroFechaInicioRotacion = "firot";



	
	//nombre directorios
	public static final String directorioDiccionarios = "dicc";
	/**
	 * Names of the local directories for dictionaries, logs and downloads.
	 */
	public static final String directorioLogs = "log";
	public static final String directorioDescargas = "descargas";
	
	
	
}
