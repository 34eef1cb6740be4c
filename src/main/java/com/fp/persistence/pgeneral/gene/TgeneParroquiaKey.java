/*
 * Embeddable key of country, province, canton and PARROQUIACODE columns. It has the same shape as
 * the city key except for its last column. Value equality over all four fields lets JPA match an
 * entity to its identity.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Clave primaria de TgeneParroquia. */
@Embeddable
public class TgeneParroquiaKey implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "COUNTRYCODE")
    private String countrycode;

    @Column(name = "PROVINCECODE")
    private String provincecode;

    @Column(name = "CANTONCODE")
    private String cantoncode;

    @Column(name = "PARROQUIACODE")
    private String parroquiacode;

    public TgeneParroquiaKey() {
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

    public String getParroquiacode() {
        return parroquiacode;
    }

    public void setParroquiacode(String parroquiacode) {
        this.parroquiacode = parroquiacode;
    }

    /**
     * Each field is compared with Objects.equals, so keys whose country, province and canton match
     * but whose last code differs are distinct. A field that is null on both sides counts as
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TgeneParroquiaKey)) {
            return false;
        }
        TgeneParroquiaKey other = (TgeneParroquiaKey) obj;
        return Objects.equals(countrycode, other.countrycode)
                && Objects.equals(provincecode, other.provincecode)
                && Objects.equals(cantoncode, other.cantoncode)
                && Objects.equals(parroquiacode, other.parroquiacode);
    }

    /**
     * Combines the four fields in declaration order, so any two keys that equals reports as equal
     * always produce the same hash here.
     */
    @Override
    public int hashCode() {
        return Objects.hash(countrycode, provincecode, cantoncode, parroquiacode);
    }
}
