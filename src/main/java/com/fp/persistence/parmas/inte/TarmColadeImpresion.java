/*
 * Maps one row of TARMCOLADEIMPRESION to a JPA entity with a caller-assigned Long key, a Long
 * CDOCUMENTO value, a status stored as a text and code pair, and a registration date. No
 * relationship is declared, and accessors store values as given.
 */
package com.fp.persistence.parmas.inte;

import java.sql.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMCOLADEIMPRESION. */
@Entity
@Table(name = "TARMCOLADEIMPRESION")
public class TarmColadeImpresion extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "CCOLADEIMPRESION")
    private Long pk;

    @Column(name = "CDOCUMENTO")
    private Long cdocumento;

    /**
     * The status text and its code are separate columns, and setting one leaves the other
     * unchanged, so callers must update both together.
     */
    @Column(name = "ESTADOIMPRESION")
    private String estadoimpresion;

    @Column(name = "ESTADOIMPRESIONCODE")
    private String estadoimpresioncode;

    /**
     * This is a java.sql.Date, which JDBC maps to SQL DATE without a time of day; getFecharegistro
     * returns the stored object itself, not a copy.
     */
    @Column(name = "FECHAREGISTRO")
    private Date fecharegistro;

    public TarmColadeImpresion() {
    }

    public Long getPk() {
        return pk;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }

    public Long getCdocumento() {
        return cdocumento;
    }

    public void setCdocumento(Long cdocumento) {
        this.cdocumento = cdocumento;
    }

    public String getEstadoimpresion() {
        return estadoimpresion;
    }

    public void setEstadoimpresion(String estadoimpresion) {
        this.estadoimpresion = estadoimpresion;
    }

    public String getEstadoimpresioncode() {
        return estadoimpresioncode;
    }

    public void setEstadoimpresioncode(String estadoimpresioncode) {
        this.estadoimpresioncode = estadoimpresioncode;
    }

    public Date getFecharegistro() {
        return fecharegistro;
    }

    public void setFecharegistro(Date fecharegistro) {
        this.fecharegistro = fecharegistro;
    }
}
