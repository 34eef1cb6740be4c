package com.fp.frontend.controller.armas.eval;

import com.fp.persistence.parmas.eval.TarmPreguntas;
import com.fp.persistence.parmas.eval.TarmRespuestas;

import java.io.Serializable;
import java.util.List;

/**
 * Una pregunta de la evaluacion de conocimientos, sus respuestas posibles y la respuesta elegida.
 */
public class Evaluacion implements Serializable {

    private static final long serialVersionUID = 1L;

    private final TarmPreguntas pregunta;
    private final List<TarmRespuestas> lrespuestas;
    /**
     * Null until an answer is chosen; terminar refuses to close the dialog while any question
     * still has it null.
     */
    private Long codigorespuesta;

    public Evaluacion(TarmPreguntas pregunta, List<TarmRespuestas> lrespuestas) {
        this.pregunta = pregunta;
        // The list is kept as given, so the view shows exactly what findxPregunta returned.
        this.lrespuestas = lrespuestas;
    }

    /** Pregunta. */
    public TarmPreguntas getPregunta() {
        return pregunta;
    }

    /** Respuestas posibles de la pregunta. */
    public List<TarmRespuestas> getLrespuestas() {
        return lrespuestas;
    }

    /** Codigo de la respuesta elegida. */
    public Long getCodigorespuesta() {
        return codigorespuesta;
    }

    public void setCodigorespuesta(Long codigorespuesta) {
        this.codigorespuesta = codigorespuesta;
    }
}
