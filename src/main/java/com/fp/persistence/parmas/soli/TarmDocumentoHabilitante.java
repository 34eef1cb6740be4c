/*
 * Maps TARMDOCUMENTOHABILITANTE rows, keyed by the Long CDOCUMENTO in pk, to an entity that holds
 * CSOLICITUD, CARMA, CTRAMITE and PERSONCODE as bare values, alongside CUENTAREIMPRESION, the
 * FECHAEMISION and FECHAEXPIRACION dates and an ESTADO and ESTADOCODE pair.
 * TarmDocumentoHabilitanteDetall and TarmSancionDecomiso carry a Long CDOCUMENTO column too, but
 * no association is mapped in either direction.
 */
package com.fp.persistence.parmas.soli;

import java.sql.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMDOCUMENTOHABILITANTE. */
@Entity
@Table(name = "TARMDOCUMENTOHABILITANTE")
public class TarmDocumentoHabilitante extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * Identity of the row; other entities hold this value in their own CDOCUMENTO fields, so
     * changing it here does not update them.
     */
    @Id
    @Column(name = "CDOCUMENTO")
    private Long pk;

    @Column(name = "CSOLICITUD")
    private String csolicitud;

    @Column(name = "CENTROCONTROL")
    private String centrocontrol;

    @Column(name = "CARMA")
    private String carma;

    @Column(name = "CODIGOARMA")
    private String codigoarma;

    /**
     * Null, not 0, when the column is NULL, so incrementing it with ++ throws NullPointerException
     * on such a row.
     */
    @Column(name = "CUENTAREIMPRESION")
    private Integer cuentareimpresion;

    @Column(name = "CTRAMITE")
    private Long ctramite;

    /**
     * java.sql.Date carries no time of day once normalized, so comparing FECHAEMISION with
     * FECHAEXPIRACION compares whole days; no code here checks the order of the two.
     */
    @Column(name = "FECHAEMISION")
    private Date fechaemision;

    @Column(name = "FECHAEXPIRACION")
    private Date fechaexpiracion;

    @Column(name = "PERSONCODE")
    private Integer personcode;

    @Column(name = "ESTADO")
    private String estado;

    /**
     * Spelled ESTADOCODE here, unlike the ESTADOCODIGO column of TarmArmas; queries must use the
     * spelling of each table.
     */
    @Column(name = "ESTADOCODE")
    private String estadocode;

    public TarmDocumentoHabilitante() {
    }

    public Long getPk() {
        return pk;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }

    public String getCsolicitud() {
        return csolicitud;
    }

    public void setCsolicitud(String csolicitud) {
        this.csolicitud = csolicitud;
    }

    public String getCentrocontrol() {
        return centrocontrol;
    }

    public void setCentrocontrol(String centrocontrol) {
        this.centrocontrol = centrocontrol;
    }

    public String getCarma() {
        return carma;
    }

    public void setCarma(String carma) {
        this.carma = carma;
    }

    public String getCodigoarma() {
        return codigoarma;
    }

    public void setCodigoarma(String codigoarma) {
        this.codigoarma = codigoarma;
    }

    public Integer getCuentareimpresion() {
        return cuentareimpresion;
    }

    public void setCuentareimpresion(Integer cuentareimpresion) {
        this.cuentareimpresion = cuentareimpresion;
    }

    public Long getCtramite() {
        return ctramite;
    }

    public void setCtramite(Long ctramite) {
        this.ctramite = ctramite;
    }

    public Date getFechaemision() {
        return fechaemision;
    }

    public void setFechaemision(Date fechaemision) {
        this.fechaemision = fechaemision;
    }

    public Date getFechaexpiracion() {
        return fechaexpiracion;
    }

    public void setFechaexpiracion(Date fechaexpiracion) {
        this.fechaexpiracion = fechaexpiracion;
    }

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getEstadocode() {
        return estadocode;
    }

    public void setEstadocode(String estadocode) {
        this.estadocode = estadocode;
    }
}
