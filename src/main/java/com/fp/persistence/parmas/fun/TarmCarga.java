/*
 * Maps one row of TARMCARGA to a JPA entity with a caller-assigned Long key, two text columns and
 * a Long CREGISTRO column. CREGISTRO matches the key column of TarmRegistroArmas, but no
 * relationship is declared, so that row is neither loaded nor checked from here.
 */
package com.fp.persistence.parmas.fun;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMCARGA. */
@Entity
@Table(name = "TARMCARGA")
public class TarmCarga extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "CCARGA")
    private Long pk;

    /**
     * This identifier is stored as a String, unlike the Long identifier columns in this entity.
     */
    @Column(name = "CSOLICITUD")
    private String csolicitud;

    @Column(name = "AUCP")
    private String aucp;

    @Column(name = "CREGISTRO")
    private Long cregistro;

    public TarmCarga() {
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

    public String getAucp() {
        return aucp;
    }

    public void setAucp(String aucp) {
        this.aucp = aucp;
    }

    public Long getCregistro() {
        return cregistro;
    }

    public void setCregistro(Long cregistro) {
        this.cregistro = cregistro;
    }
}
