package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;

import java.util.List;
import java.util.stream.Collectors;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Documentos habilitantes de las personas. Cada documento consultado llega con modifiedData
 * "seleccionado" en FALSE.
 */
@ManagedBean
@ViewScoped
public class DocumentoHabilitanteController extends AbstractController<TarmDocumentoHabilitante> {

    private static final long serialVersionUID = 1L;

    /** Tramites de la consulta en curso; null, todos. */
    private List<Long> tramites;
    /** Si la consulta en curso toma solo los documentos no expirados. */
    private boolean vigentes;

    public DocumentoHabilitanteController() throws Exception {
        super(TarmDocumentoHabilitante.class);
        beanalias = "DOCUMENTOHABILITANTE";
        recperpage = 1000;
    }

    /**
     * Documento habilitante de un arma por su codigo; null si no existe.
     */
    public static TarmDocumentoHabilitante findxarma(String codigoarma) {
        return primero("codigoarma", codigoarma);
    }

    /**
     * Documento habilitante de una solicitud; null si no existe.
     */
    public static TarmDocumentoHabilitante findPorSolicitud(String csolicitud) {
        return primero("csolicitud", csolicitud);
    }

    private static TarmDocumentoHabilitante primero(String campo, String valor) {
        return buscarUno(DocumentoHabilitanteController::new, campo, valor);
    }

    /**
     * Lista los documentos de la persona emitidos para alguno de los tramites; si valida la
     * caducidad, solo los que no han expirado.
     */
    public void querydatabaseDocumentosCriterioFiltro(List<TarmTramite> tramites, Boolean validaCaducidad,
            String personcode) {
        try {
            // A null validaCaducidad counts as false, so expiry is not checked.
            consultar(personcode, tramites, Boolean.TRUE.equals(validaCaducidad));
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Lista todos los documentos de la persona.
     */
    public void documentosXPersona(Integer personcode) throws Exception {
        // String.valueOf turns a null personcode into the text "null", which is then used as the
        // filter value.
        consultar(String.valueOf(personcode), null, false);
    }

    /**
     * Lista los documentos de la persona emitidos para alguno de los tramites.
     */
    public void documentosXTramite(List<TarmTramite> tramites, Integer personcode) throws Exception {
        consultar(String.valueOf(personcode), tramites, false);
    }

    private void consultar(String personcode, List<TarmTramite> lista, boolean soloVigentes) throws Exception {
        // Earlier filters are dropped, so only personcode and the conditions below restrict this
        // query.
        getMfilters().clear();
        addFilter("personcode", personcode);
        // Null entries and tramites without a pk are dropped. For example, [pk 5, null, pk null]
        // gives [5]. A null list means no tramite condition. A list whose entries are all dropped
        // becomes empty, and an empty list matches nothing.
        tramites = lista == null ? null : lista.stream().filter(t -> t != null && t.getPk() != null)
                .map(TarmTramite::getPk).collect(Collectors.toList());
        vigentes = soloVigentes;
        // tramites and vigentes are read by getDtoQuery only while query() runs.
        try {
            query();
        } finally {
            // Reset even on failure, so later queries from the page (paging, refresh) carry no
            // tramite or expiry condition.
            tramites = null;
            vigentes = false;
        }
    }

    @Override
    protected DtoQuery getDtoQuery(boolean withFilters) throws Exception {
        DtoQuery dto = super.getDtoQuery(withFilters);
        if (tramites != null) {
            Filter filtro = new Filter();
            // An IN list cannot be empty, so 1=0 returns no rows, and no parameter is bound in
            // that case.
            filtro.setSql(tramites.isEmpty() ? "1=0" : "t.ctramite in (:tramites)");
            dto.addFiltro(filtro);
            if (!tramites.isEmpty()) {
                dto.addParametro("tramites", tramites);
            }
        }
        if (vigentes) {
            Filter filtro = new Filter();
            // Documents that expire today are still included.
            filtro.setSql("t.fechaexpiracion >= current_date");
            dto.addFiltro(filtro);
        }
        dto.setOrderby("pk");
        return dto;
    }

    @Override
    protected void postQuery(List<TarmDocumentoHabilitante> list) throws Exception {
        super.postQuery(list);
        if (list != null) {
            // putIfAbsent keeps a selection flag that is already set.
            list.forEach(d -> d.modifiedData().putIfAbsent("seleccionado", Boolean.FALSE));
        }
    }

    /**
     * Graba el registro actual aunque solo se haya fijado con setRecord, junto con los demas cambios
     * pendientes.
     */
    @Override
    public void save() throws Exception {
        // The current record must be queued before super.save runs, or a record set only with
        // setRecord is not written.
        update();
        super.save();
    }
}
