/*
 * Binds a view-scoped JSF bean to TarmDocumentoHabilitanteDetall under the alias
 * DOCUMENTOHABILITANTEDETALLE. All querying and saving comes unchanged from AbstractController,
 * since no query or hook is overridden here.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitanteDetall;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Armas cubiertas por un documento habilitante.
 */
@ManagedBean
@ViewScoped
public class DocumentoHabilitanteDetalleController extends AbstractController<TarmDocumentoHabilitanteDetall> {

    private static final long serialVersionUID = 1L;

    public DocumentoHabilitanteDetalleController() throws Exception {
        super(TarmDocumentoHabilitanteDetall.class);
        beanalias = "DOCUMENTOHABILITANTEDETALLE";
    }
}
