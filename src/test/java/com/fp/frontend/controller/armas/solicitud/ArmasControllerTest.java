/*
 * Drives the weapons registry screen through the same calls its page makes, against the test
 * database and a file-backed document store. Each test starts from abrirPantalla, which logs in
 * and builds the controller with pantalla; crear walks the page's create flow up to save, while
 * elegido, marca, persona and fila imitate dialog returns, checkbox clicks, person searches and
 * row picks. Tests reread saved state either by rebuilding the screen or through the controllers'
 * static finders, and documento maps stored cm: paths to files so their existence and content can
 * be checked.
 */
package com.fp.frontend.controller.armas.solicitud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;

import com.fp.frontend.PruebaPantalla;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.lov.ArmaExplosivoLovController;
import com.fp.frontend.controller.armas.parametros.ClaseLovController;
import com.fp.frontend.controller.armas.parametros.TiposArmasExplosivosController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.stubs.documentos.AlmacenDocumentos;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.faces.component.UIOutput;
import javax.faces.component.behavior.AjaxBehavior;
import javax.faces.event.AjaxBehaviorEvent;

import org.junit.Before;
import org.junit.Test;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.SelectEvent;

/**
 * Registro de armas (menu, transaccion 30/12) con ArmasController unido como en su pagina.
 */
public class ArmasControllerTest extends PruebaPantalla {

    /**
     * Screen under test; replaced by a fresh pantalla() when a test needs the list reloaded from
     * the database.
     */
    private ArmasController armas;

    @Before
    public void abrirPantalla() throws Exception {
        // Login comes first so the screen is built under that user.
        ingresar("funcionario", 12);
        armas = pantalla();
    }

    /** El bean con sus beans inyectados, como lo crea JSF al abrir la pagina. */
    private static ArmasController pantalla() throws Exception {
        ArmasController a = new ArmasController();
        a.setRegistroArmas(iniciar(new RegistroArmController()));
        a.setTiposArmasExplosivosController(iniciar(new TiposArmasExplosivosController()));
        // The document and report controllers are set without iniciar, so only the registration
        // and weapon-type beans run their initialization here.
        a.setAlfrescoController(new AlfrescoController());
        a.setReportController(new ReportController());
        return iniciar(a);
    }

    private static SelectEvent elegido(Object valor) {
        // Builds the event a dialog return delivers, with a bare component and behavior as source
        // and the chosen value as payload.
        return new SelectEvent(new UIOutput(), new AjaxBehavior(), valor);
    }

    /** Tipo de arma elegido en su dialogo: 0 pistola, 1 revolver, 2 gas pimienta, 3 dinamita. */
    private void elegirTipo(int tipo) throws Exception {
        armas.openArmaExplosivoLov();
        // The choice is read from a freshly initialized type dialog, so tipo indexes its list in
        // load order.
        armas.onReturnArmaExplosivo(elegido(iniciar(new ArmaExplosivoLovController()).getLrecord().get(tipo)));
    }

    /** Nuevo arma de un dueño en el orden de la pagina: documento, tipo, datos, lugar, archivo, aceptar, guardar. */
    private void crear(String tipoDoc, String numDoc, int tipo, String serie) throws Exception {
        armas.create();
        armas.setTipoDoc(tipoDoc);
        armas.setNumDoc(numDoc);
        // Validating the document resolves the owner before the weapon data is filled, as on the
        // page.
        armas.validacionDocumento(armas.getNumDoc(), armas.getTipoDoc());
        elegirTipo(tipo);
        TarmArmas arma = armas.getRecord();
        arma.setMarca("GLOCK");
        arma.setLote(serie);
        arma.setCpaisorigen("EC");
        arma.setProvincecode("17");
        // The province is applied before the canton is set and applied, following the page's
        // cascade.
        armas.executeProvince();
        arma.setCantoncode("1701");
        armas.executeCanton();
        // The invoice upload precedes update and save; other tests check the document path and
        // file the saved weapon ends up with.
        armas.handleUpload(new FileUploadEvent(new UIOutput(), archivo("factura.pdf", new byte[] { 1, 2 })));
        armas.update();
        armas.save();
    }

    private TarmArmas fila(String serie) {
        // serie.equals avoids a NullPointerException on rows without a lot; null comes back when
        // no row of the current page matches.
        return armas.getLrecord().stream().filter(a -> serie.equals(a.getLote())).findFirst().orElse(null);
    }

    /** Archivo del gestor documental en la ruta cm: dada. */
    private static Path documento(String ruta) {
        // Drops every "cm:" prefix, so "/cm:PREG-1710034065/cm:PREG-NUEVA.pdf" becomes
        // "/PREG-1710034065/PREG-NUEVA.pdf" before it is resolved against the store's base folder.
        return AlmacenDocumentos.carpetaBase().resolve(ruta.replace("cm:", ""));
    }

