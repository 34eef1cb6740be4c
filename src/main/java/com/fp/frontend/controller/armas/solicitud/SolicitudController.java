package com.fp.frontend.controller.armas.solicitud;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.soli.TarmSolicitud;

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
        // A large page size so one query returns all of a person's solicitudes.
        recperpage = 10000;
    }

    /**
     * Solicitudes de una persona; lista vacia si no hay.
     */
    public static List<TarmSolicitud> findSolicitudxPersona(String personcode) {
        return buscar(SolicitudController::new, "personcode", personcode);
    }

    /**
     * Solicitud por su codigo; null si no existe.
     */
    public static TarmSolicitud findSolicitudxcodsolicitud(String csolicitud) {
        return buscarUno(SolicitudController::new, "pk", csolicitud);
    }

    /**
     * Graba de inmediato los cambios de la solicitud.
     */
    public void updateSolicitud(TarmSolicitud solicitud) throws Exception {
        // The solicitud is queued first. save() then writes it together with any other changes
        // already pending in this controller.
        update(solicitud);
        save();
    }
}
