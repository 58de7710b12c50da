/*
 * Sets up a panel that fills the whole screen, uses absolute positioning and has a white
 * background, and passes the frame on to the parent constructor.
 */
package com.zenbevo.homeoffice;

import com.zenbevo.homeoffice.interfaz.Colores;
import com.zenbevo.homeoffice.interfaz.ConstDisenio;

/**
 * Panel del reconocimiento facial
 *
 */
public class ReconocimientoFacialPanel extends PanelPrincipal {

    private static final long serialVersionUID = 1L;

    public ReconocimientoFacialPanel(JFrameGral frameGral, String irAct, String fhc, int posRA) {
        super(frameGral);
        //Configura el panel principal
        setLayout(null);
        // The size comes from the shared design constants, so the panel always matches the screen
        // size set there.
        setBounds(0, 0, ConstDisenio.ANCHO_PANTALLA, ConstDisenio.ALTO_PANTALLA);
        setBackground(Colores.blanco);
    }


}
