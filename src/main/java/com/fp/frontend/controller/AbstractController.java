package com.fp.frontend.controller;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.security.LoginController;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.Utilidades;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.faces.context.FacesContext;
import javax.persistence.Embeddable;

import org.primefaces.context.RequestContext;

/**
 * Controlador generico de una tabla: registro actual, lista de registros, filtros, paginacion y
 * los cambios pendientes (nuevos, modificados y eliminados) que se envian al servidor.
 *
 * @param <T> entidad que maneja el controlador
 */
@SuppressWarnings("unchecked")
public abstract class AbstractController<T extends AbstractDataTransport> implements Serializable {

    private static final long serialVersionUID = 1L;
    /** Parametros de la tarea del flujo que se copian a los filtros. */
    private static final String[] PARAMETROS_TAREA = { "csolicitud", "numerotransaccion" };

    /** Clase de la entidad. */
    private final Class<T> beanClass;
    /** Registros consultados. */
    protected List<T> lrecord;
    /** Registro actual. */
    protected T record;
    /** Alias de la tabla en las peticiones. */
    protected String beanalias;
    /** Registros por pagina. */
    protected int recperpage;
    /** Acceso al servidor de aplicaciones. */
    protected CallerHelper callerhelper;
    /** Datos de la tarea del flujo. */
    protected String tid;
    protected String bpmDataStatus;
    protected String bpmDataComment;

    /** Filtros de igualdad campo = valor que se aplican a la consulta. */
    private final Map<String, String> mfilters = new HashMap<>();
    /** Campos libres del controlador; no se aplican a la consulta. */
    private final Map<String, Object> mfilelds = new HashMap<>();
    /**
     * Zero-based page. query and startQuery reset it to 0, and next raises it with no upper bound.
     */
    private int page;
    /**
     * The pending lists compare records by identity (==), not equals, so another instance with the
     * same key counts as a separate entry.
     */
    private final List<T> linsert = new ArrayList<>();
    private final List<T> lupdate = new ArrayList<>();
    private final List<T> ldelete = new ArrayList<>();
    private boolean showRow;

    protected AbstractController(Class<T> beanClass) throws Exception {
        this.beanClass = beanClass;
        this.callerhelper = new CallerHelper();
        this.lrecord = new ArrayList<>();
        this.recperpage = 15;
    }

    /**
     * Toma los parametros de la tarea del flujo y consulta la primera pagina.
     */
    public void startQuery() {
        try {
            pasteBpmScreenParameters();
            // The page is reset after the task parameters are pasted, so the first query already
            // carries those filters.
            page = 0;
            querydatabase();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Consulta la pagina actual de la tabla con los filtros registrados; el registro actual pasa a
     * ser el primero de la pagina.
     */
    protected void querydatabase() {
        try {
            Request request = callerhelper.getRequest();
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, getDtoQuery(true));
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            // A null response code throws here and is shown as an error by the catch below.
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                // Unchecked cast: the list stored under beanalias is assumed to hold T.
                lrecord = (List<T>) resp.get(beanalias);
                postQuery(lrecord);
            }
            // The current record becomes the first row, or null when the page is empty or the
            // query failed.
            record = lrecord.isEmpty() ? null : lrecord.get(0);
        } catch (Throwable e) {
            // Throwable is caught and shown as a message, so callers never see a failure from this
            // method.
            MessageHelper.setMessageError(e);
        }
    }

    public void query() throws Exception {
        page = 0;
        querydatabase();
    }

    public void next() throws Exception {
        // Going past the last page gives an empty list and a null record.
        page++;
        querydatabase();
    }

    /**
     * Consulta de la entidad desde la pagina actual, con los filtros de igualdad registrados.
     */
    protected DtoQuery getDtoQuery(boolean withFilters) throws Exception {
        // DtoQuery copies the live mfilters, so removing task parameters from the query below
        // leaves mfilters unchanged.
        DtoQuery dto = new DtoQuery(beanClass.getSimpleName(), page, recperpage, withFilters ? mfilters : new HashMap<>());
        // los parametros de la tarea (pasteBpmScreenParameters) filtran solo si la entidad los tiene
        for (String clave : PARAMETROS_TAREA) {
            // The field is searched up the superclass chain, so a field inherited from a
            // superclass also counts.
            if (campo(clave) == null) {
                dto.getFilters().remove(clave);
            }
        }
        return dto;
    }

