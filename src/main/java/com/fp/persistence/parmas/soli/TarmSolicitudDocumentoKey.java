/*
 * Composite key for TarmSolicitudDocumento, made of CSOLICITUD and CDOCUMENTO. Since the entity
 * has no other columns, this key is the whole content of each row.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Clave primaria de TarmSolicitudDocumento. */
@Embeddable
public class TarmSolicitudDocumentoKey implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "CSOLICITUD")
    private String csolicitud;

    /**
     * A Long compared with Objects.equals, so value matters rather than reference. For example,
     * two separate Long objects holding 1000 are equal here.
     */
    @Column(name = "CDOCUMENTO")
    private Long cdocumento;

    public TarmSolicitudDocumentoKey() {
    }

    public String getCsolicitud() {
        return csolicitud;
    }

    public void setCsolicitud(String csolicitud) {
        this.csolicitud = csolicitud;
    }

    public Long getCdocumento() {
        return cdocumento;
    }

    public void setCdocumento(Long cdocumento) {
        this.cdocumento = cdocumento;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TarmSolicitudDocumentoKey)) {
            return false;
        }
        TarmSolicitudDocumentoKey other = (TarmSolicitudDocumentoKey) obj;
        // Both fields must match, and two nulls count as equal.
        return Objects.equals(csolicitud, other.csolicitud)
                && Objects.equals(cdocumento, other.cdocumento);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, so equal keys always share a hash code.
        return Objects.hash(csolicitud, cdocumento);
    }
}
