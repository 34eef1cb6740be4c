/*
 * Composite primary key for TarmAgenciaArma, embedded so that its two fields become the CAGENCIA
 * and CARMA columns of the owning table. JPA requires such key classes to be Serializable, to have
 * a public no-argument constructor and to define equals and hashCode over the key fields, which
 * this class provides.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Clave primaria de TarmAgenciaArma. */
@Embeddable
public class TarmAgenciaArmaKey implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "CAGENCIA")
    private Long cagencia;

    @Column(name = "CARMA")
    private String carma;

    public TarmAgenciaArmaKey() {
    }

    public Long getCagencia() {
        return cagencia;
    }

    public void setCagencia(Long cagencia) {
        this.cagencia = cagencia;
    }

    public String getCarma() {
        return carma;
    }

    public void setCarma(String carma) {
        this.carma = carma;
    }

    /**
     * Both fields are compared with Objects.equals, so a null field matches only a null field; the
     * instanceof test also returns false for a null argument.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TarmAgenciaArmaKey)) {
            return false;
        }
        TarmAgenciaArmaKey other = (TarmAgenciaArmaKey) obj;
        return Objects.equals(cagencia, other.cagencia)
                && Objects.equals(carma, other.carma);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, keeping the two consistent: for cagencia 1
        // and carma null, Objects.hash gives 31 * (31 * 1 + 1) + 0 = 992. Calling a setter after
        // the key is placed in a HashSet or HashMap changes this value and leaves the key in the
        // wrong bucket.
        return Objects.hash(cagencia, carma);
    }
}
