/*
 * Exercises the knowledge-test screen end to end against the test database, with each case
 * building its own state through the server. abrir logs in and wires the controller with its
 * collaborators, psicologicaAprobada and grabar insert prerequisites through
 * ServidorAplicacion.executeSave, and rendir drives one attempt through openTest, the question
 * dialog and onReturnOpenTest. Several cases call rendir repeatedly on one controller, so attempt
 * counts, history and posted messages accumulate across calls within a test.
 */
package com.fp.frontend.controller.armas.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.PruebaPantalla;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.parametros.GuardiasController;
import com.fp.persistence.parmas.eval.TarmDetallePreguntas;
import com.fp.persistence.parmas.eval.TarmEvaluacion;
import com.fp.persistence.parmas.soli.TarmGuardias;
import com.fp.servidor.BaseDatos;
import com.fp.servidor.ServidorAplicacion;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.primefaces.event.SelectEvent;

public class TestConocimientosControllerTest extends PruebaPantalla {

    /** La pagina 30/11 del usuario solicitante, con sus beans inyectados. */
    private TestConocimientosController abrir() throws Exception {
        ingresar("solicitante", 11);
        EvaluacionController evaluacion = new EvaluacionController();
        evaluacion.setAlfrescoController(iniciar(new AlfrescoController()));
        evaluacion.setGuardiasController(iniciar(new GuardiasController()));
        TestConocimientosController test = new TestConocimientosController();
        test.setEvaluacionController(iniciar(evaluacion));
        test.setDetallePreguntas(iniciar(new DetallePreguntasController()));
        // Each collaborator goes through iniciar before it is set, and the outer controller is
        // initialized last, so it starts with all its beans already in place.
        return iniciar(test);
    }

    /** Graba un registro nuevo en el servidor, como lo hace su pantalla. */
    private static void grabar(String entidad, AbstractDataTransport registro) {
        Request request = new Request();
        Map<String, DtoSave> tablas = new HashMap<>();
        // The record goes in the first of the three lists and the other two stay empty; the map
        // key and the DtoSave carry the same entity name so the server knows which table to write.
        tablas.put(entidad, new DtoSave(entidad, List.of(registro), List.of(), List.of()));
        request.setSaveTables(tablas);
        // A response code other than "0" fails the test here, so no later assertion runs against
        // data that was never saved.
        assertEquals("0", ServidorAplicacion.executeSave(request).getResponseCode());
    }

    /**
     * Inserts, for person 1, an approved psychological evaluation dated now and expiring twelve
     * months from today, which openTest requires before it shows the questions.
     */
    private static void psicologicaAprobada() {
        TarmEvaluacion e = new TarmEvaluacion();
        e.setPersoncode(1);
        e.setTipoevaluacion("PSICOLOGICA");
        e.setTipoevaluacioncodigo("TIPOEVALUACION");
        e.setResultado("APROBADO");
        e.setResultadocodigo("RESULTADO");
        e.setFecha(new Timestamp(System.currentTimeMillis()));
        e.setFechaexpiracion(Date.valueOf(LocalDate.now().plusMonths(12)));
        grabar("TarmEvaluacion", e);
    }

    /** Abre el test, responde en el dialogo las respuestas dadas y devuelve el resultado a la pagina. */
    private void rendir(TestConocimientosController test, long... respuestas) throws Exception {
        test.openTest();
        // The dialog controller reads these parameters when it is initialized, so they must be set
        // before iniciar creates it below.
        parametros.put("personcode", "1");
        parametros.put("tipoevaluacion", "CONOCIMIENTO");
        ConocimientoLovController dialogo = iniciar(new ConocimientoLovController());
        for (int i = 0; i < respuestas.length; i++) {
            // Answer i goes to question i, so no more answers may be given than the dialog has
            // questions; the tests give three, matching the three questions it loads.
            dialogo.getLevaluacion().get(i).setCodigorespuesta(respuestas[i]);
        }
        dialogo.terminar();
        ArgumentCaptor<Object> devuelto = ArgumentCaptor.forClass(Object.class);
        // requestContext keeps every closeDialog call of the test and getValue returns the last
        // capture, so when rendir runs several times the value used is the one this attempt's
        // terminar just passed.
        verify(requestContext, atLeastOnce()).closeDialog(devuelto.capture());
        // A mocked SelectEvent hands that returned object to onReturnOpenTest, as the page does
        // when the dialog closes.
        SelectEvent evento = mock(SelectEvent.class);
        when(evento.getObject()).thenReturn(devuelto.getValue());
        test.onReturnOpenTest(evento);
    }

    @Test
    public void abreConUsuarioGuardiaEHistorial() throws Exception {
        TarmGuardias guardia = new TarmGuardias();
        guardia.setPk(1);
        guardia.setEstado("NAPT");
        grabar("TarmGuardias", guardia);
        psicologicaAprobada();
        // Answers 2, 4 and 6 fail, leaving one REPROBADO attempt in the history that the reopened
        // screen must load.
        rendir(abrir(), 2L, 4L, 6L);

        // A fresh controller loads the person, guard state and history from the database rather
        // than reusing the one that took the attempt.
        TestConocimientosController test = abrir();
        assertEquals("PEREZ LOPEZ JUAN CARLOS", test.getEvaluado().getName());
        assertEquals("NAPT", test.getGuardia().getEstado());
        List<TarmEvaluacion> historial = test.getEvaluacionController().getLrecord();
        assertEquals(1, historial.size());
        assertEquals("REPROBADO", historial.get(0).getResultado());
        assertEquals("EVALUACION DE CONOCIMIENTOS", historial.get(0).getModifiedData().get("tipoevaluaciondesc"));
    }

