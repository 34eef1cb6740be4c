/*
 * Maps TARMSANCIONDECOMISO rows, keyed by the Long CSANCION, to an entity holding a CDOCUMENTO, a
 * PERSONCODE and a FECHAFINAL date, all stored as plain column values with no mapped associations.
 */
package com.fp.persistence.parmas.soli;

import java.sql.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMSANCIONDECOMISO. */
@Entity
@Table(name = "TARMSANCIONDECOMISO")
public class TarmSancionDecomiso extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "CSANCION")
    private Long pk;

    /**
     * Same column name and type as the TarmDocumentoHabilitante identifier, but nothing here
     * checks that such a document exists.
     */
    @Column(name = "CDOCUMENTO")
    private Long cdocumento;

    @Column(name = "PERSONCODE")
    private Integer personcode;

    /**
     * java.sql.Date, date-only like the other dates here except the Timestamp in TarmArmas.
     */
    @Column(name = "FECHAFINAL")
    private Date fechafinal;

    public TarmSancionDecomiso() {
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

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }

    public Date getFechafinal() {
        return fechafinal;
    }

    public void setFechafinal(Date fechafinal) {
        this.fechafinal = fechafinal;
    }
}
