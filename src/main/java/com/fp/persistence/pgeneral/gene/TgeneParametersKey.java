/*
 * Embeddable two-field key pairing a String code with an Integer company number, so the same code
 * can appear once per company. Equality and hashing cover both fields.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Clave primaria de TgeneParameters. */
@Embeddable
public class TgeneParametersKey implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "CODE")
    private String code;

    @Column(name = "COMPANY")
    private Integer company;

    public TgeneParametersKey() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getCompany() {
        return company;
    }

    public void setCompany(Integer company) {
        this.company = company;
    }

    /**
     * The boxed company values are compared with equals rather than ==, so equal numbers outside
     * the Integer cache still match. A null company equals only another null company.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TgeneParametersKey)) {
            return false;
        }
        TgeneParametersKey other = (TgeneParametersKey) obj;
        return Objects.equals(code, other.code)
                && Objects.equals(company, other.company);
    }

    /**
     * Hashes code and then company, consistent with equals, so equal keys land in the same hash
     * bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(code, company);
    }
}
