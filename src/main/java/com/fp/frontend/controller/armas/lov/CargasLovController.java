/*
 * Dialog that lists the cargas a person can pick. postconstruct reads personcode from the request
 * and runs query, which calls the overridden getDtoQuery. That adds a filter keeping cargas with
 * no solicitud whose registro belongs to that person, sorted by AUCP. select closes the dialog
 * with the chosen row.
 */
package com.fp.frontend.controller.armas.lov;

import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.fun.TarmCarga;

import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.context.RequestContext;

/**
 * Dialogo para elegir una carga (AUCP) de la persona, registrada a su nombre y aun sin solicitud.
 */
@ManagedBean
@ViewScoped
public class CargasLovController extends AbstractController<TarmCarga> {

    private static final long serialVersionUID = 1L;

    /** Persona duena de las cargas, parametro personcode. */
    private Integer personcode;

    public CargasLovController() throws Exception {
        super(TarmCarga.class);
        beanalias = "CARGASLOV";
        recperpage = 1000;
    }

    /**
     * Abre el dialogo; devuelve la TarmCarga elegida.
     */
    public static void openLov(Map<String, List<String>> params) {
        abrirLov("cargasLov", params);
    }

    @PostConstruct
    private void postconstruct() {
        try {
            // A missing or non-numeric personcode makes Integer.valueOf throw, so query is skipped
            // and the error is only shown as a message.
            personcode = Integer.valueOf(FacesContext.getCurrentInstance().getExternalContext()
                    .getRequestParameterMap().get("personcode"));
            query();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    protected DtoQuery getDtoQuery(boolean withFilters) throws Exception {
        DtoQuery dto = super.getDtoQuery(withFilters);
        Filter filter = new Filter();
        // The :personcode named in this SQL is bound on the next line, so the two must change
        // together.
        filter.setSql("t.csolicitud is null and t.cregistro in (select r.pk from TarmRegistroArmas r where r.personcode"
                + " = :personcode)");
        // If personcode is null, it is still bound as the parameter value.
        dto.addParametro("personcode", personcode);
        dto.addFiltro(filter);
        dto.setOrderby("t.aucp");
        return dto;
    }

    /**
     * Cierra el dialogo devolviendo la carga elegida.
     */
    public void select(TarmCarga row) {
        RequestContext.getCurrentInstance().closeDialog(row);
    }
}
