package com.fp.frontend.controller.armas.solicitud;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.soli.TarmSolicitudArmas;

import java.util.List;

/**
 * Consulta de las armas de una solicitud.
 */
public class TarmSolicitudArmasController extends AbstractController<TarmSolicitudArmas> {

    private static final long serialVersionUID = 1L;

    public TarmSolicitudArmasController() throws Exception {
        super(TarmSolicitudArmas.class);
        beanalias = "TARMSOLICITUDARMAS";
        // A large page size so all weapons of a solicitud come back in one query.
        recperpage = 10000;
    }

    /**
     * Armas de la solicitud; lista vacia si no hay.
     */
    public static List<TarmSolicitudArmas> findPorCSolicitud(String csolicitud) {
        // Matches on the solicitud part of the composite key.
        return buscar(TarmSolicitudArmasController::new, "pk.csolicitud", csolicitud);
    }
}
