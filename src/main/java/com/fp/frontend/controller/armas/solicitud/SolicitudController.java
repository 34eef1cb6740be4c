package com.fp.frontend.controller.armas.solicitud;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmSolicitud;

import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Consultas y actualizacion de las solicitudes.
 */
@ManagedBean
@ViewScoped
public class SolicitudController extends AbstractController<TarmSolicitud> {

    private static final long serialVersionUID = 1L;

    public SolicitudController() throws Exception {
        super(TarmSolicitud.class);
        beanalias = "TARMSOLICITUD";
    }

    /**
     * Solicitudes de una persona; lista vacia si no hay.
     */
    public static List<TarmSolicitud> findSolicitudxPersona(String personcode) {
        try {
            SolicitudController cc = new SolicitudController();
            cc.recperpage = 10000;
            cc.addFilter("personcode", personcode);
            cc.query();
            return cc.lrecord == null ? new ArrayList<>() : cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return new ArrayList<>();
        }
    }

    /**
     * Solicitud por su codigo; null si no existe.
     */
    public static TarmSolicitud findSolicitudxcodsolicitud(String csolicitud) {
        try {
            SolicitudController cc = new SolicitudController();
            cc.addFilter("pk", csolicitud);
            cc.query();
            return cc.getRecord();
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    /**
     * Graba de inmediato los cambios de la solicitud.
     */
    public void updateSolicitud(TarmSolicitud solicitud) throws Exception {
        update(solicitud);
        save();
    }
}
