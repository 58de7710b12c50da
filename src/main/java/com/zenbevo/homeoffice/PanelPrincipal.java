/*
 * Acts as the screen host and navigator of the app, and receives every server-response callback.
 * Each ir... method empties the panel, adds one newly built screen that gets the shared frame, and
 * then revalidates and repaints. onRefrescar starts a chain of background requests in which each
 * callback processes its answer and launches the next request: user, self-query, activities,
 * activity states, geo points, then irInicio. Screens such as PeriodosPanel extend this class, so
 * a navigation method called from one of them acts on that screen itself.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.comunicacion.EnviarFichada;
import com.zenbevo.homeoffice.comunicacion.EnviarRegistroActividad;
import com.zenbevo.homeoffice.comunicacion.ObtenerActividades;
import com.zenbevo.homeoffice.comunicacion.ObtenerAutoconsulta;
import com.zenbevo.homeoffice.comunicacion.ObtenerEstadosActividad;
import com.zenbevo.homeoffice.comunicacion.ObtenerPtosGeo;
import com.zenbevo.homeoffice.comunicacion.ObtenerUsuario;
import com.zenbevo.homeoffice.comunicacion.TestCC;
import com.zenbevo.homeoffice.comunicacion.ValidarLegajo;
import com.zenbevo.homeoffice.diccionario.DatosUsuario;
import com.zenbevo.homeoffice.diccionario.RegistrosActividad;
import com.zenbevo.homeoffice.interfaz.VentanaEmergente;
import com.zenbevo.homeoffice.modelo.Usuario;
import com.zenbevo.homeoffice.utils.ConstRptaComunicacion;
import com.zenbevo.homeoffice.utils.Constantes;
import com.zenbevo.homeoffice.utils.UtilsActividades;
import com.zenbevo.homeoffice.utils.UtilsAutoconsulta;
import com.zenbevo.homeoffice.utils.UtilsEstadosActividad;
import com.zenbevo.homeoffice.utils.UtilsFichada;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsJson;
import com.zenbevo.homeoffice.utils.UtilsPtosGeo;
import com.zenbevo.homeoffice.utils.UtilsUsuario;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JPanel;

import org.json.simple.JSONObject;

/**
 * Each communication task is created with this panel and later calls the matching rpta method.
 * That method resets the wait cursor where its flow ends or fails.
 */
