/*
 * Reads texts from a resource bundle loaded once at class initialization; getString throws
 * MissingResourceException for an unknown key.
 */
package com.fp.frontend.utility;

import java.util.ResourceBundle;

/**
 * Mensajes generales de la aplicacion (MsgGeneral.properties).
 */
public final class MsgGeneral {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("MsgGeneral");

    private MsgGeneral() {
    }

    public static String getProperty(String key) {
        return BUNDLE.getString(key);
    }
}
