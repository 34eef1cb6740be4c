/*
 * Three-column composite key for TarmSolicitudGuardias, made of CSOLICITUD, CEMPRESA and CGUARDIA.
 * equals and hashCode compare every field by value, and the key is the entity's only data.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Clave primaria de TarmSolicitudGuardias. */
@Embeddable
public class TarmSolicitudGuardiasKey implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "CSOLICITUD")
    private String csolicitud;

    /**
     * Part of the identity together with cguardia, so the same cguardia under two different
     * cempresa values forms two distinct keys.
     */
    @Column(name = "CEMPRESA")
    private Integer cempresa;

    @Column(name = "CGUARDIA")
    private Integer cguardia;

    public TarmSolicitudGuardiasKey() {
    }

    public String getCsolicitud() {
        return csolicitud;
    }

    public void setCsolicitud(String csolicitud) {
        this.csolicitud = csolicitud;
    }

    public Integer getCempresa() {
        return cempresa;
    }

    public void setCempresa(Integer cempresa) {
        this.cempresa = cempresa;
    }

    public Integer getCguardia() {
        return cguardia;
    }

    public void setCguardia(Integer cguardia) {
        this.cguardia = cguardia;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TarmSolicitudGuardiasKey)) {
            return false;
        }
        TarmSolicitudGuardiasKey other = (TarmSolicitudGuardiasKey) obj;
        // Equal only when all three fields match, with null matching null. For example, ("S1", 2,
        // 7) differs from ("S1", 3, 7).
        return Objects.equals(csolicitud, other.csolicitud)
                && Objects.equals(cempresa, other.cempresa)
                && Objects.equals(cguardia, other.cguardia);
    }

    @Override
    public int hashCode() {
        // Covers the same three fields as equals. Mutating a field after the key has been hashed
        // breaks lookups in hash-based collections.
        return Objects.hash(csolicitud, cempresa, cguardia);
    }
}
