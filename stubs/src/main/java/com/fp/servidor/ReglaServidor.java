package com.fp.servidor;

import com.fp.dto.Request;
import com.fp.dto.Response;

import org.hibernate.Session;

/**
 * Stand-in del servidor de aplicaciones (ver README): una regla de negocio que el servidor real
 * ejecuta sobre una peticion (calificacion, flujo, numeracion, correo...).
 */
public interface ReglaServidor {

    /** Atiende una consulta especial de la peticion; devuelve true si la atendio. */
    default boolean consultar(Session session, Request request, Response response) throws Exception {
        return false;
    }

    /** Se ejecuta en la transaccion de la grabacion, despues de grabar las tablas. */
    default void grabar(Session session, Request request, Response response) throws Exception {
    }
}
