package com.fp.frontend.controller.armas.parametros;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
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
        if (tramite == null || tramite.getPk() == null) {
            return new ArrayList<>();
        }
        try {
            OrigenTramiteController cc = new OrigenTramiteController();
            cc.addFilter("pk.ctramite", tramite.getPk().toString());
            cc.query();
            return cc.lrecord == null ? new ArrayList<>() : cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return new ArrayList<>();
        }
    }
}
