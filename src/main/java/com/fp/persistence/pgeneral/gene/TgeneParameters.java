/*
 * JPA entity for TGENEPARAMETERS. Each row is identified by a code and company pair and holds a
 * text value, a numeric value and a description in separate columns.
 */
package com.fp.persistence.pgeneral.gene;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TGENEPARAMETERS. */
@Entity
@Table(name = "TGENEPARAMETERS")
public class TgeneParameters extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * The key pairs the parameter code with a company number, so one code may have a separate row
     * per company.
     */
    @EmbeddedId
    private TgeneParametersKey pk;

    @Column(name = "TEXTVALUE")
    private String textvalue;

    /**
     * Describes a column of 19 digits in total with 4 after the decimal point, which leaves up to
     * 15 integer digits. JPA applies precision and scale when it generates the schema.
     */
    @Column(name = "NUMBERVALUE", precision = 19, scale = 4)
    private BigDecimal numbervalue;

    @Column(name = "DESCRIPTION")
    private String description;

    public TgeneParameters() {
    }

    public TgeneParametersKey getPk() {
        return pk;
    }

    public void setPk(TgeneParametersKey pk) {
        this.pk = pk;
    }

    public String getTextvalue() {
        return textvalue;
    }

    public void setTextvalue(String textvalue) {
        this.textvalue = textvalue;
    }

    public BigDecimal getNumbervalue() {
        return numbervalue;
    }

    public void setNumbervalue(BigDecimal numbervalue) {
        this.numbervalue = numbervalue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
