/*
 * View-scoped managed bean for user detail records that only binds the inherited controller to
 * TsafeUserDetail under the alias USERDETAIL; all querying comes from the base class.
 */
package com.fp.frontend.controller.pgeneral.safe;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Detalle de los usuarios.
 */
@ManagedBean
@ViewScoped
public class UserDetailController extends AbstractController<TsafeUserDetail> {

    private static final long serialVersionUID = 1L;

    public UserDetailController() throws Exception {
        super(TsafeUserDetail.class);
        beanalias = "USERDETAIL";
    }
}
