/*
 * Static lookups over the parroquias of a canton. find lists them and getDescParroquiaByCodigo
 * returns one description, and both go through consultar. consultar filters a new controller by
 * country, province and canton, and by parroquia code when one is given.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneParroquia;

import java.util.ArrayList;
import java.util.List;

/**
 * Consultas de las parroquias de un canton.
 */
public class ParroquiaController extends AbstractController<TgeneParroquia> {

    private static final long serialVersionUID = 1L;

    public ParroquiaController() throws Exception {
        super(TgeneParroquia.class);
        beanalias = "PARROQUIA";
        // recperpage is set to 1000 for these lookups, which read a canton's whole list with one
        // query call.
        recperpage = 1000;
    }

    /**
     * Parroquias de un canton; lista vacia si no hay.
     */
    public static List<TgeneParroquia> find(String countrycode, String provincecode, String cantoncode) {
        return consultar(countrycode, provincecode, cantoncode, null);
    }

    /**
     * Descripcion de una parroquia; null si no existe.
     */
    public static String getDescParroquiaByCodigo(String countrycode, String provincecode, String cantoncode,
            String parroquiacode) {
        // A null code would make consultar drop the parroquia filter and list the whole canton, so
        // null is returned here first.
        if (parroquiacode == null) {
            return null;
        }
        List<TgeneParroquia> lista = consultar(countrycode, provincecode, cantoncode, parroquiacode);
        return lista.isEmpty() ? null : lista.get(0).getDescription();
    }

    private static List<TgeneParroquia> consultar(String countrycode, String provincecode, String cantoncode,
            String parroquiacode) {
        try {
            ParroquiaController cc = new ParroquiaController();
            cc.addFilter("pk.countrycode", countrycode);
            cc.addFilter("pk.provincecode", provincecode);
            // Country, province and canton are always added as filters; only the parroquia code is
            // optional.
            cc.addFilter("pk.cantoncode", cantoncode);
            if (parroquiacode != null) {
                cc.addFilter("pk.parroquiacode", parroquiacode);
            }
            cc.query();
            return cc.lrecord;
        } catch (Throwable e) {
            // Any failure, including an Error, becomes a page message and an empty list, which
            // callers cannot tell apart from no rows.
            MessageHelper.setMessageError(e);
            return new ArrayList<>();
        }
    }
}
