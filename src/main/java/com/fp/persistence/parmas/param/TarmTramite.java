/*
 * Maps one row of TARMTRAMITE to a JPA entity keyed by a caller-assigned Long. Most columns are
 * text, many of them in text and code pairs, alongside an Integer limit and two Long columns of
 * the same type as the key. The CTRAMITE column name also appears in TarmOrigenTramiteKey and
 * TarmRequisitoPorTipoTramiteKey, but no relationship is declared on either side, so those rows
 * refer to a TarmTramite only by equal value. Accessors store and return fields as given, with no
 * checks.
 */
package com.fp.persistence.parmas.param;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMTRAMITE. */
@Entity
@Table(name = "TARMTRAMITE")
public class TarmTramite extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * No generation strategy is declared, so pk must be set before persisting.
     */
    @Id
    @Column(name = "CTRAMITE")
    private Long pk;

    /**
     * Each text column from here to TIPOCOSTO and its CODIGO partner are set by separate setters,
     * and nothing keeps a pair consistent.
     */
    @Column(name = "TIPOTRAMITE")
    private String tipotramite;

    @Column(name = "TIPOTRAMITECODIGO")
    private String tipotramitecodigo;

    @Column(name = "TIPOAUTORIZACION")
    private String tipoautorizacion;

    @Column(name = "TIPOAUTORIZACIONCODIGO")
    private String tipoautorizacioncodigo;

    @Column(name = "CATEGORIA")
    private String categoria;

    @Column(name = "CATEGORIACODIGO")
    private String categoriacodigo;

    @Column(name = "USOACTIVIDAD")
    private String usoactividad;

    @Column(name = "USOACTIVIDADCODIGO")
    private String usoactividadcodigo;

    @Column(name = "VIGENCIA")
    private String vigencia;

    @Column(name = "VIGENCIACODIGO")
    private String vigenciacodigo;

    @Column(name = "TIPOARCHIVO")
    private String tipoarchivo;

    @Column(name = "TIPOARCHIVOCODIGO")
    private String tipoarchivocodigo;

    @Column(name = "TIPOCOSTO")
    private String tipocosto;

    @Column(name = "TIPOCOSTOCODIGO")
    private String tipocostocodigo;

    /**
     * The next five columns are single text values with no code partner and no limit on content,
     * and a null is stored as given.
     */
    @Column(name = "DOCUMENTOHABILITANTE")
    private String documentohabilitante;

    @Column(name = "REGISTROARMAS")
    private String registroarmas;

    @Column(name = "REGISTROGUARDIA")
    private String registroguardia;

    @Column(name = "REGISTROAGENCIASUCURSAL")
    private String registroagenciasucursal;

    @Column(name = "VALIDACADUCIDADPADRE")
    private String validacaducidadpadre;

    /**
     * This is a plain String that the entity does not restrict to any set of values, so code
     * reading it must handle null and unexpected text.
     */
    @Column(name = "REQUIEREEVALUACION")
    private String requiereevaluacion;

    /**
     * This Integer can be null, and the entity does not reject negative values:
     * setNumeromaxarmas(-1) is stored as is, and nothing in this class compares a count against
     * it.
     */
    @Column(name = "NUMEROMAXARMAS")
    private Integer numeromaxarmas;

    /**
     * This is a Long like pk, but with no declared relationship, the entity neither loads nor
     * checks a row whose CTRAMITE equals this value; a value equal to this row's own pk is also
     * accepted.
     */
    @Column(name = "CTRAMITEPADRE")
    private Long ctramitepadre;

    /**
     * Like CTRAMITEPADRE, this is an independent Long with no declared relationship and no check.
     */
    @Column(name = "CTRAMITEPADREALT")
    private Long ctramitepadrealt;

    /**
     * Stored as a single text column, and any structure inside the value is not parsed here.
     */
    @Column(name = "ESTADOS")
    private String estados;

    /**
     * The last three columns are plain text with no code partner.
     */
    @Column(name = "TIPOFABRICACION")
    private String tipofabricacion;

    @Column(name = "CLASE")
    private String clase;

    @Column(name = "CABECERA")
    private String cabecera;

    /**
     * JPA needs this no-argument constructor to create instances when it loads rows.
     */
    public TarmTramite() {
    }

    public Long getPk() {
        return pk;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }

    public String getTipotramite() {
        return tipotramite;
    }

    public void setTipotramite(String tipotramite) {
        this.tipotramite = tipotramite;
    }

    public String getTipotramitecodigo() {
        return tipotramitecodigo;
    }

    public void setTipotramitecodigo(String tipotramitecodigo) {
        this.tipotramitecodigo = tipotramitecodigo;
    }

    public String getTipoautorizacion() {
        return tipoautorizacion;
    }

    public void setTipoautorizacion(String tipoautorizacion) {
        this.tipoautorizacion = tipoautorizacion;
    }

    public String getTipoautorizacioncodigo() {
        return tipoautorizacioncodigo;
    }

    public void setTipoautorizacioncodigo(String tipoautorizacioncodigo) {
        this.tipoautorizacioncodigo = tipoautorizacioncodigo;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getCategoriacodigo() {
        return categoriacodigo;
    }

    public void setCategoriacodigo(String categoriacodigo) {
        this.categoriacodigo = categoriacodigo;
    }

    public String getUsoactividad() {
        return usoactividad;
    }

    public void setUsoactividad(String usoactividad) {
        this.usoactividad = usoactividad;
    }

    public String getUsoactividadcodigo() {
        return usoactividadcodigo;
    }

    public void setUsoactividadcodigo(String usoactividadcodigo) {
        this.usoactividadcodigo = usoactividadcodigo;
    }

    public String getVigencia() {
        return vigencia;
    }

    public void setVigencia(String vigencia) {
        this.vigencia = vigencia;
    }

    public String getVigenciacodigo() {
        return vigenciacodigo;
    }

    public void setVigenciacodigo(String vigenciacodigo) {
        this.vigenciacodigo = vigenciacodigo;
    }

    public String getTipoarchivo() {
        return tipoarchivo;
    }

    public void setTipoarchivo(String tipoarchivo) {
        this.tipoarchivo = tipoarchivo;
    }

    public String getTipoarchivocodigo() {
        return tipoarchivocodigo;
    }

    public void setTipoarchivocodigo(String tipoarchivocodigo) {
        this.tipoarchivocodigo = tipoarchivocodigo;
    }

    public String getTipocosto() {
        return tipocosto;
    }

    public void setTipocosto(String tipocosto) {
        this.tipocosto = tipocosto;
    }

    public String getTipocostocodigo() {
        return tipocostocodigo;
    }

    public void setTipocostocodigo(String tipocostocodigo) {
        this.tipocostocodigo = tipocostocodigo;
    }

    public String getDocumentohabilitante() {
        return documentohabilitante;
    }

    public void setDocumentohabilitante(String documentohabilitante) {
        this.documentohabilitante = documentohabilitante;
    }

    public String getRegistroarmas() {
        return registroarmas;
    }

    public void setRegistroarmas(String registroarmas) {
        this.registroarmas = registroarmas;
    }

    public String getRegistroguardia() {
        return registroguardia;
    }

    public void setRegistroguardia(String registroguardia) {
        this.registroguardia = registroguardia;
    }

    public String getRegistroagenciasucursal() {
        return registroagenciasucursal;
    }

    public void setRegistroagenciasucursal(String registroagenciasucursal) {
        this.registroagenciasucursal = registroagenciasucursal;
    }

    public String getValidacaducidadpadre() {
        return validacaducidadpadre;
    }

    public void setValidacaducidadpadre(String validacaducidadpadre) {
        this.validacaducidadpadre = validacaducidadpadre;
    }

    public String getRequiereevaluacion() {
        return requiereevaluacion;
    }

    public void setRequiereevaluacion(String requiereevaluacion) {
        this.requiereevaluacion = requiereevaluacion;
    }

    /**
     * Returns null when the column is null, so unboxing the result into an int throws
     * NullPointerException.
     */
    public Integer getNumeromaxarmas() {
        return numeromaxarmas;
    }

    public void setNumeromaxarmas(Integer numeromaxarmas) {
        this.numeromaxarmas = numeromaxarmas;
    }

    /**
     * Returns null when no value was stored, so callers must check for null before unboxing or
     * comparing with pk.
     */
    public Long getCtramitepadre() {
        return ctramitepadre;
    }

    public void setCtramitepadre(Long ctramitepadre) {
        this.ctramitepadre = ctramitepadre;
    }

    public Long getCtramitepadrealt() {
        return ctramitepadrealt;
    }

    public void setCtramitepadrealt(Long ctramitepadrealt) {
        this.ctramitepadrealt = ctramitepadrealt;
    }

    public String getEstados() {
        return estados;
    }

    public void setEstados(String estados) {
        this.estados = estados;
    }

    public String getTipofabricacion() {
        return tipofabricacion;
    }

    public void setTipofabricacion(String tipofabricacion) {
        this.tipofabricacion = tipofabricacion;
    }

    public String getClase() {
        return clase;
    }

    public void setClase(String clase) {
        this.clase = clase;
    }

    public String getCabecera() {
        return cabecera;
    }

    public void setCabecera(String cabecera) {
        this.cabecera = cabecera;
    }
}
