package com.fp.frontend.controller.armas.eval;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.eval.TarmPreguntas;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.context.RequestContext;

/**
 * Dialogo de la evaluacion de conocimientos: muestra las preguntas de un tipo de evaluacion con sus
 * respuestas posibles y devuelve una {@link EvaluacionCompleta} con las respuestas elegidas.
 */
@ManagedBean
@ViewScoped
public class ConocimientoLovController extends AbstractController<TarmPreguntas> {

    private static final long serialVersionUID = 1L;

    private String personcode;
    private String tipoevaluacion;
    private List<Evaluacion> levaluacion = new ArrayList<>();

    public ConocimientoLovController() throws Exception {
        super(TarmPreguntas.class);
        beanalias = "CONOCIMIENTOLOV";
        // The page size is raised to 1000 so the single query() in postconstruct brings every
        // question of the type.
        recperpage = 1000;
    }

    /**
     * Abre el dialogo con las preguntas del tipo de evaluacion para el evaluado.
     */
    public static void openLov(Map<String, List<String>> params, TcustPersonDetail evaluado, String tipoevaluacion) {
        // personcode is optional: without an evaluado that has a key, the parameter is absent and
        // the dialog reads null.
        if (evaluado != null && evaluado.getPk() != null && evaluado.getPk().getPersoncode() != null) {
            params.put("personcode", Collections.singletonList(evaluado.getPk().getPersoncode().toString()));
        }
        // tipoevaluacion is always sent, even when null, because postconstruct uses it as the
        // question filter.
        params.put("tipoevaluacion", Collections.singletonList(tipoevaluacion));
        abrirLov("conocimientoLov", params);
    }

    @PostConstruct
    private void postconstruct() {
        try {
            Map<String, String> params = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap();
            personcode = params.get("personcode");
            tipoevaluacion = params.get("tipoevaluacion");
            // The filter has to be added before query() so only questions of this evaluation type
            // are listed.
            addFilter("tipoevaluacion", tipoevaluacion);
            query();
            // One answer query per question; if one fails, the loop stops and levaluacion keeps
            // only the questions built so far.
            for (TarmPreguntas pregunta : lrecord) {
                levaluacion.add(new Evaluacion(pregunta, RespuestasController.findxPregunta(pregunta.getPk())));
            }
        } catch (Exception e) {
            // A load error becomes a message instead of breaking the view; with nothing loaded,
            // terminar warns that there are no questions.
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Cierra el dialogo devolviendo las preguntas con la respuesta elegida; todas deben estar
     * respondidas.
     */
    public void terminar() {
        // Without this check an empty list would pass the loop below and close the dialog with no
        // answers.
        if (levaluacion.isEmpty()) {
            MessageHelper.setMessageWarn("NO HAY PREGUNTAS PARA ESTA EVALUACION");
            return;
        }
        for (Evaluacion evaluacion : levaluacion) {
            if (evaluacion.getCodigorespuesta() == null) {
                MessageHelper.setMessageWarn("RESPONDA TODAS LAS PREGUNTAS");
                return;
            }
        }
        // The same Evaluacion objects bound to the view are returned, with the answers the user
        // chose.
        EvaluacionCompleta completa = new EvaluacionCompleta();
        completa.setLevaluacion(levaluacion);
        RequestContext.getCurrentInstance().closeDialog(completa);
    }

    /** Codigo de la persona evaluada. */
    public String getPersoncode() {
        return personcode;
    }

    /** Tipo de evaluacion de las preguntas. */
    public String getTipoevaluacion() {
        return tipoevaluacion;
    }

    /** Preguntas con sus respuestas posibles y la respuesta elegida. */
    public List<Evaluacion> getLevaluacion() {
        return levaluacion;
    }
}
