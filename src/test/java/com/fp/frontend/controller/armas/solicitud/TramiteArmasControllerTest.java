/*
 * Tests the new-solicitation page bean TramiteArmasController together with the beans its page
 * binds. abrir logs in a user on transaction 20 and builds that bean graph. The weapons,
 * documents, solicitation, cargo, address, guard-selection, agency-weapon, report and Alfresco
 * beans are single instances shared by tr and the embedded reception bean, so a change made
 * through one is visible to the other. Tests mimic the page: they open LOV dialogs and return a
 * chosen entity as a SelectEvent, fill the beans' field maps and call actions. They then check
 * rows read through Hibernate, the messages from textos() and calls on the mocked request context.
 * Seeded evaluations, guards and documents are saved as entities in one transaction before the
 * page is opened.
 */
package com.fp.frontend.controller.armas.solicitud;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.fp.frontend.PruebaPantalla;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.eval.EvaluacionController;
import com.fp.frontend.controller.armas.funcionalidad.CargaController;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.lov.ArmaExplosivoLovController;
import com.fp.frontend.controller.armas.lov.CargasLovController;
import com.fp.frontend.controller.armas.parametros.*;
import com.fp.frontend.controller.pcustomer.*;
import com.fp.frontend.controller.pgeneral.safe.UserDetailController;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.eval.TarmEvaluacion;
import com.fp.persistence.parmas.fun.TarmCarga;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.*;
import com.fp.servidor.BaseDatos;

import java.io.ByteArrayOutputStream;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIOutput;
import javax.faces.component.behavior.AjaxBehavior;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;

import org.hibernate.Session;
import org.junit.Test;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.SelectEvent;

/** Nueva solicitud de tramite (30/20): el bean y sus beans unidos como en la vista de su pagina. */
public class TramiteArmasControllerTest extends PruebaPantalla {

    /**
     * Milliseconds in a day, 86,400,000; the 24L operand keeps the product, and later uses such as
     * 30 * DIA, in long arithmetic.
     */
    private static final long DIA = 24L * 3600 * 1000;
    /**
     * Page bean under test, rebuilt on every abrir call.
     */
    private TramiteArmasController tr;

    private void abrir(String usuario) throws Exception {
        // Logs in the given user on transaction 20 before any bean is initialized, so the beans
        // load data for that user.
        ingresar(usuario, 20);
        AlfrescoController al = new AlfrescoController();
        ReportController rep = new ReportController();
        RegistroArmController reg = new RegistroArmController();
        ArmasController armas = new ArmasController();
        armas.setRegistroArmas(reg);
        // Each collaborator is initialized before the bean that receives it, and tr comes last,
        // after all its setters.
        armas.setTiposArmasExplosivosController(iniciar(new TiposArmasExplosivosController()));
        armas.setAlfrescoController(al);
        armas.setReportController(rep);
        iniciar(armas);
        GuardiasController gu = new GuardiasController();
        EvaluacionController ev = new EvaluacionController();
        ev.setAlfrescoController(al);
        ev.setGuardiasController(gu);
        iniciar(ev);
        PersonAddressController dir = new PersonAddressController();
        SolicitudGuardiasController gs = new SolicitudGuardiasController();
        DocumentoHabilitanteController docs = new DocumentoHabilitanteController();
        SolicitudArmasController sa = new SolicitudArmasController();
        CargaController ca = new CargaController();
        AgenciaArmaController aa = new AgenciaArmaController();
        // Reception bean wired as in the reception tests and handed to tr as its weapon-selection
        // bean.
        RecepcionArmasController r = new RecepcionArmasController();
        r.setPersonAddressController(dir);
        r.setSolicitudGuardiasController(gs);
        r.setArmasController(armas);
        r.setDocumentoHabilitanteController(docs);
        r.setColaImpresionController(new ColaImpresionController());
        r.setDocumentoHabilitanteDetalleController(new DocumentoHabilitanteDetalleController());
        r.setSolicitudTramiteController(new SolicitudTramiteController());
        r.setSolicitudController(new SolicitudController());
        r.setReportController(rep);
        r.setAlfrescoController(al);
        r.setCargaController(ca);
        r.setSolicitudMP(sa);
        r.setAgenciaArma(aa);
        iniciar(r);
        tr = new TramiteArmasController();
        tr.setLogin(login);
        tr.setDetalleusuario(new UserDetailController());
        tr.setSolicitud(sa);
        tr.setCargaController(ca);
        tr.setDetallepersona(new PersonDetailController());
        tr.setNatural(new PeopleController());
        tr.setDireccion(dir);
        tr.setTelefono(new PersonPhoneController());
        tr.setRequisitos(new SolicitudRequisitosController());
        tr.setRequisitoPorTramite(new RequisitoPorTramiteController());
        tr.setGuardias(gu);
        tr.setSolicitudGuardias(gs);
        tr.setArmas(armas);
        tr.setSolicitudArmas(r);
        tr.setRegistroArmas(reg);
        tr.setAgenciaSucursal(new AgenciaSucursalController());
        tr.setSolicitudAgenciaSucursal(new SolicitudAgenciaSucursalController());
        tr.setDocumentoHabilitante(docs);
        tr.setSolicitudDocumento(new TarmSolicitudDocumentoController());
        tr.setReportController(rep);
        tr.setEvaluacionController(ev);
        tr.setAgenciaArma(aa);
        iniciar(tr);
    }

