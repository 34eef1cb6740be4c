/*
 * JPA entity for TGENEPROVINCE, identified by an embedded country-plus-province key and carrying a
 * description.
 */
package com.fp.persistence.pgeneral.gene;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TGENEPROVINCE. */
@Entity
@Table(name = "TGENEPROVINCE")
public class TgeneProvince extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * A province code is unique only within its country, because the key pairs it with
     * COUNTRYCODE.
     */
    @EmbeddedId
    private TgeneProvinceKey pk;

    @Column(name = "DESCRIPTION")
    private String description;

    public TgeneProvince() {
    }

    public TgeneProvinceKey getPk() {
        return pk;
    }

    public void setPk(TgeneProvinceKey pk) {
        this.pk = pk;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
