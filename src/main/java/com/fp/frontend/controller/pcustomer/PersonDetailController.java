package com.fp.frontend.controller.pcustomer;

import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Datos generales de las personas; las consultas traen solo la version vigente de cada persona.
 */
@ManagedBean
@ViewScoped
public class PersonDetailController extends AbstractController<TcustPersonDetail> {

    private static final long serialVersionUID = 1L;

    /** Condicion de la version vigente (la de mayor dateto) de cada persona. */
    public static final String VERSIONVIGENTE = "t.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt"
            + " where dt.pk.personcode=t.pk.personcode)";

    public PersonDetailController() throws Exception {
        super(TcustPersonDetail.class);
        beanalias = "PERSONDETAIL";
    }

    @Override
    protected DtoQuery getDtoQuery(boolean withFilters) throws Exception {
        DtoQuery dto = super.getDtoQuery(withFilters);
        // Added to every query, including page queries, so older versions never appear through
        // this controller.
        Filter vigente = new Filter();
        vigente.setSql(VERSIONVIGENTE);
        dto.addFiltro(vigente);
        return dto;
    }

    /**
     * Version vigente de una persona; null si no existe.
     */
    public static TcustPersonDetail find(String personcode) {
        return consultar("pk.personcode", personcode, null, null);
    }

    /**
     * Version vigente de la persona con esa identificacion y tipo de identificacion; null si no
     * existe.
     */
    public static TcustPersonDetail findxidentification(String identification, String identificationcatalog) {
        return consultar("identification", identification, "identificationcatalog", identificationcatalog);
    }

    private static TcustPersonDetail consultar(String campo1, String valor1, String campo2, String valor2) {
        // A null value returns null without querying.
        if (valor1 == null) {
            return null;
        }
        try {
            PersonDetailController cc = new PersonDetailController();
            cc.addFilter(campo1, valor1);
            // The second filter is applied only when a field name is given. find passes none.
            if (campo2 != null) {
                cc.addFilter(campo2, valor2);
            }
            cc.query();
            return cc.getRecord();
        } catch (Throwable e) {
            // Errors give null, the same as a person that does not exist.
            MessageHelper.setMessageError(e);
            return null;
        }
    }
}
