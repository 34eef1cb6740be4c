/*
 * Static lookups over the cantons of a province. find lists them and getDescCantonByCodigo returns
 * one description, and both go through consultar. consultar filters a new controller by country
 * and province, and by canton code when one is given.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneCanton;

import java.util.ArrayList;
import java.util.List;

/**
 * Consultas de los cantones de una provincia.
 */
public class CantonController extends AbstractController<TgeneCanton> {

    private static final long serialVersionUID = 1L;

    public CantonController() throws Exception {
        super(TgeneCanton.class);
        beanalias = "CANTON";
        // recperpage is set to 1000 for these lookups, which read a province's whole list with one
        // query call.
        recperpage = 1000;
    }

    /**
     * Cantones de una provincia; lista vacia si no hay.
     */
    public static List<TgeneCanton> find(String countrycode, String provincecode) {
        return consultar(countrycode, provincecode, null);
    }

    /**
     * Descripcion de un canton; null si no existe.
     */
    public static String getDescCantonByCodigo(String countrycode, String provincecode, String cantoncode) {
        // A null code would make consultar skip the canton filter and list the whole province, so
        // null is returned here first.
        if (cantoncode == null) {
            return null;
        }
        List<TgeneCanton> lista = consultar(countrycode, provincecode, cantoncode);
        return lista.isEmpty() ? null : lista.get(0).getDescription();
    }

    private static List<TgeneCanton> consultar(String countrycode, String provincecode, String cantoncode) {
        try {
            CantonController cc = new CantonController();
            cc.addFilter("pk.countrycode", countrycode);
            cc.addFilter("pk.provincecode", provincecode);
            if (cantoncode != null) {
                cc.addFilter("pk.cantoncode", cantoncode);
            }
            cc.query();
            // The result is the controller's lrecord as left by query().
            return cc.lrecord;
        } catch (Throwable e) {
            // Any failure, including an Error, becomes a page message and an empty list, so
            // callers see the same result as no rows.
            MessageHelper.setMessageError(e);
            return new ArrayList<>();
        }
    }
}
