/*
 * Maps one row of TARMRESPUESTAS to a JPA entity with a Long key, a text column, a decimal value
 * and a CPREGUNTA value. CPREGUNTA shares its column name with the key of TarmPreguntas, but no
 * relationship is declared, so the link is by equal value only.
 */
package com.fp.persistence.parmas.eval;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMRESPUESTAS. */
@Entity
@Table(name = "TARMRESPUESTAS")
public class TarmRespuestas extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "CRESPUESTA")
    private Long pk;

    @Column(name = "CPREGUNTA")
    private Long cpregunta;

    @Column(name = "RESPUESTA")
    private String respuesta;

    /**
     * Precision 19 and scale 4 allow up to 15 digits before the decimal point and 4 after, as in
     * 123456789012345.1234. These settings only shape generated DDL, and setValor does not round.
     */
    @Column(name = "VALOR", precision = 19, scale = 4)
    private BigDecimal valor;

    public TarmRespuestas() {
    }

    public Long getPk() {
        return pk;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }

    public Long getCpregunta() {
        return cpregunta;
    }

    public void setCpregunta(Long cpregunta) {
        this.cpregunta = cpregunta;
    }

    public String getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(String respuesta) {
        this.respuesta = respuesta;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }
}
