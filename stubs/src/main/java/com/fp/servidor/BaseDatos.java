package com.fp.servidor;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Persistence;
import javax.persistence.Table;
import javax.persistence.metamodel.EntityType;

import org.h2.tools.RunScript;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Stand-in del servidor de aplicaciones (ver README): la base de datos embebida H2 en modo Oracle.
 * La ubicacion se toma de la propiedad del sistema armas.db.url; Hibernate crea las tablas y, si
 * la base esta vacia, se cargan los datos iniciales (datos-iniciales.sql).
 */
public final class BaseDatos {

    public static final String URL_DEFECTO = "jdbc:h2:file:./target/armasdb/armas;MODE=Oracle";

    private static SessionFactory sessionFactory;

    private BaseDatos() {
    }

    public static synchronized SessionFactory getSessionFactory() throws Exception {
        if (sessionFactory == null) {
            Map<String, Object> props = new HashMap<>();
            props.put("hibernate.connection.url", System.getProperty("armas.db.url", URL_DEFECTO));
            props.put("hibernate.connection.username", "sa");
            props.put("hibernate.connection.password", "");
            sessionFactory = Persistence.createEntityManagerFactory("armas", props).unwrap(SessionFactory.class);
            cargarDatosIniciales();
            crearSecuencias();
        }
        return sessionFactory;
    }

    public static Session abrir() throws Exception {
        return getSessionFactory().openSession();
    }

    private static void cargarDatosIniciales() throws Exception {
        try (Session session = sessionFactory.openSession()) {
            Number usuarios = (Number) session.createNativeQuery("select count(*) from TSAFEUSERDETAIL").uniqueResult();
            if (usuarios.intValue() > 0) {
                return;
            }
            session.doWork(conn -> {
                try (Reader reader = new InputStreamReader(
                        BaseDatos.class.getResourceAsStream("/datos-iniciales.sql"), StandardCharsets.UTF_8)) {
                    RunScript.execute(conn, reader);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /**
     * Una secuencia por tabla de clave simple, que empieza despues de la mayor clave numerica ya
     * grabada.
     */
    private static void crearSecuencias() throws Exception {
        try (Session session = sessionFactory.openSession()) {
            session.beginTransaction();
            for (EntityType<?> entidad : sessionFactory.getMetamodel().getEntities()) {
                Field pk = entidad.getJavaType().getDeclaredField("pk");
                if (pk.isAnnotationPresent(Id.class)) {
                    String tabla = entidad.getJavaType().getAnnotation(Table.class).name();
                    String columna = pk.getAnnotation(Column.class).name();
                    String valor = pk.getType() == String.class ? "case when regexp_like(" + columna
                            + ", '^[0-9]{1,18}$') then cast(" + columna + " as bigint) end" : columna;
                    Number max = (Number) session.createNativeQuery("select coalesce(max(" + valor + "), 0) from "
                            + tabla).uniqueResult();
                    session.createNativeQuery("create sequence if not exists SEQ_" + tabla + " start with "
                            + (max.longValue() + 1)).executeUpdate();
                }
            }
            session.getTransaction().commit();
        }
    }

    /** Siguiente valor de la secuencia de la tabla de la entidad. */
    public static long siguienteClave(Session session, Class<?> entidad) {
        return siguiente(session, "SEQ_" + entidad.getAnnotation(Table.class).name());
    }

    /** Siguiente valor de la secuencia. */
    public static long siguiente(Session session, String secuencia) {
        return ((Number) session.createNativeQuery("select next value for " + secuencia).uniqueResult()).longValue();
    }
}
