/*
 * Maps one row of TARMSOLICITUDTRAMITE, identified by the CSOLICITUD and CTRAMITE key. It holds
 * three string columns that this class stores and returns without transformation or validation.
 * Each setter only assigns its field, so keeping estadotramite and estadotramitecodigo consistent
 * is left to the caller.
 */
package com.fp.persistence.parmas.soli;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMSOLICITUDTRAMITE. */
@Entity
@Table(name = "TARMSOLICITUDTRAMITE")
public class TarmSolicitudTramite extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private TarmSolicitudTramiteKey pk;

    /**
     * Paired with estadotramitecodigo below, but nothing in this class ties the two values
     * together.
     */
    @Column(name = "ESTADOTRAMITE")
    private String estadotramite;

    @Column(name = "ESTADOTRAMITECODIGO")
    private String estadotramitecodigo;

    /**
     * Held as a String rather than a number, so any leading zeros or non-digit characters are kept
     * as stored.
     */
    @Column(name = "NUMEROTRAMITE")
    private String numerotramite;

    public TarmSolicitudTramite() {
    }

    public TarmSolicitudTramiteKey getPk() {
        return pk;
    }

    public void setPk(TarmSolicitudTramiteKey pk) {
        this.pk = pk;
    }

    public String getEstadotramite() {
        return estadotramite;
    }

    public void setEstadotramite(String estadotramite) {
        this.estadotramite = estadotramite;
    }

    public String getEstadotramitecodigo() {
        return estadotramitecodigo;
    }

    public void setEstadotramitecodigo(String estadotramitecodigo) {
        this.estadotramitecodigo = estadotramitecodigo;
    }

    public String getNumerotramite() {
        return numerotramite;
    }

    public void setNumerotramite(String numerotramite) {
        this.numerotramite = numerotramite;
    }
}
