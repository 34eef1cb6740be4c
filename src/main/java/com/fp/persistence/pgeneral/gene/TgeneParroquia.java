/*
 * JPA entity for TGENEPARROQUIA, identified by a four-part embedded key and holding one
 * description column.
 */
package com.fp.persistence.pgeneral.gene;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TGENEPARROQUIA. */
@Entity
@Table(name = "TGENEPARROQUIA")
public class TgeneParroquia extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * The key shares the country, province and canton columns with the city key but ends in
     * PARROQUIACODE instead of CITYCODE.
     */
    @EmbeddedId
    private TgeneParroquiaKey pk;

    @Column(name = "DESCRIPTION")
    private String description;

    public TgeneParroquia() {
    }

    public TgeneParroquiaKey getPk() {
        return pk;
    }

    public void setPk(TgeneParroquiaKey pk) {
        this.pk = pk;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
