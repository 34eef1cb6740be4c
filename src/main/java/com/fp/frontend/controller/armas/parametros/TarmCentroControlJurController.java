package com.fp.frontend.controller.armas.parametros;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmCentroControlJur;

/**
 * Jurisdiccion de los centros de control: que centro atiende cada provincia.
 */
public class TarmCentroControlJurController extends AbstractController<TarmCentroControlJur> {

    private static final long serialVersionUID = 1L;

    public TarmCentroControlJurController() throws Exception {
        super(TarmCentroControlJur.class);
        beanalias = "CENTROCONTROLJUR";
    }

    /**
     * Jurisdiccion de la provincia; null si no existe.
     */
    public static TarmCentroControlJur findxProvincia(String provincecode) {
        try {
            TarmCentroControlJurController cc = new TarmCentroControlJurController();
            cc.addFilter("provincecode", provincecode);
            cc.query();
            return cc.getRecord();
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
}
