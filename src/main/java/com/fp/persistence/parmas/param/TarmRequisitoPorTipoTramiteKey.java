/*
 * Holds the two Long columns of the composite key of TarmRequisitoPorTipoTramite as a JPA
 * embeddable. Its equals and hashCode use both fields, so key instances compare by value.
 */
package com.fp.persistence.parmas.param;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Clave primaria de TarmRequisitoPorTipoTramite. */
@Embeddable
public class TarmRequisitoPorTipoTramiteKey implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "CTRAMITE")
    private Long ctramite;

    @Column(name = "CREQUISITO")
    private Long crequisito;

    public TarmRequisitoPorTipoTramiteKey() {
    }

    public Long getCtramite() {
        return ctramite;
    }

    public void setCtramite(Long ctramite) {
        this.ctramite = ctramite;
    }

    public Long getCrequisito() {
        return crequisito;
    }

    public void setCrequisito(Long crequisito) {
        this.crequisito = crequisito;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TarmRequisitoPorTipoTramiteKey)) {
            return false;
        }
        // Objects.equals treats two null fields as equal, so two keys with both fields unset
        // compare equal.
        TarmRequisitoPorTipoTramiteKey other = (TarmRequisitoPorTipoTramiteKey) obj;
        return Objects.equals(ctramite, other.ctramite)
                && Objects.equals(crequisito, other.crequisito);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, in order, so the result depends on order: (1, 2)
        // gives 31*(31+1)+2 = 994, while (2, 1) gives 31*(31+2)+1 = 1024.
        return Objects.hash(ctramite, crequisito);
    }
}