    @Test
    public void openTestPideLaPsicologicaYAbreLasPreguntas() throws Exception {
        TestConocimientosController test = abrir();
        test.openTest();
        // Without an approved psychological evaluation openTest only posts the message and opens
        // no dialog.
        assertTrue(textos().contains("Necesita una evaluación psicológica aprobada y vigente"));
        verify(requestContext, never()).openDialog(any(), anyMap(), anyMap());

        psicologicaAprobada();
        test.openTest();
        ArgumentCaptor<Map> params = ArgumentCaptor.forClass(Map.class);
        verify(requestContext).openDialog(eq("/pages/lov/conocimientoLov"), anyMap(), params.capture());
        // Dialog parameters travel as lists of strings, hence the single-element list.
        assertEquals(List.of("CONOCIMIENTO"), params.getValue().get("tipoevaluacion"));
        parametros.put("personcode", "1");
        parametros.put("tipoevaluacion", "CONOCIMIENTO");
        ConocimientoLovController dialogo = iniciar(new ConocimientoLovController());
        assertEquals(3, dialogo.getLevaluacion().size());
        assertEquals(2, dialogo.getLevaluacion().get(0).getLrespuestas().size());
    }

    @Test
    public void onReturnOpenTestGrabaYCalificaAlRededorDeLaNota() throws Exception {
        psicologicaAprobada();
        TestConocimientosController test = abrir();
        // On the same controller, answers 1, 3, 6 pass and 2, 3, 5 fail, giving two attempts.
        rendir(test, 1L, 3L, 6L);
        assertTrue(textos().contains("APROBADO"));
        rendir(test, 2L, 3L, 5L);
        assertTrue(textos().contains("REPROBADO, Debe Realizar el Test Nuevamente"));

        List<TarmEvaluacion> historial = test.getEvaluacionController().getLrecord();
        assertEquals(2, historial.size());
        // uniqueResult fails when more than one row matches, so each query also proves there is
        // exactly one approved and one failed knowledge evaluation.
        try (Session s = BaseDatos.abrir()) {
            TarmEvaluacion aprobada = s.createQuery("from TarmEvaluacion where tipoevaluacion = 'CONOCIMIENTO' and resultado = 'APROBADO'",
                    TarmEvaluacion.class).uniqueResult();
            // Only the passing attempt gets an expiry, twelve months from today, and it is attempt
            // 1; the failing one keeps a null expiry.
            assertEquals(Date.valueOf(LocalDate.now().plusMonths(12)), aprobada.getFechaexpiracion());
            assertEquals(Long.valueOf(1), aprobada.getIntento());
            assertNotNull(aprobada.getFechapreox());
            TarmEvaluacion reprobada = s.createQuery("from TarmEvaluacion where tipoevaluacion = 'CONOCIMIENTO' and resultado = 'REPROBADO'",
                    TarmEvaluacion.class).uniqueResult();
            assertNull(reprobada.getFechaexpiracion());
            // One answer-detail row is stored per question, three for the approved evaluation.
            assertEquals(3, s.createQuery("from TarmDetallePreguntas where cevaluacion = :e", TarmDetallePreguntas.class)
                    .setParameter("e", aprobada.getPk()).list().size());
        }
    }

    @Test
    public void openTestSeNiegaAlLlegarALosIntentos() throws Exception {
        psicologicaAprobada();
        TestConocimientosController test = abrir();
        // Three failing attempts with answers 2, 4, 6 reach the limit this test checks.
        for (int i = 0; i < 3; i++) {
            rendir(test, 2L, 4L, 6L);
        }
        // Clearing earlier messages makes the assertion below depend only on this openTest call.
        mensajes.clear();
        test.openTest();
        assertTrue(textos().contains("Ha alcanzado el número máximo de intentos"));
        try (Session s = BaseDatos.abrir()) {
            // Attempts are numbered 1, 2 and 3 in order of submission.
            assertEquals(List.of(1L, 2L, 3L), s.createQuery("select intento from TarmEvaluacion where tipoevaluacion = 'CONOCIMIENTO' order by intento",
                    Long.class).list());
        }
    }

    @Test
    public void fechaLaboralSaltaFinDeSemanaYFeriados() throws Exception {
        TestConocimientosController test = abrir();
        // sabado 31 de octubre de 2026, domingo, feriados 2 y 3 de noviembre
        assertEquals(Date.valueOf("2026-11-04").getTime(), test.fechaLaboral(Date.valueOf("2026-10-31")).getTime());
        // Thursday 29 October is already a working day, so it comes back unchanged.
        assertEquals(Date.valueOf("2026-10-29").getTime(), test.fechaLaboral(Date.valueOf("2026-10-29")).getTime());
    }

    @Test
    public void limpiarReiniciaLaPantalla() throws Exception {
        psicologicaAprobada();
        TestConocimientosController test = abrir();
        // After an attempt the screen is locked; limpiar must clear the person, the person type
        // and the lock.
        rendir(test, 1L, 3L, 5L);
        assertTrue(test.isBloquear());
        test.limpiar();
        assertNull(test.getEvaluado());
        assertNull(test.getTipoPersona());
        assertFalse(test.isBloquear());
    }
}
