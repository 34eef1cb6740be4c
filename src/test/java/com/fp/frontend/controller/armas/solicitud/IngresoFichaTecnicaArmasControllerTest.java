/*
 * Runs the weapons technical-sheet task as the official opens it from the task list, against the
 * test database, a file-backed document store and a mocked external context. solicitud inserts the
 * request, its weapon and a pending step-2 task; abrir opens that task and wires the sheet
 * controller with a weapons controller, both sharing one document and one report controller;
 * llenar fills the tests and uploads the photo and imprint. sql changes rows behind the screen's
 * back and fila rereads committed rows, so each test checks what save, print and complete really
 * stored.
 */
package com.fp.frontend.controller.armas.solicitud;

import static org.junit.Assert.*;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.fp.frontend.PruebaPantalla;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.parametros.TiposArmasExplosivosController;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.soli.*;
import com.fp.servidor.BaseDatos;
import com.fp.servidor.TbpmTarea;
import com.fp.stubs.documentos.AlmacenDocumentos;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.faces.component.UIOutput;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.hibernate.Session;
import org.junit.Test;
import org.primefaces.event.FileUploadEvent;

/** Tarea de ficha tecnica de armas (30/25) abierta desde la lista de tareas del funcionario. */
public class IngresoFichaTecnicaArmasControllerTest extends PruebaPantalla {

    /**
     * Sheet controller of the last abrir; rebuilt each time abrir runs.
     */
    private IngresoFichaTecnicaArmasController ficha;
    /**
     * First technical sheet listed by the controller, the one every test edits.
     */
    private TarmArmaPruebas hoja;

    /** Solicitud 1 (tramite 1) con el arma 1 del tipo dado y la tarea del paso 2 del flujo, como la deja Flujo. */
    private static void solicitud(String tipo) throws Exception {
        TarmRegistroArmas reg = new TarmRegistroArmas();
        reg.setPk(1L);
        reg.setPersoncode(1);
        TarmArmas a = new TarmArmas();
        a.setPk("1");
        a.setCodigoarma("1");
        a.setCregistro(1L);
        a.setEstado("REG");
        a.setEstadocodigo("ESTADOARMA");
        a.setMarca("GLOCK");
        a.setMarcacodigo("MARCA");
        a.setCtipoarmaexplosivo(tipo);
        a.setLote("S-1");
        TarmSolicitud s = new TarmSolicitud();
        s.setPk("1");
        s.setCtramite(1L);
        s.setPersoncode(1);
        s.setFregistro(new java.sql.Date(System.currentTimeMillis()));
        // The request number 7 reappears as a folder in the stored photo path.
        s.setNumerosolicitud("7");
        s.setCcentrocontrol("1");
        TarmSolicitudTramite st = new TarmSolicitudTramite();
        st.setPk(new TarmSolicitudTramiteKey());
        st.getPk().setCsolicitud("1");
        st.getPk().setCtramite(1L);
        TarmSolicitudArmas sa = new TarmSolicitudArmas();
        sa.setPk(new TarmSolicitudArmasKey());
        sa.getPk().setCsolicitud("1");
        sa.getPk().setCarma("1");
        sa.getPk().setPersoncode(1);
        TbpmTarea t = new TbpmTarea();
        t.setCsolicitud("1");
        t.setNumerosolicitud("7");
        t.setNumerotransaccion("1");
        // A pending task for person 2 at step 2 is what the official's task list offers to open.
        t.setPaso(2);
        t.setPersoncode(2);
        t.setEstado("PEN");
        try (Session ses = BaseDatos.abrir()) {
            ses.beginTransaction();
            // The task key is taken in the same session before any row is saved, and all six rows
            // commit together.
            t.setPk(BaseDatos.siguienteClave(ses, TbpmTarea.class));
            for (Object e : new Object[] { reg, a, s, st, sa, t }) {
                ses.save(e);
            }
            ses.getTransaction().commit();
        }
    }

