/*
 * Gathers the pending inserts, updates and deletes of one entity for a save Request. The
 * constructor copies each list into its own ArrayList, so clearing the controller's pending lists
 * after a commit does not empty a DtoSave that was already built, though both still point to the
 * same record objects. pendingProcess tells whether there is anything to send.
 */
package com.fp.dto.save;

import com.fp.dto.AbstractDataTransport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Cambios de una tabla a grabar: registros nuevos, modificados y eliminados, con su orden dentro
 * de la peticion y si el servidor debe devolver la clave generada.
 */
public class DtoSave implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String entity;
    private final List<AbstractDataTransport> insert = new ArrayList<>();
    private final List<AbstractDataTransport> update = new ArrayList<>();
    private final List<AbstractDataTransport> delete = new ArrayList<>();
    /**
     * Integer that stays null until setPosition is called, so getPosition can return null.
     */
    private Integer position;
    private boolean returnpk;
    private boolean isForm;

    public DtoSave(String entity, List<? extends AbstractDataTransport> insert,
            List<? extends AbstractDataTransport> update, List<? extends AbstractDataTransport> delete) {
        this.entity = entity;
        // Copies the references, not the records; a null list throws NullPointerException.
        this.insert.addAll(insert);
        this.update.addAll(update);
        this.delete.addAll(delete);
    }

    public boolean pendingProcess() {
        // True when at least one list has an entry; for example 0 inserts, 2 updates and 0 deletes
        // gives true.
        return !insert.isEmpty() || !update.isEmpty() || !delete.isEmpty();
    }

    public String getEntity() {
        return entity;
    }

    public List<AbstractDataTransport> getInsert() {
        return insert;
    }

    public List<AbstractDataTransport> getUpdate() {
        return update;
    }

    public List<AbstractDataTransport> getDelete() {
        return delete;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isReturnpk() {
        return returnpk;
    }

    public void setReturnpk(boolean returnpk) {
        this.returnpk = returnpk;
    }

    public boolean isIsForm() {
        return isForm;
    }

    public void setIsForm(boolean isForm) {
        this.isForm = isForm;
    }
}
