package com.fp.frontend.controller.armas.parametros;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;


import org.primefaces.context.RequestContext;

/**
 * Base de los dialogos que eligen un item de un catalogo: lista los items del catalogo y cierra
 * el dialogo con el item elegido.
 */
public abstract class CatalogoLovController extends AbstractController<TgeneCatalogDetail> {

    private static final long serialVersionUID = 1L;

    /**
     * Fixed by each subclass, so each dialog lists exactly one catalog.
     */
    private final String catalogcode;

    protected CatalogoLovController(String catalogcode, String beanalias) throws Exception {
        super(TgeneCatalogDetail.class);
        this.catalogcode = catalogcode;
        this.beanalias = beanalias;
    }

    /** Carga los items del catalogo. */
    protected void cargar() {
        // lrecord is filled directly from the catalog lookup rather than through query().
        lrecord = CatalogDetailController.find(catalogcode);
    }

    /**
     * Cierra el dialogo devolviendo el item elegido.
     */
    public void select(TgeneCatalogDetail row) {
        RequestContext.getCurrentInstance().closeDialog(row);
    }
}