    /**
     * Wraps a chosen value in a select event, as a closing dialog would return it.
     */
    private static SelectEvent elegido(Object valor) {
        return new SelectEvent(new UIOutput(), new AjaxBehavior(), valor);
    }

    /**
     * Opens the procedure dialog, then loads its list and returns only the procedure whose key
     * matches. If none matches, no event is sent and the solicitation keeps its previous
     * procedure.
     */
    private void elegirTramite(long ctramite) throws Exception {
        tr.openLovTramite();
        for (TarmTramite t : iniciar(new BuscarTramiteLovController()).getLrecord()) {
            if (t.getPk() == ctramite) {
                tr.onReturnTramite(elegido(t));
            }
        }
    }

    /** Arma nueva del formulario de la pagina (origen declaracion), en estado REG. */
    private TarmArmas nuevaArma(String serie) throws Exception {
        // The declaration origin is the one that shows the weapon entry form; the test checks this
        // before creating the weapon.
        sol().setOrigenadquisicion("DEC");
        tr.executeOrigenAdquisicion();
        assertTrue(tr.isMostrarIngresoArmas());
        ArmasController armas = tr.getArmas();
        armas.create();
        armas.openArmaExplosivoLov();
        // Takes the first entry of the weapon-type list as the new weapon's type.
        armas.onReturnArmaExplosivo(elegido(iniciar(new ArmaExplosivoLovController()).getLrecord().get(0)));
        TarmArmas arma = armas.getRecord();
        arma.setMarca("GLOCK");
        arma.setLote(serie);
        arma.setEstado("REG");
        arma.setTipofabricacion("IND");
        // A one-byte invoice file is uploaded before saving, as the form requires.
        armas.handleUpload(new FileUploadEvent(new UIOutput(), archivo("factura.pdf", new byte[] { 1 })));
        // Saves the weapon and adds it to the weapons list; the returned entity is the bean's own
        // record.
        tr.guardarArmas();
        return arma;
    }

    /** Marca el arma y los requisitos, centro 1, Guardar. */
    private void guardar(TarmArmas arma) throws Exception {
        // A null weapon lets a test save with no weapon selected.
        if (arma != null) {
            arma.getModifiedData().put("seleccionado", Boolean.TRUE);
        }
        // Marks every requirement as loaded, so requirement checks do not decide the outcome.
        for (TarmSolicitudRequisitos r : tr.getRequisitos().getLrecord()) {
            r.setCargado("Y");
        }
        sol().setCcentrocontrol("1");
        tr.save();
    }

    private static <E> List<E> filas(Class<E> clase) throws Exception {
        try (Session s = BaseDatos.abrir()) {
            return s.createQuery("from " + clase.getSimpleName(), clase).list();
        }
    }

    /**
     * Saves all given entities in one transaction, so either all of them are stored or none is.
     */
    private static void grabar(Object... entidades) throws Exception {
        try (Session s = BaseDatos.abrir()) {
            s.beginTransaction();
            for (Object e : entidades) {
                s.save(e);
            }
            s.getTransaction().commit();
        }
    }

    /**
     * Evaluation with result APROBADO, dated one day back so it lies before now.
     */
    private static TarmEvaluacion aprobada(long pk, int persona, String tipo) {
        TarmEvaluacion e = new TarmEvaluacion();
        e.setPk(pk);
        e.setPersoncode(persona);
        e.setTipoevaluacion(tipo);
        e.setTipoevaluacioncodigo("TIPOEVALUACION");
        e.setResultado("APROBADO");
        e.setResultadocodigo("RESULTADO");
        e.setFecha(new Timestamp(System.currentTimeMillis() - DIA));
        return e;
    }

