/*
 * View-scoped managed bean for the phone records of persons, bound to TcustPersonPhone under the
 * alias PERSONPHONE.
 */
package com.fp.frontend.controller.pcustomer;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.pcustomer.gene.TcustPersonPhone;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Telefonos de las personas.
 */
@ManagedBean
@ViewScoped
public class PersonPhoneController extends AbstractController<TcustPersonPhone> {

    private static final long serialVersionUID = 1L;

    public PersonPhoneController() throws Exception {
        super(TcustPersonPhone.class);
        beanalias = "PERSONPHONE";
    }

    /**
     * Filtra por el codigo de persona.
     */
    public void addPersoncodeFilter(String personcode) throws Exception {
        // The filter targets the personcode field inside the entity's composite key pk.
        addFilter("pk.personcode", personcode);
    }
}
