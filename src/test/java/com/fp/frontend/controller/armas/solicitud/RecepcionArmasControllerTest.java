/*
 * Tests the reception, review, authorization and signing steps of a weapons solicitation by
 * driving RecepcionArmasController as the official would. Each scenario seeds rows with native SQL
 * and starts the solicitation's workflow through ServidorAplicacion.executeSave. It then logs in
 * the official, approves earlier tasks until the wanted transaction is pending, and opens that
 * task on a freshly wired controller. Results are checked against rows read back through
 * Hibernate, the pending task list, mail files in the outbox directory and the messages returned
 * by textos(). The field r is replaced on every abrir call, so assertions on r refer to the latest
 * opening.
 */
package com.fp.frontend.controller.armas.solicitud;

import static org.junit.Assert.*;
import static org.mockito.Mockito.verify;

import com.fp.dto.Request;
import com.fp.frontend.PruebaPantalla;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.funcionalidad.CargaController;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.parametros.TiposArmasExplosivosController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.fun.TarmCarga;
import com.fp.persistence.parmas.inte.TarmColadeImpresion;
import com.fp.persistence.parmas.soli.*;
import com.fp.servidor.BaseDatos;
import com.fp.servidor.ServidorAplicacion;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.hibernate.Session;
import org.hibernate.query.NativeQuery;
import org.junit.Test;

/** Tareas de recepcion, revision y autorizacion (30/24, 30/33, 30/30, 30/34) abiertas desde la lista de tareas. */
public class RecepcionArmasControllerTest extends PruebaPantalla {

    /**
     * Controller under test; each abrir call builds a new one, so state such as the chosen BPM
     * status never carries over between openings.
     */
    private RecepcionArmasController r;

    /** Solicitud del solicitante en el centro 1 con una arma por serie (tipo 1, GLOCK) y su flujo iniciado. */
    private static String solicitud(long ctramite, String... series) throws Exception {
        // The solicitation key is "9" followed by the procedure code, so procedure 1 gives "91",
        // number "N-91", procedure number "T-91", and series A gives weapon key "91A" with code
        // "C-A". A test that makes two solicitations must therefore use different procedure codes.
        String cs = "9" + ctramite;
        sql("insert into TARMSOLICITUD (CSOLICITUD, CTRAMITE, PERSONCODE, CCENTROCONTROL, NUMEROSOLICITUD)"
                + " values (?1, ?2, 1, '1', ?3)", cs, ctramite, "N-" + cs);
        sql("insert into TARMSOLICITUDTRAMITE (CSOLICITUD, CTRAMITE, ESTADOTRAMITE, ESTADOTRAMITECODIGO, NUMEROTRAMITE)"
                + " values (?1, ?2, 'REG', 'ESTADOSOLICITUD', ?3)", cs, ctramite, "T-" + cs);
        // With no series given, as for procedure 44, no weapon or link rows are inserted and the
        // solicitation has no weapons.
        for (String serie : series) {
            sql("insert into TARMARMAS (CARMA, CODIGOARMA, LOTE, CTIPOARMAEXPLOSIVO, MARCA, MARCACODIGO, ESTADO, ESTADOCODIGO)"
                    + " values (?1, ?2, ?3, '1', 'GLOCK', 'MARCA', 'REG', 'ESTADOARMA')", cs + serie, "C-" + serie, serie);
            sql("insert into TARMSOLICITUDARMAS (CSOLICITUD, CARMA, PERSONCODE) values (?1, ?2, 1)", cs, cs + serie);
        }
        // Deletes earlier mail files for this key before the flow starts, so correo only returns
        // mail produced after this point.
        for (Path c : correos(cs)) {
            Files.delete(c);
        }
        // Starting the flow needs isnew Y, the solicitation key and the procedure code as
        // transaction number; any response code other than "0" fails the test here.
        Request inicio = new Request();
        inicio.put("isnew", "Y");
        inicio.put("csolicitud", cs);
        inicio.put("numerotransaccion", String.valueOf(ctramite));
        assertEquals("0", ServidorAplicacion.executeSave(inicio).getResponseCode());
        return cs;
    }

