/*
 * Maps one row of TGENECATALOGDETAIL, holding a description and a legal code keyed by the embedded
 * TgeneCatalogDetailKey. Both values are stored and returned without validation.
 */
package com.fp.persistence.pgeneral.gene;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TGENECATALOGDETAIL. */
@Entity
@Table(name = "TGENECATALOGDETAIL")
public class TgeneCatalogDetail extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * There is no id generator, so this must be set before the entity is persisted.
     */
    @EmbeddedId
    private TgeneCatalogDetailKey pk;

    @Column(name = "DESCRIPTION")
    private String description;

    /**
     * A string held independently of description; this class does not check it against anything.
     */
    @Column(name = "LEGALCODE")
    private String legalcode;

    public TgeneCatalogDetail() {
    }

    public TgeneCatalogDetailKey getPk() {
        return pk;
    }

    public void setPk(TgeneCatalogDetailKey pk) {
        this.pk = pk;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLegalcode() {
        return legalcode;
    }

    public void setLegalcode(String legalcode) {
        this.legalcode = legalcode;
    }
}
