package com.fp.frontend.controller.pgeneral.gene;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneParameters;

/**
 * Consultas de los parametros generales.
 */
public class ParametersController extends AbstractController<TgeneParameters> {

    private static final long serialVersionUID = 1L;

    public ParametersController() throws Exception {
        super(TgeneParameters.class);
        beanalias = "PARAMETERS";
    }

    /**
     * Parametro por codigo y compania; null si no existe.
     */
    public static TgeneParameters find(String code, String company) {
        try {
            ParametersController cc = new ParametersController();
            cc.addFilter("pk.code", code);
            cc.addFilter("pk.company", company);
            cc.query();
            return cc.getRecord();
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
}
