package com.fp.frontend.controller.security;

import com.fp.dto.Request;

import java.io.Serializable;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

/**
 * Sesion del usuario: usuario, compania, transaccion actual y parametros de la tarea del flujo
 * abierta.
 */
@ManagedBean
@SessionScoped
public class LoginController implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Peticion con los datos de la transaccion actual. */
    private Request request = new Request();

    /** Parametros de la tarea del flujo abierta (csolicitud, numerotransaccion, TID). */
    private Map<String, Object> bpmParameters;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public Map<String, Object> getBpmParameters() {
        return bpmParameters;
    }

    public void setBpmParameters(Map<String, Object> bpmParameters) {
        this.bpmParameters = bpmParameters;
    }
}
