package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmTramite;

import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.context.RequestContext;

/**
 * Dialogo para elegir un tramite. Cada tramite lleva en modifiedData la descripcion de su
 * tipotramite, tipoautorizacion, categoria y usoactividad; el filtro busca en esas descripciones.
 */
@ManagedBean
@ViewScoped
public class BuscarTramiteLovController extends AbstractController<TarmTramite> {

    private static final long serialVersionUID = 1L;

    /** Tipo de persona del solicitante (item de PERSONTYPE), parametro tipopersonasol. */
    private String tipopersona;
    /** Texto buscado en las descripciones del tramite. */
    private String filtro;

    public BuscarTramiteLovController() throws Exception {
        super(TarmTramite.class);
        beanalias = "BUSCARTRAMITELOV";
        recperpage = 1000;
    }

    /**
     * Abre el dialogo; devuelve el TarmTramite elegido.
     */
    public static void openLov(Map<String, List<String>> params) {
        abrirLov("buscarTramiteLov", params);
    }

    @PostConstruct
    private void postconstruct() {
        tipopersona = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap()
                .get("tipopersonasol");
        // The first search runs with filtro still null, so every tramite is listed when the dialog
        // opens.
        buscar();
    }

    /**
     * Lista los tramites cuyas descripciones contienen el filtro.
     */
    public void buscar() {
        try {
            query();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    protected DtoQuery getDtoQuery(boolean withFilters) throws Exception {
        DtoQuery dto = super.getDtoQuery(withFilters);
        // A null or blank filtro becomes empty text, which turns the text filter off; upper-casing
        // both sides makes the match ignore case.
        String texto = filtro == null ? "" : filtro.trim().toUpperCase();
        StringBuilder sql = new StringBuilder();
        // For each field, a subquery puts its description in modifiedData under the field's name,
        // and an exists clause tests that same catalog item.
        for (String campo : new String[] { "tipotramite", "tipoautorizacion", "categoria", "usoactividad" }) {
            // For "categoria" this gives "i.pk.catalog=t.categoria and
            // i.pk.catalogcode=t.categoriacodigo".
            String where = "i.pk.catalog=t." + campo + " and i.pk.catalogcode=t." + campo + "codigo";
            dto.addSubQuery(new SubQuery("TgeneCatalogDetail", "description", campo, where));
            // The alias i is swapped for c to reuse the same condition; the four clauses are
            // joined with or, so one matching description is enough.
            sql.append(sql.length() == 0 ? "" : " or ").append("exists (select c.pk from TgeneCatalogDetail c where ")
                    .append(where.replace("i.", "c.")).append(" and upper(c.description) like :texto)");
        }
        // The subqueries are added even without text so descriptions always show; only the filter
        // and its parameter depend on the text.
        if (!texto.isEmpty()) {
            Filter filter = new Filter();
            filter.setSql(sql.toString());
            dto.addFiltro(filter);
            // Percent signs on both sides make it a contains match, e.g. "rev" searches "%REV%".
            dto.addParametro("texto", "%" + texto + "%");
        }
        dto.setOrderby("t.pk");
        return dto;
    }

    /**
     * Cierra el dialogo devolviendo el tramite elegido.
     */
    public void select(TarmTramite row) {
        RequestContext.getCurrentInstance().closeDialog(row);
    }

    public String getTipopersona() {
        return tipopersona;
    }

    public String getFiltro() {
        return filtro;
    }

    public void setFiltro(String filtro) {
        this.filtro = filtro;
    }
}
