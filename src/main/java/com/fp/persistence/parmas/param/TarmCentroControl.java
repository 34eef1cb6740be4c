/*
 * Maps one row of TARMCENTROCONTROL to a JPA entity keyed by a String rather than a number.
 * TarmCentroControlJur stores values of the same type in its own CCENTROCONTROL column, next to
 * its own PROVINCECODE. Neither class declares a relationship, so any consistency between them
 * depends on the code that writes them.
 */
package com.fp.persistence.parmas.param;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMCENTROCONTROL. */
@Entity
@Table(name = "TARMCENTROCONTROL")
public class TarmCentroControl extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * This String key has no generation strategy, so the caller must set it before persisting, and
     * no trimming or case change is applied.
     */
    @Id
    @Column(name = "CCENTROCONTROL")
    private String pk;

    @Column(name = "NOMBREINSTITUCION")
    private String nombreinstitucion;

    /**
     * The institution text and its code are separate columns, and this class does not keep them in
     * step.
     */
    @Column(name = "NOMBREINSTITUCIONCODIGO")
    private String nombreinstitucioncodigo;

    /**
     * This is an Integer, so values above 2147483647 cannot be held.
     */
    @Column(name = "PERSONCODE")
    private Integer personcode;

    @Column(name = "PROVINCECODE")
    private String provincecode;

    public TarmCentroControl() {
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getNombreinstitucion() {
        return nombreinstitucion;
    }

    public void setNombreinstitucion(String nombreinstitucion) {
        this.nombreinstitucion = nombreinstitucion;
    }

    public String getNombreinstitucioncodigo() {
        return nombreinstitucioncodigo;
    }

    public void setNombreinstitucioncodigo(String nombreinstitucioncodigo) {
        this.nombreinstitucioncodigo = nombreinstitucioncodigo;
    }

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }
}
