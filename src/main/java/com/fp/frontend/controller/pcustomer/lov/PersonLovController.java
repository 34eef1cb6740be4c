package com.fp.frontend.controller.pcustomer.lov;

import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

/**
 * Dialogo de busqueda de personas (version vigente) por nombre o identificacion; devuelve la
 * persona elegida.
 */
@ManagedBean
@ViewScoped
public class PersonLovController extends AbstractController<TcustPersonDetail> {

    private static final long serialVersionUID = 1L;

    /** Texto buscado en el nombre o la identificacion. */
    private String filtro;

    public PersonLovController() throws Exception {
        super(TcustPersonDetail.class);
        beanalias = "PERSONLOV";
        // The dialog list shows twenty rows per page.
        recperpage = 20;
    }

    /**
     * Ultima version de una persona; null si no existe.
     */
    public static TcustPersonDetail find(String personcode) {
        // Delegates to PersonDetailController, so both classes return the same latest-version
        // lookup.
        return PersonDetailController.find(personcode);
    }

    /**
     * Abre el dialogo de busqueda de personas.
     */
    public static void openLov(Map<String, List<String>> params) {
        abrirLov("personLov", params);
    }

    @PostConstruct
    private void postconstruct() {
        // Runs the search when the view is built, so the dialog opens already showing the first
        // page with no text filter.
        buscar();
    }

    @Override
    protected DtoQuery getDtoQuery(boolean withFilters) throws Exception {
        DtoQuery dto = super.getDtoQuery(withFilters);
        // The current-version condition is always applied; the text condition is only appended to
        // it.
        StringBuilder sql = new StringBuilder(PersonDetailController.VERSIONVIGENTE);
        if (filtro != null && !filtro.trim().isEmpty()) {
            // One :texto parameter is matched against both name and identification, and both sides
            // are upper-cased, so case does not matter.
            sql.append(" and (upper(t.name) like :texto or upper(t.identification) like :texto)");
            // Blank or whitespace-only text adds no condition. For example, " ana " becomes
            // "%ANA%".
            dto.addParametro("texto", "%" + filtro.trim().toUpperCase() + "%");
        }
        Filter filter = new Filter();
        filter.setSql(sql.toString());
        dto.addFiltro(filter);
        dto.setOrderby("t.name");
        return dto;
    }

    /**
     * Lista la primera pagina de personas que cumplen el filtro.
     */
    public void buscar() {
        try {
            query();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Cierra el dialogo devolviendo la persona elegida.
     */
    public void select(TcustPersonDetail row) {
        // The PrimeFaces dialog framework hands the row back to the page that opened the dialog.
        RequestContext.getCurrentInstance().closeDialog(row);
    }

    public String getFiltro() {
        return filtro;
    }

    public void setFiltro(String filtro) {
        this.filtro = filtro;
    }
}
