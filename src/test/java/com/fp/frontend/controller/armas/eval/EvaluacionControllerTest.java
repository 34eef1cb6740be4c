/*
 * Drives EvaluacionController the way its page does, on top of PruebaPantalla's seeded database
 * and mocked JSF context. abrir logs in the applicant, opens transaction 10, and wires a real
 * AlfrescoController and an initialised GuardiasController before running the screen's own
 * @PostConstruct. registrar fills the form, uploads a PDF, then calls actualizar and save.
 * anterior inserts earlier evaluations for person 1 through Hibernate, so tests can check how the
 * list, validity flags and guard status react to that history.
 */
package com.fp.frontend.controller.armas.eval;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.fp.frontend.PruebaPantalla;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.parametros.GuardiasController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.eval.TarmEvaluacion;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.servidor.BaseDatos;
import com.fp.stubs.documentos.AlmacenDocumentos;

import java.nio.file.Files;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.SelectEvent;
import org.primefaces.model.UploadedFile;

/**
 * Evaluacion psicologica (transaccion 30/10) unida como la une su pagina: guardias y gestor
 * documental inyectados, servidor stand-in sobre la base en memoria.
 */
public class EvaluacionControllerTest extends PruebaPantalla {

    /**
     * Milliseconds in a day, 86,400,000; the 24L makes the arithmetic long.
     */
    private static final long DIA = 24L * 3600 * 1000;
    /**
     * nanoTime makes the bytes differ on each run, so the stored-file comparison matches this
     * run's upload.
     */
    private final byte[] pdf = ("%PDF-1.4 " + System.nanoTime()).getBytes();
    private EvaluacionController pantalla;

    /** Abre la pantalla como el menu, con el solicitante (persona 1). */
    private void abrir() throws Exception {
        ingresar("solicitante", 10);
        pantalla = new EvaluacionController();
        pantalla.setAlfrescoController(new AlfrescoController());
        // Dependencies are set before iniciar(pantalla), matching JSF, which injects properties
        // before it calls @PostConstruct.
        pantalla.setGuardiasController(iniciar(new GuardiasController()));
        iniciar(pantalla);
    }

    private void subir() throws Exception {
        UploadedFile file = archivo("informe.pdf", pdf);
        // Only getFile is stubbed; upload reads the mocked file from the event.
        FileUploadEvent event = mock(FileUploadEvent.class);
        when(event.getFile()).thenReturn(file);
        pantalla.upload(event);
    }

    /** Llena el formulario en el orden de la pagina, Registrar y Guardar. */
    private void registrar(boolean aprobado) throws Exception {
        pantalla.setCentro("HMIL");
        // cargarDeposito follows setCentro, as on the page; with "HMIL" the form test shows
        // getCentroMedico becomes false.
        pantalla.cargarDeposito();
        pantalla.setFechadeposito(new Date());
        pantalla.getRecord().setTipdocpsicologo("CED");
        // onChangeTipoDocumento clears the number, so the number is set afterwards, as the
        // psychologist test confirms.
        pantalla.onChangeTipoDocumento();
        pantalla.getRecord().setNumdocpsicologo("0912345675");
        pantalla.validarPsicologoResponsable();
        pantalla.setAprobado(aprobado);
        // The upload comes after the fields and before actualizar; registrarSinArchivoNoGrabaNada
        // shows that without a kept upload nothing is saved.
        subir();
        pantalla.actualizar();
        pantalla.save();
    }

    /** Evaluacion aprobada del solicitante de hace unos dias, que vence un año despues. */
    private static void anterior(long pk, String tipo, int dias, String vigente) throws Exception {
        TarmEvaluacion e = new TarmEvaluacion();
        e.setPk(pk);
        e.setPersoncode(1);
        e.setTipoevaluacion(tipo);
        e.setTipoevaluacioncodigo("TIPOEVALUACION");
        e.setResultado("APROBADO");
        e.setResultadocodigo("RESULTADO");
        e.setVigente(vigente);
        // The date is dias days before now and the expiry one year after that day. For example,
        // dias=400 gives an expiry about 35 days ago, and dias=30 one about 335 days ahead.
        LocalDateTime fecha = LocalDateTime.now().minusDays(dias);
        e.setFecha(Timestamp.valueOf(fecha));
        e.setFechaexpiracion(java.sql.Date.valueOf(fecha.toLocalDate().plusYears(1)));
        // Committed in its own transaction before the screen opens, so the controller's queries
        // see the row.
        try (Session s = BaseDatos.abrir()) {
            Transaction tx = s.beginTransaction();
            s.save(e);
            tx.commit();
        }
    }

    /**
     * Maps each listed record to one column: "vigente" and "resultado" come from the entity
     * getters, and any other name, such as "estadovig", from getModifiedData.
     */
    private List<String> columna(String campo) {
        List<String> valores = new ArrayList<>();
        for (TarmEvaluacion e : pantalla.getLrecord()) {
            valores.add(campo.equals("vigente") ? e.getVigente()
                    : campo.equals("resultado") ? e.getResultado() : (String) e.getModifiedData().get(campo));
        }
        return valores;
    }

