package com.fp.frontend.controller.security;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.frontend.controller.pgeneral.safe.UserDetailController;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;

/**
 * Sesion del usuario: ingreso por codigo de usuario, transaccion actual, tareas pendientes del
 * flujo y parametros de la tarea abierta.
 */
@ManagedBean
@SessionScoped
public class LoginController implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Codigo de usuario. */
    private String usuario;

    /** Peticion con los datos de la transaccion actual. */
    private Request request = new Request();

    /** Parametros de la tarea del flujo abierta (csolicitud, numerotransaccion, TID). */
    private Map<String, Object> bpmParameters;

    /** Tareas pendientes del usuario. */
    private List<Map<String, Object>> tareas = new ArrayList<>();

    /**
     * Ingresa con el codigo de usuario: deja el detalle del usuario en la sesion (TSAFEUSERDETAIL)
     * y abre el menu.
     */
    public String ingresar() throws Exception {
        UserDetailController detalle = new UserDetailController();
        detalle.getMfilters().put("pk.usercode", usuario);
        detalle.addFilterDateto();
        detalle.query();
        if (detalle.getRecord() == null) {
            // Returning null keeps the user on the login page, where the message is shown.
            MessageHelper.setMessageError("Usuario no registrado: " + usuario);
            return null;
        }
        // The record is stored under the key "TSAFEUSERDETAIL" in the session map for other
        // screens to read.
        FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put("TSAFEUSERDETAIL", detalle.getRecord());
        // A new Request drops any transaction data left from an earlier login in the same session.
        request = new Request();
        request.setUser(usuario);
        // The company is fixed at 1 for every session.
        request.setCompany(1);
        return "/pages/menu?faces-redirect=true";
    }

    /**
     * Abre una pantalla del menu con su transaccion.
     */
    public String abrir(String modulo, Integer codigo, String pagina) {
        request.setTransactionModule(modulo);
        request.setTransactionCode(codigo);
        // The transaction version is always 1.
        request.setTransactionVersion(1);
        // The parameters are cleared so a menu screen does not see those of a task opened earlier.
        bpmParameters = null;
        return pagina + "?faces-redirect=true";
    }

    /**
     * Abre la pantalla de una tarea del flujo con su transaccion y sus parametros.
     */
    public String abrirTarea(Map<String, Object> tarea) {
        // The task map must hold "modulo" and "pagina" as String and "transaccion" as Integer, or
        // these casts fail.
        String pagina = abrir((String) tarea.get("modulo"), (Integer) tarea.get("transaccion"), (String) tarea.get("pagina"));
        // This must run after abrir, which clears bpmParameters; swapping the two lines would lose
        // the task's parameters.
        bpmParameters = tarea;
        return pagina;
    }

    /**
     * Consulta las tareas pendientes del usuario.
     */
    public void cargarTareas() {
        // There is nothing to load before the user has logged in.
        if (usuario == null || request.getUser() == null) {
            return;
        }
        try {
            // CallerHelper builds the request from this session's login bean.
            Request consulta = new CallerHelper().getRequest();
            consulta.put("querytype", "TAREAS");
            Response resp = new CallerHelper().executeQuery(consulta);
            // A response code of "0" means success; any other code shows the server's message to
            // the user.
            if (resp.getResponseCode().compareTo("0") == 0) {
                tareas = (List<Map<String, Object>>) resp.get("TAREAS");
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            // On failure the previous task list is kept.
            MessageHelper.setMessageError(e);
        }
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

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

    public List<Map<String, Object>> getTareas() {
        return tareas;
    }
}
