package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmCentroControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Consultas de los centros de control de armas. Cada centro lleva en modifiedData
 * desnombreinstitucion, la descripcion del nombre de su institucion.
 */
public class CentroControlArmasController extends AbstractController<TarmCentroControl> {

    private static final long serialVersionUID = 1L;

    public CentroControlArmasController() throws Exception {
        super(TarmCentroControl.class);
        beanalias = "CENTROCONTROL";
        recperpage = 1000;
    }

    /**
     * Centros con el codigo dado; lista vacia si no hay.
     */
    public static List<TarmCentroControl> find(String ccentrocontrol) {
        return consultar(ccentrocontrol);
    }

    /**
     * Centro por su codigo; null si no existe.
     */
    public static TarmCentroControl findPorCodigo(String ccentrocontrol) {
        List<TarmCentroControl> lista = consultar(ccentrocontrol);
        // The filter is the primary key, so the first element is the only possible match.
        return lista.isEmpty() ? null : lista.get(0);
    }

    /**
     * Centros de control para elegir en una solicitud; lista vacia si no hay. TarmCentroControl no
     * tiene estado ni compania, por eso se listan todos los centros.
     */
    public static List<TarmCentroControl> findEstadoInst(String estado, String company) {
        // estado and company are ignored; every call lists all centers.
        return consultar(null);
    }

    private static List<TarmCentroControl> consultar(String ccentrocontrol) {
        try {
            CentroControlArmasController cc = new CentroControlArmasController();
            // A null code adds no filter, which lists all centers.
            if (ccentrocontrol != null) {
                cc.addFilter("pk", ccentrocontrol);
            }
            cc.query();
            // Never returns null, so callers can iterate the result without checks.
            return cc.lrecord == null ? new ArrayList<>() : cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return new ArrayList<>();
        }
    }

    @Override
    protected DtoQuery getDtoQuery(boolean withFilters) throws Exception {
        DtoQuery dto = super.getDtoQuery(withFilters);
        // Puts in desnombreinstitucion the description of the catalog item given by
        // nombreinstitucion and nombreinstitucioncodigo.
        dto.addSubQuery(new SubQuery("TgeneCatalogDetail", "description", "desnombreinstitucion",
                "i.pk.catalog=t.nombreinstitucion and i.pk.catalogcode=t.nombreinstitucioncodigo"));
        dto.setOrderby("t.pk");
        return dto;
    }
}