    protected void postQuery(List<T> list) throws Exception {
        if (list != null) {
            for (T t : list) {
                // Rows from the server are marked as existing, so update() queues them as
                // modified, not as new.
                t.setIsnew(false);
            }
        }
    }

    public void addFilter(String field, String value) throws Exception {
        mfilters.put(field, value);
    }

    /** Filtra la version vigente del registro. */
    public void addFilterDateto() throws Exception {
        mfilters.put("pk.dateto", Utilidades.getFechaExpiracion().toString());
    }

    public void addField(String field, Object value) throws Exception {
        mfilelds.put(field, value);
    }

    public void create() throws Exception {
        // The entity needs an accessible no-argument constructor, or this throws.
        record = beanClass.getDeclaredConstructor().newInstance();
        Field pk = campo("pk");
        // An empty key object is created only when pk's type is @Embeddable; otherwise pk is left
        // as the constructor set it.
        if (pk != null && pk.getType().isAnnotationPresent(Embeddable.class)) {
            pk.setAccessible(true);
            pk.set(record, pk.getType().getDeclaredConstructor().newInstance());
        }
        // Marked new, so a later update() queues it for insert.
        record.setIsnew(true);
    }

    /**
     * Deja el registro actual pendiente de grabar: como nuevo si lo es, si no como modificado. Un
     * registro ya pendiente de eliminar (remove seguido de update) queda solo para eliminar.
     */
    public void update() throws Exception {
        // A record already queued for delete stays only there.
        if (record == null || ldelete.stream().anyMatch(e -> e == record)) {
            return;
        }
        if (record.isnew) {
            addIfAbsent(linsert, record);
            // A new record is also added to the list so it appears among the rows before it is
            // saved.
            addIfAbsent(lrecord, record);
        } else {
            addIfAbsent(lupdate, record);
        }
    }

    public void update(T bean) throws Exception {
        record = bean;
        update();
    }

    /**
     * Quita el registro actual de la lista y, si ya existe en la base, lo deja pendiente de
     * eliminar.
     */
    public void remove() throws Exception {
        if (record == null) {
            return;
        }
        // A record that was never saved is simply dropped from every list and sends nothing to the
        // server.
        removeSame(lrecord, record);
        removeSame(linsert, record);
        removeSame(lupdate, record);
        if (!record.isnew) {
            addIfAbsent(ldelete, record);
        }
    }

    /** Graba los cambios pendientes de este controlador. */
    public void save() throws Exception {
        HashMap<String, DtoSave> msave = new HashMap<>();
        // Only this controller's table is sent, under beanalias.
        msave.put(beanalias, getDtoSave());
        Request request = callerhelper.getRequest();
        request.setSaveTables(msave);
        Response resp = callerhelper.executeSave(request);
        // Pending changes are cleared only on success; on failure they stay queued and the next
        // save sends them again.
        if (resp.getResponseCode().compareTo("0") == 0) {
            postCommit(resp);
            MessageHelper.setMessageInfo(resp);
        } else {
            MessageHelper.setMessageError(resp);
        }
    }

    public DtoSave getDtoSave() throws Exception {
        return new DtoSave(beanClass.getSimpleName(), linsert, lupdate, ldelete);
    }

    public DtoSave getDtoSave(boolean all) throws Exception {
        return getDtoSave();
    }

    public void postCommit(Response response) throws Exception {
        postCommitGeneric(response, beanalias);
    }

    /** Marca como grabados los cambios enviados y limpia los pendientes. */
    protected void postCommitGeneric(Response response, String alias) throws Exception {
        // Once saved, records count as existing, so a later update() queues them as modified.
        // Deleted records are only dropped.
        for (List<T> l : List.of(linsert, lupdate)) {
            for (T t : l) {
                t.setIsnew(false);
            }
        }
        linsert.clear();
        lupdate.clear();
        ldelete.clear();
    }

    /**
     * Copia los parametros de la tarea del flujo abierta (csolicitud, numerotransaccion) a los
     * filtros y toma su identificador.
     */
    protected void pasteBpmScreenParameters() throws Exception {
        LoginController login = getLoginController();
        if (login == null || login.getBpmParameters() == null) {
            return;
        }
        Map<String, Object> params = login.getBpmParameters();
        for (String key : PARAMETROS_TAREA) {
            if (params.get(key) != null) {
                // Null parameters are skipped, so a filter set earlier for that key stays. Other
                // values are sent as toString().
                mfilters.put(key, params.get(key).toString());
            }
        }
        // tid is always replaced, and becomes null when the task has no TID.
        tid = params.get("TID") == null ? null : params.get("TID").toString();
    }

