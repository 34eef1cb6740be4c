/*
 * Maps one row of TARMREGISTROARMAS to a JPA entity keyed by the CREGISTRO value that TarmCarga
 * also stores. Accessors copy values in and out without checks.
 */
package com.fp.persistence.parmas.fun;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMREGISTROARMAS. */
@Entity
@Table(name = "TARMREGISTROARMAS")
public class TarmRegistroArmas extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * No generation strategy is declared, so pk must be set before persisting.
     */
    @Id
    @Column(name = "CREGISTRO")
    private Long pk;

    /**
     * This is an Integer, so person codes above 2147483647 cannot be held here.
     */
    @Column(name = "PERSONCODE")
    private Integer personcode;

    @Column(name = "PAISORIGEN")
    private String paisorigen;

    public TarmRegistroArmas() {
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

    public String getPaisorigen() {
        return paisorigen;
    }

    public void setPaisorigen(String paisorigen) {
        this.paisorigen = paisorigen;
    }
}
