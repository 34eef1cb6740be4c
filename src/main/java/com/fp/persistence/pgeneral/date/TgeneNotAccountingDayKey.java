/*
 * Two-part key for TgeneNotAccountingDay. The month is stored as a String in MONTHNUM and the day
 * as an Integer in DAYNUM, and equality compares both by value.
 */
package com.fp.persistence.pgeneral.date;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Clave primaria de TgeneNotAccountingDay. */
@Embeddable
public class TgeneNotAccountingDayKey implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The field name differs from the column name. Being a String, month is compared character by
     * character, so "1" and "01" are different keys.
     */
    @Column(name = "MONTHNUM")
    private String month;

    /**
     * Compared by Integer value. No range check is done here, so a day such as 0 or 40 is
     * accepted.
     */
    @Column(name = "DAYNUM")
    private Integer day;

    public TgeneNotAccountingDayKey() {
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TgeneNotAccountingDayKey)) {
            return false;
        }
        TgeneNotAccountingDayKey other = (TgeneNotAccountingDayKey) obj;
        // Both fields must match, with two nulls counting as equal.
        return Objects.equals(month, other.month)
                && Objects.equals(day, other.day);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, so equal keys share a hash code.
        return Objects.hash(month, day);
    }
}
