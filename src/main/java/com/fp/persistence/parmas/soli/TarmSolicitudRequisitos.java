/*
 * Maps one row of TARMSOLICITUDREQUISITOS. The row is identified by CSOLICITUD, CREQUISITO and
 * CTRAMITE through the embedded key, and it carries a single string column, CARGADO.
 */
package com.fp.persistence.parmas.soli;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMSOLICITUDREQUISITOS. */
@Entity
@Table(name = "TARMSOLICITUDREQUISITOS")
public class TarmSolicitudRequisitos extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private TarmSolicitudRequisitosKey pk;

    /**
     * Stored as an unvalidated string; this class does not restrict its values.
     */
    @Column(name = "CARGADO")
    private String cargado;

    public TarmSolicitudRequisitos() {
    }

    public TarmSolicitudRequisitosKey getPk() {
        return pk;
    }

    public void setPk(TarmSolicitudRequisitosKey pk) {
        this.pk = pk;
    }

    public String getCargado() {
        return cargado;
    }

    public void setCargado(String cargado) {
        this.cargado = cargado;
    }
}
