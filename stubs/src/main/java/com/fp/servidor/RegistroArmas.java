package com.fp.servidor;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

/**
 * Stand-in del servidor de aplicaciones (ver README): reglas del registro de armas.
 * <ul>
 * <li>Al grabar un registro sin propietario, el propietario es la persona (version vigente) con el
 * tipo y numero de documento de la peticion (TIPODOC, NUMDOC); si no existe, la grabacion falla.</li>
 * <li>Un arma nueva sin codigo toma como codigo su clave, y la fecha de registro es la de la
 * grabacion.</li>
 * <li>La transaccion 30/151 cambia el propietario del arma ARMAACTUAL a NUEVAPERSONA: el arma queda
 * en estado CDP y se graba una nueva version (mismo codigo, fecha de registro actual) en un
 * registro nuevo de esa persona.</li>
 * </ul>
 */
public class RegistroArmas implements ReglaServidor {

    @Override
    public void grabar(Session session, Request request, Response response) throws Exception {
        if ("30".equals(request.getTransactionModule()) && Integer.valueOf(151).equals(request.getTransactionCode())) {
            cambiarPropietario(session, (TarmArmas) request.get("ARMAACTUAL"),
                    (TcustPersonDetail) request.get("NUEVAPERSONA"));
            return;
        }
        Timestamp ahora = new Timestamp(System.currentTimeMillis());
        for (DtoSave tabla : request.getSaveTables().values()) {
            List<AbstractDataTransport> registros = new ArrayList<>(tabla.getInsert());
            registros.addAll(tabla.getUpdate());
            for (AbstractDataTransport registro : registros) {
                if (registro instanceof TarmRegistroArmas) {
                    TarmRegistroArmas r = session.get(TarmRegistroArmas.class, ((TarmRegistroArmas) registro).getPk());
                    if (r.getPersoncode() == null) {
                        r.setPersoncode(propietario(session, request.get("TIPODOC"), request.get("NUMDOC")));
                    }
                } else if (registro instanceof TarmArmas) {
                    TarmArmas a = session.get(TarmArmas.class, ((TarmArmas) registro).getPk());
                    if (a.getCodigoarma() == null) {
                        a.setCodigoarma(a.getPk());
                    }
                    if (a.getFecharegistro() == null) {
                        a.setFecharegistro(ahora);
                    }
                }
            }
        }
    }

    /** Codigo de la persona con ese documento. */
    private static Integer propietario(Session session, Object tipo, Object numero) {
        List<TcustPersonDetail> personas = session.createQuery("from TcustPersonDetail t where t.identificationcatalog = :tipo"
                + " and t.identification = :numero and t.pk.dateto = (select max(d.pk.dateto) from TcustPersonDetail d"
                + " where d.pk.personcode = t.pk.personcode)", TcustPersonDetail.class)
                .setParameter("tipo", String.valueOf(tipo)).setParameter("numero", String.valueOf(numero)).list();
        if (personas.isEmpty()) {
            throw new IllegalArgumentException("No existe la persona con documento " + tipo + " " + numero);
        }
        return personas.get(0).getPk().getPersoncode();
    }

    private static void cambiarPropietario(Session session, TarmArmas actual, TcustPersonDetail persona) {
        if (actual == null || persona == null) {
            throw new IllegalArgumentException("Seleccione el arma y la nueva persona");
        }
        TarmArmas anterior = session.get(TarmArmas.class, actual.getPk());
        TarmRegistroArmas registroAnterior = anterior.getCregistro() == null ? null
                : session.get(TarmRegistroArmas.class, anterior.getCregistro());
        TarmRegistroArmas registro = new TarmRegistroArmas();
        registro.setPk(BaseDatos.siguienteClave(session, TarmRegistroArmas.class));
        registro.setPersoncode(persona.getPk().getPersoncode());
        registro.setPaisorigen(registroAnterior == null ? null : registroAnterior.getPaisorigen());
        session.save(registro);
        // la nueva version es una copia del arma con otra clave
        session.evict(anterior);
        anterior.setPk(String.valueOf(BaseDatos.siguienteClave(session, TarmArmas.class)));
        anterior.setCregistro(registro.getPk());
        anterior.setFecharegistro(new Timestamp(System.currentTimeMillis()));
        anterior.setGeneracertificado("NO");
        anterior.setPathDocumentocrear(null);
        session.save(anterior);
        session.get(TarmArmas.class, actual.getPk()).setEstado("CDP");
    }
}
