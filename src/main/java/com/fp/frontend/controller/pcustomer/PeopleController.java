/*
 * View-scoped JSF bean over TcustPersonDetail under the alias PEOPLE; callers narrow the inherited
 * query by person code before running it.
 */
package com.fp.frontend.controller.pcustomer;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Datos de la persona natural.
 */
@ManagedBean
@ViewScoped
public class PeopleController extends AbstractController<TcustPersonDetail> {

    private static final long serialVersionUID = 1L;

    public PeopleController() throws Exception {
        super(TcustPersonDetail.class);
        beanalias = "PEOPLE";
    }

    /**
     * Filtra por el codigo de persona.
     */
    public void addPersoncodeFilter(String personcode) throws Exception {
        // Adds no current-version condition, unlike PersonDetailController, so every dateto
        // version of that person can match.
        addFilter("pk.personcode", personcode);
    }
}