    private String msg(String clave) {
        return MsgControlArmas.getProperty(clave);
    }

    /**
     * The solicitation record the page edits, held by the shared solicitation bean.
     */
    private TarmSolicitud sol() {
        return tr.getSolicitud().getRecord();
    }

    @Test
    public void abrirMuestraSolicitanteCentrosYNumeroNuevo() throws Exception {
        abrir("solicitante");
        assertEquals("PEREZ LOPEZ JUAN CARLOS", tr.getDetallepersona().getRecord().getName());
        assertEquals("AV. AMAZONAS N34-120", tr.getDireccion().getMfilelds().get("soldireccion"));
        assertEquals("0991234567", tr.getTelefono().getMfilelds().get("soltelcelular"));
        assertEquals(2, tr.getCentroControlList().size());
        // Reopening the page must draw a new solicitation number, different from the first.
        String numero = sol().getNumerosolicitud();
        abrir("solicitante");
        assertNotEquals(numero, sol().getNumerosolicitud());
    }

    @Test
    public void elTramiteMuestraLasSeccionesQueNecesita() throws Exception {
        abrir("solicitante");
        // Procedure 1 needs only the weapons section, with two requirements, and the first origin
        // offered is DECLARACION.
        elegirTramite(1);
        verify(requestContext).openDialog(eq("/pages/lov/buscarTramiteLov"), any(), any());
        assertEquals(1L, (long) sol().getCtramite());
        assertTrue(tr.isSeleccionarArmas());
        assertFalse(tr.isSeleccionarGuardias() || tr.isSeleccionarAgencias() || tr.isListarDocumentos());
        assertEquals(2, tr.getRequisitos().getLrecord().size());
        assertEquals("DECLARACION", tr.getLorigenadquisicion().get(0).getDescription());

        // la empresa, con evaluaciones aprobadas y un guardia apto: guardias, agencias y armas
        TarmGuardias guardia = new TarmGuardias();
        guardia.setPk(1);
        guardia.setCempresa(3);
        guardia.setEstado("APT");
        // The tests treat person 3 as the company user: both of its evaluations are approved and
        // it has one guard in state APT.
        grabar(aprobada(901, 3, "PSICOLOGICA"), aprobada(902, 3, "CONOCIMIENTO"), guardia);
        abrir("empresa");
        elegirTramite(2);
        assertTrue(tr.isSeleccionarGuardias() && tr.isSeleccionarAgencias() && tr.isSeleccionarArmas());
        assertEquals(1, tr.getGuardias().getLrecord().size());
        assertEquals(1, tr.getAgenciaSucursal().getLrecord().size());

        // grabar otra vez tras un error no repite las armas de la agencia
        TarmArmas arma = nuevaArma("S-6");
        tr.getAgenciaSucursal().getLrecord().get(0).getModifiedData().put("seleccionado", Boolean.TRUE);
        // The first save fails because no guard is selected. The second, with the guard selected,
        // must still store only one agency-weapon row.
        guardar(arma);
        assertTrue(textos().contains(msg("msg_error_guardias")));
        tr.getGuardias().getLrecord().get(0).getModifiedData().put("seleccionado", Boolean.TRUE);
        guardar(arma);
        assertEquals(1, filas(TarmAgenciaArma.class).size());
    }

    @Test
    public void tramiteSinDocumentoPadreOSinEvaluacionesNoProcede() throws Exception {
        abrir("solicitante");
        // Procedure 3 needs a valid document from procedure 1. Without it, no procedure is set and
        // the message ends with the procedure's name.
        elegirTramite(3);
        assertNull(sol().getCtramite());
        assertTrue(textos().get(0).endsWith("trámite PRIMERA VEZ - PERMISO - ARMAS DE FUEGO - TENENCIA"));
        // con el documento vigente del tramite padre se listan los documentos
        TarmDocumentoHabilitante documento = new TarmDocumentoHabilitante();
        documento.setPk(1L);
        documento.setPersoncode(1);
        documento.setCtramite(1L);
        documento.setFechaexpiracion(new Date(System.currentTimeMillis() + 30 * DIA));
        grabar(documento);
        elegirTramite(3);
        assertEquals(3L, (long) sol().getCtramite());
        assertTrue(tr.isListarDocumentos());
        assertEquals(1, tr.getDocumentoHabilitante().getLrecord().size());

        // Messages are cleared so that only the two evaluation errors of the company, which has
        // none seeded here, remain.
        mensajes.clear();
        abrir("empresa");
        elegirTramite(2);
        assertNull(sol().getCtramite());
        assertEquals(List.of(msg("msg_error_requiere_validacion_tecnica"), msg("msg_error_requiere_validacion_psicologica")),
                textos());
    }

