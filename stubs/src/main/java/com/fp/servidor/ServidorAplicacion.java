package com.fp.servidor;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;

import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Stand-in del servidor de aplicaciones remoto (ver README). Ejecuta en el mismo proceso las
 * peticiones de CallerHelper: consultas y grabaciones sobre la base embebida, y las reglas del
 * servidor que leen las pantallas. Una falla vuelve como respuesta con codigo distinto de "0" y el
 * mensaje del error.
 */
public final class ServidorAplicacion {

    /** Reglas del servidor, en el orden en que se ejecutan. */
    private static final List<ReglaServidor> REGLAS = List.of(new Flujo(), new Correo(), new RegistroArmas(),
            new CalificacionConocimientos(), new NumeracionSolicitud());

    private ServidorAplicacion() {
    }

    public static Response executeQuery(Request request) {
        Response response = new Response();
        try (Session session = BaseDatos.abrir()) {
            Transaction tx = session.beginTransaction();
            try {
                boolean atendida = false;
                for (ReglaServidor regla : REGLAS) {
                    atendida = atendida || regla.consultar(session, request, response);
                }
                if (!atendida) {
                    for (Map.Entry<String, DtoQuery> tabla : request.getQueryTables().entrySet()) {
                        response.put(tabla.getKey(), Consultas.consultar(session, tabla.getValue()));
                    }
                }
                tx.commit();
            } catch (Throwable e) {
                tx.rollback();
                throw e;
            }
            response.setResponseCode("0");
        } catch (Throwable e) {
            falla(response, e);
        }
        return response;
    }

    public static Response executeSave(Request request) {
        Response response = new Response();
        try (Session session = BaseDatos.abrir()) {
            Transaction tx = session.beginTransaction();
            try {
                Grabacion.grabar(session, request, response);
                for (ReglaServidor regla : REGLAS) {
                    regla.grabar(session, request, response);
                }
                session.flush();
                tx.commit();
            } catch (Throwable e) {
                tx.rollback();
                throw e;
            }
            response.setResponseCode("0");
            response.setResponseUserMessage("TRANSACCION REALIZADA CORRECTAMENTE");
        } catch (Throwable e) {
            falla(response, e);
        }
        return response;
    }

    private static void falla(Response response, Throwable e) {
        e.printStackTrace();
        Throwable causa = e;
        while (causa.getCause() != null) {
            causa = causa.getCause();
        }
        response.setResponseCode("1");
        response.setResponseUserMessage(causa.getMessage() == null ? causa.getClass().getName() : causa.getMessage());
    }
}
