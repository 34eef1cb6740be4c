/*
 * Maps TGENENOTACCOUNTINGDAY as an entity whose only data is its month and day key, so each row
 * just records that one pair is present.
 */
package com.fp.persistence.pgeneral.date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TGENENOTACCOUNTINGDAY. */
@Entity
@Table(name = "TGENENOTACCOUNTINGDAY")
public class TgeneNotAccountingDay extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private TgeneNotAccountingDayKey pk;

    public TgeneNotAccountingDay() {
    }

    public TgeneNotAccountingDayKey getPk() {
        return pk;
    }

    public void setPk(TgeneNotAccountingDayKey pk) {
        this.pk = pk;
    }
}
