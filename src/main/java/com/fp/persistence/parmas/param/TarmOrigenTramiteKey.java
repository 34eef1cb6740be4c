/*
 * Holds the three-column composite key of TarmOrigenTramite as a JPA embeddable. Its equals and
 * hashCode use all three fields, so JPA matches key instances by value rather than by reference.
 */
package com.fp.persistence.parmas.param;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Clave primaria de TarmOrigenTramite. */
@Embeddable
public class TarmOrigenTramiteKey implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This column has the same name as the key of TarmTramite, but no relationship is declared.
     */
    @Column(name = "CTRAMITE")
    private Long ctramite;

    @Column(name = "ORIGENCATALOG")
    private String origencatalog;

    @Column(name = "ORIGENCATALOGCODE")
    private String origencatalogcode;

    public TarmOrigenTramiteKey() {
    }

    public Long getCtramite() {
        return ctramite;
    }

    public void setCtramite(Long ctramite) {
        this.ctramite = ctramite;
    }

    public String getOrigencatalog() {
        return origencatalog;
    }

    public void setOrigencatalog(String origencatalog) {
        this.origencatalog = origencatalog;
    }

    public String getOrigencatalogcode() {
        return origencatalogcode;
    }

    public void setOrigencatalogcode(String origencatalogcode) {
        this.origencatalogcode = origencatalogcode;
    }

    /**
     * Two keys are equal when all three fields are equal, and two null fields count as equal; a
     * null or non-key argument fails the instanceof test and gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TarmOrigenTramiteKey)) {
            return false;
        }
        TarmOrigenTramiteKey other = (TarmOrigenTramiteKey) obj;
        return Objects.equals(ctramite, other.ctramite)
                && Objects.equals(origencatalog, other.origencatalog)
                && Objects.equals(origencatalogcode, other.origencatalogcode);
    }

    /**
     * Hashes the same three fields as equals, so equal keys give equal hashes; changing a field of
     * a key already placed in a hash-based collection makes it unfindable there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(ctramite, origencatalog, origencatalogcode);
    }
}
