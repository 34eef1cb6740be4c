package com.fp.frontend.utility;

/**
 * Validacion de los numeros de identificacion del Ecuador: cedula y RUC.
 */
public final class ValidateIdentification {

    /** Coeficientes del modulo 10 de la cedula. */
    private static final int[] COEF_CEDULA = {2, 1, 2, 1, 2, 1, 2, 1, 2};
    /** Coeficientes del modulo 11 del RUC de entidades publicas. */
    private static final int[] COEF_PUBLICO = {3, 2, 7, 6, 5, 4, 3, 2};
    /** Coeficientes del modulo 11 del RUC de sociedades privadas. */
    private static final int[] COEF_PRIVADO = {4, 3, 2, 7, 6, 5, 4, 3, 2};

    private ValidateIdentification() {
    }

    /**
     * Valida una cedula: 10 digitos, provincia 01 a 24 o 30, tercer digito menor que 6 y digito
     * verificador (decimo) por modulo 10 con coeficientes 2,1,2,1,2,1,2,1,2.
     *
     * @param cedula numero a validar
     * @return true si es una cedula valida; false si es nula o mal formada
     */
    public static boolean cedula(String cedula) {
        // digitos runs first, so the charAt and parseInt calls that follow always see exactly 10
        // ASCII digits.
        if (!digitos(cedula, 10) || !provincia(cedula) || cedula.charAt(2) - '0' >= 6) {
            return false;
        }
        int suma = 0;
        for (int i = 0; i < COEF_CEDULA.length; i++) {
            int producto = (cedula.charAt(i) - '0') * COEF_CEDULA[i];
            // A doubled digit over 9 has 9 subtracted: 7×2=14 counts as 5, the same as adding its
            // two digits.
            suma += producto > 9 ? producto - 9 : producto;
        }
        // For example, a sum of 23 gives (10 - 3) % 10 = 7, and a sum of 30 gives 0, not 10.
        int verificador = (10 - suma % 10) % 10;
        return verificador == cedula.charAt(9) - '0';
    }

    /**
     * Valida un RUC: 13 digitos, provincia 01 a 24 o 30 y un numero de establecimiento (los tres
     * ultimos digitos) mayor que 000. Segun el tercer digito:
     * <ul>
     * <li>menor que 6, persona natural: los 10 primeros digitos son una cedula valida;</li>
     * <li>6, entidad publica: modulo 11 con coeficientes 3,2,7,6,5,4,3,2 sobre los 8 primeros
     * digitos, verificador el noveno;</li>
     * <li>9, sociedad privada: modulo 11 con coeficientes 4,3,2,7,6,5,4,3,2 sobre los 9 primeros
     * digitos, verificador el decimo.</li>
     * </ul>
     *
     * @param ruc numero a validar
     * @return true si es un RUC valido; false si es nulo o mal formado
     */
    public static boolean ruc(String ruc) {
        // After digitos, parseInt cannot fail; an establishment of "001" passes and "000" does
        // not.
        if (!digitos(ruc, 13) || !provincia(ruc) || Integer.parseInt(ruc.substring(10)) == 0) {
            return false;
        }
        int tercero = ruc.charAt(2) - '0';
        if (tercero < 6) {
            // Only the first ten digits are checked as a cedula; the establishment digits were
            // already checked above.
            return cedula(ruc.substring(0, 10));
        } else if (tercero == 6) {
            return modulo11(ruc, COEF_PUBLICO);
        } else if (tercero == 9) {
            return modulo11(ruc, COEF_PRIVADO);
        }
        // A third digit of 7 or 8 is never valid.
        return false;
    }

    /** Verificador por modulo 11: el digito que sigue a los coeficientes. */
    private static boolean modulo11(String numero, int[] coeficientes) {
        int suma = 0;
        for (int i = 0; i < coeficientes.length; i++) {
            suma += (numero.charAt(i) - '0') * coeficientes[i];
        }
        int residuo = suma % 11;
        // A remainder of 0 gives 0, but a remainder of 1 gives 10, which no single digit equals,
        // so such a number never validates.
        int verificador = residuo == 0 ? 0 : 11 - residuo;
        // The verifier sits right after the coefficients: index 8 (ninth digit) for public
        // entities and index 9 for private companies.
        return verificador == numero.charAt(coeficientes.length) - '0';
    }

    /** Texto de exactamente la longitud dada y solo digitos ASCII. */
    private static boolean digitos(String numero, int longitud) {
        if (numero == null || numero.length() != longitud) {
            return false;
        }
        for (int i = 0; i < longitud; i++) {
            char c = numero.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /** Codigo de provincia (dos primeros digitos): 01 a 24 o 30. */
    private static boolean provincia(String numero) {
        int codigo = Integer.parseInt(numero.substring(0, 2));
        return (codigo >= 1 && codigo <= 24) || codigo == 30;
    }
}
