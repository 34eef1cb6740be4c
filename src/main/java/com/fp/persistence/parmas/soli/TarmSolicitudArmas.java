/*
 * Maps one row of TARMSOLICITUDARMAS. The row's identity comes entirely from the embedded
 * three-part TarmSolicitudArmasKey, and ENTREGADA and APROBADA are held as plain strings with no
 * validation in this class.
 */
package com.fp.persistence.parmas.soli;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMSOLICITUDARMAS. */
@Entity
@Table(name = "TARMSOLICITUDARMAS")
public class TarmSolicitudArmas extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * There is no id generator, so pk must be filled before the entity is persisted.
     */
    @EmbeddedId
    private TarmSolicitudArmasKey pk;

    /**
     * Kept as a raw string; this class gives the value no meaning.
     */
    @Column(name = "ENTREGADA")
    private String entregada;

    @Column(name = "APROBADA")
    private String aprobada;

    public TarmSolicitudArmas() {
    }

    public TarmSolicitudArmasKey getPk() {
        return pk;
    }

    public void setPk(TarmSolicitudArmasKey pk) {
        this.pk = pk;
    }

    public String getEntregada() {
        return entregada;
    }

    public void setEntregada(String entregada) {
        this.entregada = entregada;
    }

    public String getAprobada() {
        return aprobada;
    }

    public void setAprobada(String aprobada) {
        this.aprobada = aprobada;
    }
}
