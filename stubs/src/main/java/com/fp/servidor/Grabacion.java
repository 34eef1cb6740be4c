package com.fp.servidor;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Id;

import org.hibernate.Session;

/**
 * Stand-in del servidor de aplicaciones (ver README): graba las tablas de una peticion en orden de
 * posicion (eliminados, modificados y nuevos) en la transaccion de la sesion. La clave generada
 * del primer registro nuevo de una tabla pasa a los registros de las tablas siguientes que tengan
 * vacia la propiedad del mismo nombre (la columna de la clave, por ejemplo csolicitud), y con
 * returnpk vuelve en la respuesta bajo ese nombre.
 */
public final class Grabacion {

    private Grabacion() {
    }

    public static void grabar(Session session, Request request, Response response) throws Exception {
        List<DtoSave> tablas = new ArrayList<>(request.getSaveTables().values());
        tablas.sort(Comparator.comparing(DtoSave::getPosition, Comparator.nullsLast(Comparator.naturalOrder())));
        Map<String, Object> generadas = new LinkedHashMap<>();
        for (DtoSave tabla : tablas) {
            for (AbstractDataTransport registro : tabla.getDelete()) {
                session.delete(session.merge(registro));
            }
            session.flush();
            for (AbstractDataTransport registro : tabla.getUpdate()) {
                completar(registro, generadas);
                session.merge(registro);
            }
            Object generada = null;
            for (AbstractDataTransport registro : tabla.getInsert()) {
                completar(registro, generadas);
                Field pk = Consultas.campo(registro.getClass(), "pk");
                if (pk.isAnnotationPresent(Id.class) && pk.get(registro) == null) {
                    pk.set(registro, Consultas.convertir(pk.getType(), BaseDatos.siguienteClave(session, registro.getClass())));
                    generada = generada == null ? pk.get(registro) : generada;
                }
                session.save(registro);
            }
            session.flush();
            if (generada != null) {
                String nombre = Consultas.claseEntidad(session, tabla.getEntity()).getDeclaredField("pk")
                        .getAnnotation(Column.class).name().toLowerCase();
                generadas.put(nombre, generada);
                if (tabla.isReturnpk()) {
                    response.put(nombre, generada);
                }
            }
        }
    }

    /** Llena con las claves generadas las propiedades vacias del registro o de su clave compuesta. */
    private static void completar(AbstractDataTransport registro, Map<String, Object> generadas) throws Exception {
        Object pk = Consultas.campo(registro.getClass(), "pk").get(registro);
        for (Map.Entry<String, Object> g : generadas.entrySet()) {
            for (Object destino : new Object[] { registro, pk }) {
                if (destino == null) {
                    continue;
                }
                try {
                    Field f = Consultas.campo(destino.getClass(), g.getKey());
                    if (f.get(destino) == null) {
                        f.set(destino, Consultas.convertir(f.getType(), g.getValue()));
                    }
                } catch (NoSuchFieldException e) {
                    // el registro no tiene esa propiedad
                }
            }
        }
    }
}
