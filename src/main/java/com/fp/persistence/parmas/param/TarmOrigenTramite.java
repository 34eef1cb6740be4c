/*
 * Maps TARMORIGENTRAMITE to a JPA entity whose only state is the composite key in
 * TarmOrigenTramiteKey, so each row is identified entirely by its three key columns and holds no
 * other data.
 */
package com.fp.persistence.parmas.param;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMORIGENTRAMITE. */
@Entity
@Table(name = "TARMORIGENTRAMITE")
public class TarmOrigenTramite extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private TarmOrigenTramiteKey pk;

    public TarmOrigenTramite() {
    }

    public TarmOrigenTramiteKey getPk() {
        return pk;
    }

    public void setPk(TarmOrigenTramiteKey pk) {
        this.pk = pk;
    }
}