    /** Cambia datos como lo haria otra pantalla. */
    private static void sql(String sentencia) throws Exception {
        try (Session ses = BaseDatos.abrir()) {
            ses.beginTransaction();
            // Runs in its own committed transaction, so the screen sees the change only when it
            // reads the rows again.
            ses.createNativeQuery(sentencia).executeUpdate();
            ses.getTransaction().commit();
        }
    }

    private static <E> E fila(Class<E> clase, Object pk) throws Exception {
        try (Session ses = BaseDatos.abrir()) {
            // A fresh session returns the committed row, not the controller's in-memory copy.
            return ses.get(clase, (java.io.Serializable) pk);
        }
    }

    /** El funcionario abre la tarea desde su lista; el bean y sus beans unidos como en la pagina. */
    private void abrir() throws Exception {
        ingresar("funcionario", 25);
        login.cargarTareas();
        // The first entry is the task inserted by solicitud; it is opened before the controllers
        // are built.
        login.abrirTarea(login.getTareas().get(0));
        AlfrescoController al = new AlfrescoController();
        ReportController rep = new ReportController();
        ArmasController armas = new ArmasController();
        armas.setRegistroArmas(iniciar(new RegistroArmController()));
        armas.setTiposArmasExplosivosController(iniciar(new TiposArmasExplosivosController()));
        armas.setAlfrescoController(al);
        armas.setReportController(rep);
        ficha = new IngresoFichaTecnicaArmasController();
        ficha.setArmas(iniciar(armas));
        // The same document and report controllers are given to both beans.
        ficha.setAlfrescoController(al);
        ficha.setReportController(rep);
        iniciar(ficha);
        // hoja is replaced on every abrir, so after reopening it is the sheet as reloaded from the
        // database.
        hoja = ficha.getTarmArmaPruebasList().get(0);
    }

    /** Boton Ficha, las pruebas con el resultado dado (cada cambio recalcula) y la foto y la impronta. */
    private void llenar(String resultado) throws Exception {
        // Selecting the sheet first lets the recalculations below use its weapon's classification.
        ficha.cambia(hoja);
        hoja.setAptituddisparo(resultado);
        // changeApruebaEvaluacion runs after the first result and again after the rest, as each
        // change on the page triggers it.
        ficha.changeApruebaEvaluacion();
        hoja.setBalastestigo(resultado);
        hoja.setVainastestigo(resultado);
        hoja.setTubocanion(resultado);
        ficha.changeApruebaEvaluacion();
        ficha.uploadFoto(new FileUploadEvent(new UIOutput(), archivo("foto.jpg", new byte[] { 1 })));
        // The file names matter: the stored photo and imprint paths end with them.
        ficha.uploadImpronta(new FileUploadEvent(new UIOutput(), archivo("impronta-arma.jpg", new byte[] { 2 })));
    }

    private static String estadoArma() throws Exception {
        return fila(TarmArmas.class, "1").getEstado();
    }

    /** Archivo del gestor documental en la ruta cm: dada. */
    private static Path documento(String ruta) {
        return AlmacenDocumentos.carpetaBase().resolve(ruta.replace("cm:", ""));
    }

    private static String pdf(String ruta) throws Exception {
        // Reads the text of page 1 only.
        return PdfTextExtractor.getTextFromPage(new PdfReader(Files.readAllBytes(documento(ruta))), 1);
    }

