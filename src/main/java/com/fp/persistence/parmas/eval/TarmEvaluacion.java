/*
 * Maps one row of TARMEVALUACION to a JPA entity. It holds a Long key, a timestamp, three
 * date-only columns, Integer person codes, a Long attempt value and text columns, several of them
 * paired with a code column. Accessors read and write the fields directly, with no checks or
 * conversion. No column declares a relationship, so TARMDETALLEPREGUNTAS rows refer to an
 * evaluation only through an equal CEVALUACION value.
 */
package com.fp.persistence.parmas.eval;

import java.sql.Date;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMEVALUACION. */
@Entity
@Table(name = "TARMEVALUACION")
public class TarmEvaluacion extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * The caller assigns this value, and because no generation strategy is declared, pk must be
     * set before persisting.
     */
    @Id
    @Column(name = "CEVALUACION")
    private Long pk;

    /**
     * This is an Integer, so values above 2147483647 cannot be held; empresapersoncode has the
     * same limit.
     */
    @Column(name = "PERSONCODE")
    private Integer personcode;

    /**
     * java.sql.Timestamp keeps the time of day down to nanoseconds, unlike the java.sql.Date
     * columns that follow, which JDBC maps to SQL DATE without a time.
     */
    @Column(name = "FECHA")
    private Timestamp fecha;

    @Column(name = "FECHAEXPIRACION")
    private Date fechaexpiracion;

    @Column(name = "FECHAPREOX")
    private Date fechapreox;

    @Column(name = "FECHADEPOSITO")
    private Date fechadeposito;

    /**
     * Each text column below and its code partner are written by separate setters, and nothing
     * keeps a pair consistent, so setting one leaves the other unchanged.
     */
    @Column(name = "TIPOEVALUACION")
    private String tipoevaluacion;

    @Column(name = "TIPOEVALUACIONCODIGO")
    private String tipoevaluacioncodigo;

    @Column(name = "RESULTADO")
    private String resultado;

    @Column(name = "RESULTADOCODIGO")
    private String resultadocodigo;

    /**
     * The entity does not limit this free text to any set of values, so readers must handle null
     * or unexpected text.
     */
    @Column(name = "VIGENTE")
    private String vigente;

    @Column(name = "CENTROMEDICO")
    private String centromedico;

    @Column(name = "CENTROMEDICOCODE")
    private String centromedicocode;

    @Column(name = "NOPAPELETA")
    private String nopapeleta;

    @Column(name = "EMPRESAPERSONCODE")
    private Integer empresapersoncode;

    /**
     * length 1000 widens the generated column from the JPA default of 255, but it does not
     * truncate or check values passed to setInformexpath.
     */
    @Column(name = "INFORMEXPATH", length = 1000)
    private String informexpath;

    @Column(name = "TIPDOCCODEPSICOLOGO")
    private String tipdoccodepsicologo;

    @Column(name = "TIPDOCPSICOLOGO")
    private String tipdocpsicologo;

    @Column(name = "NUMDOCPSICOLOGO")
    private String numdocpsicologo;

    @Column(name = "PSICOLOGORESPONSABLE")
    private String psicologoresponsable;

    /**
     * There is no default, so a new entity holds null here until it is set, and nothing in this
     * class increments it.
     */
    @Column(name = "INTENTO")
    private Long intento;

    /**
     * JPA needs this no-argument constructor to create instances when it loads rows.
     */
    public TarmEvaluacion() {
    }

    public Long getPk() {
        return pk;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }

    /**
     * This returns the stored Timestamp itself, so changing it through the returned reference
     * changes this entity; the Date getters behave the same way.
     */
    public Timestamp getFecha() {
        return fecha;
    }

    /**
     * Stores the reference as given, including null.
     */
    public void setFecha(Timestamp fecha) {
        this.fecha = fecha;
    }

    public Date getFechaexpiracion() {
        return fechaexpiracion;
    }

    public void setFechaexpiracion(Date fechaexpiracion) {
        this.fechaexpiracion = fechaexpiracion;
    }

    public Date getFechapreox() {
        return fechapreox;
    }

    public void setFechapreox(Date fechapreox) {
        this.fechapreox = fechapreox;
    }

    public Date getFechadeposito() {
        return fechadeposito;
    }

    public void setFechadeposito(Date fechadeposito) {
        this.fechadeposito = fechadeposito;
    }

    public String getTipoevaluacion() {
        return tipoevaluacion;
    }

    public void setTipoevaluacion(String tipoevaluacion) {
        this.tipoevaluacion = tipoevaluacion;
    }

    public String getTipoevaluacioncodigo() {
        return tipoevaluacioncodigo;
    }

    public void setTipoevaluacioncodigo(String tipoevaluacioncodigo) {
        this.tipoevaluacioncodigo = tipoevaluacioncodigo;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public String getResultadocodigo() {
        return resultadocodigo;
    }

    public void setResultadocodigo(String resultadocodigo) {
        this.resultadocodigo = resultadocodigo;
    }

    public String getVigente() {
        return vigente;
    }

    public void setVigente(String vigente) {
        this.vigente = vigente;
    }

    public String getCentromedico() {
        return centromedico;
    }

    public void setCentromedico(String centromedico) {
        this.centromedico = centromedico;
    }

    public String getCentromedicocode() {
        return centromedicocode;
    }

    public void setCentromedicocode(String centromedicocode) {
        this.centromedicocode = centromedicocode;
    }

    public String getNopapeleta() {
        return nopapeleta;
    }

    public void setNopapeleta(String nopapeleta) {
        this.nopapeleta = nopapeleta;
    }

    public Integer getEmpresapersoncode() {
        return empresapersoncode;
    }

    public void setEmpresapersoncode(Integer empresapersoncode) {
        this.empresapersoncode = empresapersoncode;
    }

    public String getInformexpath() {
        return informexpath;
    }

    public void setInformexpath(String informexpath) {
        this.informexpath = informexpath;
    }

    public String getTipdoccodepsicologo() {
        return tipdoccodepsicologo;
    }

    public void setTipdoccodepsicologo(String tipdoccodepsicologo) {
        this.tipdoccodepsicologo = tipdoccodepsicologo;
    }

    public String getTipdocpsicologo() {
        return tipdocpsicologo;
    }

    public void setTipdocpsicologo(String tipdocpsicologo) {
        this.tipdocpsicologo = tipdocpsicologo;
    }

    public String getNumdocpsicologo() {
        return numdocpsicologo;
    }

    public void setNumdocpsicologo(String numdocpsicologo) {
        this.numdocpsicologo = numdocpsicologo;
    }

    public String getPsicologoresponsable() {
        return psicologoresponsable;
    }

    public void setPsicologoresponsable(String psicologoresponsable) {
        this.psicologoresponsable = psicologoresponsable;
    }

    public Long getIntento() {
        return intento;
    }

    public void setIntento(Long intento) {
        this.intento = intento;
    }
}
