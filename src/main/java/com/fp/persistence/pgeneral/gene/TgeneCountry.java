/*
 * JPA entity for TGENECOUNTRY, holding a single-column String identifier and a description.
 */
package com.fp.persistence.pgeneral.gene;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TGENECOUNTRY. */
@Entity
@Table(name = "TGENECOUNTRY")
public class TgeneCountry extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "COUNTRYCODE")
    private String pk;

    @Column(name = "DESCRIPTION")
    private String description;

    public TgeneCountry() {
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
