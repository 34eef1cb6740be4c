/*
 * Three-column composite key for TarmSolicitudArmas, made of CSOLICITUD, CARMA and PERSONCODE.
 * Value-based equals and hashCode let keys built apart from each other match when all three
 * columns agree.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Clave primaria de TarmSolicitudArmas. */
@Embeddable
public class TarmSolicitudArmasKey implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "CSOLICITUD")
    private String csolicitud;

    @Column(name = "CARMA")
    private String carma;

    /**
     * Part of the identity, so the same CSOLICITUD and CARMA with a different personcode is a
     * separate row.
     */
    @Column(name = "PERSONCODE")
    private Integer personcode;

    public TarmSolicitudArmasKey() {
    }

    public String getCsolicitud() {
        return csolicitud;
    }

    public void setCsolicitud(String csolicitud) {
        this.csolicitud = csolicitud;
    }

    public String getCarma() {
        return carma;
    }

    public void setCarma(String carma) {
        this.carma = carma;
    }

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TarmSolicitudArmasKey)) {
            return false;
        }
        TarmSolicitudArmasKey other = (TarmSolicitudArmasKey) obj;
        // All three fields must be equal, and null matches only null. For example, ("S1", "A", 5)
        // equals ("S1", "A", 5) but not ("S1", "A", null).
        return Objects.equals(csolicitud, other.csolicitud)
                && Objects.equals(carma, other.carma)
                && Objects.equals(personcode, other.personcode);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, which keeps equal keys at equal hash codes. Do not
        // mutate a key while it is held in a HashMap or HashSet.
        return Objects.hash(csolicitud, carma, personcode);
    }
}
