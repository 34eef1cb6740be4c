package com.fp.frontend.controller.armas.parametros;

import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Dialogo para elegir la longitud del arma (catalogo LONGITUD).
 */
@ManagedBean
@ViewScoped
public class LongitudLovController extends CatalogoLovController {

    private static final long serialVersionUID = 1L;

    public LongitudLovController() throws Exception {
        // LONGITUD selects which catalog's items are listed; the second argument is the bean
        // alias.
        super("LONGITUD", "LONGITUDLOV");
    }

    /**
     * Abre el dialogo; devuelve el TgeneCatalogDetail elegido.
     */
    public static void openLov(Map<String, List<String>> params) {
        abrirLov("longitudLov", params);
    }

    @PostConstruct
    private void postconstruct() {
        cargar();
    }
}
