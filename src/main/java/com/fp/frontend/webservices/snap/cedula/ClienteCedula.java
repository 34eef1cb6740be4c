package com.fp.frontend.webservices.snap.cedula;

import ec.gob.registrocivil.consultacedula.Cedula;
import ec.gob.registrocivil.consultacedula.ConsultaCedula;

/**
 * Cliente del servicio de consulta de cedulas del Registro Civil.
 */
public final class ClienteCedula {

    private ClienteCedula() {
    }

    /**
     * Consulta una persona por su cedula.
     *
     * @param cedula numero de cedula
     * @return datos de la persona; null si no esta registrada o si la consulta falla
     */
    public static Cedula obtenerCedula(String cedula) {
        try {
            return ConsultaCedula.consultar(cedula);
        } catch (Exception e) {
            // Any exception from the lookup ends here as null, so a caller cannot tell a failed
            // call from an unregistered cedula.
            return null;
        }
    }
}
