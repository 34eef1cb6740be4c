/*
 * View-scoped managed bean that ties the inherited AbstractController behaviour to
 * TarmDetallePreguntas records under the alias DETALLEPREGUNTAS; it declares no queries, filters
 * or actions of its own.
 */
package com.fp.frontend.controller.armas.eval;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.eval.TarmDetallePreguntas;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Respuestas dadas por el evaluado en una evaluacion de conocimientos.
 */
@ManagedBean
@ViewScoped
public class DetallePreguntasController extends AbstractController<TarmDetallePreguntas> {

    private static final long serialVersionUID = 1L;

    public DetallePreguntasController() throws Exception {
        super(TarmDetallePreguntas.class);
        beanalias = "DETALLEPREGUNTAS";
    }
}
