/*
 * Tests the static cedula and ruc checks of ValidateIdentification with valid samples and with
 * samples that differ in one rule: check digit, province, third digit, establishment suffix,
 * length, non-digits, empty or null input. Each test calls the checks directly, with no shared
 * state and no order between tests.
 */
package com.fp.frontend.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Validacion de cedulas y RUC del Ecuador.
 */
public class ValidateIdentificationTest {

    @Test
    public void cedula() {
        // Under the standard modulo-10 rule the check digit is 5: the first nine digits times
        // 2,1,2,1,… give 2,7,2,0,0,3,8,0,12→3, which sum to 25, and 30−25 = 5.
        assertTrue(ValidateIdentification.cedula("1710034065"));
        assertTrue(ValidateIdentification.cedula("1701234567"));
        assertTrue(ValidateIdentification.cedula("0912345675"));
        // The weighted sum is 10, an exact multiple of ten, so the expected check digit is 0.
        assertTrue(ValidateIdentification.cedula("0102030400"));
        // Digito verificador errado.
        assertFalse(ValidateIdentification.cedula("1710034066"));
        // The weighted sum is 35, so the check digit should be 5, not 0.
        assertFalse(ValidateIdentification.cedula("0912345670"));
        // Provincia fuera de 01-24 y 30.
        assertFalse(ValidateIdentification.cedula("2510034065"));
        assertFalse(ValidateIdentification.cedula("0010034065"));
        // Tercer digito 6 o mayor.
        assertFalse(ValidateIdentification.cedula("1760034065"));
        // Longitud, letras y nulo.
        assertFalse(ValidateIdentification.cedula("171003406"));
        assertFalse(ValidateIdentification.cedula("17100340650"));
        assertFalse(ValidateIdentification.cedula("17100A4065"));
        // A leading space is rejected even though the length is ten.
        assertFalse(ValidateIdentification.cedula(" 710034065"));
        assertFalse(ValidateIdentification.cedula(""));
        assertFalse(ValidateIdentification.cedula(null));
    }

    @Test
    public void rucPersonaNatural() {
        assertTrue(ValidateIdentification.ruc("1710034065001"));
        // Any establishment suffix other than 000 is accepted, here 002.
        assertTrue(ValidateIdentification.ruc("0912345675002"));
        // Cedula con verificador errado.
        assertFalse(ValidateIdentification.ruc("1710034066001"));
        // Establecimiento 000.
        assertFalse(ValidateIdentification.ruc("1710034065000"));
    }

    @Test
    public void rucEntidadPublica() {
        // 1,7,6,0,0,0,0,1 * 3,2,7,6,5,4,3,2 = 3+14+42+2 = 61; 61 % 11 = 6; verificador 5.
        assertTrue(ValidateIdentification.ruc("1760000150001"));
        assertFalse(ValidateIdentification.ruc("1760000140001"));
        assertFalse(ValidateIdentification.ruc("1760000150000"));
    }

    @Test
    public void rucSociedadPrivada() {
        // In the modulo-11 case, 1,7,9,0,1,2,3,4,5 times 4,3,2,7,6,5,4,3,2 sum to 93, 93 % 11 = 5,
        // and 11−5 gives check digit 6.
        assertTrue(ValidateIdentification.ruc("1790123456001"));
        // The sum is 120, 120 % 11 = 10, and 11−10 gives check digit 1.
        assertTrue(ValidateIdentification.ruc("1791234561001"));
        assertFalse(ValidateIdentification.ruc("1790123457001"));
        assertFalse(ValidateIdentification.ruc("1790123456000"));
        // Tercer digito 7 u 8: no corresponde a ningun tipo.
        assertFalse(ValidateIdentification.ruc("1770123456001"));
        // Longitud, letras, provincia y nulo.
        assertFalse(ValidateIdentification.ruc("179012345600"));
        // The capital letter O in place of a zero must fail.
        assertFalse(ValidateIdentification.ruc("17901234560O1"));
        assertFalse(ValidateIdentification.ruc("9990123456001"));
        assertFalse(ValidateIdentification.ruc(null));
    }
}
