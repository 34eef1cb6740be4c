package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmTramite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Consultas de los tramites.
 */
public class TarmTramiteController extends AbstractController<TarmTramite> {

    private static final long serialVersionUID = 1L;

    /** Campos de catalogo cuya descripcion se entrega en modifiedData con el mismo nombre. */
    private static final String[] DESCRIPCIONES = { "tipotramite", "tipoautorizacion", "categoria", "usoactividad" };

    /**
     * False by default, so page queries and findSimple skip the catalog subqueries.
     */
    private boolean descripciones;
    /** Tipos de tramite buscados. */
    private List<String> tipos;

    public TarmTramiteController() throws Exception {
        super(TarmTramite.class);
        beanalias = "TARMTRAMITE";
        recperpage = 1000;
    }

    /**
     * Tramite por su codigo, con las descripciones de tipotramite, tipoautorizacion, categoria y
     * usoactividad en modifiedData; sin codigo, un tramite en blanco; null si no existe.
     */
    public static TarmTramite find(String ctramite) {
        // A null code returns a new blank tramite instead of null, so callers can bind its fields.
        if (ctramite == null) {
            return new TarmTramite();
        }
        return primero(ctramite, true);
    }

    /**
     * Tramite por su codigo, sin descripciones; null si no existe.
     */
    public static TarmTramite findSimple(String ctramite) {
        return primero(ctramite, false);
    }

    /**
     * Tramites de uno de los dos tipos de tramite y del tipo de autorizacion; lista vacia si no
     * hay.
     */
    public static List<TarmTramite> findPorCriteriosTramite(String tipoTramite, String tipoTramiteSecundario,
            String tipoAutorizacion) {
        try {
            TarmTramiteController cc = new TarmTramiteController();
            cc.addFilter("tipoautorizacion", tipoAutorizacion);
            // Arrays.asList keeps a null type. In SQL a null in the IN list matches no row, so
            // only the other type counts.
            cc.tipos = Arrays.asList(tipoTramite, tipoTramiteSecundario);
            cc.query();
            return cc.lrecord;
        } catch (Throwable e) {
            // The error is shown as a message and an empty list is returned, the same as when
            // nothing matches.
            MessageHelper.setMessageError(e);
            return new ArrayList<>();
        }
    }

    private static TarmTramite primero(String ctramite, boolean descripciones) {
        try {
            TarmTramiteController cc = new TarmTramiteController();
            cc.descripciones = descripciones;
            cc.addFilter("pk", ctramite);
            cc.query();
            return cc.getRecord();
        } catch (Throwable e) {
            // Errors give null, the same result as a code that does not exist.
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    @Override
    protected DtoQuery getDtoQuery(boolean withFilters) throws Exception {
        DtoQuery dto = super.getDtoQuery(withFilters);
        if (descripciones) {
            for (String campo : DESCRIPCIONES) {
                dto.addSubQuery(new SubQuery("TgeneCatalogDetail", "description", campo,
                        "i.pk.catalog=t." + campo + " and i.pk.catalogcode=t." + campo + "codigo"));
            }
        }
        // Set only by findPorCriteriosTramite, so other queries get no tipotramite filter.
        if (tipos != null) {
            Filter filtro = new Filter();
            filtro.setSql("t.tipotramite in (:tipos)");
            dto.addFiltro(filtro);
            dto.addParametro("tipos", tipos);
        }
        return dto;
    }
}
