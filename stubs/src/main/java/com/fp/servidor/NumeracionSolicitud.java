package com.fp.servidor;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.parmas.soli.TarmSolicitudTramiteKey;

import java.sql.Statement;

import org.hibernate.Session;

/**
 * Stand-in del servidor de aplicaciones (ver README): numeracion de las solicitudes de tramite.
 * <ul>
 * <li>La consulta con querytype "T" no devuelve registros: devuelve en SECUENCIALSOLICITUD el
 * siguiente numero de solicitud (secuencia SEQ_NUMEROSOLICITUD), como texto.</li>
 * <li>Al grabar una solicitud nueva (TarmSolicitud) se registra su tramite (TarmSolicitudTramite,
 * estado REG de ESTADOSOLICITUD) con el siguiente numero de tramite (secuencia SEQ_NUMEROTRAMITE).</li>
 * </ul>
 */
public class NumeracionSolicitud implements ReglaServidor {

    private static final String SOLICITUD = "SEQ_NUMEROSOLICITUD";
    private static final String TRAMITE = "SEQ_NUMEROTRAMITE";

    /** Crea las secuencias en su propia sesion: en H2 una sentencia DDL confirma la transaccion abierta. */
    public NumeracionSolicitud() {
        try (Session session = BaseDatos.abrir()) {
            session.doWork(conn -> {
                try (Statement st = conn.createStatement()) {
                    st.execute("create sequence if not exists " + SOLICITUD);
                    st.execute("create sequence if not exists " + TRAMITE);
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean consultar(Session session, Request request, Response response) throws Exception {
        if (!"T".equals(request.get("querytype"))) {
            return false;
        }
        response.put("SECUENCIALSOLICITUD", String.valueOf(BaseDatos.siguiente(session, SOLICITUD)));
        return true;
    }

    @Override
    public void grabar(Session session, Request request, Response response) throws Exception {
        for (DtoSave tabla : request.getSaveTables().values()) {
            for (AbstractDataTransport registro : tabla.getInsert()) {
                if (registro instanceof TarmSolicitud) {
                    TarmSolicitud solicitud = (TarmSolicitud) registro;
                    TarmSolicitudTramite tramite = new TarmSolicitudTramite();
                    tramite.setPk(new TarmSolicitudTramiteKey());
                    tramite.getPk().setCsolicitud(solicitud.getPk());
                    tramite.getPk().setCtramite(solicitud.getCtramite());
                    tramite.setEstadotramite("REG");
                    tramite.setEstadotramitecodigo("ESTADOSOLICITUD");
                    tramite.setNumerotramite(String.valueOf(BaseDatos.siguiente(session, TRAMITE)));
                    session.save(tramite);
                }
            }
        }
    }
}
