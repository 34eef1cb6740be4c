package com.fp.dto.query;

import java.io.Serializable;

/**
 * Subconsulta por registro: select i.field from entity i where ..., cuyo valor llega en
 * modifiedData del registro bajo el alias.
 */
public class SubQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String entity;
    private final String field;
    private final String alias;
    private final String where;

    /**
     * Values are stored as given, null included; the fields are final, so a subquery cannot be
     * changed after it is built.
     */
    public SubQuery(String entity, String field, String alias, String where) {
        this.entity = entity;
        this.field = field;
        this.alias = alias;
        this.where = where;
    }

    public String getEntity() {
        return entity;
    }

    public String getField() {
        return field;
    }

    public String getAlias() {
        return alias;
    }

    public String getWhere() {
        return where;
    }
}