    @Test
    public void listaConDescripcionesPaginasYFiltroPorDueno() throws Exception {
        crear("CED", "1710034065", 0, "S-1");
        crear("RUC", "1790123456001", 1, "S-2");
        // A new screen reloads the list, so the descriptions checked below come from the query
        // rather than from the objects just saved.
        armas = pantalla();
        assertEquals(2, armas.getLrecord().size());
        TarmArmas revolver = fila("S-2");
        assertEquals("ARMAS DE FUEGO", revolver.getModifiedData().get("clase"));
        assertEquals("REVOLVER", revolver.getModifiedData().get("tipoarmaexplosivo"));
        assertEquals("GLOCK", revolver.getModifiedData().get("marca"));
        assertEquals("PRE REGISTRO", revolver.getModifiedData().get("estado"));
        // The RUC owner is person 3.
        assertEquals(3, revolver.getModifiedData().get("personcode"));
        armas.openPersonLov();
        verify(requestContext).openDialog(eq("/pages/lov/personLov"), any(), any());
        // Choosing the person found by "SEGURIDAD" filters the list to that owner, whose only
        // weapon is S-2.
        armas.onReturnPersonLov(elegido(persona("SEGURIDAD")));
        assertEquals(1, armas.getLrecord().size());
        assertEquals("S-2", armas.getLrecord().get(0).getLote());
        // boton Todos, luego paginas de una fila
        armas.setFiltroPersona("");
        armas.setRecperpage(1);
        // With an empty filter and one row per page, query shows one weapon and next must show the
        // other.
        armas.query();
        String primera = armas.getLrecord().get(0).getLote();
        armas.next();
        assertEquals(1, armas.getLrecord().size());
        assertFalse(primera.equals(armas.getLrecord().get(0).getLote()));
    }

    /** La persona que el dialogo de personas devuelve al buscar el texto. */
    private static TcustPersonDetail persona(String texto) throws Exception {
        PersonLovController lov = iniciar(new PersonLovController());
        lov.setFiltro(texto);
        lov.buscar();
        // The first match is returned, so the search text must put the intended person first.
        return lov.getLrecord().get(0);
    }

    @Test
    public void creaDosArmasParaDosDuenosYEditaUna() throws Exception {
        crear("CED", "1710034065", 0, "S-1");
        crear("RUC", "1790123456001", 1, "S-2");
        assertEquals(2, armas.getLrecord().size());
        TarmArmas pistola = fila("S-1");
        // Each weapon points to its own registration, holding person 1 for the cedula owner and
        // person 3 for the RUC owner.
        assertEquals(Integer.valueOf(1), RegistroArmController.findByCodigo(pistola.getCregistro().toString()).getPersoncode());
        assertEquals(Integer.valueOf(3), RegistroArmController.findByCodigo(fila("S-2").getCregistro().toString()).getPersoncode());
        // The purchase document is filed under the owner's document number.
        assertEquals(armas.getRutaDocumentoSolBase("Crear") + "/cm:PREG-1710034065/cm:PREG-NUEVA.pdf", pistola.getPathDocumento());
        assertTrue(Files.exists(documento(pistola.getPathDocumento())));

        armas.setRecord(pistola);
        // loadEdit refills class, document number and owner name from the stored weapon.
        armas.loadEdit();
        assertEquals("0010000001", armas.getClase());
        assertEquals("1710034065", armas.getNumDoc());
        assertEquals("PEREZ LOPEZ JUAN CARLOS", armas.getNombreRazon());
        armas.getRecord().setModelo("G19");
        armas.update();
        armas.save();
        // Saving an edit keeps two rows instead of adding a third, and the new model reaches the
        // database.
        assertEquals(2, armas.getLrecord().size());
        assertEquals("G19", ArmasController.findSimple(pistola.getPk()).getModelo());
    }

