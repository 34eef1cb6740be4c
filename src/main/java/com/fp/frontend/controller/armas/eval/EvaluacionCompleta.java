package com.fp.frontend.controller.armas.eval;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Evaluacion de conocimientos respondida: lo que devuelve el dialogo de preguntas.
 */
public class EvaluacionCompleta implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list, so reading it before setLevaluacion gives no null.
     */
    private List<Evaluacion> levaluacion = new ArrayList<>();

    public EvaluacionCompleta() {
    }

    /** Preguntas con la respuesta elegida. */
    public List<Evaluacion> getLevaluacion() {
        return levaluacion;
    }

    public void setLevaluacion(List<Evaluacion> levaluacion) {
        // Keeps the list passed in; terminar hands over the dialog's own list.
        this.levaluacion = levaluacion;
    }
}
