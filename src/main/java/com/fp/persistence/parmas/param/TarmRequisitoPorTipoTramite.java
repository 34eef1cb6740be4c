/*
 * Maps TARMREQUISITOPORTIPOTRAMITE to a JPA entity made only of the CTRAMITE and CREQUISITO pair
 * in TarmRequisitoPorTipoTramiteKey, so there is one row per distinct pair and it carries no other
 * data.
 */
package com.fp.persistence.parmas.param;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMREQUISITOPORTIPOTRAMITE. */
@Entity
@Table(name = "TARMREQUISITOPORTIPOTRAMITE")
public class TarmRequisitoPorTipoTramite extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private TarmRequisitoPorTipoTramiteKey pk;

    public TarmRequisitoPorTipoTramite() {
    }

    public TarmRequisitoPorTipoTramiteKey getPk() {
        return pk;
    }

    public void setPk(TarmRequisitoPorTipoTramiteKey pk) {
        this.pk = pk;
    }
}