    /**
     * Loads every row of the entity through HQL, using the simple class name as the entity name.
     * The tests index the result with get(0) and get(1), so they depend on the order the query
     * returns.
     */
    private static <E> List<E> filas(Class<E> clase) throws Exception {
        try (Session s = BaseDatos.abrir()) {
            return s.createQuery("from " + clase.getSimpleName(), clase).list();
        }
    }

    /** El funcionario abre desde su lista la tarea de la solicitud en la transaccion; las anteriores se aprueban en el flujo. */
    private void abrir(String cs, int transaccion) throws Exception {
        // Logs in as the official on every call, because the task list and task opening are read
        // for the logged-in user.
        login.setUsuario("funcionario");
        login.ingresar();
        Map<String, Object> tarea = tarea(cs);
        // Approves the pending task of this solicitation with BPMStatus A and reloads it until its
        // transaction equals the requested one. The int argument is boxed to Integer, so the map
        // value must be an Integer to match. If the flow ends first, tarea throws because no task
        // is left.
        while (!tarea.get("transaccion").equals(transaccion)) {
            Request fin = new Request();
            fin.put("TID", tarea.get("TID"));
            fin.put("BPMStatus", "A");
            assertEquals("0", ServidorAplicacion.executeSave(fin).getResponseCode());
            tarea = tarea(cs);
        }
        // Wiring follows the page: one AlfrescoController and one ReportController are shared by
        // the weapons bean and the reception bean.
        login.abrirTarea(tarea);
        AlfrescoController al = new AlfrescoController();
        ReportController rep = new ReportController();
        ArmasController armas = new ArmasController();
        armas.setRegistroArmas(new RegistroArmController());
        armas.setTiposArmasExplosivosController(iniciar(new TiposArmasExplosivosController()));
        armas.setAlfrescoController(al);
        armas.setReportController(rep);
        r = new RecepcionArmasController();
        r.setPersonAddressController(new PersonAddressController());
        r.setSolicitudGuardiasController(new SolicitudGuardiasController());
        r.setArmasController(iniciar(armas));
        r.setDocumentoHabilitanteController(new DocumentoHabilitanteController());
        r.setColaImpresionController(new ColaImpresionController());
        r.setDocumentoHabilitanteDetalleController(new DocumentoHabilitanteDetalleController());
        r.setSolicitudTramiteController(new SolicitudTramiteController());
        r.setSolicitudController(new SolicitudController());
        r.setReportController(rep);
        r.setAlfrescoController(al);
        r.setCargaController(new CargaController());
        r.setSolicitudMP(iniciar(new SolicitudArmasController()));
        r.setAgenciaArma(new AgenciaArmaController());
        // Initialized only after all setters have run, so its initialization sees every
        // collaborator.
        iniciar(r);
    }

    /** Ficha tecnica aprobada de la primera arma de la solicitud (paso 30/25). */
    private static void ficha(String cs) throws Exception {
        // Marks only the weapon of series A as passing the technical test. The numeric key is
        // reused as the test id, so 91 gives test 91 for weapon "91A".
        sql("insert into TARMARMAPRUEBAS (CPRUEBA, CSOLICITUD, CARMA, APRUEBAEVALUACION) values (?1, ?2, ?3, 'Y')", Long.valueOf(cs), cs, cs + "A");
    }

    /**
     * Binds the values to positional parameters ?1, ?2 … in order. Each call commits in its own
     * session, so the controller's sessions see the data.
     */
    private static void sql(String sentencia, Object... valores) throws Exception {
        try (Session s = BaseDatos.abrir()) {
            s.beginTransaction();
            NativeQuery<?> q = s.createNativeQuery(sentencia);
            for (int i = 0; i < valores.length; i++) {
                q.setParameter(i + 1, valores[i]);
            }
            q.executeUpdate();
            s.getTransaction().commit();
        }
    }

