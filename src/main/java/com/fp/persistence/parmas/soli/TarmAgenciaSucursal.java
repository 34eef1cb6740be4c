/*
 * Maps TARMAGENCIASUCURSAL rows to an entity keyed by a single CAGENCIA value held in the field
 * pk, with PERSONCODE as its only other column. The annotations sit on fields, so JPA reads and
 * writes them directly rather than through the accessors.
 */
package com.fp.persistence.parmas.soli;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMAGENCIASUCURSAL. */
@Entity
@Table(name = "TARMAGENCIASUCURSAL")
public class TarmAgenciaSucursal extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * Named pk in Java but stored as CAGENCIA, so JPQL must use s.pk; with no generator declared,
     * the caller assigns it before persisting.
     */
    @Id
    @Column(name = "CAGENCIA")
    private Long pk;

    /**
     * Integer wrapper, so a NULL column loads as null and unboxing it to int throws
     * NullPointerException.
     */
    @Column(name = "PERSONCODE")
    private Integer personcode;

    public TarmAgenciaSucursal() {
    }

    public Long getPk() {
        return pk;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }
}
