package com.fp.servidor;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.persistence.parmas.eval.TarmDetallePreguntas;
import com.fp.persistence.parmas.eval.TarmEvaluacion;
import com.fp.persistence.pgeneral.gene.TgeneParameters;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

/**
 * Stand-in del servidor de aplicaciones (ver README): califica el test de conocimientos. En una
 * grabacion con una evaluacion nueva que lleva la nota de aprobacion ("aprobacion") y sus
 * respuestas (TarmDetallePreguntas, ya enlazadas a la evaluacion por la clave generada), suma el
 * "valor" de las respuestas elegidas: si llega a la nota, resultado APROBADO (catalogo RESULTADO),
 * expiracion a VIGENCIA_MES_EVAL meses y "result" = "APR"; si no, REPROBADO y "result" = "REP".
 */
public class CalificacionConocimientos implements ReglaServidor {

    @Override
    public void grabar(Session session, Request request, Response response) throws Exception {
        TarmEvaluacion evaluacion = null;
        List<AbstractDataTransport> respuestas = new ArrayList<>();
        for (DtoSave tabla : request.getSaveTables().values()) {
            for (AbstractDataTransport registro : tabla.getInsert()) {
                if (registro instanceof TarmEvaluacion && registro.modifiedData().get("aprobacion") != null) {
                    evaluacion = (TarmEvaluacion) registro;
                } else if (registro instanceof TarmDetallePreguntas) {
                    respuestas.add(registro);
                }
            }
        }
        if (evaluacion == null || respuestas.isEmpty()) {
            return;
        }
        BigDecimal puntaje = BigDecimal.ZERO;
        for (AbstractDataTransport respuesta : respuestas) {
            Object valor = respuesta.modifiedData().get("valor");
            if (evaluacion.getPk().equals(((TarmDetallePreguntas) respuesta).getCevaluacion()) && valor != null) {
                puntaje = puntaje.add(new BigDecimal(valor.toString()));
            }
        }
        boolean aprobado = puntaje.compareTo(new BigDecimal(evaluacion.modifiedData().get("aprobacion").toString())) >= 0;
        evaluacion.setResultado(aprobado ? "APROBADO" : "REPROBADO");
        evaluacion.setResultadocodigo("RESULTADO");
        if (aprobado) {
            TgeneParameters meses = session.createQuery("from TgeneParameters t where t.pk.code = :codigo and t.pk.company = :compania",
                    TgeneParameters.class).setParameter("codigo", "VIGENCIA_MES_EVAL").setParameter("compania", request.getCompany())
                    .uniqueResult();
            evaluacion.setFechaexpiracion(java.sql.Date.valueOf(LocalDate.now().plusMonths(meses.getNumbervalue().longValue())));
        }
        response.put("result", aprobado ? "APR" : "REP");
    }
}
