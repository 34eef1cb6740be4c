package com.fp.frontend.controller.armas.solicitud;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.persistence.parmas.soli.TarmAgenciaSucursal;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Agencias y sucursales de una persona.
 */
@ManagedBean
@ViewScoped
public class AgenciaSucursalController extends AbstractController<TarmAgenciaSucursal> {

    private static final long serialVersionUID = 1L;

    /** Tipos de agencia que se ofrecen (catalogo TIPOAGENCIA). */
    private List<TgeneCatalogDetail> tipoAgencias;

    public AgenciaSucursalController() throws Exception {
        super(TarmAgenciaSucursal.class);
        beanalias = "AGENCIASUCURSAL";
    }

    /**
     * Tipos de agencia; la primera vez se cargan del catalogo TIPOAGENCIA.
     */
    public List<TgeneCatalogDetail> getTipoAgencias() {
        // The catalog is read on the first call only and kept for the life of the view. Setting
        // the list to null forces a reload on the next get.
        if (tipoAgencias == null) {
            tipoAgencias = CatalogDetailController.find("TIPOAGENCIA");
        }
        return tipoAgencias;
    }

    public void setTipoAgencias(List<TgeneCatalogDetail> tipoAgencias) {
        this.tipoAgencias = tipoAgencias;
    }
}
