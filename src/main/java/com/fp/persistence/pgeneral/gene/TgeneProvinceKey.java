/*
 * Embeddable two-column key of country and province codes used by the province entity. Equality
 * and hashing cover both codes.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Clave primaria de TgeneProvince. */
@Embeddable
public class TgeneProvinceKey implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "COUNTRYCODE")
    private String countrycode;

    @Column(name = "PROVINCECODE")
    private String provincecode;

    public TgeneProvinceKey() {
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

    /**
     * Two keys with the same province code under different countries are not equal. Nulls match
     * only nulls.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TgeneProvinceKey)) {
            return false;
        }
        TgeneProvinceKey other = (TgeneProvinceKey) obj;
        return Objects.equals(countrycode, other.countrycode)
                && Objects.equals(provincecode, other.provincecode);
    }

    /**
     * Any field added to equals must also be added here; otherwise equal keys could hash
     * differently and be missed in hash maps.
     */
    @Override
    public int hashCode() {
        return Objects.hash(countrycode, provincecode);
    }
}
