/*
 * STAND-IN: tipo de respuesta del servicio web de consulta de cedula del Registro Civil.
 */
package ec.gob.registrocivil.consultacedula;

/**
 * Datos de una persona devueltos por el Registro Civil.
 */
public class Cedula {

    private String cedula;
    private String nombre;

    public String getCedula() {
        return cedula;
    }

    public void setCedula(String cedula) {
        this.cedula = cedula;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
