package com.fp.frontend.controller.armas.lov;

import com.fp.frontend.controller.armas.parametros.TiposArmasExplosivosController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;

import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

/**
 * Dialogo para elegir un tipo de arma o explosivo. Cada tipo lleva en modifiedData nclase, ntipo,
 * nlongitud, ncalibre y desunidad (descripciones de sus catalogos).
 */
@ManagedBean
@ViewScoped
public class ArmaExplosivoLovController extends TiposArmasExplosivosController {

    private static final long serialVersionUID = 1L;

    /**
     * Entity and queries come from TiposArmasExplosivosController; only the alias changes, and the
     * page size is 1000 so the whole list fits in one page.
     */
    public ArmaExplosivoLovController() throws Exception {
        beanalias = "ARMAEXPLOSIVOLOV";
        recperpage = 1000;
    }

    /**
     * Abre el dialogo; devuelve el TarmTipoArmaExplosivo elegido.
     */
    public static void openLov(Map<String, List<String>> params) {
        abrirLov("armaExplosivoLov", params);
    }

    @PostConstruct
    private void postconstruct() {
        try {
            // The full list is loaded once when the dialog opens; an error becomes a message
            // instead of breaking the view.
            query();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Cierra el dialogo devolviendo el tipo elegido.
     */
    public void select(TarmTipoArmaExplosivo row) {
        // The chosen row itself is returned to the page that opened the dialog.
        RequestContext.getCurrentInstance().closeDialog(row);
    }
}
