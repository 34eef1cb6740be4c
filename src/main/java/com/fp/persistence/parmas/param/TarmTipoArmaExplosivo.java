/*
 * Maps one row of TARMTIPOARMAEXPLOSIVO to a JPA entity keyed by a String. It holds five
 * attributes, each stored as a text column paired with a code column. Every field, LONGITUD
 * included, is a String, so no numeric conversion or unit check happens here, and accessors store
 * and return values as given.
 */
package com.fp.persistence.parmas.param;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMTIPOARMAEXPLOSIVO. */
@Entity
@Table(name = "TARMTIPOARMAEXPLOSIVO")
public class TarmTipoArmaExplosivo extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * This String key has no generation strategy, so the caller must assign it before persisting.
     */
    @Id
    @Column(name = "CTIPOARMAEXPLOSIVO")
    private String pk;

    /**
     * CLASE and CLASECODIGO are written by separate setters, and nothing keeps the text and code
     * consistent; the same holds for each pair below.
     */
    @Column(name = "CLASE")
    private String clase;

    @Column(name = "CLASECODIGO")
    private String clasecodigo;

    @Column(name = "TIPOARMAEXPLOSIVO")
    private String tipoarmaexplosivo;

    @Column(name = "TIPOARMAEXPLOSIVOCODIGO")
    private String tipoarmaexplosivocodigo;

    /**
     * Calibre is stored as text, so any comparison or sorting on it goes by characters rather than
     * by number.
     */
    @Column(name = "CALIBRE")
    private String calibre;

    @Column(name = "CALIBRECODIGO")
    private String calibrecodigo;

    /**
     * This is also text, so in string order a value of "10" sorts before "9".
     */
    @Column(name = "LONGITUD")
    private String longitud;

    @Column(name = "LONGITUDCODIGO")
    private String longitudcodigo;

    /**
     * Only the unit of weight is kept here; this entity has no column for a weight value.
     */
    @Column(name = "UNIDADMEDIDAPESO")
    private String unidadmedidapeso;

    @Column(name = "UNIDADMEDIDAPESOCODIGO")
    private String unidadmedidapesocodigo;

    /**
     * JPA needs this no-argument constructor to build instances when it loads rows.
     */
    public TarmTipoArmaExplosivo() {
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getClase() {
        return clase;
    }

    public void setClase(String clase) {
        this.clase = clase;
    }

    public String getClasecodigo() {
        return clasecodigo;
    }

    public void setClasecodigo(String clasecodigo) {
        this.clasecodigo = clasecodigo;
    }

    public String getTipoarmaexplosivo() {
        return tipoarmaexplosivo;
    }

    public void setTipoarmaexplosivo(String tipoarmaexplosivo) {
        this.tipoarmaexplosivo = tipoarmaexplosivo;
    }

    public String getTipoarmaexplosivocodigo() {
        return tipoarmaexplosivocodigo;
    }

    public void setTipoarmaexplosivocodigo(String tipoarmaexplosivocodigo) {
        this.tipoarmaexplosivocodigo = tipoarmaexplosivocodigo;
    }

    public String getCalibre() {
        return calibre;
    }

    public void setCalibre(String calibre) {
        this.calibre = calibre;
    }

    public String getCalibrecodigo() {
        return calibrecodigo;
    }

    public void setCalibrecodigo(String calibrecodigo) {
        this.calibrecodigo = calibrecodigo;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public String getLongitudcodigo() {
        return longitudcodigo;
    }

    public void setLongitudcodigo(String longitudcodigo) {
        this.longitudcodigo = longitudcodigo;
    }

    public String getUnidadmedidapeso() {
        return unidadmedidapeso;
    }

    public void setUnidadmedidapeso(String unidadmedidapeso) {
        this.unidadmedidapeso = unidadmedidapeso;
    }

    public String getUnidadmedidapesocodigo() {
        return unidadmedidapesocodigo;
    }

    public void setUnidadmedidapesocodigo(String unidadmedidapesocodigo) {
        this.unidadmedidapesocodigo = unidadmedidapesocodigo;
    }
}
