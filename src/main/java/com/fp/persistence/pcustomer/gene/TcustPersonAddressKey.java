/*
 * Three-column composite key for TcustPersonAddress, made of PERSONCODE, ADDRESSNUMBER and DATETO.
 * Value equality over all three, including the timestamp, decides whether two keys name the same
 * row.
 */
package com.fp.persistence.pcustomer.gene;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Clave primaria de TcustPersonAddress. */
@Embeddable
public class TcustPersonAddressKey implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "PERSONCODE")
    private Integer personcode;

    @Column(name = "ADDRESSNUMBER")
    private Integer addressnumber;

    /**
     * Timestamp equality includes nanoseconds, so two keys whose dateto values differ only in the
     * nanosecond part are different keys.
     */
    @Column(name = "DATETO")
    private Timestamp dateto;

    public TcustPersonAddressKey() {
    }

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }

    public Integer getAddressnumber() {
        return addressnumber;
    }

    public void setAddressnumber(Integer addressnumber) {
        this.addressnumber = addressnumber;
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
        if (!(obj instanceof TcustPersonAddressKey)) {
            return false;
        }
        TcustPersonAddressKey other = (TcustPersonAddressKey) obj;
        // All three fields must match, and null matches only null. For example, (10, 1, t) and
        // (10, 1, t2) differ whenever t and t2 are not equal Timestamps.
        return Objects.equals(personcode, other.personcode)
                && Objects.equals(addressnumber, other.addressnumber)
                && Objects.equals(dateto, other.dateto);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals. Mutating dateto while the key sits in a
        // hash-based collection makes the entry unreachable.
        return Objects.hash(personcode, addressnumber, dateto);
    }
}
