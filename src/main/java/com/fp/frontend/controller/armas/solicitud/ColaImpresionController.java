package com.fp.frontend.controller.armas.solicitud;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.inte.TarmColadeImpresion;

import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Cola de impresion de los documentos habilitantes.
 */
@ManagedBean
@ViewScoped
public class ColaImpresionController extends AbstractController<TarmColadeImpresion> {

    private static final long serialVersionUID = 1L;

    public ColaImpresionController() throws Exception {
        super(TarmColadeImpresion.class);
        beanalias = "COLAIMPRESION";
        // A large page size so all queue entries of a document come back in one query.
        recperpage = 10000;
    }

    /**
     * Entradas de la cola de un documento habilitante; lista vacia si no hay.
     */
    public static List<TarmColadeImpresion> findByDocumentoCDoc(String cdocumento) {
        // The filter is on cdocumento only, so every queued entry of that document is returned.
        return buscar(ColaImpresionController::new, "cdocumento", cdocumento);
    }
}
