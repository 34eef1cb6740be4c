package com.fp.servidor;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.soli.TarmSolicitud;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * Stand-in del motor de flujo (ver README). Una grabacion con isnew "Y" y csolicitud inicia el
 * flujo de la solicitud con la tarea del primer paso; una con TID y BPMStatus completa esa tarea:
 * "A" abre la tarea del paso siguiente, "D" termina el flujo. Las tareas van al responsable del
 * centro de control de la solicitud. Los pasos son datos (flujo-armas.csv). La consulta con
 * querytype "TAREAS" devuelve las tareas pendientes del usuario.
 */
public class Flujo implements ReglaServidor {

    /** Pasos del flujo: paso, nombre, modulo, transaccion, pagina. */
    static final List<String[]> PASOS = leerPasos();

    @Override
    public boolean consultar(Session session, Request request, Response response) throws Exception {
        if (!"TAREAS".equals(request.get("querytype"))) {
            return false;
        }
        List<Map<String, Object>> tareas = new ArrayList<>();
        List<TbpmTarea> pendientes = session.createQuery("select a from TbpmTarea a, TsafeUserDetail u"
                + " where u.pk.usercode = :usuario and a.personcode = u.pk.personcode and a.estado = 'PEN'"
                + " order by a.pk", TbpmTarea.class).setParameter("usuario", request.getUser()).list();
        for (TbpmTarea tarea : pendientes) {
            String[] paso = PASOS.get(tarea.getPaso() - 1);
            Map<String, Object> t = new HashMap<>();
            t.put("TID", tarea.getPk().toString());
            t.put("csolicitud", tarea.getCsolicitud());
            t.put("numerosolicitud", tarea.getNumerosolicitud());
            t.put("numerotransaccion", tarea.getNumerotransaccion());
            t.put("nombre", paso[1]);
            t.put("modulo", paso[2]);
            t.put("transaccion", Integer.valueOf(paso[3]));
            t.put("pagina", paso[4]);
            tareas.add(t);
        }
        response.put("TAREAS", tareas);
        return true;
    }

    @Override
    public void grabar(Session session, Request request, Response response) throws Exception {
        if ("Y".equals(request.get("isnew")) && request.get("csolicitud") != null) {
            TarmSolicitud solicitud = session.get(TarmSolicitud.class, request.get("csolicitud").toString());
            TbpmTarea tarea = new TbpmTarea();
            tarea.setCsolicitud(solicitud.getPk());
            tarea.setNumerosolicitud(solicitud.getNumerosolicitud());
            tarea.setNumerotransaccion(String.valueOf(request.get("numerotransaccion")));
            abrir(session, tarea, 1, solicitud);
        } else if (request.get("TID") != null && request.get("BPMStatus") != null) {
            TbpmTarea tarea = session.get(TbpmTarea.class, Long.valueOf(request.get("TID").toString()));
            if (tarea == null || !"PEN".equals(tarea.getEstado())) {
                throw new IllegalStateException("La tarea " + request.get("TID") + " no está pendiente");
            }
            String estado = request.get("BPMStatus").toString();
            tarea.setEstado(estado);
            tarea.setObservacion(request.get("BPMObs") == null ? null : request.get("BPMObs").toString());
            if ("A".equals(estado) && tarea.getPaso() < PASOS.size()) {
                TbpmTarea siguiente = new TbpmTarea();
                siguiente.setCsolicitud(tarea.getCsolicitud());
                siguiente.setNumerosolicitud(tarea.getNumerosolicitud());
                siguiente.setNumerotransaccion(tarea.getNumerotransaccion());
                abrir(session, siguiente, tarea.getPaso() + 1, session.get(TarmSolicitud.class, tarea.getCsolicitud()));
            }
        }
    }

    private static void abrir(Session session, TbpmTarea tarea, int paso, TarmSolicitud solicitud) {
        TarmCentroControl centro = session.get(TarmCentroControl.class, solicitud.getCcentrocontrol());
        tarea.setPk(BaseDatos.siguienteClave(session, TbpmTarea.class));
        tarea.setPaso(paso);
        tarea.setPersoncode(centro.getPersoncode());
        tarea.setEstado("PEN");
        session.save(tarea);
    }

    private static List<String[]> leerPasos() {
        List<String[]> pasos = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Flujo.class.getResourceAsStream("/flujo-armas.csv"), StandardCharsets.UTF_8))) {
            for (String linea = in.readLine(); linea != null; linea = in.readLine()) {
                if (!linea.startsWith("#") && !linea.trim().isEmpty()) {
                    pasos.add(linea.split(";"));
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return pasos;
    }
}
