/*
 * Reads texts from a resource bundle loaded once at class initialization, optionally filled in
 * through MessageFormat; getString throws MissingResourceException for an unknown key.
 */
package com.fp.frontend.utility;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Mensajes y valores del modulo de control de armas (MsgControlArmas.properties).
 */
public final class MsgControlArmas {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("MsgControlArmas");

    private MsgControlArmas() {
    }

    public static String getProperty(String key) {
        return BUNDLE.getString(key);
    }

    public static String getProperty(String key, Object... args) {
        return MessageFormat.format(BUNDLE.getString(key), args);
    }
}
