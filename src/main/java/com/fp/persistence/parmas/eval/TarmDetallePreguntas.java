/*
 * Maps one row of TARMDETALLEPREGUNTAS to a JPA entity with four Long columns, one of them the
 * key. The CEVALUACION and CPREGUNTA columns share their names with the keys of TarmEvaluacion and
 * TarmPreguntas. No relationship is declared, so rows are linked only by equal values.
 */
package com.fp.persistence.parmas.eval;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMDETALLEPREGUNTAS. */
@Entity
@Table(name = "TARMDETALLEPREGUNTAS")
public class TarmDetallePreguntas extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * No generation strategy is declared, so the caller must set pk before persisting.
     */
    @Id
    @Column(name = "CDETALLEPREGUNTA")
    private Long pk;

    @Column(name = "CEVALUACION")
    private Long cevaluacion;

    @Column(name = "CPREGUNTA")
    private Long cpregunta;

    /**
     * Held as a plain Long, and nothing here checks it against cpregunta or any other table.
     */
    @Column(name = "CRESPUESTAINGRESADA")
    private Long crespuestaingresada;

    public TarmDetallePreguntas() {
    }

    public Long getPk() {
        return pk;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }

    public Long getCevaluacion() {
        return cevaluacion;
    }

    public void setCevaluacion(Long cevaluacion) {
        this.cevaluacion = cevaluacion;
    }

    public Long getCpregunta() {
        return cpregunta;
    }

    public void setCpregunta(Long cpregunta) {
        this.cpregunta = cpregunta;
    }

    public Long getCrespuestaingresada() {
        return crespuestaingresada;
    }

    public void setCrespuestaingresada(Long crespuestaingresada) {
        this.crespuestaingresada = crespuestaingresada;
    }
}
