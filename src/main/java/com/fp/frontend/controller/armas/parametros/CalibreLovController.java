package com.fp.frontend.controller.armas.parametros;

import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Dialogo para elegir el calibre del arma (catalogo CALIBRE).
 */
@ManagedBean
@ViewScoped
public class CalibreLovController extends CatalogoLovController {

    private static final long serialVersionUID = 1L;

    public CalibreLovController() throws Exception {
        // CALIBRE selects which catalog's items are listed; the second argument is the bean alias.
        super("CALIBRE", "CALIBRELOV");
    }

    /**
     * Abre el dialogo; devuelve el TgeneCatalogDetail elegido.
     */
    public static void openLov(Map<String, List<String>> params) {
        abrirLov("calibreLov", params);
    }

    @PostConstruct
    private void postconstruct() {
        cargar();
    }
}