    private static String estadoGuardia() {
        // Reads the guard record of person code "1", the applicant every test works with.
        return GuardiasController.findxcguardia("1").getEstado();
    }

    @Test
    public void abrirMuestraLaPersonaYSusEvaluacionesPsicologicas() throws Exception {
        // Three prior rows: a psychological one from 400 days back whose year has lapsed, a
        // current psychological one, and a knowledge one that the screen should not list.
        anterior(900, "PSICOLOGICA", 400, "N");
        anterior(901, "PSICOLOGICA", 30, "Y");
        anterior(902, "CONOCIMIENTO", 20, "Y");
        abrir();
        assertEquals("PEREZ LOPEZ JUAN CARLOS", pantalla.getPersonafiltro().getName());
        assertEquals("1710034065", pantalla.getPersonafiltro().getIdentification());
        assertEquals("NATURAL", pantalla.getTipoPersona().getDescription());
        // Only the two PSICOLOGICA rows appear, the N row first and then the Y row.
        assertEquals(List.of("NO VIGENTE", "VIGENTE"), columna("estadovig"));
        assertTrue(textos().isEmpty());
    }

    @Test
    public void formularioCentroFechaYEmpresaPorLaLista() throws Exception {
        abrir();
        pantalla.getRecord().setNopapeleta("P-1");
        // Centre "OTR" sets getCentroMedico to true, defaults the deposit date to today and clears
        // the slip number entered just before.
        pantalla.setCentro("OTR");
        pantalla.cargarDeposito();
        assertTrue(pantalla.getCentroMedico());
        // Compared as yyyy-MM-dd strings, so only the calendar day matters and not the time.
        assertEquals(new java.sql.Date(System.currentTimeMillis()).toString(),
                new java.sql.Date(pantalla.getFechadeposito().getTime()).toString());
        assertNull(pantalla.getRecord().getNopapeleta());
        pantalla.setCentro("HMIL");
        pantalla.cargarDeposito();
        assertFalse(pantalla.getCentroMedico());

        // Five days ahead; validarfecha must bring the date back to no later than now.
        Date futura = new Date(System.currentTimeMillis() + 5 * DIA);
        pantalla.setFecha(futura);
        pantalla.validarfecha(futura);
        assertTrue(pantalla.getFecha().getTime() <= System.currentTimeMillis());

        // Opening the person lookup must call openDialog with the lookup page. The lookup is then
        // driven directly, and its selection is captured from closeDialog.
        pantalla.openPersonLov();
        verify(requestContext).openDialog(eq("/pages/lov/personLov"), anyMap(), anyMap());
        PersonLovController lov = iniciar(new PersonLovController());
        lov.setFiltro("seguridad");
        lov.buscar();
        lov.select(lov.getLrecord().get(0));
        ArgumentCaptor<Object> elegida = ArgumentCaptor.forClass(Object.class);
        verify(requestContext).closeDialog(elegida.capture());
        // The captured selection is fed back as the dialog-return event, the way PrimeFaces
        // delivers it when the dialog closes.
        SelectEvent event = mock(SelectEvent.class);
        when(event.getObject()).thenReturn(elegida.getValue());
        pantalla.onRetrunPersonLovEmpresa(event);
        assertEquals("SEGURIDAD INTEGRAL CIA. LTDA.", ((TcustPersonDetail) elegida.getValue()).getName());
        // The chosen company's person code, 3 in the seed data, is copied into the record.
        assertEquals(Integer.valueOf(3), pantalla.getRecord().getEmpresapersoncode());
    }

    @Test
    public void psicologoPorTipoYNumeroDeDocumento() throws Exception {
        abrir();
        TarmEvaluacion r = pantalla.getRecord();
        // A number entered before a type is chosen is discarded when the type changes.
        r.setNumdocpsicologo("X1");
        r.setTipdocpsicologo("CED");
        pantalla.onChangeTipoDocumento();
        assertNull(r.getNumdocpsicologo());
        // The first number fails document validation, and the second is valid but matches no
        // psychologist. Each adds one message and leaves the name empty, which the two-message
        // list below checks.
        r.setNumdocpsicologo("1234567890");
        pantalla.validarPsicologoResponsable();
        r.setNumdocpsicologo("1710034073");
        pantalla.validarPsicologoResponsable();
        assertNull(r.getPsicologoresponsable());
        r.setNumdocpsicologo("0912345675");
        pantalla.validarPsicologoResponsable();
        assertEquals("VERA CASTRO MARIA FERNANDA", r.getPsicologoresponsable());
        assertEquals(List.of(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"),
                MsgControlArmas.getProperty("msg_error_psicologoinvalido")), textos());
        // With the passport type the number is not looked up, so the name typed by hand is kept.
        r.setTipdocpsicologo("PAS");
        pantalla.onChangeTipoDocumento();
        assertTrue(pantalla.getIsPasaporte());
        r.setPsicologoresponsable("SMITH JOHN");
        r.setNumdocpsicologo("A1234567");
        pantalla.validarPsicologoResponsable();
        assertEquals("SMITH JOHN", r.getPsicologoresponsable());
    }

