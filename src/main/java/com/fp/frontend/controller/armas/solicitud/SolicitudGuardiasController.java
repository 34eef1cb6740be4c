package com.fp.frontend.controller.armas.solicitud;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.soli.TarmSolicitudGuardias;

import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Guardias incluidos en una solicitud.
 */
@ManagedBean
@ViewScoped
public class SolicitudGuardiasController extends AbstractController<TarmSolicitudGuardias> {

    private static final long serialVersionUID = 1L;

    public SolicitudGuardiasController() throws Exception {
        super(TarmSolicitudGuardias.class);
        beanalias = "SOLICITUDGUARDIAS";
        recperpage = 1000;
    }

    /**
     * Carga en la lista los guardias de la solicitud y los devuelve.
     */
    public List<TarmSolicitudGuardias> findPorSolicitud(String csolicitud) throws Exception {
        // Filters are not cleared first, so any filters already set on this controller also apply.
        addFilter("pk.csolicitud", csolicitud);
        query();
        // Returns the controller's own list, the same one the page shows.
        return lrecord;
    }
}