    @Test
    public void abrirListaLasArmasConSuFichaNuevaOExistenteYElSolicitante() throws Exception {
        solicitud("1");
        abrir();
        // Opening a valid task posts no messages.
        assertEquals(List.of(), textos());
        assertEquals(1, ficha.getTarmArmaPruebasList().size());
        // No sheet is stored yet, so a new one without a key is prepared for the request and
        // applicant.
        assertNull(hoja.getPk());
        assertEquals("1", hoja.getCsolicitud());
        assertEquals(Integer.valueOf(1), hoja.getPersoncode());
        assertEquals("S-1", ((TarmArmas) hoja.getModifiedData().get("arma")).getLote());
        assertEquals("PEREZ LOPEZ JUAN CARLOS", ficha.getPersonaDetalle().getName());
        assertEquals("PICHINCHA", ficha.getProvincia());
        assertEquals("AV. AMAZONAS N34-120", ficha.getDireccion());
        llenar("Y");
        ficha.save();
        Long pk = hoja.getPk();
        abrir();
        // Reopening after save yields the same key and the saved approval, so the stored sheet is
        // reused rather than a new one created.
        assertEquals(pk, hoja.getPk());
        assertEquals("Y", hoja.getApruebaevaluacion());
    }

    @Test
    public void laAprobacionSigueLasPruebasDeLaClasificacion() throws Exception {
        solicitud("1");
        abrir();
        ficha.cambia(hoja);
        // For type 1, approval needs firing aptitude, test bullets and test cases; two of the
        // three still give N.
        assertEquals("N", hoja.getApruebaevaluacion());
        hoja.setAptituddisparo("Y");
        hoja.setBalastestigo("Y");
        ficha.changeApruebaEvaluacion();
        assertEquals("N", hoja.getApruebaevaluacion());
        hoja.setVainastestigo("Y");
        ficha.changeApruebaEvaluacion();
        assertEquals("Y", hoja.getApruebaevaluacion());
        // arma no letal: aptitud y tubo canion
        sql("UPDATE TARMARMAS SET CTIPOARMAEXPLOSIVO = '3'");
        ficha.cambia(hoja);
        // cambia rereads the weapon, so the type changed in the database switches the sheet to
        // NOLETAL.
        assertEquals("NOLETAL", ficha.getTramiteingresado());
        ficha.changeApruebaEvaluacion();
        // The same three passes no longer approve until the barrel check is also Y.
        assertEquals("N", hoja.getApruebaevaluacion());
        hoja.setTubocanion("Y");
        ficha.changeApruebaEvaluacion();
        assertEquals("Y", hoja.getApruebaevaluacion());
        // volver a elegir la ficha aplica la misma regla (sin vainas testigo sigue aprobada)
        hoja.setVainastestigo(null);
        ficha.cambia(hoja);
        // With test cases cleared, the non-lethal rule still approves.
        assertEquals("Y", hoja.getApruebaevaluacion());
        // tramite de coleccion: solo la aptitud
        sql("UPDATE TGENEPARAMETERS SET TEXTVALUE = '5,1' WHERE CODE = 'CODIGO.FICHACOLECCION'");
        sql("UPDATE TARMARMAS SET CTIPOARMAEXPLOSIVO = '4'");
        // The screen is reopened after both changes; with only the firing aptitude passed, the
        // sheet is approved as COLECCION.
        abrir();
        ficha.cambia(hoja);
        hoja.setAptituddisparo("Y");
        ficha.changeApruebaEvaluacion();
        assertEquals("COLECCION", ficha.getTramiteingresado());
        assertEquals("Y", hoja.getApruebaevaluacion());
    }

