/*
 * Lists the adquisition origins allowed for a tramite. findOrigenTramite turns the tramite pk into
 * text and hands it to the inherited buscar as a pk.ctramite filter, with an
 * OrigenTramiteController constructor reference.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.param.TarmOrigenTramite;
import com.fp.persistence.parmas.param.TarmTramite;

import java.util.ArrayList;
import java.util.List;

/**
 * Origenes de adquisicion permitidos por tramite.
 */
public class OrigenTramiteController extends AbstractController<TarmOrigenTramite> {

    private static final long serialVersionUID = 1L;

    public OrigenTramiteController() throws Exception {
        super(TarmOrigenTramite.class);
        beanalias = "ORIGENTRAMITE";
        recperpage = 1000;
    }

    /**
     * Origenes del tramite; lista vacia si no hay.
     */
    public static List<TarmOrigenTramite> findOrigenTramite(TarmTramite tramite) {
        // A null tramite or one without a pk returns a new empty list and runs no query.
        if (tramite == null || tramite.getPk() == null) {
            return new ArrayList<>();
        }
        return buscar(OrigenTramiteController::new, "pk.ctramite", tramite.getPk().toString());
    }
}
