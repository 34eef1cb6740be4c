/*
 * Maps TARMSOLICITUD rows, keyed by the String CSOLICITUD in pk, to a flat entity with ESTADO,
 * CTRAMITE, PERSONCODE, an FREGISTRO date and a set of origin and destination columns. Every
 * attribute is a basic column; TarmArmaPruebas and TarmDocumentoHabilitante hold CSOLICITUD values
 * of the same type with no mapped link back, so the provider neither loads nor cascades between
 * them. The annotations sit on fields, which gives field access, so the accessors play no part in
 * loading or saving.
 */
package com.fp.persistence.parmas.soli;

import java.sql.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMSOLICITUD. */
@Entity
@Table(name = "TARMSOLICITUD")
public class TarmSolicitud extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * String key that the caller sets, since nothing generates it; NUMEROSOLICITUD is a separate
     * column, and nothing here keeps the two related.
     */
    @Id
    @Column(name = "CSOLICITUD")
    private String pk;

    @Column(name = "ESTADO")
    private String estado;

    /**
     * Long wrapper; null when CTRAMITE is NULL, so code unboxing it to long must check first.
     */
    @Column(name = "CTRAMITE")
    private Long ctramite;

    @Column(name = "PERSONCODE")
    private Integer personcode;

    /**
     * FREGISTRO uses java.sql.Date while TarmArmas keeps FECHAREGISTRO as a Timestamp, so no time
     * of day is carried here.
     */
    @Column(name = "FREGISTRO")
    private Date fregistro;

    @Column(name = "NUMEROSOLICITUD")
    private String numerosolicitud;

    @Column(name = "CCENTROCONTROL")
    private String ccentrocontrol;

    @Column(name = "AUCP")
    private String aucp;

    /**
     * XPATHACTA is the only column here with a 1000-character length; every other String column
     * gets the 255 default in generated schema.
     */
    @Column(name = "XPATHACTA", length = 1000)
    private String xpathacta;

    @Column(name = "ORIGENADQUISICION")
    private String origenadquisicion;

    /**
     * Origin and destination are stored per province and per country in four independent columns,
     * so a row may fill one pair and leave the other null.
     */
    @Column(name = "CPROVINCIAORIGEN")
    private String cprovinciaorigen;

    @Column(name = "CPROVINCIADESTINO")
    private String cprovinciadestino;

    @Column(name = "CPAISORIGEN")
    private String cpaisorigen;

    @Column(name = "CPAISDESTINO")
    private String cpaisdestino;

    /**
     * NUMERODOCUMENTOORIGEN, TIPODOCUMENTOORIGEN and NOMBRERAZONSOCIALORIGEN are free text with no
     * format enforced by the mapping.
     */
    @Column(name = "NUMERODOCUMENTOORIGEN")
    private String numerodocumentoorigen;

    @Column(name = "TIPODOCUMENTOORIGEN")
    private String tipodocumentoorigen;

    @Column(name = "NOMBRERAZONSOCIALORIGEN")
    private String nombrerazonsocialorigen;

    /**
     * A String column, so any value it holds is compared as text, and null is distinct from every
     * stored string, including the empty one.
     */
    @Column(name = "FLUJOINICIADO")
    private String flujoiniciado;

    public TarmSolicitud() {
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public Long getCtramite() {
        return ctramite;
    }

    public void setCtramite(Long ctramite) {
        this.ctramite = ctramite;
    }

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }

    public Date getFregistro() {
        return fregistro;
    }

    public void setFregistro(Date fregistro) {
        this.fregistro = fregistro;
    }

    public String getNumerosolicitud() {
        return numerosolicitud;
    }

    public void setNumerosolicitud(String numerosolicitud) {
        this.numerosolicitud = numerosolicitud;
    }

    public String getCcentrocontrol() {
        return ccentrocontrol;
    }

    public void setCcentrocontrol(String ccentrocontrol) {
        this.ccentrocontrol = ccentrocontrol;
    }

    public String getAucp() {
        return aucp;
    }

    public void setAucp(String aucp) {
        this.aucp = aucp;
    }

    public String getXpathacta() {
        return xpathacta;
    }

    public void setXpathacta(String xpathacta) {
        this.xpathacta = xpathacta;
    }

    public String getOrigenadquisicion() {
        return origenadquisicion;
    }

    public void setOrigenadquisicion(String origenadquisicion) {
        this.origenadquisicion = origenadquisicion;
    }

    public String getCprovinciaorigen() {
        return cprovinciaorigen;
    }

    public void setCprovinciaorigen(String cprovinciaorigen) {
        this.cprovinciaorigen = cprovinciaorigen;
    }

    public String getCprovinciadestino() {
        return cprovinciadestino;
    }

    public void setCprovinciadestino(String cprovinciadestino) {
        this.cprovinciadestino = cprovinciadestino;
    }

    public String getCpaisorigen() {
        return cpaisorigen;
    }

    public void setCpaisorigen(String cpaisorigen) {
        this.cpaisorigen = cpaisorigen;
    }

    public String getCpaisdestino() {
        return cpaisdestino;
    }

    public void setCpaisdestino(String cpaisdestino) {
        this.cpaisdestino = cpaisdestino;
    }

    public String getNumerodocumentoorigen() {
        return numerodocumentoorigen;
    }

    public void setNumerodocumentoorigen(String numerodocumentoorigen) {
        this.numerodocumentoorigen = numerodocumentoorigen;
    }

    public String getTipodocumentoorigen() {
        return tipodocumentoorigen;
    }

    public void setTipodocumentoorigen(String tipodocumentoorigen) {
        this.tipodocumentoorigen = tipodocumentoorigen;
    }

    public String getNombrerazonsocialorigen() {
        return nombrerazonsocialorigen;
    }

    public void setNombrerazonsocialorigen(String nombrerazonsocialorigen) {
        this.nombrerazonsocialorigen = nombrerazonsocialorigen;
    }

    public String getFlujoiniciado() {
        return flujoiniciado;
    }

    public void setFlujoiniciado(String flujoiniciado) {
        this.flujoiniciado = flujoiniciado;
    }
}
