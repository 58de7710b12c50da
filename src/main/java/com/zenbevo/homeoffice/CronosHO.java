/*
 * Starts the desktop application. main schedules work on the Swing event thread that constructs
 * CronosHO, which creates the needed directories and builds the JFrameGral window, then shows it,
 * moves to the first screen and logs the opening. Root is computed once, when the class loads, as
 * the folder that contains the running jar.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.interfaz.ConstDisenio;
import com.zenbevo.homeoffice.log.LogCRPC;
import com.zenbevo.homeoffice.utils.UtilsGral;

import java.awt.EventQueue;
import java.io.File;
import java.util.Properties;

public class CronosHO {
	
	public static String version = "Version 1.60";
	
	private JFrameGral frame;
	public static final File Root = getRoot();

	/**
	 * If java.class.path is "app.jar" with no separator, the path becomes user.dir plus "app.jar",
	 * and the parent is user.dir. If it is "/opt/app/app.jar", the parent is "/opt/app".
	 */
	private static File getRoot() { 
		String separador = File.separator;

		// Get app's root directory
		Properties props = System.getProperties(); 
		String classpath = props.getProperty("java.class.path"); 
		String userdir   = props.getProperty("user.dir"); 

		String pathToJar; 
		
		// classpath may or may not already contain absolute path to *.jar; userdir will not (typically)
		if (classpath.indexOf(separador) != -1) pathToJar = classpath;
		else pathToJar = userdir + separador + classpath;

		File appJarFile = new File(pathToJar);
		String appHomeDir = appJarFile.getParent(); 
		return new File(appHomeDir);
	}
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Swing components are created and shown on the event dispatch thread through invokeLater.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					final CronosHO window = new CronosHO();
					
					window.frame.setVisible(true);
					window.frame.irPrimerPantalla();
					LogCRPC.abriendoApp();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public CronosHO() {
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		
		// A failure to create directories is printed and does not stop the window from being
		// built.
		try {
			UtilsGral.crearDirectorios();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		frame = new JFrameGral();
		frame.setIconImage(ConstDisenio.image);
		frame.setTitle("Cronos Registros PC");
	}

}
