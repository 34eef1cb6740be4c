package com.fp.frontend.controller.armas.parametros;

import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Dialogo para elegir el tipo de arma o explosivo (catalogo TIPOARMAEXPLOSIVO).
 */
@ManagedBean
@ViewScoped
public class TipoArmaExpLovController extends CatalogoLovController {

    private static final long serialVersionUID = 1L;

    public TipoArmaExpLovController() throws Exception {
        // TIPOARMAEXPLOSIVO is the catalog listed by the dialog; the second argument is passed to
        // CatalogoLovController as is.
        super("TIPOARMAEXPLOSIVO", "TIPOARMAEXPLOV");
    }

    /**
     * Abre el dialogo; devuelve el TgeneCatalogDetail elegido.
     */
    public static void openLov(Map<String, List<String>> params) {
        // The dialog name tipoArmaExpLov is passed to abrirLov together with the caller's
        // parameters.
        abrirLov("tipoArmaExpLov", params);
    }

    /**
     * Runs once for each view-scoped instance, after construction, so cargar is called once per
     * dialog view.
     */
    @PostConstruct
    private void postconstruct() {
        cargar();
    }
}
