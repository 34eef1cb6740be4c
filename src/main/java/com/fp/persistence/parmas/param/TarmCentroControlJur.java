/*
 * Maps one row of TARMCENTROCONTROLJUR to a JPA entity with a Long key, a province code and a
 * String CCENTROCONTROL value. That value matches the key type and column name of
 * TarmCentroControl, but no relationship is declared, so a matching TarmCentroControl row is
 * neither loaded nor checked.
 */
package com.fp.persistence.parmas.param;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMCENTROCONTROLJUR. */
@Entity
@Table(name = "TARMCENTROCONTROLJUR")
public class TarmCentroControlJur extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * pk must be set before persisting, because no generation strategy is declared.
     */
    @Id
    @Column(name = "CCENTROCONTROLJUR")
    private Long pk;

    @Column(name = "CCENTROCONTROL")
    private String ccentrocontrol;

    @Column(name = "PROVINCECODE")
    private String provincecode;

    public TarmCentroControlJur() {
    }

    public Long getPk() {
        return pk;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }

    public String getCcentrocontrol() {
        return ccentrocontrol;
    }

    public void setCcentrocontrol(String ccentrocontrol) {
        this.ccentrocontrol = ccentrocontrol;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }
}
