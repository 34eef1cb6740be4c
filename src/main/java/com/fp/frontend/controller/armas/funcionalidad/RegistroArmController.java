/*
 * View-scoped bean over TarmRegistroArmas records whose static findByCodigo looks up one registro
 * by its pk through the inherited buscarUno, given a RegistroArmController constructor reference.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Registro de armas de una persona.
 */
@ManagedBean
@ViewScoped
public class RegistroArmController extends AbstractController<TarmRegistroArmas> {

    private static final long serialVersionUID = 1L;

    public RegistroArmController() throws Exception {
        super(TarmRegistroArmas.class);
        beanalias = "REGISTROARMAS";
    }

    /**
     * Registro por su codigo; null si no existe.
     */
    public static TarmRegistroArmas findByCodigo(String cregistro) {
        // There is no null check here, so a null cregistro is passed on to buscarUno as the pk
        // value, unlike CargaController.findByAUCP.
        return buscarUno(RegistroArmController::new, "pk", cregistro);
    }
}