    /**
     * The outbox directory comes from the armas.correo.dir property and is created if it is
     * absent. The trailing dash in the prefix keeps key "91" from also matching mails of key
     * "912".
     */
    private static List<Path> correos(String cs) throws Exception {
        try (Stream<Path> c = Files.list(Files.createDirectories(Paths.get(System.getProperty("armas.correo.dir"))))) {
            return c.filter(f -> f.getFileName().toString().startsWith("correo-" + cs + "-")).collect(Collectors.toList());
        }
    }

    /** Correos de la solicitud en la bandeja de salida. */
    private static String correo(String cs) throws Exception {
        // Joins the text of all mails of the solicitation, decoded as UTF-8, so a contains check
        // finds text from any of them.
        StringBuilder texto = new StringBuilder();
        for (Path c : correos(cs)) {
            texto.append(new String(Files.readAllBytes(c), "UTF-8"));
        }
        return texto.toString();
    }

    /**
     * Reloads the task list and takes the first task of the solicitation; throws
     * NoSuchElementException when none is pending.
     */
    private Map<String, Object> tarea(String cs) {
        login.cargarTareas();
        return login.getTareas().stream().filter(t -> cs.equals(t.get("csolicitud"))).findFirst().get();
    }

    /**
     * Sets the seleccion flag on every weapon row of the opened task, the state save and imprimir
     * require.
     */
    private void seleccionar() {
        for (TarmSolicitudArmas fila : r.getLrecord()) {
            fila.modifiedData().put("seleccion", Boolean.TRUE);
        }
    }

    /**
     * Renders each pending task as "key/transaction", for example "91/25", so a whole list can be
     * compared in one assertion.
     */
    private List<Object> tareas() {
        login.cargarTareas();
        return login.getTareas().stream().map(t -> t.get("csolicitud") + "/" + t.get("transaccion")).collect(Collectors.toList());
    }

    private static TarmSolicitud sol(String cs) throws Exception {
        return filas(TarmSolicitud.class).stream().filter(s -> s.getPk().equals(cs)).findFirst().get();
    }

    /**
     * Procedure state of the first procedure row found for the key.
     */
    private static String estadoTramite(String cs) throws Exception {
        return filas(TarmSolicitudTramite.class).stream().filter(s -> s.getPk().getCsolicitud().equals(cs)).findFirst().get().getEstadotramite();
    }

    @Test
    public void abrirLaTareaMuestraLaSolicitud() throws Exception {
        // Procedure 1 with two weapons, plus one guard, one agency and document 5 linked directly
        // in the tables.
        String cs = solicitud(1, "A", "B");
        sql("insert into TARMSOLICITUDGUARDIAS (CSOLICITUD, CEMPRESA, CGUARDIA) values (?1, 3, 1)", cs);
        sql("insert into TARMSOLICITUDAGENCIASUCURSAL (CSOLICITUD, CAGENCIA) values (?1, 1)", cs);
        sql("insert into TARMSOLICITUDDOCUMENTO (CSOLICITUD, CDOCUMENTO) values (?1, 5)", cs);
        abrir(cs, 24);
        assertEquals(List.of(), textos());
        assertTrue(r.isControlPantallaEntregado());
        assertEquals(2, r.getLrecord().size());
        Map<String, Object> arma = r.getLrecord().get(0).getModifiedData();
        // The first row carries the descriptions resolved for weapon A, including its lot "A".
        assertEquals(List.of("PISTOLA", "ARMAS DE FUEGO", "GLOCK", "9 MM", "CORTA", "A", "REGISTRADA"), List.of(arma.get("tipo"),
                arma.get("clase"), arma.get("marca"), arma.get("calibre"), arma.get("longitud"), arma.get("lote"), arma.get("estado")));
        assertEquals("PEREZ LOPEZ JUAN CARLOS", r.getPersonaDetalle().getName());
        assertEquals("PICHINCHA", r.getProvincia());
        assertEquals("PERMISO", r.getDetallecatalogoTipoTramite().getDescription());
        assertEquals("T-" + cs, r.getSolicitudTramite().getNumerotramite());
        assertEquals(1, r.getSolicitudGuardiasController().getLrecord().size());
        assertEquals(1, r.getSolAgenciaSucursals().size());
        assertEquals(5L, (long) r.getDocumentosList().get(0).getPk().getCdocumento());
        // un permiso sin ficha tecnica aprobada solo se puede rechazar
        assertEquals(List.of("RECH"), r.getLaccion().stream().map(c -> c.getPk().getCatalog()).collect(Collectors.toList()));
        ficha(cs);
        // The task is already at transaction 24, so this opening approves nothing and only reloads
        // the actions, now two.
        abrir(cs, 24);
        assertEquals(2, r.getLaccion().size());
        // sin direccion principal del solicitante ni categoria del tramite tambien carga las armas
        sql("update TCUSTPERSONADDRESS set PRINCIPAL = 'N' where PERSONCODE = 1");
        sql("update TARMTRAMITE set CATEGORIA = null where CTRAMITE = 1");
        // A third opening with the address and category removed must still load the weapons
        // without any message.
        abrir(cs, 24);
        assertEquals(List.of(), textos());
        assertEquals(2, r.getArmasController().getLrecord().size());
    }

