/*
 * Three-column composite key for TgeneCanton, made of COUNTRYCODE, PROVINCECODE and CANTONCODE. A
 * canton code is unique only together with its country and province codes, and equality compares
 * all three by value.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Clave primaria de TgeneCanton. */
@Embeddable
public class TgeneCantonKey implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "COUNTRYCODE")
    private String countrycode;

    @Column(name = "PROVINCECODE")
    private String provincecode;

    /**
     * Meaningful only together with the other two fields; the same cantoncode under another
     * province forms a different key.
     */
    @Column(name = "CANTONCODE")
    private String cantoncode;

    public TgeneCantonKey() {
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

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TgeneCantonKey)) {
            return false;
        }
        TgeneCantonKey other = (TgeneCantonKey) obj;
        // All three codes must be equal, and null matches only null. For example, ("EC", "01",
        // "01") differs from ("EC", "02", "01").
        return Objects.equals(countrycode, other.countrycode)
                && Objects.equals(provincecode, other.provincecode)
                && Objects.equals(cantoncode, other.cantoncode);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals. Avoid changing a code while the key is stored in a
        // HashMap or HashSet.
        return Objects.hash(countrycode, provincecode, cantoncode);
    }
}
