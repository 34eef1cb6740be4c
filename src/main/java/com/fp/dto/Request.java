/*
 * Carries one call to the application server: who is calling (user, company, transaction module,
 * code and version, log id) as typed fields, the queries and saves keyed by table alias, and free
 * extra data in the map itself. Because the class is a HashMap, put and get on the request and
 * modifiedData() reach the same entries. clear() empties only those extra entries and leaves the
 * typed fields and both table maps as they were, so code that resets a request also replaces the
 * two table maps.
 */
package com.fp.dto;

import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;

import java.util.HashMap;
import java.util.Map;

/**
 * Peticion enviada al servidor de aplicaciones: usuario, compania, transaccion, las tablas a
 * consultar o grabar y datos adicionales por clave.
 */
public class Request extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    private String user;
    private Integer company;
    private String transactionModule;
    private Integer transactionCode;
    private Integer transactionVersion;
    private String logsolicitude;
    /**
     * Keyed by table alias; the controller puts its DtoQuery under beanalias and reads the result
     * list from the Response under that same alias.
     */
    private Map<String, DtoQuery> queryTables = new HashMap<>();
    private Map<String, DtoSave> saveTables = new HashMap<>();

    /** Datos adicionales de la peticion; es el mismo mapa que put/get. */
    public Map<String, Object> modifiedData() {
        // Returns the request itself, not a copy, so changes made here are changes to this map.
        return this;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public Integer getCompany() {
        return company;
    }

    public void setCompany(Integer company) {
        this.company = company;
    }

    public String getTransactionModule() {
        return transactionModule;
    }

    public void setTransactionModule(String transactionModule) {
        this.transactionModule = transactionModule;
    }

    public Integer getTransactionCode() {
        return transactionCode;
    }

    public void setTransactionCode(Integer transactionCode) {
        this.transactionCode = transactionCode;
    }

    public Integer getTransactionVersion() {
        return transactionVersion;
    }

    public void setTransactionVersion(Integer transactionVersion) {
        this.transactionVersion = transactionVersion;
    }

    public String getLogsolicitude() {
        return logsolicitude;
    }

    public void setLogsolicitude(String logsolicitude) {
        this.logsolicitude = logsolicitude;
    }

    public Map<String, DtoQuery> getQueryTables() {
        return queryTables;
    }

    /**
     * Keeps the given map as is, so later changes the caller makes to it show up in this request.
     */
    public void setQueryTables(Map<String, DtoQuery> queryTables) {
        this.queryTables = queryTables;
    }

    public Map<String, DtoSave> getSaveTables() {
        return saveTables;
    }

    public void setSaveTables(Map<String, DtoSave> saveTables) {
        this.saveTables = saveTables;
    }
}
