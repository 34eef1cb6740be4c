package com.fp.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base de todas las entidades que viajan entre la pantalla y el servidor. Lleva el indicador de
 * registro nuevo y un mapa de datos adicionales (descripciones de subconsultas, datos de la
 * pantalla) que no se persiste.
 */
public abstract class AbstractDataTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Indica si el registro es nuevo (insert) o existente (update). */
    public boolean isnew;

    /** Datos adicionales del registro. */
    private Map<String, Object> modifiedData = new HashMap<>();

    /**
     * modifiedData() and getModifiedData() return the same live map, so a change made through
     * either one shows in both.
     */
    public Map<String, Object> modifiedData() {
        return modifiedData;
    }

    public Map<String, Object> getModifiedData() {
        return modifiedData;
    }

    /**
     * Returns the value the key held before, or null if it held none.
     */
    public Object put(String key, Object value) {
        return modifiedData.put(key, value);
    }

    public boolean isIsnew() {
        return isnew;
    }

    public void setIsnew(boolean isnew) {
        this.isnew = isnew;
    }
}
