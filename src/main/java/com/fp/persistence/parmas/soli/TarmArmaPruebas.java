/*
 * Maps TARMARMAPRUEBAS rows, keyed by the Long CPRUEBA held in pk, to an entity made of text
 * columns, two byte-array columns stored as large objects and four columns allowed 1000
 * characters. CARMA, CSOLICITUD and PERSONCODE are kept as plain values, not mapped associations,
 * so loading an instance never loads the rows they refer to, and nothing on the Java side checks
 * that those rows exist. All state is read and changed through the paired getters and setters.
 */
package com.fp.persistence.parmas.soli;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TARMARMAPRUEBAS. */
@Entity
@Table(name = "TARMARMAPRUEBAS")
public class TarmArmaPruebas extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * CPRUEBA is the identifier; with no generator declared it must be assigned before persist,
     * and JPQL refers to it as pk, for example WHERE p.pk = :id.
     */
    @Id
    @Column(name = "CPRUEBA")
    private Long pk;

    /**
     * Same column name and String type as the identifier of TarmArmas, but held as a bare value,
     * so nothing in this mapping checks that a matching TarmArmas row exists.
     */
    @Column(name = "CARMA")
    private String carma;

    /**
     * String like the identifier of TarmSolicitud and compared as text in Java, so 0012 and 12 are
     * different values.
     */
    @Column(name = "CSOLICITUD")
    private String csolicitud;

    @Column(name = "PERSONCODE")
    private Integer personcode;

    /**
     * The text columns from here through ISIMPRESO declare no length, so generated schema gives
     * them the JPA default of 255 characters.
     */
    @Column(name = "APRUEBAEVALUACION")
    private String apruebaevaluacion;

    @Column(name = "APTITUDDISPARO")
    private String aptituddisparo;

    @Column(name = "BALASTESTIGO")
    private String balastestigo;

    @Column(name = "VAINASTESTIGO")
    private String vainastestigo;

    @Column(name = "TUBOCANION")
    private String tubocanion;

    @Column(name = "ISIMPRESO")
    private String isimpreso;

    @Lob
    @Column(name = "IMAGENFOTOGRAFIA")
    private byte[] imagenfotografia;

    /**
     * Stored the same way as IMAGENFOTOGRAFIA but independently of it, so one may be set while the
     * other stays null.
     */
    @Lob
    @Column(name = "IMAGENIMPRONTA")
    private byte[] imagenimpronta;

    /**
     * The XPATH columns are plain strings beside the byte arrays; setting a path does not change
     * the matching array, nor the other way round.
     */
    @Column(name = "XPATHFOTOGRAFIA", length = 1000)
    private String xpathfotografia;

    @Column(name = "XPATHIMPRONTA", length = 1000)
    private String xpathimpronta;

    @Column(name = "XPATHFICHATECARMAS", length = 1000)
    private String xpathfichatecarmas;

    /**
     * The 1000-character length shapes generated schema only; this setter stores text of any
     * length and the database column enforces the limit.
     */
    @Column(name = "OBSERVACION", length = 1000)
    private String observacion;

    public TarmArmaPruebas() {
    }

    public Long getPk() {
        return pk;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }

    public String getCarma() {
        return carma;
    }

    public void setCarma(String carma) {
        this.carma = carma;
    }

    public String getCsolicitud() {
        return csolicitud;
    }

    public void setCsolicitud(String csolicitud) {
        this.csolicitud = csolicitud;
    }

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }

    public String getApruebaevaluacion() {
        return apruebaevaluacion;
    }

    public void setApruebaevaluacion(String apruebaevaluacion) {
        this.apruebaevaluacion = apruebaevaluacion;
    }

    public String getAptituddisparo() {
        return aptituddisparo;
    }

    public void setAptituddisparo(String aptituddisparo) {
        this.aptituddisparo = aptituddisparo;
    }

    public String getBalastestigo() {
        return balastestigo;
    }

    public void setBalastestigo(String balastestigo) {
        this.balastestigo = balastestigo;
    }

    public String getVainastestigo() {
        return vainastestigo;
    }

    public void setVainastestigo(String vainastestigo) {
        this.vainastestigo = vainastestigo;
    }

    public String getTubocanion() {
        return tubocanion;
    }

    public void setTubocanion(String tubocanion) {
        this.tubocanion = tubocanion;
    }

    public String getIsimpreso() {
        return isimpreso;
    }

    public void setIsimpreso(String isimpreso) {
        this.isimpreso = isimpreso;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this entity's state.
     */
    public byte[] getImagenfotografia() {
        return imagenfotografia;
    }

    /**
     * Keeps the caller's array reference without copying, so later changes the caller makes to
     * that array show up in this entity.
     */
    public void setImagenfotografia(byte[] imagenfotografia) {
        this.imagenfotografia = imagenfotografia;
    }

    public byte[] getImagenimpronta() {
        return imagenimpronta;
    }

    public void setImagenimpronta(byte[] imagenimpronta) {
        this.imagenimpronta = imagenimpronta;
    }

    public String getXpathfotografia() {
        return xpathfotografia;
    }

    public void setXpathfotografia(String xpathfotografia) {
        this.xpathfotografia = xpathfotografia;
    }

    public String getXpathimpronta() {
        return xpathimpronta;
    }

    public void setXpathimpronta(String xpathimpronta) {
        this.xpathimpronta = xpathimpronta;
    }

    public String getXpathfichatecarmas() {
        return xpathfichatecarmas;
    }

    public void setXpathfichatecarmas(String xpathfichatecarmas) {
        this.xpathfichatecarmas = xpathfichatecarmas;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }
}