    @Test
    public void grabarExigeTodasLasArmasYMarcaEntregadasOAprobadas() throws Exception {
        String cs = solicitud(1, "A", "B");
        abrir(cs, 24);
        // Only one of the two weapons is selected, which must be rejected with nothing recorded
        // and the flow button off.
        r.getLrecord().get(0).modifiedData().put("seleccion", Boolean.TRUE);
        r.getLrecord().get(1).modifiedData().put("seleccion", Boolean.FALSE);
        r.save();
        assertEquals(List.of(MsgControlArmas.getProperty("msg_error_validar_seleccion_armas")), textos());
        assertNull(sol(cs).getXpathacta());
        assertFalse(r.getBtnFlujo());
        seleccionar();
        r.save();
        // The act path is the document route followed by "/cm:actaEntregaRecepcionArmas.pdf".
        assertEquals(r.getRutaDocumento() + "/cm:actaEntregaRecepcionArmas.pdf", sol(cs).getXpathacta());
        // At reception each weapon is marked delivered, while the approval flag stays empty.
        assertTrue(filas(TarmSolicitudArmas.class).stream().allMatch(f -> "Y".equals(f.getEntregada()) && f.getAprobada() == null));
        assertTrue(r.getBtnFlujo() && !r.getBtnGrabar());
        // en la verificacion de devolucion se marcan aprobadas
        abrir(cs, 33);
        seleccionar();
        r.save();
        assertTrue(filas(TarmSolicitudArmas.class).stream().allMatch(f -> "Y".equals(f.getAprobada())));
    }

