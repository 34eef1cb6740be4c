/*
 * Maps one row of TCUSTPERSONPHONE, identified by PERSONCODE, PHONESEQUENCE and DATETO in the
 * embedded key. It holds the number, its type catalog pair, a start timestamp and an address
 * number. DATEFROM is an ordinary column while DATETO belongs to the key. Each field is stored and
 * returned as is.
 */
package com.fp.persistence.pcustomer.gene;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TCUSTPERSONPHONE. */
@Entity
@Table(name = "TCUSTPERSONPHONE")
public class TcustPersonPhone extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private TcustPersonPhoneKey pk;

    /**
     * A String, so formatting characters and leading zeros are kept exactly as given.
     */
    @Column(name = "PHONENUMBER")
    private String phonenumber;

    @Column(name = "PHONETYPECATALOG")
    private String phonetypecatalog;

    @Column(name = "PHONETYPECATALOGCODE")
    private String phonetypecatalogcode;

    /**
     * Not part of the key, so changing it updates the row instead of creating a new one.
     */
    @Column(name = "DATEFROM")
    private Timestamp datefrom;

    /**
     * Shares its column name with the key of TcustPersonAddress, but it is a plain Integer here,
     * with no mapped relation and no check that such an address exists.
     */
    @Column(name = "ADDRESSNUMBER")
    private Integer addressnumber;

    public TcustPersonPhone() {
    }

    public TcustPersonPhoneKey getPk() {
        return pk;
    }

    public void setPk(TcustPersonPhoneKey pk) {
        this.pk = pk;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getPhonetypecatalog() {
        return phonetypecatalog;
    }

    public void setPhonetypecatalog(String phonetypecatalog) {
        this.phonetypecatalog = phonetypecatalog;
    }

    public String getPhonetypecatalogcode() {
        return phonetypecatalogcode;
    }

    public void setPhonetypecatalogcode(String phonetypecatalogcode) {
        this.phonetypecatalogcode = phonetypecatalogcode;
    }

    public Timestamp getDatefrom() {
        return datefrom;
    }

    public void setDatefrom(Timestamp datefrom) {
        this.datefrom = datefrom;
    }

    public Integer getAddressnumber() {
        return addressnumber;
    }

    public void setAddressnumber(Integer addressnumber) {
        this.addressnumber = addressnumber;
    }
}
