package com.fp.frontend.controller.armas.eval;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.eval.TarmRespuestas;

import java.util.ArrayList;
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
        if (crespuesta == null) {
            return null;
        }
        List<TarmRespuestas> lista = consultar("pk", crespuesta);
        return lista.isEmpty() ? null : lista.get(0).getValor();
    }

    /**
     * Respuestas posibles de una pregunta; lista vacia si no hay.
     */
    public static List<TarmRespuestas> findxPregunta(Long cpregunta) {
        return consultar("cpregunta", cpregunta);
    }

    private static List<TarmRespuestas> consultar(String campo, Long valor) {
        try {
            RespuestasController cc = new RespuestasController();
            cc.addFilter(campo, valor == null ? null : valor.toString());
            cc.query();
            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return new ArrayList<>();
        }
    }
}
