package com.fp.frontend.controller.armas.solicitud;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Tramite de una solicitud y su estado.
 */
@ManagedBean
@ViewScoped
public class SolicitudTramiteController extends AbstractController<TarmSolicitudTramite> {

    private static final long serialVersionUID = 1L;

    public SolicitudTramiteController() throws Exception {
        super(TarmSolicitudTramite.class);
        beanalias = "SOLICITUDTRAMITE";
    }

    /**
     * Tramite de la solicitud; null si no existe.
     */
    public static TarmSolicitudTramite findByCSolicitud(String csolicitud) {
        // Matches on the solicitud part of the key only.
        return buscarUno(SolicitudTramiteController::new, "pk.csolicitud", csolicitud);
    }

    /**
     * Deja el tramite de la solicitud pendiente de grabar.
     */
    public void updateSolicitud(TarmSolicitudTramite solicitudTramite) throws Exception {
        // Nothing is written until save() runs on this controller.
        update(solicitudTramite);
    }
}
