package com.fp.frontend.helper;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.frontend.controller.security.LoginController;
import com.fp.servidor.ServidorAplicacion;

import java.io.Serializable;

import javax.faces.context.FacesContext;

/**
 * Acceso al servidor de aplicaciones: arma la peticion con los datos de la sesion y ejecuta
 * consultas y grabaciones.
 */
public class CallerHelper implements Serializable {

    private static final long serialVersionUID = 1L;

    public CallerHelper() {
    }

    /**
     * Peticion nueva con el usuario, la compania y la transaccion actual de la sesion.
     */
    public Request getRequest() throws Exception {
        Request request = new Request();
        // The company defaults to 1 when there is no JSF context or no login bean in the session.
        request.setCompany(1);
        FacesContext context = FacesContext.getCurrentInstance();
        LoginController login = context == null ? null
                : (LoginController) context.getExternalContext().getSessionMap().get("loginController");
        if (login != null) {
            // The fields are copied into a new Request, so callers can add to it without changing
            // the session's request.
            Request actual = login.getRequest();
            request.setUser(actual.getUser());
            request.setCompany(actual.getCompany());
            request.setTransactionModule(actual.getTransactionModule());
            request.setTransactionCode(actual.getTransactionCode());
            request.setTransactionVersion(actual.getTransactionVersion());
        }
        return request;
    }

    public Response executeQuery(Request request) throws Exception {
        return ServidorAplicacion.executeQuery(request);
    }

    public Response executeSave(Request request) throws Exception {
        return ServidorAplicacion.executeSave(request);
    }
}
