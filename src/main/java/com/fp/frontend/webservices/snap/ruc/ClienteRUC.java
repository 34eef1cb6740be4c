package com.fp.frontend.webservices.snap.ruc;

import ec.gov.sri.wsconsultacontribuyente.ConsultaContribuyente;
import ec.gov.sri.wsconsultacontribuyente.Contribuyente;

/**
 * Cliente del servicio de consulta de contribuyentes del SRI.
 */
public final class ClienteRUC {

    private ClienteRUC() {
    }

    /**
     * Consulta un contribuyente por su RUC.
     *
     * @param ruc numero de RUC
     * @return datos del contribuyente; null si no esta registrado o si la consulta falla
     */
    public static Contribuyente obtenerRUC(String ruc) {
        try {
            return ConsultaContribuyente.consultar(ruc);
        } catch (Exception e) {
            // Any exception from the lookup ends here as null, so a caller cannot tell a failed
            // call from an unregistered RUC.
            return null;
        }
    }
}