    @Test
    public void grabarSubeFotoEImprontaGuardaLaFichaYElArmaQuedaApta() throws Exception {
        solicitud("1");
        abrir();
        ficha.cambia(hoja);
        ficha.save();
        // Saving without files gives exactly these two messages in this order and stores nothing.
        assertEquals(List.of("INGRESE LA IMPRONTA", "INGRESE LA FOTO"), textos());
        assertNull(hoja.getPk());
        assertEquals("REG", estadoArma());
        llenar("Y");
        ficha.save();
        TarmArmaPruebas guardada = fila(TarmArmaPruebas.class, hoja.getPk());
        assertEquals("Y", guardada.getApruebaevaluacion());
        // The imprint bytes are stored in the row itself, while the photo is written to the
        // document store under request number 7.
        assertArrayEquals(new byte[] { 2 }, guardada.getImagenimpronta());
        assertTrue(guardada.getXpathfotografia().endsWith("/cm:7/cm:armas/cm:fotografia/cm:DOCUMENTO-foto.jpg"));
        assertArrayEquals(new byte[] { 1 }, Files.readAllBytes(documento(guardada.getXpathfotografia())));
        assertTrue(guardada.getXpathimpronta().endsWith("/cm:impronta/cm:impronta-arma.jpg"));
        // An approved sheet leaves the weapon APTA.
        assertEquals("APTA", estadoArma());
        // No message naming the entity class may appear after a successful save.
        assertFalse(textos().stream().anyMatch(m -> m.contains("TarmArmas")));
    }

    @Test
    public void grabarOtraVezTrasUnErrorUsaLosArchivosYaSubidos() throws Exception {
        solicitud("1");
        abrir();
        llenar("Y");
        // An observation of 1001 characters makes this save fail and sets GUARDA to N.
        hoja.setObservacion("x".repeat(1001));
        ficha.save();
        assertEquals("N", hoja.getModifiedData().get("GUARDA"));
        hoja.setObservacion("sin novedad");
        // The retry with a shorter observation saves without uploading the files again.
        ficha.save();
        assertEquals("S", hoja.getModifiedData().get("GUARDA"));
        assertEquals("sin novedad", fila(TarmArmaPruebas.class, hoja.getPk()).getObservacion());
    }

    @Test
    public void elArmaQuedaNoAptaSinAprobarYDeColeccionEnUnTramiteDeColeccion() throws Exception {
        solicitud("1");
        abrir();
        llenar("N");
        ficha.save();
        // A failed sheet leaves the weapon NAPT.
        assertEquals("NAPT", estadoArma());
        // With the collection parameter changed and type '4', an approved sheet leaves the weapon
        // COLE.
        sql("UPDATE TGENEPARAMETERS SET TEXTVALUE = '1' WHERE CODE = 'CODIGO.FICHACOLECCION'");
        sql("UPDATE TARMARMAS SET CTIPOARMAEXPLOSIVO = '4'");
        abrir();
        llenar("Y");
        ficha.save();
        assertEquals("COLE", estadoArma());
    }

    @Test
    public void imprimirGuardaLaFichaEnElGestorYLaMarcaImpresaConLaPlantillaDelTramite() throws Exception {
        solicitud("1");
        abrir();
        llenar("Y");
        ficha.saveImprimir();
        // Printing before the sheet is saved gives only this message.
        assertEquals(List.of("GUARDE LA FICHA PARA GENERAR EL REPORTE"), textos());
        ficha.save();
        ficha.saveImprimir();
        TarmArmaPruebas impresa = fila(TarmArmaPruebas.class, hoja.getPk());
        assertEquals("Y", impresa.getIsimpreso());
        assertTrue(impresa.getXpathfichatecarmas().endsWith("/cm:armas/cm:FichaTecnicaArmas" + hoja.getPk() + ".pdf"));
        String texto = pdf(impresa.getXpathfichatecarmas());
        // The newline ties the match to the plain title, so the non-lethal and collection titles,
        // which extend it, would not pass.
        assertTrue(texto, texto.contains("FICHA TÉCNICA DE ARMAS\n") && texto.contains("Estado final: APROBADA"));
        // arma no letal: el tubo canion va en su propio campo
        sql("UPDATE TARMARMAS SET CTIPOARMAEXPLOSIVO = '3'");
        // Without reopening, the cambia inside llenar picks up the non-lethal type; failing test
        // bullets must print as NO beside the barrel's SI.
        llenar("Y");
        hoja.setBalastestigo("N");
        ficha.save();
        ficha.saveImprimir();
        texto = pdf(hoja.getXpathfichatecarmas());
        assertTrue(texto, texto.contains("FICHA TÉCNICA DE ARMAS NO LETALES") && texto.contains("Balas testigo: NO") && texto.contains("Tubo cañón: SI"));
        sql("UPDATE TGENEPARAMETERS SET TEXTVALUE = '1' WHERE CODE = 'CODIGO.FICHACOLECCION'");
        sql("UPDATE TARMARMAS SET CTIPOARMAEXPLOSIVO = '4'");
        // The collection case is reopened and prints the collection template.
        abrir();
        llenar("Y");
        ficha.save();
        ficha.saveImprimir();
        assertTrue(pdf(hoja.getXpathfichatecarmas()).contains("FICHA TÉCNICA DE ARMAS DE COLECCIÓN"));
    }

