package com.fp.common.helper;

/**
 * Constantes y utilitarios comunes.
 */
public final class Constant {

    private Constant() {
    }

    /** Verdadero cuando el valor es "Y". */
    public static boolean ifYes(String value) {
        // The literal comes first, so a null value gives false instead of throwing.
        return "Y".equals(value);
    }
}
