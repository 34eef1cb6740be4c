/*
 * Three-column composite key for TcustPersonPhone, made of PERSONCODE, PHONESEQUENCE and DATETO.
 * equals and hashCode compare all three by value, including the timestamp.
 */
package com.fp.persistence.pcustomer.gene;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Clave primaria de TcustPersonPhone. */
@Embeddable
public class TcustPersonPhoneKey implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "PERSONCODE")
    private Integer personcode;

    /**
     * Distinguishes one person's phones; together with dateto it allows several rows per sequence
     * number.
     */
    @Column(name = "PHONESEQUENCE")
    private Integer phonesequence;

    @Column(name = "DATETO")
    private Timestamp dateto;

    public TcustPersonPhoneKey() {
    }

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }

    public Integer getPhonesequence() {
        return phonesequence;
    }

    public void setPhonesequence(Integer phonesequence) {
        this.phonesequence = phonesequence;
    }

    public Timestamp getDateto() {
        return dateto;
    }

    public void setDateto(Timestamp dateto) {
        this.dateto = dateto;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TcustPersonPhoneKey)) {
            return false;
        }
        TcustPersonPhoneKey other = (TcustPersonPhoneKey) obj;
        // All three fields must be equal, and null matches only null. Timestamps that differ only
        // in nanoseconds make the keys unequal.
        return Objects.equals(personcode, other.personcode)
                && Objects.equals(phonesequence, other.phonesequence)
                && Objects.equals(dateto, other.dateto);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals. Mutating a field while the key is held in a
        // hashed collection breaks lookups.
        return Objects.hash(personcode, phonesequence, dateto);
    }
}