    protected void cleanRequest(Request request) throws Exception {
        // Because the request is itself the map, this also drops every extra entry put on it.
        request.clear();
        request.setQueryTables(new HashMap<>());
        request.setSaveTables(new HashMap<>());
    }

    /** Limpia registro, lista, cambios pendientes y filtros. */
    public void clearAll() {
        record = null;
        lrecord = new ArrayList<>();
        linsert.clear();
        lupdate.clear();
        ldelete.clear();
        // mfilelds and recperpage are not reset.
        mfilters.clear();
        page = 0;
    }

    protected LoginController getLoginController() {
        FacesContext context = FacesContext.getCurrentInstance();
        // Outside a JSF request there is no session, and pasteBpmScreenParameters then does
        // nothing.
        if (context == null) {
            return null;
        }
        return (LoginController) context.getExternalContext().getSessionMap().get("loginController");
    }

    /**
     * Consulta con un controlador nuevo y los filtros de igualdad dados en pares campo, valor;
     * lista vacia si la consulta falla.
     */
    protected static <E extends AbstractDataTransport> List<E> buscar(Callable<? extends AbstractController<E>> nuevo,
            String... filtros) {
        try {
            AbstractController<E> cc = nuevo.call();
            // Filters come in pairs. For example, ("a", "1", "b", "2") gives a=1 and b=2. An odd
            // count throws, and the catch below then returns an empty list.
            for (int i = 0; i < filtros.length; i += 2) {
                cc.addFilter(filtros[i], filtros[i + 1]);
            }
            cc.query();
            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return new ArrayList<>();
        }
    }

    /** Primer registro de {@link #buscar}; null si no hay. */
    protected static <E extends AbstractDataTransport> E buscarUno(Callable<? extends AbstractController<E>> nuevo,
            String... filtros) {
        List<E> lista = buscar(nuevo, filtros);
        return lista.isEmpty() ? null : lista.get(0);
    }

    /** Abre el dialogo /pages/lov/&lt;lov&gt; del marco de dialogos con los parametros dados. */
    protected static void abrirLov(String lov, Map<String, List<String>> params) {
        Map<String, Object> options = new HashMap<>();
        options.put("modal", true);
        options.put("resizable", false);
        options.put("contentWidth", 800);
        // Needs a current PrimeFaces request context for the dialog framework.
        RequestContext.getCurrentInstance().openDialog("/pages/lov/" + lov, options, params);
    }

    /** Campo de la entidad con ese nombre; null si no lo tiene. */
    private Field campo(String nombre) {
        // A field declared in the subclass wins over one with the same name in a superclass.
        for (Class<?> c = beanClass; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(nombre)) {
                    return f;
                }
            }
        }
        return null;
    }

    private static <E> void addIfAbsent(List<E> list, E item) {
        for (E e : list) {
            if (e == item) {
                return;
            }
        }
        list.add(item);
    }

    private static <E> void removeSame(List<E> list, E item) {
        list.removeIf(e -> e == item);
    }

    public T getRecord() {
        return record;
    }

    public void setRecord(T record) {
        this.record = record;
    }

    public List<T> getLrecord() {
        return lrecord;
    }

    public void setLrecord(List<T> lrecord) {
        this.lrecord = lrecord;
    }

    public String getBeanalias() {
        return beanalias;
    }

    public void setRecperpage(int recperpage) {
        this.recperpage = recperpage;
    }

    public Map<String, String> getMfilters() {
        return mfilters;
    }

    public Map<String, Object> getMfilelds() {
        return mfilelds;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getBpmDataStatus() {
        return bpmDataStatus;
    }

    public void setBpmDataStatus(String bpmDataStatus) {
        this.bpmDataStatus = bpmDataStatus;
    }

    public String getBpmDataComment() {
        return bpmDataComment;
    }

    public void setBpmDataComment(String bpmDataComment) {
        this.bpmDataComment = bpmDataComment;
    }

    public boolean isShowRow() {
        return showRow;
    }

    public void setShowRow(boolean showRow) {
        this.showRow = showRow;
    }
}
