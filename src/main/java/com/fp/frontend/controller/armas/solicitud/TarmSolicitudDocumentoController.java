/*
 * View-scoped JSF bean for TarmSolicitudDocumento rows under the alias SOLICITUDDOCUMENTO; its
 * static findPorSolicitud depends on no bean instance, so any screen can call it.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.soli.TarmSolicitudDocumento;

import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Documentos habilitantes adjuntos a una solicitud.
 */
@ManagedBean
@ViewScoped
public class TarmSolicitudDocumentoController extends AbstractController<TarmSolicitudDocumento> {

    private static final long serialVersionUID = 1L;

    public TarmSolicitudDocumentoController() throws Exception {
        super(TarmSolicitudDocumento.class);
        beanalias = "SOLICITUDDOCUMENTO";
        recperpage = 1000;
    }

    /**
     * Documentos de la solicitud; lista vacia si no hay.
     */
    public static List<TarmSolicitudDocumento> findPorSolicitud(String csolicitud) {
        // Matches on pk.csolicitud, the solicitud part of the composite key, so every document
        // linked to that solicitud is returned.
        return buscar(TarmSolicitudDocumentoController::new, "pk.csolicitud", csolicitud);
    }
}
