/*
 * Embeddable three-column key of an Integer person code, a String user code and a DATETO
 * Timestamp. equals and hashCode use all three fields, so rows of one user are told apart by the
 * timestamp.
 */
package com.fp.persistence.pgeneral.safe;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Clave primaria de TsafeUserDetail. */
@Embeddable
public class TsafeUserDetailKey implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "PERSONCODE")
    private Integer personcode;

    @Column(name = "USERCODE")
    private String usercode;

    /**
     * Timestamp equality also compares the nanosecond part, so two keys must agree down to the
     * nanosecond to be equal.
     */
    @Column(name = "DATETO")
    private Timestamp dateto;

    public TsafeUserDetailKey() {
    }

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public Timestamp getDateto() {
        return dateto;
    }

    public void setDateto(Timestamp dateto) {
        this.dateto = dateto;
    }

    /**
     * Objects.equals dispatches to Timestamp.equals for dateto, which compares milliseconds and
     * nanoseconds. Integer and String compare by value.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TsafeUserDetailKey)) {
            return false;
        }
        TsafeUserDetailKey other = (TsafeUserDetailKey) obj;
        return Objects.equals(personcode, other.personcode)
                && Objects.equals(usercode, other.usercode)
                && Objects.equals(dateto, other.dateto);
    }

    /**
     * The Timestamp hash comes from its millisecond time, so equal Timestamps hash alike and the
     * result stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(personcode, usercode, dateto);
    }
}
