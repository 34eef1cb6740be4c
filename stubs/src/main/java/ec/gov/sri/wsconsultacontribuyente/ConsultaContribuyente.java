/*
 * STAND-IN: servicio web de consulta de contribuyentes del SRI. Busca el numero en
 * registro-identidades.csv (RegistroIdentidades).
 */
package ec.gov.sri.wsconsultacontribuyente;

import com.fp.stubs.identidades.RegistroIdentidades;

/**
 * Consulta de un RUC en el SRI.
 */
public final class ConsultaContribuyente {

    private ConsultaContribuyente() {
    }

    /**
     * @param numero numero de RUC
     * @return datos del contribuyente; null si no esta registrado
     */
    public static Contribuyente consultar(String numero) throws Exception {
        String razonSocial = RegistroIdentidades.buscarNombre(numero);
        if (razonSocial == null) {
            return null;
        }
        Contribuyente contribuyente = new Contribuyente();
        contribuyente.setNumeroRuc(numero);
        contribuyente.setRazonSocial(razonSocial);
        return contribuyente;
    }
}
