package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.soli.TarmArmas;

import java.util.List;

/**
 * Consulta de los registros de un arma con su propietario.
 */
public class AuxArmasController extends AbstractController<TarmArmas> {

    private static final long serialVersionUID = 1L;

    public AuxArmasController() throws Exception {
        super(TarmArmas.class);
        beanalias = "AUXARMAS";
        // A page size of 10000 lets one query return every record of the weapon, up to that count.
        recperpage = 10000;
    }

    /**
     * Registros del arma por su codigo, con el propietario (de TarmRegistroArmas) en modifiedData
     * "personcode"; lista vacia si no hay.
     */
    public static List<TarmArmas> findListXCodigoArma(String codigoarma) {
        return buscar(AuxArmasController::new, "codigoarma", codigoarma);
    }

    @Override
    protected DtoQuery getDtoQuery(boolean withFilters) throws Exception {
        DtoQuery dto = super.getDtoQuery(withFilters);
        // personcode comes from the TarmRegistroArmas row whose key equals the weapon's cregistro.
        dto.addSubQuery(new SubQuery("TarmRegistroArmas", "personcode", "personcode", "i.pk=t.cregistro"));
        dto.setOrderby("pk");
        return dto;
    }
}
