/*
 * View-scoped JSF bean for TarmSolicitudAgenciaSucursal rows under the alias
 * SOLICITUDAGENCIASUCURSAL, with a static lookup that needs no bean instance.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.soli.TarmSolicitudAgenciaSucursal;

import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Agencias y sucursales incluidas en una solicitud.
 */
@ManagedBean
@ViewScoped
public class SolicitudAgenciaSucursalController extends AbstractController<TarmSolicitudAgenciaSucursal> {

    private static final long serialVersionUID = 1L;

    public SolicitudAgenciaSucursalController() throws Exception {
        super(TarmSolicitudAgenciaSucursal.class);
        beanalias = "SOLICITUDAGENCIASUCURSAL";
        recperpage = 1000;
    }

    /**
     * Agencias de la solicitud; lista vacia si no hay.
     */
    public static List<TarmSolicitudAgenciaSucursal> findPorSolicitud(String csolicitud) {
        // Filters on pk.csolicitud, the solicitud part of the composite key, so every agency row
        // of that solicitud matches.
        return buscar(SolicitudAgenciaSucursalController::new, "pk.csolicitud", csolicitud);
    }
}
