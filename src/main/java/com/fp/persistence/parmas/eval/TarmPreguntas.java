/*
 * Maps one row of TARMPREGUNTAS to a JPA entity with a Long key and two text columns.
 * TIPOEVALUACION has the same column name and type as in TarmEvaluacion, and rows are matched only
 * by equal strings because no relationship is declared.
 */
package com.fp.persistence.parmas.eval;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMPREGUNTAS. */
@Entity
@Table(name = "TARMPREGUNTAS")
public class TarmPreguntas extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * No generation strategy is declared, so pk must be set before persisting.
     */
    @Id
    @Column(name = "CPREGUNTA")
    private Long pk;

    @Column(name = "TIPOEVALUACION")
    private String tipoevaluacion;

    @Column(name = "PREGUNTA")
    private String pregunta;

    public TarmPreguntas() {
    }

    public Long getPk() {
        return pk;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }

    public String getTipoevaluacion() {
        return tipoevaluacion;
    }

    public void setTipoevaluacion(String tipoevaluacion) {
        this.tipoevaluacion = tipoevaluacion;
    }

    public String getPregunta() {
        return pregunta;
    }

    public void setPregunta(String pregunta) {
        this.pregunta = pregunta;
    }
}
