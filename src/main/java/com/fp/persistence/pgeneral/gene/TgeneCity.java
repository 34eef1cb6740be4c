/*
 * JPA entity mapped to TGENECITY, identified by an embedded four-part location key and carrying
 * one description column.
 */
package com.fp.persistence.pgeneral.gene;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TGENECITY. */
@Entity
@Table(name = "TGENECITY")
public class TgeneCity extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * Whether two cities have the same identity is decided by TgeneCityKey.equals over all four
     * code columns, not by the description.
     */
    @EmbeddedId
    private TgeneCityKey pk;

    @Column(name = "DESCRIPTION")
    private String description;

    public TgeneCity() {
    }

    public TgeneCityKey getPk() {
        return pk;
    }

    public void setPk(TgeneCityKey pk) {
        this.pk = pk;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
