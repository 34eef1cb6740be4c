/*
 * Maps TARMARMAS rows, keyed by the String CARMA held in pk, to a flat entity of text columns,
 * location codes, a CANTIDAD count, a PESO decimal, a FECHAREGISTRO timestamp and two
 * PATHDOCUMENTO columns. Each field is a single column with its own getter and setter, and no
 * relationships are mapped, so codes such as CREGISTRO or CTIPOARMAEXPLOSIVO are bare values. The
 * field annotations give field access, so the provider bypasses the accessors when loading and
 * saving and logic added to them does not run for persistence.
 */
package com.fp.persistence.parmas.soli;

import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMARMAS. */
@Entity
@Table(name = "TARMARMAS")
public class TarmArmas extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * String key, so values compare as text and 0012 and 12 are different identities; nothing
     * generates it, so set it before persist.
     */
    @Id
    @Column(name = "CARMA")
    private String pk;

    @Column(name = "CODIGOARMA")
    private String codigoarma;

    @Column(name = "CREGISTRO")
    private Long cregistro;

    /**
     * Several attributes come as two columns, such as ESTADO with ESTADOCODIGO, MARCA with
     * MARCACODIGO and COLOR with COLORCODIGO; each is an independent field, so setting one leaves
     * its partner unchanged.
     */
    @Column(name = "ESTADO")
    private String estado;

    @Column(name = "ESTADOCODIGO")
    private String estadocodigo;

    @Column(name = "MARCA")
    private String marca;

    @Column(name = "MARCACODIGO")
    private String marcacodigo;

    @Column(name = "COLOR")
    private String color;

    @Column(name = "COLORCODIGO")
    private String colorcodigo;

    @Column(name = "CTIPOARMAEXPLOSIVO")
    private String ctipoarmaexplosivo;

    /**
     * The five location codes from COUNTRYCODE to PARROQUIACODE are separate strings with no check
     * that they fit together, and any of them may be null on its own.
     */
    @Column(name = "COUNTRYCODE")
    private String countrycode;

    @Column(name = "PROVINCECODE")
    private String provincecode;

    @Column(name = "CANTONCODE")
    private String cantoncode;

    @Column(name = "CITYCODE")
    private String citycode;

    @Column(name = "PARROQUIACODE")
    private String parroquiacode;

    /**
     * Held apart from COUNTRYCODE, so the two country values can differ.
     */
    @Column(name = "CPAISORIGEN")
    private String cpaisorigen;

    /**
     * Integer whose unit is kept as text in the two columns that follow; unboxing a null CANTIDAD
     * for arithmetic throws NullPointerException.
     */
    @Column(name = "CANTIDAD")
    private Integer cantidad;

    @Column(name = "UNIDADMEDIDACANTIDAD")
    private String unidadmedidacantidad;

    @Column(name = "UNIDADMEDIDACANTIDADCODIGO")
    private String unidadmedidacantidadcodigo;

    /**
     * Both PATHDOCUMENTO columns allow 1000 characters in generated schema, against the 255
     * default of the other String columns here.
     */
    @Column(name = "PATHDOCUMENTO", length = 1000)
    private String pathDocumento;

    @Column(name = "PATHDOCUMENTOCREAR", length = 1000)
    private String pathDocumentocrear;

    @Column(name = "GENERACERTIFICADO")
    private String generacertificado;

    @Column(name = "LOTE")
    private String lote;

    @Column(name = "MODELO")
    private String modelo;

    /**
     * java.sql.Timestamp keeps the time of day, to nanosecond precision in Java, whereas the other
     * entities here use java.sql.Date; how much survives storage depends on the column type.
     */
    @Column(name = "FECHAREGISTRO")
    private Timestamp fecharegistro;

    /**
     * Up to 19 digits, 4 of them after the decimal point, so the largest value that fits is
     * 999999999999999.9999; precision and scale shape generated DDL, while values with more
     * decimals are handled by the database, not here.
     */
    @Column(name = "PESO", precision = 19, scale = 4)
    private BigDecimal peso;

    /**
     * Stored separately from ESTADO and ESTADOCODIGO; changing either leaves this value unchanged.
     */
    @Column(name = "ESTADOVENTA")
    private String estadoventa;

    @Column(name = "TIPOFABRICACION")
    private String tipofabricacion;

    public TarmArmas() {
    }

    public String getPk() {
        return pk;
    }

    /**
     * JPA leaves behavior undefined if the identifier of a managed entity changes, so set it only
     * before the entity is persisted.
     */
    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getCodigoarma() {
        return codigoarma;
    }

    public void setCodigoarma(String codigoarma) {
        this.codigoarma = codigoarma;
    }

    public Long getCregistro() {
        return cregistro;
    }

    public void setCregistro(Long cregistro) {
        this.cregistro = cregistro;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getEstadocodigo() {
        return estadocodigo;
    }

    public void setEstadocodigo(String estadocodigo) {
        this.estadocodigo = estadocodigo;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getMarcacodigo() {
        return marcacodigo;
    }

    public void setMarcacodigo(String marcacodigo) {
        this.marcacodigo = marcacodigo;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorcodigo() {
        return colorcodigo;
    }

    public void setColorcodigo(String colorcodigo) {
        this.colorcodigo = colorcodigo;
    }

    public String getCtipoarmaexplosivo() {
        return ctipoarmaexplosivo;
    }

    public void setCtipoarmaexplosivo(String ctipoarmaexplosivo) {
        this.ctipoarmaexplosivo = ctipoarmaexplosivo;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }

    public String getCantoncode() {
        return cantoncode;
    }

    public void setCantoncode(String cantoncode) {
        this.cantoncode = cantoncode;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getParroquiacode() {
        return parroquiacode;
    }

    public void setParroquiacode(String parroquiacode) {
        this.parroquiacode = parroquiacode;
    }

    public String getCpaisorigen() {
        return cpaisorigen;
    }

    public void setCpaisorigen(String cpaisorigen) {
        this.cpaisorigen = cpaisorigen;
    }

    public Integer getCantidad() {
        return cantidad;
    }

    public void setCantidad(Integer cantidad) {
        this.cantidad = cantidad;
    }

    public String getUnidadmedidacantidad() {
        return unidadmedidacantidad;
    }

    public void setUnidadmedidacantidad(String unidadmedidacantidad) {
        this.unidadmedidacantidad = unidadmedidacantidad;
    }

    public String getUnidadmedidacantidadcodigo() {
        return unidadmedidacantidadcodigo;
    }

    public void setUnidadmedidacantidadcodigo(String unidadmedidacantidadcodigo) {
        this.unidadmedidacantidadcodigo = unidadmedidacantidadcodigo;
    }

    public String getPathDocumento() {
        return pathDocumento;
    }

    public void setPathDocumento(String pathDocumento) {
        this.pathDocumento = pathDocumento;
    }

    public String getPathDocumentocrear() {
        return pathDocumentocrear;
    }

    public void setPathDocumentocrear(String pathDocumentocrear) {
        this.pathDocumentocrear = pathDocumentocrear;
    }

    public String getGeneracertificado() {
        return generacertificado;
    }

    public void setGeneracertificado(String generacertificado) {
        this.generacertificado = generacertificado;
    }

    public String getLote() {
        return lote;
    }

    public void setLote(String lote) {
        this.lote = lote;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public Timestamp getFecharegistro() {
        return fecharegistro;
    }

    /**
     * Timestamp is mutable and the reference is kept, so a later setTime call by the caller
     * changes this entity's value.
     */
    public void setFecharegistro(Timestamp fecharegistro) {
        this.fecharegistro = fecharegistro;
    }

    public BigDecimal getPeso() {
        return peso;
    }

    /**
     * Stores the BigDecimal as given, without rescaling it to 4, so 1.5 keeps scale 1 until it is
     * written.
     */
    public void setPeso(BigDecimal peso) {
        this.peso = peso;
    }

    public String getEstadoventa() {
        return estadoventa;
    }

    public void setEstadoventa(String estadoventa) {
        this.estadoventa = estadoventa;
    }

    public String getTipofabricacion() {
        return tipofabricacion;
    }

    public void setTipofabricacion(String tipofabricacion) {
        this.tipofabricacion = tipofabricacion;
    }
}
