/*
 * Embeddable composite key made of the two String columns CATALOG and CATALOGCODE. Equality and
 * hashing use both values, so JPA and hash-based collections treat two instances holding the same
 * pair as one row identity.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Clave primaria de TgeneCatalogDetail. */
@Embeddable
public class TgeneCatalogDetailKey implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "CATALOG")
    private String catalog;

    @Column(name = "CATALOGCODE")
    private String catalogcode;

    public TgeneCatalogDetailKey() {
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getCatalogcode() {
        return catalogcode;
    }

    public void setCatalogcode(String catalogcode) {
        this.catalogcode = catalogcode;
    }

    /**
     * Each field is compared with Objects.equals, so a null field matches only another null field.
     * The instanceof test also accepts subclasses.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TgeneCatalogDetailKey)) {
            return false;
        }
        TgeneCatalogDetailKey other = (TgeneCatalogDetailKey) obj;
        return Objects.equals(catalog, other.catalog)
                && Objects.equals(catalogcode, other.catalogcode);
    }

    /**
     * Hashes the same two fields that equals compares, so equal keys always hash alike. Changing a
     * field after the key is stored in a HashMap or HashSet leaves it unreachable there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(catalog, catalogcode);
    }
}
