/*
 * Three-column composite key for TarmSolicitudRequisitos, made of CSOLICITUD, CREQUISITO and
 * CTRAMITE. Value equality over all three lets independently built keys identify the same row.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Clave primaria de TarmSolicitudRequisitos. */
@Embeddable
public class TarmSolicitudRequisitosKey implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "CSOLICITUD")
    private String csolicitud;

    @Column(name = "CREQUISITO")
    private Long crequisito;

    /**
     * Part of the identity, so the same requisito under two different ctramite values is two rows.
     */
    @Column(name = "CTRAMITE")
    private Long ctramite;

    public TarmSolicitudRequisitosKey() {
    }

    public String getCsolicitud() {
        return csolicitud;
    }

    public void setCsolicitud(String csolicitud) {
        this.csolicitud = csolicitud;
    }

    public Long getCrequisito() {
        return crequisito;
    }

    public void setCrequisito(Long crequisito) {
        this.crequisito = crequisito;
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
        if (!(obj instanceof TarmSolicitudRequisitosKey)) {
            return false;
        }
        TarmSolicitudRequisitosKey other = (TarmSolicitudRequisitosKey) obj;
        // All three fields must be equal, and null matches only null. Both Long fields are
        // compared by value, not by reference.
        return Objects.equals(csolicitud, other.csolicitud)
                && Objects.equals(crequisito, other.crequisito)
                && Objects.equals(ctramite, other.ctramite);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, keeping the equals/hashCode contract. Do not
        // change fields while the key is stored in a hashed collection.
        return Objects.hash(csolicitud, crequisito, ctramite);
    }
}
