package com.fp.dto.query;

import java.io.Serializable;

/**
 * Filtro de una consulta: una condicion sql escrita sobre el alias t, o una igualdad campo = valor.
 */
public class Filter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sql;
    private String field;
    private String value;

    /**
     * All three fields start null, and nothing here checks that only one of sql or field and value
     * is set.
     */
    public Filter() {
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
