/*
 * Describes the query of one table sent inside a Request: entity name, page, rows per page,
 * equality filters, sql filters with their named parameters, per-record subqueries and order. The
 * equality filters are copied once in the constructor, so later changes to the caller's map do not
 * reach the query. The getters return the live collections, so filters, subqueries and parameters
 * can still be added after construction.
 */
package com.fp.dto.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Consulta de una tabla: entidad, pagina, registros por pagina, filtros de igualdad, filtros sql,
 * subconsultas y orden.
 */
public class DtoQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String entity;
    /**
     * Page index; the controller sends 0 for the first page and adds 1 on each next().
     */
    private final int page;
    private final int recperpage;
    /**
     * LinkedHashMap keeps the filters in insertion order; the controller removes task keys from
     * this copy, not from its own filter map.
     */
    private final Map<String, String> filters = new LinkedHashMap<>();
    private final List<Filter> filtros = new ArrayList<>();
    private final List<SubQuery> subqueries = new ArrayList<>();
    private final Map<String, Object> parametros = new LinkedHashMap<>();
    private String orderby;

    public DtoQuery(String entity, int page, int recperpage, Map<String, String> filters) {
        this.entity = entity;
        this.page = page;
        this.recperpage = recperpage;
        // Copies the entries; a null map throws NullPointerException.
        this.filters.putAll(filters);
    }

    public void addFiltro(Filter filter) {
        filtros.add(filter);
    }

    public void addSubQuery(SubQuery subquery) {
        subqueries.add(subquery);
    }

    /** Valor del parametro :nombre de los filtros sql. */
    public void addParametro(String nombre, Object valor) {
        // A repeated name replaces the earlier value.
        parametros.put(nombre, valor);
    }

    public Map<String, Object> getParametros() {
        return parametros;
    }

    public String getEntity() {
        return entity;
    }

    public int getPage() {
        return page;
    }

    public int getRecperpage() {
        return recperpage;
    }

    public Map<String, String> getFilters() {
        return filters;
    }

    public List<Filter> getFiltros() {
        return filtros;
    }

    public List<SubQuery> getSubqueries() {
        return subqueries;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }
}
