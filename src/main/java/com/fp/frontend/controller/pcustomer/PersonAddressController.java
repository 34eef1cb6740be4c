/*
 * Queries person addresses and adds to each the descriptions of its province, canton and city
 * through catalog subqueries keyed by the address's own codes. The static lookups and
 * findPrincipal each run on a fresh controller built in consultar, optionally limited by the
 * dateto filter, so they never change this bean's list or filters. The four location lists are
 * only held for the view through getters and setters. update reports its errors as a message
 * instead of throwing.
 */
package com.fp.frontend.controller.pcustomer;

import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pgeneral.gene.TgeneCanton;
import com.fp.persistence.pgeneral.gene.TgeneCity;
import com.fp.persistence.pgeneral.gene.TgeneParroquia;
import com.fp.persistence.pgeneral.gene.TgeneProvince;

import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Direcciones de las personas. Cada direccion consultada trae en modifiedData las descripciones de
 * su provincia, canton y ciudad (provincia, canton, ciudad).
 */
@ManagedBean
@ViewScoped
public class PersonAddressController extends AbstractController<TcustPersonAddress> {

    private static final long serialVersionUID = 1L;

    /**
     * Each catalog level's key includes the level above: a province matches on country and
     * province code, a canton adds the canton code, and the city condition further adds the city
     * code.
     */
    private static final String PROVINCIA = "i.pk.countrycode=t.countrycode and i.pk.provincecode=t.provincecode";
    private static final String CANTON = PROVINCIA + " and i.pk.cantoncode=t.cantoncode";

    /**
     * The lists start empty rather than null, so a view can iterate them before any are set.
     */
    private List<TgeneProvince> lprovinces = new ArrayList<>();
    private List<TgeneCanton> lcantones = new ArrayList<>();
    private List<TgeneCity> lcities = new ArrayList<>();
    private List<TgeneParroquia> lparroquias = new ArrayList<>();

    public PersonAddressController() throws Exception {
        super(TcustPersonAddress.class);
        beanalias = "PERSONADDRESS";
        recperpage = 1000;
    }

    @Override
    protected DtoQuery getDtoQuery(boolean withFilters) throws Exception {
        DtoQuery dto = super.getDtoQuery(withFilters);
        dto.addSubQuery(new SubQuery("TgeneProvince", "description", "provincia", PROVINCIA));
        dto.addSubQuery(new SubQuery("TgeneCanton", "description", "canton", CANTON));
        dto.addSubQuery(new SubQuery("TgeneCity", "description", "ciudad", CANTON + " and i.pk.citycode=t.citycode"));
        return dto;
    }

    /**
     * Direccion vigente de la persona, la principal si la tiene; null si no tiene.
     */
    public static TcustPersonAddress find(String personcode) {
        // Picks the first current address whose principal is "Y"; otherwise it falls back to the
        // first one in query order. Example: [A principal N, B principal Y] gives B, [A N, C N]
        // gives A, and an empty list gives null.
        List<TcustPersonAddress> lista = consultar(personcode, true);
        for (TcustPersonAddress direccion : lista) {
            if ("Y".equals(direccion.getPrincipal())) {
                return direccion;
            }
        }
        return lista.isEmpty() ? null : lista.get(0);
    }

    /**
     * Direccion principal vigente de la persona; null si no tiene. No altera la lista ni los filtros
     * de este controlador.
     */
    public TcustPersonAddress findPrincipal(String personcode) {
        // Unlike find, this gives null when the person has current addresses but none marked "Y".
        for (TcustPersonAddress direccion : consultar(personcode, true)) {
            if ("Y".equals(direccion.getPrincipal())) {
                return direccion;
            }
        }
        return null;
    }

    /**
     * Todas las versiones de las direcciones de la persona; lista vacia si no tiene.
     */
    public static List<TcustPersonAddress> findAllByPersonCode(String personcode) {
        return consultar(personcode, false);
    }

    /**
     * Query failures are shown as a message and become an empty list, so callers never get null
     * from here.
     */
    private static List<TcustPersonAddress> consultar(String personcode, boolean vigentes) {
        try {
            PersonAddressController cc = new PersonAddressController();
            cc.addPersoncodeFilter(personcode);
            if (vigentes) {
                cc.addFilterDateto();
            }
            cc.query();
            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return new ArrayList<>();
        }
    }

    /**
     * Filtra por el codigo de persona.
     */
    public void addPersoncodeFilter(String personcode) throws Exception {
        addFilter("pk.personcode", personcode);
    }

    /**
     * Deja el registro actual pendiente de grabar.
     */
    @Override
    public void update() {
        // Catches the failure of the inherited update and shows it as a message, so this override
        // declares no checked exception.
        try {
            super.update();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    public List<TgeneProvince> getLprovinces() {
        return lprovinces;
    }

    public void setLprovinces(List<TgeneProvince> lprovinces) {
        this.lprovinces = lprovinces;
    }

    public List<TgeneCanton> getLcantones() {
        return lcantones;
    }

    public void setLcantones(List<TgeneCanton> lcantones) {
        this.lcantones = lcantones;
    }

    public List<TgeneCity> getLcities() {
        return lcities;
    }

    public void setLcities(List<TgeneCity> lcities) {
        this.lcities = lcities;
    }

    public List<TgeneParroquia> getLparroquias() {
        return lparroquias;
    }

    public void setLparroquias(List<TgeneParroquia> lparroquias) {
        this.lparroquias = lparroquias;
    }
}
