/*
 * Composite primary key for TarmSolicitudAgenciaSucursal, made of CSOLICITUD and CAGENCIA. equals
 * and hashCode compare both fields by value, so two separately built keys with the same column
 * values identify the same row.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Clave primaria de TarmSolicitudAgenciaSucursal. */
@Embeddable
public class TarmSolicitudAgenciaSucursalKey implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "CSOLICITUD")
    private String csolicitud;

    @Column(name = "CAGENCIA")
    private Long cagencia;

    public TarmSolicitudAgenciaSucursalKey() {
    }

    public String getCsolicitud() {
        return csolicitud;
    }

    public void setCsolicitud(String csolicitud) {
        this.csolicitud = csolicitud;
    }

    public Long getCagencia() {
        return cagencia;
    }

    public void setCagencia(Long cagencia) {
        this.cagencia = cagencia;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TarmSolicitudAgenciaSucursalKey)) {
            return false;
        }
        TarmSolicitudAgenciaSucursalKey other = (TarmSolicitudAgenciaSucursalKey) obj;
        // Both fields must match. Objects.equals treats two nulls as equal, so two empty keys
        // compare equal.
        return Objects.equals(csolicitud, other.csolicitud)
                && Objects.equals(cagencia, other.cagencia);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, in the same order. Changing a field after
        // the key is stored in a hash-based collection moves it to another bucket, and lookups
        // then fail.
        return Objects.hash(csolicitud, cagencia);
    }
}
