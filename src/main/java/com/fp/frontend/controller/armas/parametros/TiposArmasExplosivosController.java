package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Tipos de arma o explosivo. Cada registro consultado lleva en modifiedData la descripcion de sus
 * catalogos: nclase, ntipo, nlongitud, ncalibre y la unidad de medida en nunidadMedidaPeso y
 * desunidad.
 */
@ManagedBean
@ViewScoped
public class TiposArmasExplosivosController extends AbstractController<TarmTipoArmaExplosivo> {

    private static final long serialVersionUID = 1L;

    public TiposArmasExplosivosController() throws Exception {
        super(TarmTipoArmaExplosivo.class);
        beanalias = "TIPOARMAEXPLOSIVO";
    }

    /**
     * Tipo de arma por su codigo, con la descripcion de su unidad de medida; null si no existe.
     */
    public static TarmTipoArmaExplosivo findarma(String ctipoarmaexplosivo) {
        // Looks up by the whole primary key, so at most one type is expected.
        return buscarUno(TiposArmasExplosivosController::new, "pk", ctipoarmaexplosivo);
    }

    @Override
    protected DtoQuery getDtoQuery(boolean withFilters) throws Exception {
        DtoQuery dto = super.getDtoQuery(withFilters);
        // Both nunidadMedidaPeso and desunidad hold the description of the same field,
        // unidadmedidapeso. Pages can read either key.
        dto.addSubQuery(descripcion("unidadmedidapeso", "nunidadMedidaPeso"));
        dto.addSubQuery(descripcion("unidadmedidapeso", "desunidad"));
        dto.addSubQuery(descripcion("clase", "nclase"));
        dto.addSubQuery(descripcion("tipoarmaexplosivo", "ntipo"));
        dto.addSubQuery(descripcion("longitud", "nlongitud"));
        dto.addSubQuery(descripcion("calibre", "ncalibre"));
        // Results come back ordered by primary key.
        dto.setOrderby("t.pk");
        return dto;
    }

    /** Descripcion del item de catalogo guardado en el campo y su campo codigo. */
    private static SubQuery descripcion(String campo, String alias) {
        // For campo "clase" the condition is "i.pk.catalog=t.clase and
        // i.pk.catalogcode=t.clasecodigo". The entity therefore needs both the field and a field
        // with the same name plus "codigo".
        return new SubQuery("TgeneCatalogDetail", "description", alias,
                "i.pk.catalog=t." + campo + " and i.pk.catalogcode=t." + campo + "codigo");
    }
}
