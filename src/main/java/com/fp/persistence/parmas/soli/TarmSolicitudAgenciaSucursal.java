/*
 * Maps TARMSOLICITUDAGENCIASUCURSAL rows to an entity that, like TarmAgenciaArma, has no state
 * beyond its embedded composite key.
 */
package com.fp.persistence.parmas.soli;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMSOLICITUDAGENCIASUCURSAL. */
@Entity
@Table(name = "TARMSOLICITUDAGENCIASUCURSAL")
public class TarmSolicitudAgenciaSucursal extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * Each row takes its columns and its equality from TarmSolicitudAgenciaSucursalKey; nothing
     * generates the key, so set it before persisting.
     */
    @EmbeddedId
    private TarmSolicitudAgenciaSucursalKey pk;

    public TarmSolicitudAgenciaSucursal() {
    }

    public TarmSolicitudAgenciaSucursalKey getPk() {
        return pk;
    }

    public void setPk(TarmSolicitudAgenciaSucursalKey pk) {
        this.pk = pk;
    }
}