    @Test
    public void declaraPerdidaConSuDenuncia() throws Exception {
        crear("CED", "1710034065", 0, "S-1");
        TarmArmas arma = fila("S-1");
        armas.setRecord(arma);
        // loadAlertLose is given the origin country code through modifiedData and resolves it to
        // the country name.
        arma.getModifiedData().put("paisorigencode", arma.getCpaisorigen());
        armas.loadAlertLose();
        assertEquals("ECUADOR", arma.getModifiedData().get("paisorigen"));
        // sin la denuncia no se declara
        armas.declararArmaPerdida();
        // Without an uploaded complaint the declaration is refused, its message is the last one
        // posted and the stored state stays PREG.
        assertTrue(textos().contains("Adjunte el documento"));
        assertEquals("Adjunte el documento", textos().get(textos().size() - 1));
        assertEquals("PREG", ArmasController.findSimple(arma.getPk()).getEstado());

        // The row is taken again from the current list and given the country code again before
        // retrying with the complaint uploaded.
        armas.setRecord(fila("S-1"));
        armas.getRecord().getModifiedData().put("paisorigencode", "EC");
        armas.loadAlertLose();
        armas.handleUpload(new FileUploadEvent(new UIOutput(), archivo("denuncia.pdf", new byte[] { 3 })));
        armas.declararArmaPerdida();
        TarmArmas perdida = fila("S-1");
        assertEquals("RPER", perdida.getEstado());
        assertEquals("PERDIDA O ROBADA", perdida.getModifiedData().get("estado"));
        // The complaint path uses the weapon code for the folder and the weapon key for the file
        // name.
        assertEquals(armas.getRutaDocumentoSolBase("PerdidaRobo") + "/cm:RPER-" + perdida.getCodigoarma() + "/cm:RPER-"
                + perdida.getPk() + ".pdf", perdida.getPathDocumento());
        assertTrue(Files.exists(documento(perdida.getPathDocumento())));
    }

    @Test
    public void declaraPerdidaConElGrabadoDeLaSolicitud() throws Exception {
        crear("CED", "1710034065", 0, "S-1");
        // Reopening the screen checks that saveArmaSolicitud works on a row loaded from the
        // database.
        armas = pantalla();
        armas.setRecord(fila("S-1"));
        armas.loadAlertLose();
        armas.handleUpload(new FileUploadEvent(new UIOutput(), archivo("denuncia.pdf", new byte[] { 3 })));
        // With the complaint uploaded, saveArmaSolicitud also moves the weapon to RPER.
        armas.saveArmaSolicitud();
        assertEquals("RPER", ArmasController.findSimple(armas.getRecord().getPk()).getEstado());
    }

    @Test
    public void armaDeLaSolicitudSinDocumentoNoGraba() throws Exception {
        armas.create();
        // The owner is set straight on the registration, skipping document validation, so the only
        // missing piece is the file.
        armas.getRegistroArmas().getRecord().setPersoncode(1);
        elegirTipo(0);
        armas.getRecord().setMarca("GLOCK");
        armas.getRecord().setLote("S-1");
        armas.saveArmaSolicitud();
        // Exactly one message, so the missing file is the sole complaint.
        assertEquals(List.of("Adjunte el documento"), textos());
    }

    @Test
    public void cambiaElDueno() throws Exception {
        crear("CED", "1710034065", 0, "S-1");
        TarmArmas arma = fila("S-1");
        armas.setRecord(arma);
        armas.abrirDialogCambio();
        // Without a new owner chosen the change is refused with a message.
        armas.cambiarArmaUsuario();
        assertTrue(textos().contains("Seleccione el arma y la nueva persona"));

        armas.openLovCambioUsuario();
        armas.onReturnCambioUsuario(elegido(persona("TORRES")));
        armas.cambiarArmaUsuario();
        // The list now shows the single record under person 2, which keeps the weapon code while
        // the old record is stored as CDP.
        assertEquals(1, armas.getLrecord().size());
        TarmArmas nueva = armas.getLrecord().get(0);
        assertEquals(2, nueva.getModifiedData().get("personcode"));
        assertEquals(arma.getCodigoarma(), nueva.getCodigoarma());
        assertEquals("CDP", ArmasController.findSimple(arma.getPk()).getEstado());
    }

    @Test
    public void generaYGuardaElCertificado() throws Exception {
        crear("CED", "1710034065", 0, "S-1");
        TarmArmas arma = fila("S-1");
        // generarReporte writes the certificate, stores its path on the row and flags the weapon
        // with "SI".
        armas.generarReporte(arma);
        String ruta = armas.getRutaDocumentoSolBase() + "/cm:PREG/cm:CP-1/cm:CA-" + arma.getCodigoarma()
                + "/cm:certificadoArma.pdf";
        assertEquals(ruta, fila("S-1").getPathDocumentocrear());
        assertEquals("SI", ArmasController.findSimple(arma.getPk()).getGeneracertificado());
        // A PDF file begins with "%PDF", so this checks the stored file is a real PDF.
        assertTrue(new String(Files.readAllBytes(documento(ruta))).startsWith("%PDF"));
    }

    private static AjaxBehaviorEvent marca(TarmArmas fila, boolean valor) {
        UIOutput casilla = new UIOutput();
        // The checkbox state travels as the component's value attribute and the row as its fila
        // attribute; select-all events carry no row.
        casilla.getAttributes().put("value", valor);
        if (fila != null) {
            casilla.getAttributes().put("fila", fila);
        }
        return new AjaxBehaviorEvent(casilla, new AjaxBehavior());
    }

