/*
 * Composite key for TarmSolicitudTramite, made of CSOLICITUD and CTRAMITE. equals and hashCode
 * compare both fields by value.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Clave primaria de TarmSolicitudTramite. */
@Embeddable
public class TarmSolicitudTramiteKey implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "CSOLICITUD")
    private String csolicitud;

    @Column(name = "CTRAMITE")
    private Long ctramite;

    public TarmSolicitudTramiteKey() {
    }

    public String getCsolicitud() {
        return csolicitud;
    }

    public void setCsolicitud(String csolicitud) {
        this.csolicitud = csolicitud;
    }

    public Long getCtramite() {
        return ctramite;
    }

    public void setCtramite(Long ctramite) {
        this.ctramite = ctramite;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TarmSolicitudTramiteKey)) {
            return false;
        }
        TarmSolicitudTramiteKey other = (TarmSolicitudTramiteKey) obj;
        // Both fields must match, and two nulls count as equal. For example, ("S1", 4L) equals
        // ("S1", 4L) but not ("S1", null).
        return Objects.equals(csolicitud, other.csolicitud)
                && Objects.equals(ctramite, other.ctramite);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, so equal keys share a hash code.
        return Objects.hash(csolicitud, ctramite);
    }
}
