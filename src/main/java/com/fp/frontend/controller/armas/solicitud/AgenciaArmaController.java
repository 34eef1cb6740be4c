package com.fp.frontend.controller.armas.solicitud;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.soli.TarmAgenciaArma;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Armas asignadas a una agencia o sucursal.
 */
@ManagedBean
@ViewScoped
public class AgenciaArmaController extends AbstractController<TarmAgenciaArma> {

    private static final long serialVersionUID = 1L;

    public AgenciaArmaController() throws Exception {
        super(TarmAgenciaArma.class);
        beanalias = "AGENCIAARMA";
    }

    /**
     * Asignacion del arma a la agencia; null si no existe.
     */
    public static TarmAgenciaArma findByCArma(String carma, String cagencia) {
        // Filters on both parts of the composite key, so the pair carma and cagencia picks the
        // assignment.
        return buscarUno(AgenciaArmaController::new, "pk.carma", carma, "pk.cagencia", cagencia);
    }
}
