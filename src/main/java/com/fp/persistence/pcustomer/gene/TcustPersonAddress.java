/*
 * Maps one row of TCUSTPERSONADDRESS, one address of a person identified by PERSONCODE,
 * ADDRESSNUMBER and DATETO in the embedded key. The location is split into separate country,
 * province, canton, city and parish code strings. This class keeps them as independent values with
 * no mapped relation, so nothing here checks that they form an existing place.
 */
package com.fp.persistence.pcustomer.gene;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TCUSTPERSONADDRESS. */
@Entity
@Table(name = "TCUSTPERSONADDRESS")
public class TcustPersonAddress extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * Includes DATETO, so the same person and address number can appear in several rows that
     * differ only by that timestamp.
     */
    @EmbeddedId
    private TcustPersonAddressKey pk;

    /**
     * The length attribute matters only for schema generation; it does not limit what the setter
     * accepts.
     */
    @Column(name = "ADDRESS", length = 1000)
    private String address;

    @Column(name = "COUNTRYCODE")
    private String countrycode;

    @Column(name = "PROVINCECODE")
    private String provincecode;

    /**
     * Uses the same column name as the canton part of TgeneCantonKey. Together with countrycode
     * and provincecode it matches that three-part key, but no association is mapped here.
     */
    @Column(name = "CANTONCODE")
    private String cantoncode;

    @Column(name = "CITYCODE")
    private String citycode;

    @Column(name = "PARROQUIACODE")
    private String parroquiacode;

    /**
     * A catalog value held as a plain string; this class does not look it up.
     */
    @Column(name = "ADDRESSTYPECATALOG")
    private String addresstypecatalog;

    /**
     * Stored as a string flag; this class does not enforce a single principal address per person.
     */
    @Column(name = "PRINCIPAL")
    private String principal;

    public TcustPersonAddress() {
    }

    public TcustPersonAddressKey getPk() {
        return pk;
    }

    public void setPk(TcustPersonAddressKey pk) {
        this.pk = pk;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }

    public String getCantoncode() {
        return cantoncode;
    }

    public void setCantoncode(String cantoncode) {
        this.cantoncode = cantoncode;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getParroquiacode() {
        return parroquiacode;
    }

    public void setParroquiacode(String parroquiacode) {
        this.parroquiacode = parroquiacode;
    }

    public String getAddresstypecatalog() {
        return addresstypecatalog;
    }

    public void setAddresstypecatalog(String addresstypecatalog) {
        this.addresstypecatalog = addresstypecatalog;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }
}
