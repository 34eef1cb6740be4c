package com.fp.frontend.controller.armas.parametros;

import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Dialogo para elegir la clase de arma o explosivo (catalogo CLASE).
 */
@ManagedBean
@ViewScoped
public class ClaseLovController extends CatalogoLovController {

    private static final long serialVersionUID = 1L;

    public ClaseLovController() throws Exception {
        // CLASE selects which catalog's items are listed; the second argument is the bean alias.
        super("CLASE", "CLASELOV");
    }

    /**
     * Abre el dialogo; devuelve el TgeneCatalogDetail elegido.
     */
    public static void openLov(Map<String, List<String>> params) {
        abrirLov("claseLov", params);
    }

    @PostConstruct
    private void postconstruct() {
        cargar();
    }
}