    @Test
    public void registrarYGuardarUnaAprobadaConSuInforme() throws Exception {
        abrir();
        // A date three days back is chosen, and the saved evaluation must keep that day.
        Date elegida = new Date(System.currentTimeMillis() - 3 * DIA);
        String dia = new java.sql.Date(elegida.getTime()).toString();
        pantalla.setFecha(elegida);
        pantalla.validarfecha(elegida);
        registrar(true);
        assertEquals(1, pantalla.getLrecord().size());
        TarmEvaluacion e = pantalla.getLrecord().get(0);
        // The expected expiry is twelve months from today, not from the chosen date: evaluated
        // three days ago, it still expires one year from today.
        Date vence = new Date();
        vence.setMonth(vence.getMonth() + 12);
        assertEquals("APROBADO", e.getResultado());
        assertEquals(dia, new java.sql.Date(e.getFecha().getTime()).toString());
        assertEquals(new java.sql.Date(vence.getTime()).toString(), e.getFechaexpiracion().toString());
        assertEquals("Y", e.getVigente());
        assertEquals("VIGENTE", e.getModifiedData().get("estadovig"));
        assertEquals("VERA CASTRO MARIA FERNANDA", e.getPsicologoresponsable());
        // An approved psychological evaluation without a knowledge one leaves the guard NAPT.
        assertEquals("NAPT", estadoGuardia());
        // The stored path is built under the applicant's identification. With the cm: prefixes
        // removed, it names a file under the document store's base folder whose bytes must equal
        // the upload.
        assertTrue(e.getInformexpath().startsWith("cm:Pruebas/cm:ID-1710034065/cm:A-"));
        assertArrayEquals(pdf, Files.readAllBytes(AlmacenDocumentos.carpetaBase()
                .resolve(e.getInformexpath().replace("cm:", ""))));
    }

    @Test
    public void eliminarSoloLaDeHoy() throws Exception {
        anterior(900, "PSICOLOGICA", 30, "N");
        abrir();
        registrar(true);
        // la hora se copia sin los milisegundos: en otro segundo la segunda evaluación va siempre después
        Thread.sleep(1000);
        registrar(false);
        // Order is the 30-day-old row, then today's approved row, then today's rejected row.
        assertEquals(List.of("APROBADO", "APROBADO", "REPROBADO"), columna("resultado"));
        pantalla.setRecord(pantalla.getLrecord().get(0));
        // The older row cannot be deleted, and the refusal message confirms it.
        pantalla.remove();
        assertTrue(textos().contains("NO SE PUEDE BORRAR ESTE REGISTRO"));
        pantalla.setRecord(pantalla.getLrecord().get(2));
        // Today's rejected row can be removed, and save persists the removal.
        pantalla.remove();
        pantalla.save();
        assertEquals(List.of("APROBADO", "APROBADO"), columna("resultado"));
    }

    @Test
    public void registrarSinArchivoNoGrabaNada() throws Exception {
        abrir();
        subir();
        // limpiar discards the upload made just before, so the save below runs without a file.
        pantalla.limpiar();
        pantalla.setCentro("HMIL");
        pantalla.cargarDeposito();
        pantalla.setFechadeposito(new Date());
        pantalla.actualizar();
        pantalla.save();
        assertEquals(List.of(MsgControlArmas.getProperty("msg_debesubir")), textos());
        // No attempt was counted and no guard record was created, which shows the failed save
        // wrote nothing.
        assertEquals(Integer.valueOf(0), EvaluacionController.findIntentos("1", "PSICOLOGICA"));
        assertNull(GuardiasController.findxcguardia("1"));
    }

    @Test
    public void guardiaAptoSoloConPsicologicaYConocimientoAprobadosVigentes() throws Exception {
        anterior(902, "CONOCIMIENTO", 20, "Y");
        abrir();
        // With a current approved knowledge evaluation, a rejected psychological one still leaves
        // NAPT; the approved one that follows makes the guard APT.
        registrar(false);
        assertEquals("NAPT", estadoGuardia());
        registrar(true);
        assertEquals("APT", estadoGuardia());
    }

    @Test
    public void nuevaAprobadaTomaLaVigenciaDeLaAnterior() throws Exception {
        anterior(901, "PSICOLOGICA", 30, "Y");
        abrir();
        registrar(true);
        // The earlier current row becomes N and the new approved row Y, so only the latest one
        // stays current.
        assertEquals(List.of("N", "Y"), columna("vigente"));
    }
}
