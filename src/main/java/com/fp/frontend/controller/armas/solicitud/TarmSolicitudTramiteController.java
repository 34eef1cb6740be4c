package com.fp.frontend.controller.armas.solicitud;

import com.fp.persistence.parmas.soli.TarmSolicitudTramite;

/**
 * Consulta del tramite de una solicitud.
 */
public final class TarmSolicitudTramiteController {

    /**
     * Static access only; no instances are made.
     */
    private TarmSolicitudTramiteController() {
    }

    /**
     * Tramite de la solicitud; null si no existe.
     */
    public static TarmSolicitudTramite findPorCSolicitud(String csolicitud) {
        // Same lookup as SolicitudTramiteController.findByCSolicitud.
        return SolicitudTramiteController.findByCSolicitud(csolicitud);
    }
}