    @Test
    public void seleccionaArmasParaUnTramite() throws Exception {
        crear("CED", "1710034065", 0, "S-1");
        crear("CED", "1710034065", 2, "S-3");
        // el tramite 67 admite armas de una sola clase
        TarmTramite tramite = new TarmTramite();
        tramite.setPk(67L);
        armas.setTarmTramite(tramite);
        // Ticking the pistol under tramite 67 sets enable to FALSE on its own row and TRUE on the
        // gas spray row and in the screen's mfilelds map.
        armas.seleccionaTipo(marca(fila("S-1"), true));
        assertEquals(Boolean.FALSE, fila("S-1").getModifiedData().get("enable"));
        assertEquals(Boolean.TRUE, fila("S-3").getModifiedData().get("enable"));
        assertEquals(Boolean.TRUE, armas.getMfilelds().get("enable"));
        // Unticking sets the other row and the mfilelds flag back to FALSE.
        armas.seleccionaTipo(marca(fila("S-1"), false));
        assertEquals(Boolean.FALSE, fila("S-3").getModifiedData().get("enable"));
        assertEquals(Boolean.FALSE, armas.getMfilelds().get("enable"));

        armas.setTarmTramite(TarmTramiteController.find("1"));
        // Under tramite "1", select-all marks every listed weapon as selected.
        armas.seleccionarTodos(marca(null, true));
        assertEquals(Boolean.TRUE, fila("S-1").getModifiedData().get("seleccionado"));
        assertEquals(Boolean.TRUE, fila("S-3").getModifiedData().get("seleccionado"));
    }

    @Test
    public void documentoErradoNoGraba() throws Exception {
        armas.create();
        armas.setTipoDoc("CED");
        // This number differs from the valid one used elsewhere only in its last digit; validation
        // rejects it and resolves no owner.
        armas.setNumDoc("1710034066");
        armas.validacionDocumento(armas.getNumDoc(), armas.getTipoDoc());
        assertTrue(textos().contains("El número de documento no es válido"));
        assertNull(armas.getNombreRazon());
        // si aun asi se graba, el servidor no encuentra al dueño
        elegirTipo(0);
        armas.getRecord().setMarca("GLOCK");
        armas.handleUpload(new FileUploadEvent(new UIOutput(), archivo("factura.pdf", new byte[] { 1 })));
        armas.update();
        // Saving anyway reaches the server, which reports the unknown owner, and nothing is
        // listed.
        armas.save();
        assertTrue(textos().contains("No existe la persona con documento CED 1710034066"));
        assertTrue(armas.getLrecord().isEmpty());
    }

    @Test
    public void clasesYUnidades() throws Exception {
        armas.create();
        armas.getRecord().setMarca("GLOCK");
        armas.update();
        // update refuses a weapon with no class chosen.
        assertTrue(textos().contains("Seleccione una clase de arma"));
        // dinamita: por peso
        elegirTipo(3);
        // Dynamite, index 3, is measured by weight in kilograms, so only the weight unit is
        // editable.
        assertFalse(armas.isBloquearUnidadPeso());
        assertTrue(armas.isBloquearUnidadCantidad());
        assertEquals("KILOGRAMO", armas.getRecord().getModifiedData().get("unidadMedidaPeso"));
        // armas de fuego y no letales: una unidad, cantidad fija
        for (int tipo : new int[] { 0, 2 }) {
            elegirTipo(tipo);
            // Pistol and gas spray fix the quantity at 1 and lock both units.
            assertEquals(Integer.valueOf(1), armas.getRecord().getCantidad());
            assertTrue(armas.isBloquearUnidadCantidad());
            assertTrue(armas.isBloquearUnidadPeso());
        }
        // accesorios elegidos por su clase: por cantidad
        armas.openLovClase();
        // Index 1 of the class dialog is ACCESORIOS, which unlocks the quantity.
        armas.onReturnClase(elegido(iniciar(new ClaseLovController()).getLrecord().get(1)));
        assertEquals("ACCESORIOS", armas.getRecord().getModifiedData().get("clase"));
        assertFalse(armas.isBloquearUnidadCantidad());
    }

    @Test
    public void armaDuplicada() throws Exception {
        crear("CED", "1710034065", 0, "S-1");
        armas.create();
        elegirTipo(0);
        armas.getRecord().setMarca("GLOCK");
        armas.getRecord().setLote("s-1");
        // Brand and serial match S-1 although the serial is written "s-1", so the check treats
        // them as the same serial.
        assertTrue(ArmasController.isArmaDuplicada(armas.getRecord()));
        // otro calibre con la misma marca y serie no es la misma arma
        elegirTipo(1);
        // Switching to the revolver type clears the match, so the type takes part in the
        // comparison.
        assertFalse(ArmasController.isArmaDuplicada(armas.getRecord()));
    }
}
