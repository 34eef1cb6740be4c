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

    /** Condicion sql adicional de la consulta en curso. */
    private String condicion;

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
            String sql = enTramites(tramites);
            if (Boolean.TRUE.equals(validaCaducidad)) {
                sql += " and t.fechaexpiracion >= current_date";
            }
            consultar(personcode, sql);
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Lista todos los documentos de la persona.
     */
    public void documentosXPersona(Integer personcode) throws Exception {
        consultar(String.valueOf(personcode), null);
    }

    /**
     * Lista los documentos de la persona emitidos para alguno de los tramites.
     */
    public void documentosXTramite(List<TarmTramite> tramites, Integer personcode) throws Exception {
        consultar(String.valueOf(personcode), enTramites(tramites));
    }

    private static String enTramites(List<TarmTramite> tramites) {
        String codigos = tramites.stream().filter(t -> t != null && t.getPk() != null)
                .map(t -> t.getPk().toString()).collect(Collectors.joining(","));
        return codigos.isEmpty() ? "1=0" : "t.ctramite in (" + codigos + ")";
    }

    private void consultar(String personcode, String sql) throws Exception {
        getMfilters().clear();
        addFilter("personcode", personcode);
        condicion = sql;
        try {
            query();
        } finally {
            condicion = null;
        }
    }

    @Override
    protected DtoQuery getDtoQuery(boolean withFilters) throws Exception {
        DtoQuery dto = super.getDtoQuery(withFilters);
        if (condicion != null) {
            Filter filtro = new Filter();
            filtro.setSql(condicion);
            dto.addFiltro(filtro);
        }
        dto.setOrderby("pk");
        return dto;
    }

    @Override
    protected void postQuery(List<TarmDocumentoHabilitante> list) throws Exception {
        super.postQuery(list);
        if (list != null) {
            list.forEach(d -> d.modifiedData().putIfAbsent("seleccionado", Boolean.FALSE));
        }
    }

    /**
     * Graba el registro actual aunque solo se haya fijado con setRecord, junto con los demas cambios
     * pendientes.
     */
    @Override
    public void save() throws Exception {
        update();
        super.save();
    }
}
