package com.fp.frontend.controller.pgeneral.gene;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Consultas de los detalles de catalogo. En la clave, catalogcode es el catalogo y catalog el
 * codigo del item.
 */
public class CatalogDetailController extends AbstractController<TgeneCatalogDetail> {

    private static final long serialVersionUID = 1L;

    public CatalogDetailController() throws Exception {
        super(TgeneCatalogDetail.class);
        beanalias = "CATALOGDETAIL";
        // The page size is 1000 rows so a whole catalog comes back in a single query.
        recperpage = 1000;
    }

    /**
     * Items de un catalogo; lista vacia si no hay.
     */
    public static List<TgeneCatalogDetail> find(String catalogcode) {
        List<TgeneCatalogDetail> lista = consultar(catalogcode, null, null);
        // consultar returns null for a null catalog or on error, but callers of find always get a
        // list.
        return lista == null ? new ArrayList<>() : lista;
    }

    /**
     * Item de un catalogo por su codigo; primero el catalogo.
     */
    public static TgeneCatalogDetail findCatalogo(String catalogcode, String catalog) {
        return primero(consultar(catalogcode, catalog, null));
    }

    /**
     * Item de un catalogo por su codigo; primero el item.
     */
    public static TgeneCatalogDetail findxCodigoCodcatalogo(String catalog, String catalogcode) {
        // This runs the same query as findCatalogo with the arguments swapped, so keep the
        // argument order right at each call site.
        return primero(consultar(catalogcode, catalog, null));
    }

    /**
     * Item de un catalogo por su descripcion.
     */
    public static TgeneCatalogDetail findByCatalogcodeDescrption(String catalogcode, String description) {
        return primero(consultar(catalogcode, null, description));
    }

    private static List<TgeneCatalogDetail> consultar(String catalogcode, String catalog, String description) {
        if (catalogcode == null) {
            // This method returns null here rather than an empty list; both primero and find
            // handle null.
            return null;
        }
        try {
            // Each call builds a fresh controller, so static callers share no filter state.
            CatalogDetailController cc = new CatalogDetailController();
            cc.addFilter("pk.catalogcode", catalogcode);
            if (catalog != null) {
                cc.addFilter("pk.catalog", catalog);
            }
            if (description != null) {
                cc.addFilter("description", description);
            }
            cc.query();
            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            // Errors return null, the same result as a null catalog code; the shown message is the
            // only difference.
            return null;
        }
    }

    private static TgeneCatalogDetail primero(List<TgeneCatalogDetail> lista) {
        // A null or empty list gives null, so a failed query reads as "not found".
        return lista == null || lista.isEmpty() ? null : lista.get(0);
    }
}
