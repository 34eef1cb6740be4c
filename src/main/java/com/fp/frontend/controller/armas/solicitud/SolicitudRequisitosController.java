package com.fp.frontend.controller.armas.solicitud;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.soli.TarmSolicitudRequisitos;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Requisitos cargados en una solicitud.
 */
@ManagedBean
@ViewScoped
public class SolicitudRequisitosController extends AbstractController<TarmSolicitudRequisitos> {

    private static final long serialVersionUID = 1L;

    public SolicitudRequisitosController() throws Exception {
        super(TarmSolicitudRequisitos.class);
        beanalias = "SOLICITUDREQUISITOS";
        recperpage = 1000;
    }

    /**
     * Lista los requisitos de solicitud registrados para el tramite indicado; sin codigo no
     * consulta.
     */
    public void consultaPorTipoTramite(String ctramite) throws Exception {
        // A null code leaves the current list and filters unchanged.
        if (ctramite == null) {
            return;
        }
        // Cleared so the previous tramite's filter does not remain.
        getMfilters().clear();
        addFilter("pk.ctramite", ctramite);
        query();
    }
}
