/*
 * Embeddable key of country, province, canton and city codes, all Strings. A city code identifies
 * a row only together with its country, province and canton, because equals and hashCode cover all
 * four fields.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Clave primaria de TgeneCity. */
@Embeddable
public class TgeneCityKey implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "COUNTRYCODE")
    private String countrycode;

    @Column(name = "PROVINCECODE")
    private String provincecode;

    @Column(name = "CANTONCODE")
    private String cantoncode;

    @Column(name = "CITYCODE")
    private String citycode;

    public TgeneCityKey() {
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

    /**
     * Every field is compared null-tolerantly with Objects.equals. Two keys with the same city
     * code but a different canton code are different keys.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TgeneCityKey)) {
            return false;
        }
        TgeneCityKey other = (TgeneCityKey) obj;
        return Objects.equals(countrycode, other.countrycode)
                && Objects.equals(provincecode, other.provincecode)
                && Objects.equals(cantoncode, other.cantoncode)
                && Objects.equals(citycode, other.citycode);
    }

    /**
     * Combines the four fields in the same order equals checks them, which keeps the two methods
     * consistent. A key mutated while it sits in a hash collection can no longer be found there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(countrycode, provincecode, cantoncode, citycode);
    }
}
