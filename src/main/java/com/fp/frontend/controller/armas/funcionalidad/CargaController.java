/*
 * View-scoped bean over TarmCarga records, with one static lookup: findByAUCP gets a single carga
 * by its AUCP by passing a CargaController constructor reference, the field name and the value to
 * the inherited buscarUno.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.fun.TarmCarga;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Cargas (AUCP) y su solicitud asociada.
 */
@ManagedBean
@ViewScoped
public class CargaController extends AbstractController<TarmCarga> {

    private static final long serialVersionUID = 1L;

    public CargaController() throws Exception {
        super(TarmCarga.class);
        beanalias = "CARGA";
    }

    /**
     * Carga por su AUCP; null si no existe.
     */
    public static TarmCarga findByAUCP(String aucp) {
        // A null AUCP returns null at once, without creating a controller or running any query.
        if (aucp == null) {
            return null;
        }
        return buscarUno(CargaController::new, "aucp", aucp);
    }
}
