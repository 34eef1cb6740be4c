/*
 * STAND-IN: servicio web de consulta de cedula del Registro Civil. Busca el numero en
 * registro-identidades.csv (RegistroIdentidades).
 */
package ec.gob.registrocivil.consultacedula;

import com.fp.stubs.identidades.RegistroIdentidades;

/**
 * Consulta de una cedula en el Registro Civil.
 */
public final class ConsultaCedula {

    private ConsultaCedula() {
    }

    /**
     * @param numero numero de cedula
     * @return datos de la persona; null si no esta registrada
     */
    public static Cedula consultar(String numero) throws Exception {
        String nombre = RegistroIdentidades.buscarNombre(numero);
        if (nombre == null) {
            return null;
        }
        Cedula cedula = new Cedula();
        cedula.setCedula(numero);
        cedula.setNombre(nombre);
        return cedula;
    }
}
