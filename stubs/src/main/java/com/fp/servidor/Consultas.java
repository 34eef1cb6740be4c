package com.fp.servidor;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.metamodel.EntityType;

import org.hibernate.Session;
import org.hibernate.query.Query;

/**
 * Stand-in del servidor de aplicaciones (ver README): ejecuta un DtoQuery como HQL sobre la entidad
 * (alias t). Los filtros sql van tal como se escribieron, con sus parametros :nombre; los filtros
 * de igualdad van como parametros convertidos al tipo de la propiedad; cada subconsulta llega en modifiedData del
 * registro bajo su alias.
 */
public final class Consultas {

    private Consultas() {
    }

    public static List<AbstractDataTransport> consultar(Session session, DtoQuery dto) throws Exception {
        Class<?> entidad = claseEntidad(session, dto.getEntity());
        StringBuilder hql = new StringBuilder("select t");
        for (SubQuery sq : dto.getSubqueries()) {
            hql.append(", (select i.").append(sq.getField()).append(" from ").append(sq.getEntity())
                    .append(" i where ").append(sq.getWhere()).append(")");
        }
        hql.append(" from ").append(dto.getEntity()).append(" t where 1=1");
        Map<String, Object> parametros = new HashMap<>();
        for (Map.Entry<String, String> f : dto.getFilters().entrySet()) {
            igualdad(hql, parametros, entidad, f.getKey(), f.getValue());
        }
        for (Filter f : dto.getFiltros()) {
            if (f.getSql() != null) {
                hql.append(" and (").append(f.getSql()).append(")");
            }
            if (f.getField() != null) {
                igualdad(hql, parametros, entidad, f.getField(), f.getValue());
            }
        }
        if (dto.getOrderby() != null && !dto.getOrderby().trim().isEmpty()) {
            hql.append(" order by ");
            String[] campos = dto.getOrderby().split(",");
            for (int i = 0; i < campos.length; i++) {
                String campo = campos[i].trim();
                hql.append(i > 0 ? ", " : "").append(campo.startsWith("t.") ? "" : "t.").append(campo);
            }
        }
        Query<?> query = session.createQuery(hql.toString());
        parametros.putAll(dto.getParametros());
        parametros.forEach((nombre, valor) -> {
            if (valor instanceof Collection) {
                query.setParameterList(nombre, (Collection<?>) valor);
            } else {
                query.setParameter(nombre, valor);
            }
        });
        query.setFirstResult(dto.getPage() * dto.getRecperpage());
        query.setMaxResults(dto.getRecperpage());
        List<AbstractDataTransport> registros = new ArrayList<>();
        for (Object fila : query.list()) {
            if (dto.getSubqueries().isEmpty()) {
                registros.add((AbstractDataTransport) fila);
                continue;
            }
            Object[] columnas = (Object[]) fila;
            AbstractDataTransport registro = (AbstractDataTransport) columnas[0];
            for (int i = 0; i < dto.getSubqueries().size(); i++) {
                registro.modifiedData().put(dto.getSubqueries().get(i).getAlias(), columnas[i + 1]);
            }
            registros.add(registro);
        }
        return registros;
    }

    private static void igualdad(StringBuilder hql, Map<String, Object> parametros, Class<?> entidad, String campo,
            String valor) throws Exception {
        if (valor == null) {
            hql.append(" and t.").append(campo).append(" is null");
            return;
        }
        String nombre = "p" + parametros.size();
        hql.append(" and t.").append(campo).append(" = :").append(nombre);
        parametros.put(nombre, convertir(tipo(entidad, campo), valor));
    }

    public static Class<?> claseEntidad(Session session, String nombre) {
        for (EntityType<?> entidad : session.getSessionFactory().getMetamodel().getEntities()) {
            if (entidad.getName().equals(nombre)) {
                return entidad.getJavaType();
            }
        }
        throw new IllegalArgumentException("Entidad desconocida: " + nombre);
    }

    /** Tipo de la propiedad indicada por la ruta (pk.csolicitud). */
    public static Class<?> tipo(Class<?> clase, String ruta) throws Exception {
        Class<?> actual = clase;
        for (String parte : ruta.split("\\.")) {
            actual = campo(actual, parte).getType();
        }
        return actual;
    }

    public static Field campo(Class<?> clase, String nombre) throws NoSuchFieldException {
        for (Class<?> c = clase; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(nombre);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // se busca en la superclase
            }
        }
        throw new NoSuchFieldException(clase.getSimpleName() + "." + nombre);
    }

    public static Object convertir(Class<?> tipo, Object valor) {
        if (valor == null || tipo.isInstance(valor)) {
            return valor;
        }
        String texto = valor.toString().trim();
        if (tipo == Integer.class) {
            return Integer.valueOf(texto);
        } else if (tipo == Long.class) {
            return Long.valueOf(texto);
        } else if (tipo == BigDecimal.class) {
            return new BigDecimal(texto);
        } else if (tipo == java.sql.Date.class) {
            return java.sql.Date.valueOf(texto.substring(0, 10));
        } else if (tipo == Timestamp.class) {
            return Timestamp.valueOf(texto);
        }
        return texto;
    }
}
