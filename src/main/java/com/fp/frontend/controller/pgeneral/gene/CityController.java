/*
 * Static lookups over the cities of a canton. find lists them and getDescCiudadByCodigo returns
 * one description, and both go through consultar. consultar filters a new controller by country,
 * province and canton, and by city code when one is given.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Consultas de las ciudades de un canton.
 */
public class CityController extends AbstractController<TgeneCity> {

    private static final long serialVersionUID = 1L;

    public CityController() throws Exception {
        super(TgeneCity.class);
        beanalias = "CITY";
        // recperpage is set to 1000 for these lookups, which read a canton's whole list with one
        // query call.
        recperpage = 1000;
    }

    /**
     * Ciudades de un canton; lista vacia si no hay.
     */
    public static List<TgeneCity> find(String countrycode, String provincecode, String cantoncode) {
        return consultar(countrycode, provincecode, cantoncode, null);
    }

    /**
     * Descripcion de una ciudad; null si no existe.
     */
    public static String getDescCiudadByCodigo(String countrycode, String provincecode, String cantoncode,
            String citycode) {
        // A null code would make consultar skip the city filter and list every city of the canton,
        // so null is returned here first.
        if (citycode == null) {
            return null;
        }
        List<TgeneCity> lista = consultar(countrycode, provincecode, cantoncode, citycode);
        return lista.isEmpty() ? null : lista.get(0).getDescription();
    }

    private static List<TgeneCity> consultar(String countrycode, String provincecode, String cantoncode,
            String citycode) {
        try {
            CityController cc = new CityController();
            cc.addFilter("pk.countrycode", countrycode);
            cc.addFilter("pk.provincecode", provincecode);
            // Country, province and canton are always added as filters; only the city code is
            // optional.
            cc.addFilter("pk.cantoncode", cantoncode);
            if (citycode != null) {
                cc.addFilter("pk.citycode", citycode);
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
