/*
 * STAND-IN: tipo de respuesta del servicio web de consulta de contribuyentes del SRI.
 */
package ec.gov.sri.wsconsultacontribuyente;

/**
 * Datos de un contribuyente devueltos por el SRI.
 */
public class Contribuyente {

    private String numeroRuc;
    private String razonSocial;

    public String getNumeroRuc() {
        return numeroRuc;
    }

    public void setNumeroRuc(String numeroRuc) {
        this.numeroRuc = numeroRuc;
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    public void setRazonSocial(String razonSocial) {
        this.razonSocial = razonSocial;
    }
}
