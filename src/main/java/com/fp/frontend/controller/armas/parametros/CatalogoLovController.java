package com.fp.frontend.controller.armas.parametros;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.primefaces.context.RequestContext;

/**
 * Base de los dialogos que eligen un item de un catalogo: lista los items del catalogo y cierra
 * el dialogo con el item elegido.
 */
public abstract class CatalogoLovController extends AbstractController<TgeneCatalogDetail> {

    private static final long serialVersionUID = 1L;

    private final String catalogcode;

    protected CatalogoLovController(String catalogcode, String beanalias) throws Exception {
        super(TgeneCatalogDetail.class);
        this.catalogcode = catalogcode;
        this.beanalias = beanalias;
    }

    /** Abre el dialogo /pages/lov/&lt;lov&gt; con los parametros dados. */
    protected static void abrir(String lov, Map<String, List<String>> params) {
        Map<String, Object> options = new HashMap<>();
        options.put("modal", true);
        options.put("resizable", false);
        options.put("contentWidth", 800);
        RequestContext.getCurrentInstance().openDialog("/pages/lov/" + lov, options, params);
    }

    /** Carga los items del catalogo. */
    protected void cargar() {
        lrecord = CatalogDetailController.find(catalogcode);
    }

    /**
     * Cierra el dialogo devolviendo el item elegido.
     */
    public void select(TgeneCatalogDetail row) {
        RequestContext.getCurrentInstance().closeDialog(row);
    }
}
