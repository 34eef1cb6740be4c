package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.soli.TarmGuardias;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Guardias de las empresas y su estado de aptitud (APT/NAPT).
 */
@ManagedBean
@ViewScoped
public class GuardiasController extends AbstractController<TarmGuardias> {

    private static final long serialVersionUID = 1L;

    public GuardiasController() throws Exception {
        super(TarmGuardias.class);
        beanalias = "GUARDIAS";
    }

    /**
     * Cambios pendientes del guardia para la peticion de otra pantalla (la evaluacion psicologica
     * los envia con los suyos y no llama a postCommit de este bean): quedan entregados, para que
     * una segunda grabacion en la misma vista no vuelva a insertar el mismo guardia.
     */
    @Override
    public DtoSave getDtoSave(boolean all) throws Exception {
        DtoSave dto = super.getDtoSave(all);
        // Called after super.getDtoSave so dto already holds the changes that are then marked as
        // delivered.
        postCommitGeneric(null, beanalias);
        return dto;
    }

    /**
     * Guardia cuyo codigo es el de la persona; null si no existe.
     */
    public static TarmGuardias findxcguardia(String personcode) {
        // A guardia's primary key is the person's code, so the person code is used as the key.
        return buscarUno(GuardiasController::new, "pk", personcode);
    }
}
