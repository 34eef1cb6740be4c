package com.fp.servidor;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stand-in del motor de flujo (ver README): una tarea de un flujo de solicitud, asignada al
 * funcionario del centro de control de la solicitud.
 */
@Entity
@Table(name = "TBPMTAREA")
public class TbpmTarea implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "CTAREA")
    private Long pk;

    @Column(name = "CSOLICITUD")
    private String csolicitud;

    @Column(name = "NUMEROSOLICITUD")
    private String numerosolicitud;

    @Column(name = "NUMEROTRANSACCION")
    private String numerotransaccion;

    @Column(name = "PASO")
    private Integer paso;

    @Column(name = "PERSONCODE")
    private Integer personcode;

    /** PEN pendiente, A aprobada, D negada. */
    @Column(name = "ESTADO")
    private String estado;

    @Column(name = "OBSERVACION", length = 1000)
    private String observacion;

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

    public String getNumerosolicitud() {
        return numerosolicitud;
    }

    public void setNumerosolicitud(String numerosolicitud) {
        this.numerosolicitud = numerosolicitud;
    }

    public String getNumerotransaccion() {
        return numerotransaccion;
    }

    public void setNumerotransaccion(String numerotransaccion) {
        this.numerotransaccion = numerotransaccion;
    }

    public Integer getPaso() {
        return paso;
    }

    public void setPaso(Integer paso) {
        this.paso = paso;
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

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }
}
