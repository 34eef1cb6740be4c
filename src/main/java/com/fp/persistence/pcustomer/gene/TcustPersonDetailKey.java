/*
 * Composite key for TcustPersonDetail, made of PERSONCODE and DATETO. Value equality over both
 * fields, the timestamp included, identifies the row.
 */
package com.fp.persistence.pcustomer.gene;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Clave primaria de TcustPersonDetail. */
@Embeddable
public class TcustPersonDetailKey implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "PERSONCODE")
    private Integer personcode;

    /**
     * Lets one person own several detail rows that differ only by this timestamp. Timestamp
     * equality also compares nanoseconds.
     */
    @Column(name = "DATETO")
    private Timestamp dateto;

    public TcustPersonDetailKey() {
    }

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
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
        if (!(obj instanceof TcustPersonDetailKey)) {
            return false;
        }
        TcustPersonDetailKey other = (TcustPersonDetailKey) obj;
        // Both fields must match, with null matching null. For example, (10, t) equals (10, t) but
        // not (10, t2).
        return Objects.equals(personcode, other.personcode)
                && Objects.equals(dateto, other.dateto);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, so equal keys share a hash code.
        return Objects.hash(personcode, dateto);
    }
}
