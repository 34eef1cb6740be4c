package com.fp.frontend.controller.alfresco;

import com.fp.stubs.documentos.AlmacenDocumentos;

import java.io.InputStream;
import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

/**
 * Acceso al gestor documental: carga de archivos en la carpeta indicada por una ruta "cm:" (por
 * ejemplo "cm:Solicitudes/cm:A-2026/cm:M-01"). La ruta guardada del archivo es
 * {@code xpathFolder + "/cm:" + fileName}.
 */
@ManagedBean
@SessionScoped
public class AlfrescoController implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Guarda el archivo en la carpeta; las carpetas que falten se crean y un archivo del mismo
     * nombre se reemplaza.
     *
     * @param in contenido del archivo
     * @param fileName nombre del archivo
     * @param xpathFolder ruta "cm:" de la carpeta
     * @return true si el archivo quedo guardado
     * @throws Exception si falla la escritura
     */
    public boolean uploadFile(InputStream in, String fileName, String xpathFolder) throws Exception {
        // guardar reports failure only by throwing, so this method never returns false; callers
        // must handle the exception, not the result.
        AlmacenDocumentos.guardar(in, fileName, xpathFolder);
        return true;
    }
}