    @Test
    public void armasNuevaConClaseEliminarYRecargar() throws Exception {
        abrir("solicitante");
        elegirTramite(1);
        assertFalse(tr.isMostrarIngresoArmas());
        // The purchase origin, applied through executeTipoPago, keeps the entry form hidden.
        sol().setOrigenadquisicion("COM");
        tr.executeTipoPago();
        assertFalse(tr.isMostrarIngresoArmas());
        TarmArmas arma = nuevaArma("S-1");
        assertEquals(List.of(arma), tr.getArmas().getLrecord());
        // The weapon's registration belongs to person 1, the logged-in applicant.
        assertEquals(1, (int) RegistroArmController.findByCodigo(arma.getCregistro().toString()).getPersoncode());

        tr.getArmas().create();
        tr.openLovClase();
        verify(requestContext).openDialog(eq("/pages/lov/claseLov"), any(), any());
        // Choosing the third class in the list yields class code "0010000003".
        tr.onReturnClase(elegido(iniciar(new ClaseLovController()).getLrecord().get(2)));
        assertEquals("0010000003", tr.getArmas().getClase());

        TarmArmas otra = nuevaArma("S-2");
        // Reloading reads both saved weapons back from the database.
        tr.cargaArmas();
        assertEquals(2, tr.getArmas().getLrecord().size());
        tr.getArmas().setRecord(otra);
        // Deleting the selected weapon S-2 leaves only S-1, both in the list and in the table.
        tr.eliminarArmas();
        assertEquals(1, tr.getArmas().getLrecord().size());
        assertEquals("S-1", filas(TarmArmas.class).get(0).getLote());
    }

    @Test
    public void agenciasAgregarUnaSolaYEliminar() throws Exception {
        grabar(aprobada(901, 3, "PSICOLOGICA"), aprobada(902, 3, "CONOCIMIENTO"));
        abrir("empresa");
        elegirTramite(2);
        // Creating and saving an agency adds a second one owned by person 3.
        tr.getAgenciaSucursal().create();
        tr.guardarAgencias();
        List<TarmAgenciaSucursal> agencias = tr.getAgenciaSucursal().getLrecord();
        assertEquals(2, agencias.size());
        assertEquals(3, (int) filas(TarmAgenciaSucursal.class).get(1).getPersoncode());

        mensajes.clear();
        // Checkbox of row 1, ticked, given through the indiceActual attribute as the page sends
        // it.
        UIOutput casilla = new UIOutput();
        casilla.setValue(Boolean.TRUE);
        casilla.getAttributes().put("indiceActual", 1);
        AjaxBehaviorEvent marcar = new AjaxBehaviorEvent(casilla, new AjaxBehavior());
        agencias.get(0).getModifiedData().put("seleccionado", Boolean.TRUE);
        // With only row 0 selected, the uniqueness check passes without a message.
        tr.validaAgenciaUnica(marcar);
        assertTrue(textos().isEmpty());
        agencias.get(1).getModifiedData().put("seleccionado", Boolean.TRUE);
        // When rows 0 and 1 are both selected, the checked row is unticked and the uniqueness
        // message is shown.
        tr.validaAgenciaUnica(marcar);
        assertEquals(Boolean.FALSE, agencias.get(1).getModifiedData().get("seleccionado"));
        assertEquals(List.of(msg("msg_unicidad_agencia")), textos());

        tr.getAgenciaSucursal().setRecord(agencias.get(1));
        // Deletes the agency set as current record, row 1, leaving one row stored.
        tr.eliminarAgencias();
        assertEquals(1, filas(TarmAgenciaSucursal.class).size());
    }

