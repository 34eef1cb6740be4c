package com.fp.frontend.controller.armas.eval;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.eval.TarmRespuestas;

import java.util.List;

/**
 * Consultas de las respuestas posibles de las preguntas de evaluacion.
 */
public class RespuestasController extends AbstractController<TarmRespuestas> {

    private static final long serialVersionUID = 1L;

    public RespuestasController() throws Exception {
        super(TarmRespuestas.class);
        beanalias = "RESPUESTAS";
        recperpage = 1000;
    }

    /**
     * Valor (BigDecimal) de una respuesta; null si no existe.
     */
    public static Object findxPk(Long crespuesta) {
        // A null code returns null without running a query.
        if (crespuesta == null) {
            return null;
        }
        List<TarmRespuestas> lista = consultar("pk", crespuesta);
        // The filter is the primary key, so the first match is the only one; getValor is returned,
        // not the answer record.
        return lista.isEmpty() ? null : lista.get(0).getValor();
    }

    /**
     * Respuestas posibles de una pregunta; lista vacia si no hay.
     */
    public static List<TarmRespuestas> findxPregunta(Long cpregunta) {
        // Unlike findxPk there is no null check; a null cpregunta reaches buscar as a null filter
        // value.
        return consultar("cpregunta", cpregunta);
    }

    private static List<TarmRespuestas> consultar(String campo, Long valor) {
        // Filter values are passed as text, so the Long is converted and null is kept as null.
        return buscar(RespuestasController::new, campo, valor == null ? null : valor.toString());
    }
}
