/*
 * Maps TARMSOLICITUDDOCUMENTO as an entity with no columns beyond its key, so each row only
 * records that a given CSOLICITUD and CDOCUMENTO pair exists.
 */
package com.fp.persistence.parmas.soli;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMSOLICITUDDOCUMENTO. */
@Entity
@Table(name = "TARMSOLICITUDDOCUMENTO")
public class TarmSolicitudDocumento extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private TarmSolicitudDocumentoKey pk;

    public TarmSolicitudDocumento() {
    }

    public TarmSolicitudDocumentoKey getPk() {
        return pk;
    }

    public void setPk(TarmSolicitudDocumentoKey pk) {
        this.pk = pk;
    }
}
