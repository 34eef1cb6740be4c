/*
 * STAND-IN: reemplaza al gestor documental Alfresco que usa AlfrescoController. Guarda los
 * archivos en disco bajo una carpeta base, con la estructura de la ruta "cm:" que arma el codigo.
 */
package com.fp.stubs.documentos;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Almacen de documentos en disco. La carpeta base es la propiedad del sistema
 * {@code armas.documentos.dir} (por defecto {@code target/documentos}, relativa al directorio de
 * trabajo). La carpeta "cm:Pruebas/cm:ID-123/cm:A-2026" y el archivo "Psicologico.pdf" quedan en
 * {@code <base>/Pruebas/ID-123/A-2026/Psicologico.pdf}.
 */
public final class AlmacenDocumentos {

    /** Propiedad del sistema con la carpeta base. */
    public static final String PROPIEDAD_CARPETA = "armas.documentos.dir";

    private AlmacenDocumentos() {
    }

    /** Carpeta base del almacen. */
    public static Path carpetaBase() {
        return Paths.get(System.getProperty(PROPIEDAD_CARPETA, "target/documentos"));
    }

    /**
     * Guarda el contenido en la carpeta indicada por la ruta "cm:"; crea las carpetas que falten y
     * reemplaza el archivo si ya existe. Cierra el flujo de entrada.
     *
     * @param in contenido del archivo
     * @param nombreArchivo nombre del archivo
     * @param rutaCarpeta ruta de la carpeta, por ejemplo "cm:Pruebas/cm:ID-123"
     * @return ruta del archivo guardado
     */
    public static Path guardar(InputStream in, String nombreArchivo, String rutaCarpeta) throws Exception {
        Path carpeta = carpetaBase();
        for (String parte : rutaCarpeta.split("/")) {
            String nombre = parte.startsWith("cm:") ? parte.substring(3) : parte;
            if (!nombre.isEmpty()) {
                carpeta = carpeta.resolve(nombre);
            }
        }
        Files.createDirectories(carpeta);
        Path archivo = carpeta.resolve(nombreArchivo);
        try (InputStream entrada = in) {
            Files.copy(entrada, archivo, StandardCopyOption.REPLACE_EXISTING);
        }
        return archivo;
    }
}
