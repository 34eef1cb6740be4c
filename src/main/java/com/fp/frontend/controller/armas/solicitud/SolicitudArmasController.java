package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Solicitud de armas: cabecera de la solicitud, su solicitante y el estado de su flujo.
 */
@ManagedBean
@ViewScoped
public class SolicitudArmasController extends AbstractController<TarmSolicitud> {

    private static final long serialVersionUID = 1L;

    public SolicitudArmasController() throws Exception {
        super(TarmSolicitud.class);
        beanalias = "SOLICITUDARMAS";
    }

    /**
     * En la pantalla de una tarea del flujo, la solicitud de la tarea queda como registro actual
     * (la autorizacion 30/30 la lee al anular la solicitud).
     */
    @PostConstruct
    private void postconstruct() {
        try {
            // Must run before csolicitud is read from the filters below.
            pasteBpmScreenParameters();
            String csolicitud = getMfilters().get("csolicitud");
            // Cleared so the task's csolicitud does not restrict later queries of this view.
            getMfilters().clear();
            if (csolicitud != null) {
                // record stays null when the solicitud does not exist. fijaPersona and the
                // fijaInicioFlujo methods need a current record.
                record = find(csolicitud);
            }
        } catch (Exception e) {
            // On error the page still opens, without a current solicitud.
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Solicitud por su codigo, con el nombre del solicitante en modifiedData "nombre"; null si no
     * existe.
     */
    public static TarmSolicitud find(String csolicitud) {
        return buscarUno(SolicitudArmasController::new, "pk", csolicitud);
    }

    @Override
    protected DtoQuery getDtoQuery(boolean withFilters) throws Exception {
        DtoQuery dto = super.getDtoQuery(withFilters);
        // Takes the name from the person's latest version, the one with the highest dateto, the
        // same rule as PersonDetailController.VERSIONVIGENTE.
        dto.addSubQuery(new SubQuery("TcustPersonDetail", "name", "nombre",
                "i.pk.personcode = t.personcode and i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)"));
        return dto;
    }

    /**
     * Fija el solicitante de la solicitud actual.
     */
    public void fijaPersona(TcustPersonDetail persona) {
        // The persona must have a pk. The name is kept in modifiedData so the page shows it
        // without another query.
        record.setPersoncode(persona.getPk().getPersoncode());
        record.modifiedData().put("nombre", persona.getName());
    }

    /**
     * Marca la solicitud actual con el flujo no iniciado.
     */
    public void fijaInicioFlujoEnNO() {
        // The flag is stored as the text "NO" or "YES".
        record.setFlujoiniciado("NO");
    }

    /**
     * Marca la solicitud actual con el flujo iniciado.
     */
    public void fijaInicioFlujoEnYES() {
        record.setFlujoiniciado("YES");
    }
}
