package com.fp.frontend.controller.armas.parametros;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.soli.TarmArmas;

/**
 * Consulta simple de armas por su codigo.
 */
public class ArmaController extends AbstractController<TarmArmas> {

    private static final long serialVersionUID = 1L;

    public ArmaController() throws Exception {
        super(TarmArmas.class);
        beanalias = "ARMA";
    }

    /**
     * Arma por su codigo; null si no existe.
     */
    public static TarmArmas findByPk(String carma) {
        // Lookup by primary key, so at most one arma; carma is not checked for null here.
        return buscarUno(ArmaController::new, "pk", carma);
    }
}