    @Test
    public void guiaConVendedorDelArma() throws Exception {
        abrir("empresa");
        elegirTramite(1);
        TarmArmas arma = nuevaArma("S-9");
        // la empresa vende el arma al solicitante (cambio de propietario)
        tr.getArmas().setRecord(arma);
        tr.getArmas().setNuevoPropietarioArma(PersonDetailController.find("1"));
        // The company transfers its weapon to person 1, so the company appears as a seller for
        // procedure 4.
        tr.getArmas().cambiarArmaUsuario();
        abrir("solicitante");
        elegirTramite(4);
        assertTrue(tr.getListaPersonasDetailVen().stream().anyMatch(p -> p.getPk().getPersoncode() == 3));
        // Saving without choosing a seller is rejected, and nothing is stored.
        guardar(tr.getArmas().getLrecord().get(0));
        assertTrue(textos().contains(msg("msg_error_seleccionesinportadoroverifiqueusuarioexistentevendedor")));
        assertTrue(filas(TarmSolicitud.class).isEmpty());
        tr.setSelecionaCodigoVendedor(3);
        // Choosing seller 3 copies its identity number into the origin document field.
        tr.validarVendedor();
        assertEquals("1790123456001", sol().getNumerodocumentoorigen());
        sol().setCprovinciaorigen("17");
        // Each province change loads that province's cantons: two for origin 17, Guayaquil first
        // for destination 09.
        tr.cambioProvinciasOrigen();
        sol().setCprovinciadestino("09");
        tr.cambioProvinciaDestino();
        assertEquals(2, tr.getLcantonOrigen().size());
        assertEquals("GUAYAQUIL", tr.getLcantonDestino().get(0).getDescription());
        assertEquals("EC", sol().getCpaisdestino());
        tr.save();
        assertEquals(1, filas(TarmSolicitud.class).size());
    }

    @Test
    public void cargaPorAucpSeAsociaALaSolicitud() throws Exception {
        abrir("solicitante");
        elegirTramite(1);
        TarmArmas arma = nuevaArma("S-3");
        // Cargo AUCP-1 tied to the registration of the weapon just saved.
        TarmCarga carga = new TarmCarga();
        carga.setPk(1L);
        carga.setAucp("AUCP-1");
        carga.setCregistro(arma.getCregistro());
        grabar(carga);
        abrir("solicitante");
        // Procedure 5 shows the AUCP filter and starts with no weapons.
        elegirTramite(5);
        assertTrue(tr.getMostrarFiltroAUCP());
        assertTrue(tr.getArmas().getLrecord().isEmpty());
        tr.openCargaPrevia();
        // The cargo dialog receives the person code as a single-item list.
        verify(requestContext).openDialog(eq("/pages/lov/cargasLov"), any(), eq(Map.of("personcode", List.of("1"))));
        // The cargo list reads the same person code from the request parameters.
        parametros.put("personcode", "1");
        // Picking the cargo sets the AUCP and loads the cargo's weapon S-3.
        tr.onReturnCarga(elegido(iniciar(new CargasLovController()).getLrecord().get(0)));
        assertEquals("AUCP-1", sol().getAucp());
        assertEquals("S-3", tr.getArmas().getLrecord().get(0).getLote());
        guardar(tr.getArmas().getLrecord().get(0));
        // Saving links the cargo to the new solicitation's key.
        assertEquals(tr.getCsolicitud(), filas(TarmCarga.class).get(0).getCsolicitud());
    }

    @Test
    public void cascadasDelFormulario() throws Exception {
        abrir("solicitante");
        Map<String, Object> campos = tr.getDireccion().getMfilelds();
        campos.put("solcodpais", "EC");
        // Cascades: country EC loads three provinces, province 09 starts with Guayaquil, and
        // canton 0901 starts with Tarqui.
        tr.executePais();
        assertEquals(3, tr.getDireccion().getLprovinces().size());
        campos.put("solcodprovincia", "09");
        tr.executeProvincia();
        assertEquals("GUAYAQUIL", tr.getDireccion().getLcantones().get(0).getDescription());
        campos.put("solcodcanton", "0901");
        tr.executeCanton();
        assertEquals("TARQUI", tr.getDireccion().getLparroquias().get(0).getDescription());
        // Each case lists an identity type, its expected length and whether the pattern check is
        // on: a cédula has 10 with the check, a passport has 13 without it.
        for (String[] caso : new String[][] { { "CED", "10", "true" }, { "PAS", "13", "false" } }) {
            tr.getMfilelds().put("tipoidentificacion", caso[0]);
            tr.onChangeTipoId();
            assertEquals(Integer.valueOf(caso[1]), tr.getLongitudid());
            assertEquals(Boolean.valueOf(caso[2]), tr.isActivarRegExIdentificacion());
        }
        // sin centro de control no consulta los requisitos
        tr.onChangeTipoTramite();
        assertTrue(tr.getRequisitos().getLrecord().isEmpty());
    }

