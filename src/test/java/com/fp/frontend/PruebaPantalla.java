/*
 * Base class for screen tests that drive JSF controllers without a servlet container. Before each
 * test it empties every table in the embedded database's PUBLIC schema and reloads
 * /datos-iniciales.sql. It then installs a Mockito FacesContext whose session map, request
 * parameters and added messages are backed by this class's fields, and binds a mocked PrimeFaces
 * RequestContext. A new LoginController is placed in the session; subclasses use ingresar to log
 * in and open a transaction, iniciar to run @PostConstruct methods, archivo to fake uploads and
 * textos to read message summaries. After each test the current FacesContext is reset to null.
 */
package com.fp.frontend;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.fp.frontend.controller.security.LoginController;
import com.fp.servidor.BaseDatos;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.h2.tools.RunScript;
import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.primefaces.context.RequestContext;
import org.primefaces.model.UploadedFile;

/**
 * Base de las pruebas de pantalla: un FacesContext de prueba con la sesion del usuario ingresado
 * por LoginController, los mensajes que recibe la pagina, el RequestContext de PrimeFaces y la
 * base embebida con los datos iniciales recargados antes de cada prueba.
 */
public abstract class PruebaPantalla {

    /**
     * Returned by the mocked getSessionMap, so anything controllers put in the session is visible
     * to tests through this map.
     */
    protected final Map<String, Object> sesion = new HashMap<>();
    protected final Map<String, String> parametros = new HashMap<>();
    /**
     * Filled by the addMessage stub in call order. The client id of each message is dropped.
     */
    protected final List<FacesMessage> mensajes = new ArrayList<>();
    /**
     * Bound as the current RequestContext, so tests can verify openDialog and closeDialog calls on
     * it.
     */
    protected final RequestContext requestContext = mock(RequestContext.class);
    protected LoginController login;

    @Before
    public void prepararPantalla() throws Exception {
        try (Session session = BaseDatos.abrir()) {
            session.doWork(conn -> {
                // Turns off foreign-key checks so tables can be truncated in any order.
                conn.createStatement().execute("SET REFERENTIAL_INTEGRITY FALSE");
                List<String> tablas = new ArrayList<>();
                // Reads every table name in the PUBLIC schema, so a newly added table is emptied
                // too without editing a list here.
                try (java.sql.ResultSet rs = conn.createStatement().executeQuery(
                        "select table_name from information_schema.tables where table_schema = 'PUBLIC'")) {
                    while (rs.next()) {
                        tablas.add(rs.getString(1));
                    }
                }
                for (String tabla : tablas) {
                    conn.createStatement().execute("TRUNCATE TABLE " + tabla);
                }
                // Reloads the seed rows after truncation, so each test starts from the same data
                // whatever earlier tests saved.
                RunScript.execute(conn, new InputStreamReader(
                        PruebaPantalla.class.getResourceAsStream("/datos-iniciales.sql"), StandardCharsets.UTF_8));
            });
        }
        FacesContext faces = mock(FacesContext.class);
        ExternalContext external = mock(ExternalContext.class);
        when(faces.getExternalContext()).thenReturn(external);
        // The map is created once and returned on every call during the test, so attributes stored
        // in it persist between calls.
        when(faces.getAttributes()).thenReturn(new HashMap<>());
        when(external.getSessionMap()).thenReturn(sesion);
        when(external.getRequestParameterMap()).thenReturn(parametros);
        // addMessage takes (clientId, message); argument index 1 is the FacesMessage appended to
        // mensajes.
        doAnswer(i -> mensajes.add(i.getArgument(1))).when(faces).addMessage(any(), any());
        // FacesContext.setCurrentInstance is protected, so the nested Contexto subclass reaches
        // it; afterwards FacesContext.getCurrentInstance returns the mock.
        Contexto.fijar(faces);
        // Binds the mocked RequestContext to the faces mock, so PrimeFaces lookups during the test
        // return it.
        RequestContext.setCurrentInstance(requestContext, faces);
        login = new LoginController();
        // Stored under the bean name, so code that fetches the login bean from the session map
        // finds this instance.
        sesion.put("loginController", login);
    }

    @After
    public void terminarPantalla() {
        // Clearing the current instance keeps a finished test's mock from leaking into the next
        // test on the same thread.
        Contexto.fijar(null);
    }

    /** Ingresa con el usuario y abre la pantalla de la transaccion del modulo 30. */
    protected void ingresar(String usuario, int transaccion) throws Exception {
        login.setUsuario(usuario);
        // Logs in before abrir, so the transaction screen opens under this user. The module is
        // always "30" and the menu page path is passed as given.
        login.ingresar();
        login.abrir("30", transaccion, "/pages/menu");
    }

    /** Ejecuta el @PostConstruct del bean, como lo hace JSF al crearlo. */
    protected static <B> B iniciar(B bean) throws Exception {
        // getDeclaredMethods returns only methods declared on the bean's own class, and
        // setAccessible lets a private init method be invoked.
        for (Method m : bean.getClass().getDeclaredMethods()) {
            if (m.isAnnotationPresent(PostConstruct.class)) {
                m.setAccessible(true);
                m.invoke(bean);
            }
        }
        return bean;
    }

    /** Archivo subido por la pagina. */
    protected static UploadedFile archivo(String nombre, byte[] contenido) throws Exception {
        UploadedFile file = mock(UploadedFile.class);
        when(file.getFileName()).thenReturn(nombre);
        when(file.getContents()).thenReturn(contenido);
        // thenAnswer builds a new stream on each call, so every reader starts at the first byte. A
        // single returned stream would be exhausted after the first read.
        when(file.getInputstream()).thenAnswer(i -> new ByteArrayInputStream(contenido));
        return file;
    }

    /** Textos de los mensajes que recibio la pagina. */
    protected List<String> textos() {
        List<String> textos = new ArrayList<>();
        // Keeps only each message's summary, in the order the messages were added.
        for (FacesMessage m : mensajes) {
            textos.add(m.getSummary());
        }
        return textos;
    }

    /** Acceso al FacesContext actual, que JSF fija por peticion. */
    private abstract static class Contexto extends FacesContext {
        static void fijar(FacesContext context) {
            setCurrentInstance(context);
        }
    }
}
