/*
 * Maps one row of TCUSTPERSONDETAIL, a person's detail identified by PERSONCODE and DATETO through
 * the embedded key. Identification, person type and military grade are each stored as a pair of
 * string columns that this class does not cross-check. Unlike the other entities shown, this one
 * defines equals and hashCode using only pk, so the descriptive fields play no part in equality.
 */
package com.fp.persistence.pcustomer.gene;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TCUSTPERSONDETAIL. */
@Entity
@Table(name = "TCUSTPERSONDETAIL")
public class TcustPersonDetail extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * The only field used by equals and hashCode. Set it before placing the entity in a hash-based
     * collection, and do not change it afterwards.
     */
    @EmbeddedId
    private TcustPersonDetailKey pk;

    @Column(name = "NAME")
    private String name;

    @Column(name = "IDENTIFICATION")
    private String identification;

    /**
     * Paired with identificationcatalogcode; both are plain strings, and this class does not check
     * that they belong together.
     */
    @Column(name = "IDENTIFICATIONCATALOG")
    private String identificationcatalog;

    @Column(name = "IDENTIFICATIONCATALOGCODE")
    private String identificationcatalogcode;

    @Column(name = "PERSONTYPECATALOG")
    private String persontypecatalog;

    @Column(name = "PERSONTYPECATALOGCODE")
    private String persontypecatalogcode;

    /**
     * Stored with militarygradecode as two independent strings; no lookup happens here.
     */
    @Column(name = "MILITARYGRADE")
    private String militarygrade;

    @Column(name = "MILITARYGRADECODE")
    private String militarygradecode;

    /**
     * Mapped to the column name exactly as spelled, ECONIMICACT.
     */
    @Column(name = "ECONIMICACT")
    private String econimicact;

    public TcustPersonDetail() {
    }

    public TcustPersonDetailKey getPk() {
        return pk;
    }

    public void setPk(TcustPersonDetailKey pk) {
        this.pk = pk;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getIdentificationcatalog() {
        return identificationcatalog;
    }

    public void setIdentificationcatalog(String identificationcatalog) {
        this.identificationcatalog = identificationcatalog;
    }

    public String getIdentificationcatalogcode() {
        return identificationcatalogcode;
    }

    public void setIdentificationcatalogcode(String identificationcatalogcode) {
        this.identificationcatalogcode = identificationcatalogcode;
    }

    public String getPersontypecatalog() {
        return persontypecatalog;
    }

    public void setPersontypecatalog(String persontypecatalog) {
        this.persontypecatalog = persontypecatalog;
    }

    public String getPersontypecatalogcode() {
        return persontypecatalogcode;
    }

    public void setPersontypecatalogcode(String persontypecatalogcode) {
        this.persontypecatalogcode = persontypecatalogcode;
    }

    public String getMilitarygrade() {
        return militarygrade;
    }

    public void setMilitarygrade(String militarygrade) {
        this.militarygrade = militarygrade;
    }

    public String getMilitarygradecode() {
        return militarygradecode;
    }

    public void setMilitarygradecode(String militarygradecode) {
        this.militarygradecode = militarygradecode;
    }

    public String getEconimicact() {
        return econimicact;
    }

    public void setEconimicact(String econimicact) {
        this.econimicact = econimicact;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses instanceof, so an instance of a subclass with an equal pk also compares equal.
        if (!(obj instanceof TcustPersonDetail)) {
            return false;
        }
        // Compares keys only. Two details with different names but equal pk are equal, and two
        // with null pk are also equal, since Objects.equals(null, null) is true.
        return Objects.equals(pk, ((TcustPersonDetail) obj).pk);
    }

    @Override
    public int hashCode() {
        // Consistent with equals because it hashes only pk. A null pk hashes to 0.
        return Objects.hashCode(pk);
    }
}
