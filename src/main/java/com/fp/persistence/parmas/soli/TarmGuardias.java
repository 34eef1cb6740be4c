/*
 * Maps TARMGUARDIAS rows to an entity keyed by an Integer CGUARDIA that holds a CEMPRESA number
 * and an ESTADO text.
 */
package com.fp.persistence.parmas.soli;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMGUARDIAS. */
@Entity
@Table(name = "TARMGUARDIAS")
public class TarmGuardias extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * Integer, unlike the Long keys of most entities here, so no value above 2147483647 fits.
     */
    @Id
    @Column(name = "CGUARDIA")
    private Integer pk;

    /**
     * Integer wrapper; null when CEMPRESA is NULL, and unboxing that null throws
     * NullPointerException.
     */
    @Column(name = "CEMPRESA")
    private Integer cempresa;

    @Column(name = "ESTADO")
    private String estado;

    public TarmGuardias() {
    }

    public Integer getPk() {
        return pk;
    }

    public void setPk(Integer pk) {
        this.pk = pk;
    }

    public Integer getCempresa() {
        return cempresa;
    }

    public void setCempresa(Integer cempresa) {
        this.cempresa = cempresa;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }
}
