/*
 * Maps one row of TGENECANTON: a description keyed by the three-part country, province and canton
 * code in TgeneCantonKey.
 */
package com.fp.persistence.pgeneral.gene;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TGENECANTON. */
@Entity
@Table(name = "TGENECANTON")
public class TgeneCanton extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private TgeneCantonKey pk;

    /**
     * Plain text with no constraints in this class.
     */
    @Column(name = "DESCRIPTION")
    private String description;

    public TgeneCanton() {
    }

    public TgeneCantonKey getPk() {
        return pk;
    }

    public void setPk(TgeneCantonKey pk) {
        this.pk = pk;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
