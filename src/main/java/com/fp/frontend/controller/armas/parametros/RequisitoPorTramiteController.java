package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.param.TarmRequisitoPorTipoTramite;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Requisitos de un tramite. Cada registro lleva en modifiedData su codigo (crequisito), su nombre
 * (nrequisito: descripcion del item del catalogo REQUISITO cuyo codigo es crequisito) y su
 * descripcion (ndescripcion: el codigo legal de ese item).
 */
@ManagedBean
@ViewScoped
public class RequisitoPorTramiteController extends AbstractController<TarmRequisitoPorTipoTramite> {

    private static final long serialVersionUID = 1L;

    /** Condicion del item del catalogo REQUISITO del registro. */
    private static final String REQUISITO = "i.pk.catalogcode='REQUISITO' and i.pk.catalog=str(t.pk.crequisito)";

    public RequisitoPorTramiteController() throws Exception {
        super(TarmRequisitoPorTipoTramite.class);
        beanalias = "REQUISITOPORTRAMITE";
    }

    /**
     * Fija el tramite cuyos requisitos se consultan.
     */
    public void setcTramite(Long ctramite) {
        // The key is stored as text; null leaves the tramite filter empty.
        getMfilters().put("pk.ctramite", ctramite == null ? null : ctramite.toString());
    }

    @Override
    protected DtoQuery getDtoQuery(boolean withFilters) throws Exception {
        DtoQuery dto = super.getDtoQuery(withFilters);
        // Copies the record's own crequisito into modifiedData through a subquery on the same row.
        dto.addSubQuery(new SubQuery("TarmRequisitoPorTipoTramite", "pk.crequisito", "crequisito",
                "i.pk.ctramite=t.pk.ctramite and i.pk.crequisito=t.pk.crequisito"));
        // str() turns the numeric crequisito into text to match the catalog key, e.g. crequisito 5
        // matches the REQUISITO item with catalog "5".
        dto.addSubQuery(new SubQuery("TgeneCatalogDetail", "description", "nrequisito", REQUISITO));
        dto.addSubQuery(new SubQuery("TgeneCatalogDetail", "legalcode", "ndescripcion", REQUISITO));
        // Requirements are listed by their code.
        dto.setOrderby("t.pk.crequisito");
        return dto;
    }
}
