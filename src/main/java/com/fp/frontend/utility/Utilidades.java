package com.fp.frontend.utility;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Utilitarios de la pantalla.
 */
public final class Utilidades {

    private Utilidades() {
    }

    /** Nombre de archivo para mostrar, sin la ruta que envian algunos navegadores. */
    public static String recorteNombre(String fileName) {
        if (fileName == null) {
            return null;
        }
        // Both separators are handled; with neither, lastIndexOf gives -1 and the whole name is
        // kept. For example, "C:\docs\a.pdf" gives "a.pdf".
        return fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
    }

    /**
     * Da formato a un numero en texto con el patron dado, por ejemplo "#.00"; un texto que no es
     * numero (un calibre "9MM") queda como esta.
     */
    public static String formatearDecimalesEnTexto(String number, String pattern) {
        // A digit is required after any point, so "5." and "9MM" come back unchanged.
        if (number == null || !number.trim().matches("[-+]?[0-9]*\\.?[0-9]+")) {
            return number;
        }
        // US symbols keep the point as the decimal separator whatever the server locale; "12.5"
        // with "#.00" gives "12.50".
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(new BigDecimal(number.trim()));
    }

    /** Fecha de vigencia abierta (dateto) de los registros versionados: 2999-12-31. */
    public static Timestamp getFechaExpiracion() {
        // A new Timestamp is built on each call because Timestamp is mutable.
        return Timestamp.valueOf("2999-12-31 00:00:00");
    }
}