    @Test
    public void guardarEnviaLasTablasEnUnaPeticionYBloquea() throws Exception {
        abrir("solicitante");
        elegirTramite(1);
        // sin armas: el mensaje del codigo y nada grabado
        mensajes.clear();
        // Saving without weapons shows only the weapons error and stores no solicitation.
        guardar(null);
        assertEquals(List.of(msg("msg_error_armas")), textos());
        assertTrue(filas(TarmSolicitud.class).isEmpty());
        TarmArmas arma = nuevaArma("S-4");
        // Edited address and phone, which must be written to the applicant's records on save.
        tr.getDireccion().getMfilelds().put("soldireccion", "AV. SHYRIS 100");
        tr.getTelefono().getMfilelds().put("soltelfijo", "022000000");
        mensajes.clear();
        guardar(arma);
        // A successful save shows the confirmation and the reminder, in that order.
        assertEquals(List.of("TRANSACCION REALIZADA CORRECTAMENTE", "RECUERDE"), textos());
        String cs = tr.getCsolicitud();
        TarmSolicitud solicitud = filas(TarmSolicitud.class).get(0);
        assertEquals(cs, solicitud.getPk());
        assertEquals(sol().getNumerosolicitud(), solicitud.getNumerosolicitud());
        // The flow stays unstarted, NO, until iniciarFlujo is called.
        assertEquals("NO", solicitud.getFlujoiniciado());
        TarmSolicitudArmas fila = filas(TarmSolicitudArmas.class).get(0);
        assertEquals(cs, fila.getPk().getCsolicitud());
        assertEquals(arma.getPk(), fila.getPk().getCarma());
        // One requirement row is stored for each of the procedure's two requirements.
        assertEquals(2, filas(TarmSolicitudRequisitos.class).stream().filter(r -> cs.equals(r.getPk().getCsolicitud())).count());
        assertEquals("REG", filas(TarmSolicitudTramite.class).get(0).getEstadotramite());
        assertEquals("AV. SHYRIS 100", PersonAddressController.find("1").getAddress());
        // After saving, the screen is locked and the save button is off, so a second save stores
        // no new row.
        assertTrue(tr.isDeshabilitarPantalla());
        assertFalse(tr.getIsEnableGrabar());
        tr.save();
        assertEquals(1, filas(TarmSolicitud.class).size());
    }

    @Test
    public void imprimirContinuarYCompletarTarea() throws Exception {
        abrir("solicitante");
        tr.imprimir();
        // Printing before any save yields only the generic unhandled-error message.
        assertEquals("ERROR NO MANEJADO POR LA APLICACION CONTACTE AL PROVEEDOR", textos().get(0));
        elegirTramite(1);
        guardar(nuevaArma("S-5"));
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        // The response stream is replaced by a buffer, so the downloaded PDF can be checked.
        when(FacesContext.getCurrentInstance().getExternalContext().getResponseOutputStream()).thenReturn(pdf);
        tr.imprimir();
        verify(FacesContext.getCurrentInstance().getExternalContext()).setResponseHeader("Content-Disposition",
                "attachment; filename=\"Solicitud.pdf\"");
        assertTrue(pdf.toString().startsWith("%PDF"));

        // Starting the flow sets the stored flag to YES and reports the solicitation number.
        tr.iniciarFlujo();
        assertEquals("YES", filas(TarmSolicitud.class).get(0).getFlujoiniciado());
        assertTrue(textos().contains("Se inició el flujo SOLICITUD: " + sol().getNumerosolicitud()));

        ingresar("funcionario", 20);
        login.cargarTareas();
        Map<String, Object> tarea = login.getTareas().get(0);
        // The official's first task is delivery and reception, with transaction number "1".
        assertEquals("Entrega recepción de armas", tarea.get("nombre"));
        assertEquals(tr.getCsolicitud(), tarea.get("csolicitud"));
        assertEquals("1", tarea.get("numerotransaccion"));

        // tarea abierta en esta pantalla: el boton toma su TID
        login.setBpmParameters(tarea);
        // The task's TID is passed to the page bean, and completing it refreshes the task list;
        // the next task is the technical sheet.
        tr.setTid(tarea.get("TID").toString());
        tr.completarTarea();
        verify(requestContext).execute("Maia.refreshusertasks()");
        login.cargarTareas();
        assertEquals("Ficha técnica de armas", login.getTareas().get(0).get("nombre"));
    }
}