public class PanelPrincipal extends JPanel implements TestCC.OnTestCCCompleted, 
													  ValidarLegajo.OnValidarLegajoCompleted,
													  ObtenerUsuario.OnObtenerUsuarioCompleted,
													  ObtenerAutoconsulta.OnObtenerAutoconsultaCompleted,
													  ObtenerActividades.OnObtenerActividadesCompleted,
													  ObtenerEstadosActividad.OnObtenerEstadosActividadCompleted,
													  ObtenerPtosGeo.OnObtenerPtosGeoCompleted,
													  EnviarFichada.OnEnviarFichadaCompleted,
													  EnviarRegistroActividad.OnRegistroActividadCompleted
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Main window shared by every screen built here; it is also used to restore, minimise and
	 * locate the window and to show or hide the navigation.
	 */
	private JFrameGral frameGral;

	public PanelPrincipal(JFrameGral frameGral){
		// With a null layout, children are placed by their own bounds. Subclasses replace these
		// fixed bounds by calling setBounds again after super.
		setLayout(null);
		setBounds(240, 0, 360, 700);
		this.frameGral = frameGral;
	}
	
	public void maximizar(){
		if (frameGral.getState() == Frame.ICONIFIED){
			frameGral.setState(Frame.NORMAL);
		}
		frameGral.toFront();
	}
	
	public void minimizar(){
		frameGral.setState(Frame.ICONIFIED);
	}
	
	public Point getPointFrameGral(){
		return frameGral.getLocation();
	}

	private void limpiarPanel(){
		// Removes every child, so each navigation replaces the current screen instead of stacking
		// on it.
		removeAll();
	}
	
	private void mostrarPanel(){
		// revalidate and repaint are needed after removeAll and add, since Swing does not lay out
		// or redraw a container by itself when its children change.
		setVisible(true);
		revalidate();
		repaint();
	}
	
	public void onRefrescar() {
		// When offline, only a notice is shown and no request starts. When online, the wait cursor
		// set here stays until the chain ends in rptaObtenerPtosGeo or stops in
		// rptaObtenerUsuario.
		boolean isOnline = UtilsGral.isOnline();
		if (!isOnline){
			VentanaEmergente v = new VentanaEmergente(this, "Por favor, verifique su conexi\u00f3n a internet");
			v.setVisible(true);
		}
		else{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			ObtenerUsuario obtenerUsuario = new ObtenerUsuario(this);
			obtenerUsuario.execute();
		}
	}

	public void irPrimerPantalla(){
		limpiarPanel();
		add(new PrimerPantalla(frameGral));
		mostrarPanel();
	}
	
	public void irAppBloqueada(){
		limpiarPanel();
		// The blocked screen hides the navigation; irInicio shows it again only for a user who is
		// neither blocked nor inactive.
		frameGral.hideNav();
		add(new AppBloqueadaPanel(frameGral));
		mostrarPanel();
	}
	
	public void irConfiguracionServidor(){
		limpiarPanel();
		add(new ConfigServidorPanel(frameGral));
		mostrarPanel();
	}
	
	public void irLegajo(boolean desdeBloqueo){
		limpiarPanel();
		add(new LegajoPanel(frameGral, desdeBloqueo));
		mostrarPanel();
	}
	
	public void irInicio(boolean primerPantalla){
		irInicio(primerPantalla, null);
	}
	
	public void irInicio(boolean primerPantalla, String txtMsg){
		limpiarPanel();
		Usuario usuario = UtilsUsuario.getUsuario();				
		// The stored user decides the screen. No user, no activo flag, or activo "N" leads to
		// server configuration. Activo "P" or alertaVencimiento 2 leads to the blocked screen.
		// Otherwise the navigation is shown. For example, primerPantalla true with location
		// validation required opens QR with irActividad "N" and irInicio "S"; in the other cases
		// any txtMsg is shown and the schedule type picks the start screen.
		if (usuario != null && usuario.getActivo() != null && !usuario.getActivo().equalsIgnoreCase("N")){
			if (usuario.getActivo().equalsIgnoreCase("P") || usuario.getAlertaVencimiento() == 2){
				irAppBloqueada();
			}
			else{
				frameGral.showNav();
				if (primerPantalla && UtilsUsuario.validacionUbicacion(usuario)){
					irQR("N", "S", false, null, -1);
				}
				else{
					if (!UtilsGral.isStringEmpty(txtMsg)){
						VentanaEmergente v = new VentanaEmergente(this, txtMsg);
						v.setVisible(true);
					}
					// Tipo de horario 4: horario flexible
					if (usuario.getTipoHorario() == Constantes.HORARIO_FLEXIBLE){
						add(new FlexiblePanel(frameGral));
					}
					else{
						add(new InicioPanel(frameGral));
					}
				}
			}
		}
		else{
			irConfiguracionServidor();
		}
		// A branch that called another ir... method has already cleared and shown the panel, so
		// this only refreshes it again; in the other branches it is what displays the added
		// screen.
		mostrarPanel();
	}
	
	public void irPeriodos(){
		limpiarPanel();
		add(new PeriodosPanel(frameGral));
		mostrarPanel();
	}
	
	public void irFichadas(boolean todas){
		limpiarPanel();
		add(new FichadasPanel(frameGral, todas));
		mostrarPanel();
	}
	
	public void irMapa(){
		limpiarPanel();
		add(new MapaPanel());
		mostrarPanel();
	}
	
	public void irOpciones(){
		limpiarPanel();
		add(new OpcionesPanel(frameGral));
		mostrarPanel();
	}
	
	public void irFichada(){
		limpiarPanel();
		add(new FichadaPanel(frameGral));
		mostrarPanel();
	}
	
	public void irControlDeEventos(){
		limpiarPanel();
		add(new NotificacionPanel(frameGral));
		mostrarPanel();
	}
	
	public void irControlActividad(){
		limpiarPanel();
		add(new ControlActividadPanel(frameGral));
		mostrarPanel();
	}
	
	public void irActividad(){
		irQR("S", "N", false, null, -1);
	}
	
	public void irActividad(String fechaHoraControl, Integer posicionRegistrosActividad){
		limpiarPanel();
		add(new ActividadPanel(frameGral, fechaHoraControl, posicionRegistrosActividad));
		mostrarPanel();
	}
	
	public void irRegistrosActividad(){
		// The screen opens only when permitirIngresoActividad allows it; otherwise the current
		// screen is left as it is.
		if (UtilsGral.permitirIngresoActividad(this, false, false)){
			limpiarPanel();
			add(new RegistrosActividadPanel(frameGral));
			mostrarPanel();
		}
	}
	
	public void irCodigo(String irActividad, String fechaHoraControl, int posicionRegistrosActividad){
		limpiarPanel();
		add(new CodigoPanel(frameGral, irActividad, fechaHoraControl, posicionRegistrosActividad));
		mostrarPanel();
	}
	
	public void irQR(String irActividad, String irInicio, boolean asignarZona, String fechaHoraControl, int posicionRegistrosActividad){
		limpiarPanel();		
		Usuario usuario = UtilsUsuario.getUsuario();		
		// Choice order: location validation or zone assignment opens QR. Otherwise, a user whose
		// validacionCodigo trims to "S" in any case enters a code. Otherwise, irActividad "S"
		// opens the activity form directly. Any other case goes to insertarFichadaManualPermitido
		// with this panel. For example, no location validation, validacionCodigo " s " and
		// irActividad "S" lead to CodigoPanel, not ActividadPanel.
		if (UtilsUsuario.validacionUbicacion(usuario) || asignarZona){
			add(new QRPanel(frameGral, irActividad, irInicio, asignarZona, fechaHoraControl, posicionRegistrosActividad));
		}
		else{
			boolean validacionCodigo = usuario.getValidacionCodigo() != null && usuario.getValidacionCodigo().trim().equalsIgnoreCase("S");
			if (validacionCodigo){
				irCodigo(irActividad, fechaHoraControl, posicionRegistrosActividad);
			}
			else{
				if (irActividad != null && irActividad.equalsIgnoreCase("S")){
					irActividad(fechaHoraControl, posicionRegistrosActividad);
				}
				else{
					UtilsFichada.insertarFichadaManualPermitido(this);
				}
			}
		}
		mostrarPanel();
	}
	
	public void irSolicitudesRRHH(){
		limpiarPanel();
		add(new SolicitudesRRHHPanel(frameGral));
		mostrarPanel();
	}
	
	public void irLicencia(){
		limpiarPanel();
		add(new LicenciaPanel(frameGral));
		mostrarPanel();
	}
	
	public void irCambioHorario(){
		limpiarPanel();
		add(new CambioHorarioPanel(frameGral));
		mostrarPanel();
	}
	
	public void irAutorizacionExtras(){
		limpiarPanel();
		add(new AutorizacionExtrasPanel(frameGral));
		mostrarPanel();
	}

	@Override
	public void rptaTestCC(JSONObject rpta) {
		setCursor(Cursor.getDefaultCursor());
		Integer iRpta = UtilsJson.getInteger(rpta, "rptaSimple");
		String txtRpta = "";
		if (iRpta != null && iRpta == ConstRptaComunicacion.RESPUESTA_OK){
			txtRpta = "La configuraci\u00f3n es correcta.";
		}
		else{
			txtRpta = "No se pudo conectar al servidor.";
		}
		VentanaEmergente v = new VentanaEmergente(this, txtRpta);
		v.setVisible(true);
	}

	@Override
	public void rptaGrabarCC(JSONObject rpta) {
		setCursor(Cursor.getDefaultCursor());
		Integer iRpta = UtilsJson.getInteger(rpta, "rptaSimple");
		// On success, an active stored user goes to the start screen and any other case goes to
		// the legajo screen.
		if (iRpta != null && iRpta == ConstRptaComunicacion.RESPUESTA_OK){
			DatosUsuario datosUsuario 	= DatosUsuario.getInstance();
			Usuario usuario 			= datosUsuario.getUsuario();
			if (usuario != null && usuario.isActivo()){
				irInicio(false);
			}
			else{
				irLegajo(false);
			}
		}
		else{
			VentanaEmergente v = new VentanaEmergente(this, "No se pudo conectar al servidor.");
			v.setVisible(true);
		}
	}

	@Override
	public void rptaValidarLegajo(JSONObject rpta) {
		try {
			Integer iRpta = UtilsJson.getInteger(rpta, "rptaSimple");
			if (iRpta != null){				
				// Codes flagged by desactivarOinvalidar block the app first; the activation or
				// message below still runs afterwards.
				if (ConstRptaComunicacion.desactivarOinvalidar(iRpta)){
					UtilsGral.bloquearApp();
				}
			}
			// Both activation answers mark the user active and restart the loading chain from
			// ObtenerUsuario. The cursor is not reset here, because the chain resets it when it
			// ends.
			if (iRpta != null && (iRpta == ConstRptaComunicacion.RESPUESTA_NRO_ACTIVADO || iRpta == ConstRptaComunicacion.RESPUESTA_NRO_YA_ACTIVO_MISMO_LEGAJO)){
				UtilsUsuario.setActivo("S");
				ObtenerUsuario obtenerUsuario = new ObtenerUsuario(this);
				obtenerUsuario.execute();
			}
			else{
				setCursor(Cursor.getDefaultCursor());
				String txtRpta = null;
				if (iRpta == null){
					txtRpta = "Se ha producido un error validando el nro. de legajo.";
				}
				else{
					// Any other non-null code is shown with its text from hmTxtAlertComunicacion.
					txtRpta = ConstRptaComunicacion.hmTxtAlertComunicacion.get(iRpta);
				}
				VentanaEmergente v = new VentanaEmergente(this, txtRpta);
				v.setVisible(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void rptaObtenerUsuario(JSONObject rpta) {
		// The value from procesarRpta decides the flow. 1 goes on to the self-query request. 0
		// reports a connection failure and resets the cursor. Any other value ends the chain here
		// without navigating or resetting the cursor.
		int ok = UtilsUsuario.procesarRpta(rpta);
		switch (ok) {
			case 1:
				ObtenerAutoconsulta obtenerAutoconsulta = new ObtenerAutoconsulta(this);
				obtenerAutoconsulta.execute();
				break;
			case 0:
				setCursor(Cursor.getDefaultCursor());
				VentanaEmergente v = new VentanaEmergente(this, "No se pudo conectar al servidor.");
				v.setVisible(true);
				break;
			default:
				break;
		}
	}

	@Override
	public void rptaObtenerAutoconsulta(JSONObject rpta) {
		// This step and the next two go on to the next request whatever procesarRpta did with the
		// answer.
		UtilsAutoconsulta.procesarRpta(rpta);
		ObtenerActividades obtenerActividades = new ObtenerActividades(this);
		obtenerActividades.execute();
	}
	
	@Override
	public void rptaObtenerActividades(JSONObject rpta) {
		UtilsActividades.procesarRpta(rpta);
		ObtenerEstadosActividad obtenerEstadosActividad = new ObtenerEstadosActividad(this);
		obtenerEstadosActividad.execute();
	}
	
	@Override
	public void rptaObtenerEstadosActividad(JSONObject rpta) {
		UtilsEstadosActividad.procesarRpta(rpta);
		ObtenerPtosGeo obtenerPtosGeo = new ObtenerPtosGeo(this);
		obtenerPtosGeo.execute();
	}
	
	@Override
	public void rptaObtenerPtosGeo(JSONObject rpta) {
		UtilsPtosGeo.procesarRpta(rpta);
		// Last link of the loading chain: it restores the cursor and rebuilds the start screen
		// from the refreshed data.
		setCursor(Cursor.getDefaultCursor());
		irInicio(false);
	}
	
	@Override
	public void rptaEnviarFichada(JSONObject rpta, String comando, String fecha, String idGeolocalizacion, int posicion, String irA) {
		setCursor(Cursor.getDefaultCursor());
		// procesarRpta turns the answer into a message, and an empty one shows no popup.
		// Navigation then depends on irA: "irAfichadas" opens the non-full punch list, "irAinicio"
		// opens the start screen, and null or any other value keeps the current screen.
		String sRpta = UtilsFichada.procesarRpta(rpta, comando, fecha, idGeolocalizacion, posicion);		
		if (!UtilsGral.isStringEmpty(sRpta)){
			VentanaEmergente v = new VentanaEmergente(this, sRpta);
			v.setVisible(true);
		}
		if (irA != null){
			if (irA.equalsIgnoreCase("irAfichadas")){
				irFichadas(false);
			}
			else if (irA.equalsIgnoreCase("irAinicio")){
				irInicio(false);
			}
		}
	}
	
	@Override
	public void rptaRegistroActividad(JSONObject rpta, int posicion) {
		setCursor(Cursor.getDefaultCursor());
		Integer resultado = UtilsJson.getInteger(rpta, "rptaSimple");
		if (resultado != null){
			// Blocking is applied before the result is checked, so a blocking code still falls
			// through to the message branch below.
			if (ConstRptaComunicacion.desactivarOinvalidar(resultado)){
				UtilsGral.bloquearApp();
			}
		}
		if (resultado != null && resultado == ConstRptaComunicacion.RESPUESTA_OK){
			RegistrosActividad registrosActividad = RegistrosActividad.getInstance();
			// On success, the record at posicion in RegistrosActividad is marked as inserted
			// before the confirmation and the return to the start screen.
			registrosActividad.actualizarEstadoRegistro(Constantes.ESTADO_REGISTRO_ACTIVIDAD_INSERTADO, posicion);
			VentanaEmergente v = new VentanaEmergente(this, "Se ha enviado, con \u00e9xito, el informe de activdad.");
			v.setVisible(true);
			irInicio(false);
		}
		else{
			// The fallback text covers a null result or a code missing from
			// hmTxtAlertComunicacion. A known code replaces it, and if that mapped text is empty
			// no popup is shown.
			String sRpta = "No se pudo conectar al servidor.";
			if (resultado != null && ConstRptaComunicacion.hmTxtAlertComunicacion.containsKey(resultado)){
				sRpta = ConstRptaComunicacion.hmTxtAlertComunicacion.get(resultado);
			}
			if (!UtilsGral.isStringEmpty(sRpta)){
				VentanaEmergente v = new VentanaEmergente(this, sRpta);
				v.setVisible(true);
			}
		}
	}
	
}
