/*
 * Maps TARMSOLICITUDGUARDIAS as an entity with no columns beyond its key. Each row only links a
 * CSOLICITUD to a CEMPRESA and CGUARDIA pair.
 */
package com.fp.persistence.parmas.soli;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMSOLICITUDGUARDIAS. */
@Entity
@Table(name = "TARMSOLICITUDGUARDIAS")
public class TarmSolicitudGuardias extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private TarmSolicitudGuardiasKey pk;

    public TarmSolicitudGuardias() {
    }

    public TarmSolicitudGuardiasKey getPk() {
        return pk;
    }

    public void setPk(TarmSolicitudGuardiasKey pk) {
        this.pk = pk;
    }
}
