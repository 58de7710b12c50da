package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.interfaz.UtilsDisenio;
import com.zenbevo.homeoffice.interfaz.VentanaEmergenteAvisoInstancia;
import com.zenbevo.homeoffice.modelo.Usuario;
import com.zenbevo.homeoffice.utils.UtilsGral;
import com.zenbevo.homeoffice.utils.UtilsService;
import com.zenbevo.homeoffice.utils.UtilsUsuario;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import javax.swing.JButton;
import javax.swing.JLabel;

public class PrimerPantalla extends PanelPrincipal{	

	private static final long serialVersionUID = 1L;
	
	public PrimerPantalla(JFrameGral frameGral){
		super(frameGral);
		setLayout(null);
		setBounds(0, 0, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_PANTALLA);
		setBackground(Colores.blanco);
		
		// Boton
		JButton btnContinuar = UtilsDisenio.getJButton("Continuar", 0);
		btnContinuar.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				irInicio(true);
			}
		});
		add(btnContinuar);
		
		// Etiqueta textoBienvenida
		int posY = ConstDisenio.POSICION_Y_LABEL_TITULO;
		JLabel lblTextoBienvenida1 = UtilsDisenio.getLabelTitulo("Bienvenido a", posY);
		add(lblTextoBienvenida1);
		posY += ConstDisenio.ALTO_LINEA_TITULO + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		
		// Etiqueta nombre del aplicativo
		JLabel lblTextoBienvenida2 = UtilsDisenio.getLabelTitulo("Cronos Registros PC", posY);
		add(lblTextoBienvenida2);
		posY += ConstDisenio.ALTO_LINEA_TITULO + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		
		// Etiqueta sistema
		JLabel lblTextoBienvenida3 = UtilsDisenio.getLabelTituloGral("Sistema Home Office", ConstDisenio.TAMANIO_FUENTE_MEDIANA, posY);
		add(lblTextoBienvenida3);
		posY += ConstDisenio.ALTO_LINEA_FUENTE_MEDIANA + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		
		// Etiqueta version
		JLabel lblTextoBienvenida4 = UtilsDisenio.getLabelTituloGral(CronosHO.version, ConstDisenio.TAMANIO_FUENTE_CHICA, posY);
		add(lblTextoBienvenida4);
		posY += ConstDisenio.ALTO_LINEA_FUENTE_CHICA + ConstDisenio.DISTANCIA_V_ENTRE_LINEAS;
		
		// Chequear si ya hay otra instancia de aplicativo, antes de iniciar servicios
		boolean instanciaUnica = isInstanciaUnica();

		// Iniciar servicios
		Usuario usuario = UtilsUsuario.getUsuario();
		// Background services start only for an active user, and only in the single instance.
		if (instanciaUnica && usuario != null && usuario.isActivo()){
			UtilsService.startCrmUpd();
			UtilsService.startHorarioTeorico();
			UtilsService.startControlActividad();
			UtilsService.startChequeoFecha();
		}

		if (!instanciaUnica){
			btnContinuar.setEnabled(false);
			remove(btnContinuar);
			VentanaEmergenteAvisoInstancia v = new VentanaEmergenteAvisoInstancia(this, "Por favor, verifique no halla otra instancia corriendo.");
			v.setVisible(true);
		}
		else{
			UtilsGral.crearCrpcId();
		}
	}
	
	// Devuelve true si se obtuvo el bloqueo del archivo (no hay otra instancia corriendo)
	private static boolean isInstanciaUnica(){
		try{
			final File file = new File(CronosHO.Root, "log");
			// With the lock taken, the file stays open for the life of the process, because closing
			// it would release the lock.
			final RandomAccessFile randomAccessFile = new RandomAccessFile(new File(file, "crpc.lck"), "rw");
			// tryLock returns null when another process holds the lock and throws if this JVM
			// already holds it; both cases end up as false.
			final FileLock fileLock = randomAccessFile.getChannel().tryLock();
			if (fileLock != null){
				// The lock is released only at JVM shutdown.
				Runtime.getRuntime().addShutdownHook(new Thread(){
					@Override
					public void run(){
						try{
							fileLock.release();
							randomAccessFile.close();
							new File(file, "crpc.lck").delete();
						}
						catch (Exception e){
							e.printStackTrace();
						}
					}
				});
				return true;
			} 
			else{
				randomAccessFile.close();
				return false;
			}
		}
		catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}
}
