/*
 * Static lookups over the country table. find returns every country and findcountry returns one by
 * code, and both go through consultar on a new controller instance.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneCountry;

import java.util.ArrayList;
import java.util.List;

/**
 * Consultas de los paises.
 */
public class CountryController extends AbstractController<TgeneCountry> {

    private static final long serialVersionUID = 1L;

    public CountryController() throws Exception {
        super(TgeneCountry.class);
        beanalias = "COUNTRY";
        recperpage = 1000;
    }

    /**
     * Todos los paises; lista vacia si no hay.
     */
    public static List<TgeneCountry> find() {
        return consultar(null);
    }

    /**
     * Pais por su codigo; null si no existe.
     */
    public static TgeneCountry findcountry(String countrycode) {
        // Without this check a null code would skip the filter in consultar and yield the first
        // country of the full list.
        if (countrycode == null) {
            return null;
        }
        List<TgeneCountry> lista = consultar(countrycode);
        return lista.isEmpty() ? null : lista.get(0);
    }

    private static List<TgeneCountry> consultar(String countrycode) {
        try {
            CountryController cc = new CountryController();
            if (countrycode != null) {
                // The code filters on the whole key pk, not on a field inside it.
                cc.addFilter("pk", countrycode);
            }
            cc.query();
            return cc.lrecord;
        } catch (Throwable e) {
            // A failure becomes a page message and an empty list, so findcountry then answers
            // null.
            MessageHelper.setMessageError(e);
            return new ArrayList<>();
        }
    }
}
