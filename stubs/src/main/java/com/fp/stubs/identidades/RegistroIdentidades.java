/*
 * STAND-IN: datos de los servicios web del Registro Civil (consulta de cedula) y del SRI
 * (consulta de contribuyente). Busca el numero en el archivo registro-identidades.csv del
 * classpath.
 */
package com.fp.stubs.identidades;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Lectura del archivo {@code registro-identidades.csv}: lineas {@code numero;nombre}; las lineas
 * que empiezan con '#' son comentarios. Cedulas y RUC estan en el mismo archivo.
 */
public final class RegistroIdentidades {

    /** Recurso del classpath con los datos. */
    public static final String ARCHIVO = "/registro-identidades.csv";

    private RegistroIdentidades() {
    }

    /**
     * Busca el nombre registrado para el numero.
     *
     * @param numero cedula o RUC
     * @return nombre o razon social; null si el numero no esta registrado
     */
    public static String buscarNombre(String numero) throws Exception {
        try (InputStream in = RegistroIdentidades.class.getResourceAsStream(ARCHIVO)) {
            if (in == null) {
                throw new Exception("No existe el archivo " + ARCHIVO);
            }
            BufferedReader lector = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String linea;
            while ((linea = lector.readLine()) != null) {
                if (linea.startsWith("#")) {
                    continue;
                }
                int separador = linea.indexOf(';');
                if (separador > 0 && linea.substring(0, separador).trim().equals(numero)) {
                    return linea.substring(separador + 1).trim();
                }
            }
        }
        return null;
    }
}
