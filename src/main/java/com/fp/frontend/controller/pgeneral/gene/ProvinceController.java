/*
 * Static lookups over the provinces of a country. find lists them and getDescProvByCodigo returns
 * one description, and both go through consultar. consultar filters a new controller by country,
 * and by province code when one is given.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneProvince;

import java.util.ArrayList;
import java.util.List;

/**
 * Consultas de las provincias de un pais.
 */
public class ProvinceController extends AbstractController<TgeneProvince> {

    private static final long serialVersionUID = 1L;

    public ProvinceController() throws Exception {
        super(TgeneProvince.class);
        beanalias = "PROVINCE";
        // recperpage is set to 1000 for these lookups, which read a country's whole list with one
        // query call.
        recperpage = 1000;
    }

    /**
     * Provincias de un pais; lista vacia si no hay.
     */
    public static List<TgeneProvince> find(String countrycode) {
        return consultar(countrycode, null);
    }

    /**
     * Descripcion de una provincia; null si no existe.
     */
    public static String getDescProvByCodigo(String countrycode, String provincecode) {
        // A null code would make consultar skip the province filter and list the whole country, so
        // null is returned here first.
        if (provincecode == null) {
            return null;
        }
        List<TgeneProvince> lista = consultar(countrycode, provincecode);
        return lista.isEmpty() ? null : lista.get(0).getDescription();
    }

    private static List<TgeneProvince> consultar(String countrycode, String provincecode) {
        try {
            ProvinceController cc = new ProvinceController();
            cc.addFilter("pk.countrycode", countrycode);
            if (provincecode != null) {
                cc.addFilter("pk.provincecode", provincecode);
            }
            cc.query();
            return cc.lrecord;
        } catch (Throwable e) {
            // Any failure, including an Error, becomes a page message and an empty list.
            MessageHelper.setMessageError(e);
            return new ArrayList<>();
        }
    }
}
