package com.fp.frontend.controller.armas.solicitud;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmSolicitudArmas;

import java.util.ArrayList;
import java.util.List;

/**
 * Consulta de las armas de una solicitud.
 */
public class TarmSolicitudArmasController extends AbstractController<TarmSolicitudArmas> {

    private static final long serialVersionUID = 1L;

    public TarmSolicitudArmasController() throws Exception {
        super(TarmSolicitudArmas.class);
        beanalias = "TARMSOLICITUDARMAS";
        recperpage = 10000;
    }

    /**
     * Armas de la solicitud; lista vacia si no hay.
     */
    public static List<TarmSolicitudArmas> findPorCSolicitud(String csolicitud) {
        try {
            TarmSolicitudArmasController cc = new TarmSolicitudArmasController();
            cc.addFilter("pk.csolicitud", csolicitud);
            cc.query();
            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return new ArrayList<>();
        }
    }
}