    @Test
    public void imprimirGuardaElActaEnElGestorDocumental() throws Exception {
        String cs = solicitud(1, "A");
        abrir(cs, 24);
        // Printing without any selected weapon only reports the error.
        r.imprimir();
        assertEquals(List.of(MsgControlArmas.getProperty("msg_error_imprimir_recepcion_armas")), textos());
        seleccionar();
        // The control centre's responsible person is loaded before printing the act.
        r.obtenerResponsableCentroControl();
        r.imprimir();
        // The stored file path drops "cm:" from the route under the armas.documentos.dir
        // directory. Reading it as ISO-8859-1 maps each byte to one character for the PDF header
        // check.
        Path acta = Paths.get(System.getProperty("armas.documentos.dir"), r.getRutaDocumento().replace("cm:", ""),
                "actaEntregaRecepcionArmas.pdf");
        assertTrue(new String(Files.readAllBytes(acta), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void completarLaRecepcionAbreLaFichaTecnica() throws Exception {
        String cs = solicitud(1, "A");
        abrir(cs, 24);
        seleccionar();
        r.save();
        r.completarTareaReceptaArma();
        verify(requestContext).execute("Maia.refreshusertasks()");
        // After completing reception, the only pending task is the technical sheet step 25.
        assertEquals(List.of(cs + "/25"), tareas());
        assertFalse(r.getBtnFlujo());
    }

    @Test
    public void revisionApruebaConDocumentosPorArmaORechazaYAnula() throws Exception {
        String cs = solicitud(1, "A", "B");
        abrir(cs, 33);
        // Status A approves the review, which issues the documents and moves on to authorization.
        r.setBpmDataStatus("A");
        r.completarTarea();
        // permiso: carnet de costo parcial, un documento por arma con su detalle y su fila de impresion
        List<TarmDocumentoHabilitante> docs = filas(TarmDocumentoHabilitante.class);
        assertEquals(List.of(cs + "A", cs + "B"), docs.stream().map(TarmDocumentoHabilitante::getCarma).collect(Collectors.toList()));
        assertEquals("C-A", docs.get(0).getCodigoarma());
        assertEquals("APR", docs.get(0).getEstado());
        // For this procedure the expiry is today plus 24 months.
        assertEquals(LocalDate.now().plusMonths(24), docs.get(0).getFechaexpiracion().toLocalDate());
        List<TarmDocumentoHabilitanteDetall> detalles = filas(TarmDocumentoHabilitanteDetall.class);
        assertEquals(docs.get(1).getPk(), detalles.get(1).getCdocumento());
        assertEquals(cs + "B", detalles.get(1).getCarma());
        // The print-queue row for weapon B points to weapon B's document.
        assertEquals(docs.get(1).getPk(), filas(TarmColadeImpresion.class).get(1).getCdocumento());
        assertEquals(List.of(cs + "/30"), tareas());

        // Procedure 3 gives key "93", distinct from "91".
        String otra = solicitud(3, "C");
        abrir(otra, 33);
        // Status D denies the request: the solicitation and its procedure are annulled and a mail
        // with the centre name is sent.
        r.setBpmDataStatus("D");
        r.completarTarea();
        assertEquals("ANU", sol(otra).getEstado());
        assertEquals("ANU", estadoTramite(otra));
        assertTrue(correo(otra).contains("estado: D\ncentrocontrol: CENTRO DE CONTROL DE ARMAS PICHINCHA"));
        // The denied solicitation leaves no task, so only the first one remains pending.
        assertEquals(List.of(cs + "/30"), tareas());
    }

    @Test
    public void autorizacionApruebaParaImprimirORechazaYAnula() throws Exception {
        String cs = solicitud(3, "A");
        ficha(cs);
        abrir(cs, 33);
        r.setBpmDataStatus("A");
        r.completarTarea();
        abrir(cs, 30);
        // APR queues the document for printing as PIMPR and moves the flow to signing.
        r.setBpmDataStatus("APR");
        r.completarTareaAutorizarTramite();
        assertEquals("PIMPR", filas(TarmColadeImpresion.class).get(0).getEstadoimpresion());
        assertEquals(List.of(cs + "/34"), tareas());
        assertTrue(correo(cs).contains("tramite: T-" + cs));

        String otra = solicitud(1, "B");
        abrir(otra, 30);
        r.setBpmDataStatus("RECH");
        r.setBpmDataComment("ARMA SIN FICHA");
        r.completarTareaAutorizarTramite();
        assertEquals("ANU", sol(otra).getEstado());
        assertEquals("ANU", estadoTramite(otra));
        // The rejection mail carries state D and the typed comment as observations.
        assertTrue(correo(otra).contains("estado: D") && correo(otra).contains("observaciones: ARMA SIN FICHA"));
        assertEquals(List.of(cs + "/34"), tareas());
        // sin accion elegida se aprueba
        String tercera = solicitud(2, "C");
        abrir(tercera, 30);
        // No status is set on this new controller before completing, and the task still ends up at
        // signing.
        r.completarTareaAutorizarTramite();
        assertEquals(List.of(cs + "/34", tercera + "/34"), tareas());
    }

    @Test
    public void laFirmaCierraElFlujo() throws Exception {
        String cs = solicitud(2, "A");
        // Opening transaction 34 walks the fresh solicitation through every earlier approval.
        abrir(cs, 34);
        assertTrue(r.isControlPantallaVisualizarTramiteFirmar());
        r.setEstado("APR");
        // Saving the signature with APR closes the flow, so no task remains.
        r.saveDocumentoHabilitante();
        assertEquals(List.of(), tareas());
        String otra = solicitud(3, "B");
        abrir(otra, 34);
        r.setEstado("RECH");
        // RECH also closes the flow, and it sends a mail with state D.
        r.saveDocumentoHabilitante();
        assertEquals(List.of(), tareas());
        assertTrue(correo(otra).contains("estado: D"));
    }

    @Test
    public void documentosSegunTipoDeArchivoCostoYVigencia() throws Throwable {
        // renovacion: carnet de costo total, un documento sin arma para todas, vigencia 1200 = 31/12/2999
        sql("update TARMTRAMITE set VIGENCIA = '1200' where CTRAMITE = 3");
        String cs = solicitud(3, "A", "B");
        abrir(cs, 33);
        // Documents are issued straight from the review task, without completing it.
        r.guardarDocumentoHabilitante();
        TarmDocumentoHabilitante doc = filas(TarmDocumentoHabilitante.class).get(0);
        assertNull(doc.getCarma());
        assertEquals(LocalDate.of(2999, 12, 31), doc.getFechaexpiracion().toLocalDate());
        // The single renewal document has no weapon, and every detail row points to it.
        assertTrue(filas(TarmDocumentoHabilitanteDetall.class).stream().allMatch(d -> doc.getPk().equals(d.getCdocumento())));
        assertEquals(1, filas(TarmColadeImpresion.class).size());
        // autorizacion: reporte, un documento con la primera arma y sin fila de impresion
        String otra = solicitud(2, "C", "D");
        abrir(otra, 33);
        r.guardarDocumentoHabilitante();
        // Index 1 is the document of the second solicitation; it carries its first weapon, series
        // C.
        assertEquals(otra + "C", filas(TarmDocumentoHabilitante.class).get(1).getCarma());
        // Four detail rows in all: two for the renewal and two for this authorization.
        assertEquals(4, filas(TarmDocumentoHabilitanteDetall.class).size());
        // The authorization document adds no print-queue row, so the count stays at one.
        assertEquals(1, filas(TarmColadeImpresion.class).size());
        // otro tipo de archivo no se emite
        sql("insert into TGENECATALOGDETAIL (CATALOGCODE, CATALOG, DESCRIPTION) values ('TIPOARCHIVO', '3', 'FOTOGRAFIA')");
        sql("update TARMTRAMITE set TIPOARCHIVO = '3' where CTRAMITE = 2");
        abrir(otra, 33);
        try {
            r.guardarDocumentoHabilitante();
            fail();
        } catch (Exception e) {
            assertEquals("TIPO DOCUMENTO DE INVALIDO: FOTOGRAFIA", e.getMessage());
        }
    }

    @Test
    public void anularLiberaLaCargaYCaducaElDocumento() throws Exception {
        // importacion (categoria 14): aprobada en la revision y rechazada en la autorizacion
        String cs = solicitud(5, "A");
        // The solicitation holds AUCP-9, and cargo 9 is linked to it by key.
        sql("update TARMSOLICITUD set AUCP = 'AUCP-9' where CSOLICITUD = ?1", cs);
        sql("insert into TARMCARGA (CCARGA, AUCP, CSOLICITUD) values (9, 'AUCP-9', ?1)", cs);
        abrir(cs, 33);
        r.setBpmDataStatus("A");
        r.completarTarea();
        abrir(cs, 30);
        r.setBpmDataStatus("RECH");
        // Rejecting at authorization unlinks the cargo, sets the document to expire today, and
        // clears the solicitation's AUCP.
        r.completarTareaAutorizarTramite();
        assertNull(filas(TarmCarga.class).get(0).getCsolicitud());
        assertEquals(LocalDate.now(), filas(TarmDocumentoHabilitante.class).get(0).getFechaexpiracion().toLocalDate());
        assertEquals("ANU", sol(cs).getEstado());
        assertNull(sol(cs).getAucp());
        // tramite 44 sin armas
        sql("update TARMTRAMITE set CTRAMITE = 44 where CTRAMITE = 3");
        String otra = solicitud(44);
        abrir(otra, 30);
        r.setBpmDataStatus("RECH");
        r.completarTareaAutorizarTramite();
        assertEquals("ANU", sol(otra).getEstado());
    }
}
