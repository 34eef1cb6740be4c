/*
 * Maps TARMDOCUMENTOHABILITANTEDETALL rows, each keyed by its own Long CDOCUMENTODETALL and
 * carrying a CDOCUMENTO value plus a CARMA and CODIGOARMA pair. CDOCUMENTO is not part of the key,
 * so any number of rows may share one.
 */
package com.fp.persistence.parmas.soli;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMDOCUMENTOHABILITANTEDETALL. */
@Entity
@Table(name = "TARMDOCUMENTOHABILITANTEDETALL")
public class TarmDocumentoHabilitanteDetall extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "CDOCUMENTODETALL")
    private Long pk;

    /**
     * Plain Long rather than a mapped relation to TarmDocumentoHabilitante, so the rows of one
     * document are found by querying on cdocumento.
     */
    @Column(name = "CDOCUMENTO")
    private Long cdocumento;

    /**
     * CARMA and CODIGOARMA are stored side by side; setting one does not change the other.
     */
    @Column(name = "CARMA")
    private String carma;

    @Column(name = "CODIGOARMA")
    private String codigoarma;

    public TarmDocumentoHabilitanteDetall() {
    }

    public Long getPk() {
        return pk;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }

    public Long getCdocumento() {
        return cdocumento;
    }

    public void setCdocumento(Long cdocumento) {
        this.cdocumento = cdocumento;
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
}
