package com.fp.frontend.controller.armas.solicitud;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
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
        try {
            AgenciaArmaController cc = new AgenciaArmaController();
            cc.addFilter("pk.carma", carma);
            cc.addFilter("pk.cagencia", cagencia);
            cc.query();
            return cc.getRecord();
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
}