    @Test
    public void imprimirUnaFichaSinAptitudDeDisparoLaDaComoMala() throws Exception {
        solicitud("1");
        abrir();
        llenar("Y");
        // Clearing the firing aptitude and recalculating prints it as MALO and the sheet as
        // REPROBADA.
        hoja.setAptituddisparo(null);
        ficha.changeApruebaEvaluacion();
        ficha.save();
        ficha.saveImprimir();
        String texto = pdf(hoja.getXpathfichatecarmas());
        assertTrue(texto, texto.contains("Aptitud de disparo: MALO") && texto.contains("Estado final: REPROBADA"));
    }

    @Test
    public void registroBalisticoSeDescargaEnElFormatoElegido() throws Exception {
        solicitud("1");
        abrir();
        // The external context is a mock, so its response stream can be stubbed to collect the
        // download.
        ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        when(ec.getResponseOutputStream()).thenReturn(salida);
        ficha.setFormato("docx");
        ficha.reporteRegistroBalistico();
        verify(ec).setResponseHeader("Content-Disposition", "attachment; filename=\"RegistroBalistico.docx\"");
        // A .docx file is a ZIP archive, whose bytes begin with "PK".
        assertTrue(salida.toString().startsWith("PK"));
        // Generating the report turns on the workflow button.
        assertTrue(ficha.getBtnFlujo());
    }

    @Test
    public void completarSeNiegaHastaGenerarElReporteYAbreElPasoSiguiente() throws Exception {
        solicitud("1");
        abrir();
        // Completing before the report exists is refused with the configured message alone.
        ficha.completarTarea();
        assertEquals(List.of(MsgControlArmas.getProperty("msg_error_generereporte")), textos());
        // Messages are cleared before each step so each assertion sees only that step's output.
        mensajes.clear();
        ficha.verificarPuedeGenerarReporte();
        // The check names each weapon whose sheet is unprinted and keeps report generation
        // disabled.
        assertEquals(List.of("El arma 1 no tiene impresa su ficha técnica"), textos());
        assertTrue(ficha.isDeshabilitadoGenerarReporte());
        llenar("Y");
        ficha.save();
        ficha.saveImprimir();
        ficha.verificarPuedeGenerarReporte();
        assertFalse(ficha.isDeshabilitadoGenerarReporte());
        // The report goes to a throwaway stream; only its effect on completion matters here.
        when(FacesContext.getCurrentInstance().getExternalContext().getResponseOutputStream()).thenReturn(new ByteArrayOutputStream());
        ficha.setFormato("pdf");
        ficha.reporteRegistroBalistico();
        mensajes.clear();
        ficha.completarTarea();
        // Completion succeeds, asks the client to refresh the user's tasks, and leaves one pending
        // task, of transaction 33.
        assertEquals(List.of("TRANSACCION REALIZADA CORRECTAMENTE"), textos());
        verify(requestContext).execute("Maia.refreshusertasks()");
        login.cargarTareas();
        assertEquals(1, login.getTareas().size());
        assertEquals(33, login.getTareas().get(0).get("transaccion"));
    }
}
