/*
 * Maps each TARMAGENCIAARMA row to an entity whose whole state is its composite key, so a row is
 * nothing more than a CAGENCIA and CARMA pair held in a TarmAgenciaArmaKey.
 */
package com.fp.persistence.parmas.soli;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMAGENCIAARMA. */
@Entity
@Table(name = "TARMAGENCIAARMA")
public class TarmAgenciaArma extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * No generator is declared, so the key must be set before persisting; in JPQL its parts are
     * reached as pk.cagencia and pk.carma.
     */
    @EmbeddedId
    private TarmAgenciaArmaKey pk;

    public TarmAgenciaArma() {
    }

    public TarmAgenciaArmaKey getPk() {
        return pk;
    }

    public void setPk(TarmAgenciaArmaKey pk) {
        this.pk = pk;
    }
}
