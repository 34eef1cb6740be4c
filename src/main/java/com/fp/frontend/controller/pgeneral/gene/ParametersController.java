package com.fp.frontend.controller.pgeneral.gene;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.pgeneral.gene.TgeneParameters;

/**
 * Consultas de los parametros generales.
 */
public class ParametersController extends AbstractController<TgeneParameters> {

    private static final long serialVersionUID = 1L;

    public ParametersController() throws Exception {
        super(TgeneParameters.class);
        beanalias = "PARAMETERS";
    }

    /**
     * Parametro por codigo y compania; null si no existe.
     */
    public static TgeneParameters find(String code, String company) {
        // The constructor reference lets the lookup create its own controller; the key fields are
        // code and company.
        return buscarUno(ParametersController::new, "pk.code", code, "pk.company", company);
    }
}
