/*
 * Backs a view-scoped JSF screen that shows the weapons linked to one request and lets a workflow
 * task tick, print, approve or void them. On creation it reads the request code and transaction
 * number passed by the workflow and sets screen flags from the logged-in transaction. It then
 * loads the TarmSolicitudArmas rows with display columns, the applicant, the procedure catalogs
 * and the control center into fields that later actions reuse. The user ticks rows through a
 * "seleccion" entry in each row's modifiedData. save and the completarTarea methods turn those
 * ticks into Y/N flags, upload a PDF delivery record, build enabling documents with print-queue
 * entries, or void the request and its linked records. Action methods depend on querydatabase
 * having filled lrecord, solicitud, centroControl and the vigencia, tipoArchivo and tipoCosto
 * catalogs first.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.funcionalidad.CargaController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.MsgGeneral;
import com.fp.persistence.parmas.fun.TarmCarga;
import com.fp.persistence.parmas.inte.TarmColadeImpresion;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmAgenciaArma;
import com.fp.persistence.parmas.soli.TarmArmaPruebas;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.parmas.soli.TarmGuardias;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudAgenciaSucursal;
import com.fp.persistence.parmas.soli.TarmSolicitudArmas;
import com.fp.persistence.parmas.soli.TarmSolicitudDocumento;
import com.fp.persistence.parmas.soli.TarmSolicitudGuardias;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.context.RequestContext;

/**
 * One instance lives as long as the view, so fields loaded at creation stay available to later
 * action requests from the same screen. The generic base works on TarmSolicitudArmas rows: the
 * inherited record, lrecord, beanalias, update, getDtoSave and postCommit all refer to the
 * request-weapon link rows.
 */
@ManagedBean
@ViewScoped
public class RecepcionArmasController extends AbstractController<TarmSolicitudArmas> {

    /**
     * Applicant of the request, looked up by the request's personcode in querydatabase; stays null
     * while no request has been found.
     */
    private TcustPersonDetail personaDetalle;
    /**
     * provincia, canton and ciudad come from the modifiedData of the applicant's principal
     * address, each null when its key is absent; all three keep their earlier value when no
     * address or no identification catalog is found.
     */
    private String provincia;
    private String canton;
    private String ciudad;
    private String direccion;
    /**
     * One TarmArmas per row of lrecord, in row order, resolved by carma. querydatabase clears it
     * first so reloading does not duplicate entries, then hands it to armasController as that
     * controller's record list.
     */
    private List<TarmArmas> lArmas = new ArrayList<TarmArmas>();
    private List<TarmSolicitudGuardias> lSolicitudGuardias = new ArrayList<TarmSolicitudGuardias>();
    private List<TarmGuardias> lGuardias = new ArrayList<TarmGuardias>();
    /**
     * Category catalog detail of the procedure; querydatabase gives it the same lookup as
     * categoria, or null when either part of the category key is missing.
     */
    private TgeneCatalogDetail detallecatalogo = new TgeneCatalogDetail();

    /**
     * Authorization-type catalog detail, resolved from the same two procedure keys as the
     * tipoAutorizacion field.
     */
    private TgeneCatalogDetail detallecatalogoTipoTramite = new TgeneCatalogDetail();
    private TgeneCatalogDetail usoActividad = new TgeneCatalogDetail();
    private TgeneCatalogDetail tipoAutorizacion = new TgeneCatalogDetail();
    private TgeneCatalogDetail categoria = new TgeneCatalogDetail();
    /**
     * Identification-type catalog of the applicant; querydatabase reads the applicant's address
     * only when this resolves to a non-null value.
     */
    private TgeneCatalogDetail identificacion = new TgeneCatalogDetail();

    /**
     * Status catalog detail of the request's procedure row, or null when either status key part is
     * missing.
     */
    private TgeneCatalogDetail estadotramite = new TgeneCatalogDetail();
    /**
     * tipoArchivo and tipoCosto choose the branch in guardarDocumentoHabilitante (description
     * CARNET or REPORTE, then TOTAL or PARCIAL), and the description of vigencia sets the expiry
     * date there.
     */
    private TgeneCatalogDetail tipoArchivo = new TgeneCatalogDetail();
    private TgeneCatalogDetail tipoCosto = new TgeneCatalogDetail();
    private TgeneCatalogDetail vigencia = new TgeneCatalogDetail();
    /**
     * Procedure row linked to the request; the approval mail reads its numerotramite, and
     * anularTramite replaces it with a fresh lookup before voiding.
     */
    private TarmSolicitudTramite solicitudTramite = new TarmSolicitudTramite();
    /**
     * Session user captured by obtenerCentroControl; init first sets it to an empty detail.
     */
    private TsafeUserDetail tsafeUserDetailUsuario = null;

    /**
     * Procedure definition loaded from the request's procedure row in querydatabase; postconstruct
     * works with a local variable of the same name, so it does not set this field.
     */
    private TarmTramite tramite = new TarmTramite();
    private TarmSolicitud solicitud = new TarmSolicitud();
    private TarmTipoArmaExplosivo tipoArmaExplosivo = new TarmTipoArmaExplosivo();
    /**
     * The three screen flags are set by validarpantallaActual from the login transaction;
     * controlPantallaEntregado also decides whether ticks are written to entregada or to aprobada.
     */
    private boolean controlPantallaEntregado;
    private boolean controlPantallaVisualizarTramiteFirmar;
    private boolean controlPantallaVerificarInformacionDevolucion;
    /**
     * Request key for every lookup. startQuery overwrites the empty default with the workflow
     * value, which may be null, and a null value makes querydatabase return before querying.
     */
    private String codigoSolicitud = "";
    /**
     * Free text bound from the screen and sent under "observacion" in the task saves of
     * saveDocumentoHabilitante and completarTarea.
     */
    private String observacion;
    /**
     * Decision value bound from the screen; saveDocumentoHabilitante treats it as accepted only
     * when it equals the text value of parameter ACEPTADO.
     */
    private String estado;
    private java.util.Date fec_actual;
    /**
     * Folder path of the last upload, set from getRutaDocumento when the delivery PDF is stored.
     */
    private String xpathflujo;

    /**
     * Person in charge of the control center. init sets an empty detail,
     * obtenerResponsableCentroControl replaces it, and the PDF reads its grade and name.
     */
    private TcustPersonDetail responsableCentroControl = null;
    /**
     * Logged-in user taken from the session map key TSAFEUSERDETAIL; the PDF uses its personcode
     * for the usuario, personcode and codResponsable parameters.
     */
    private TsafeUserDetail usuario;
    /**
     * Button states: init starts with btnFlujo false and btnGrabar true, a successful save swaps
     * them, and completarTareaReceptaArma sets btnFlujo back to false.
     */
    private Boolean btnFlujo;
    private Boolean btnGrabar;
    /**
     * Decision actions offered on the screen, filled in postconstruct either with the whole ACCION
     * catalog or with the single RECH entry.
     */
    private List<TgeneCatalogDetail> laccion;

    /**
     * Control center used for the documents and the mail data. querydatabase sets it to the first
     * center of the request's ccentrocontrol, while obtenerCentroControl overwrites it with the
     * center covering the user's province.
     */
    private TarmCentroControl centroControl = new TarmCentroControl();

    @ManagedProperty("#{personAddressController}")
    private PersonAddressController personAddressController;

    @ManagedProperty("#{solicitudGuardiasController}")
    private SolicitudGuardiasController solicitudGuardiasController;

    @ManagedProperty("#{armasController}")
    private ArmasController armasController;

    @ManagedProperty("#{documentoHabilitanteController}")
    private DocumentoHabilitanteController documentoHabilitanteController;

    @ManagedProperty("#{colaImpresionController}")
    private ColaImpresionController colaImpresionController;

    @ManagedProperty("#{documentoHabilitanteDetalleController}")
    private DocumentoHabilitanteDetalleController documentoHabilitanteDetalleController;

    @ManagedProperty("#{solicitudTramiteController}")
    private SolicitudTramiteController solicitudTramiteController;

    @ManagedProperty("#{solicitudController}")
    private SolicitudController solicitudController;

    @ManagedProperty("#{reportController}")
    private ReportController reportController;

    @ManagedProperty("#{alfrescoController}")
    private AlfrescoController alfrescoController;

    @ManagedProperty("#{cargaController}")
    private CargaController cargaController;

    /**
     * Saves the TarmSolicitud record when a request is voided; for transaction code 30 its current
     * record also supplies the procedure and the AUCP.
     */
    @ManagedProperty("#{solicitudArmasController}")
    private SolicitudArmasController solicitudMP;

    /**
     * Collects removals of agency-weapon links during voiding; its pending changes join the same
     * save as the voided request.
     */
    @ManagedProperty("#{agenciaArmaController}")
    private AgenciaArmaController agenciaArma;

    /**
     * Workflow transaction number read in startQuery; postconstruct looks up a procedure by it,
     * and the task saves send it back as "numerotransaccion".
     */
    private String numeroTransaccion = "";
    /**
     * Agency branches and attached documents of the request, loaded at the end of postconstruct;
     * both stay null when codigoSolicitud is null.
     */
    private List<TarmSolicitudAgenciaSucursal> solAgenciaSucursals;
    private List<TarmSolicitudDocumento> documentosList;

    /**
     * TRUE when the procedure category code equals "14", in which case nombreInstitucion holds the
     * institution name of the user's control center.
     */
    private Boolean requiereNoSolAucpBln;
    private String nombreInstitucion;

    public RecepcionArmasController() throws Exception {
        super(TarmSolicitudArmas.class);
    }

    /**
     * Order matters: startQuery must fill codigoSolicitud and numeroTransaccion before anything
     * else, and init must set the screen flags before querydatabase preselects rows.
     * solicitudController has no injection and is created here. The decision list is built next,
     * and agency and document lists load last; their failures are only printed, so the screen
     * still opens.
     */
    @PostConstruct
    private void postconstruct() throws java.lang.Exception {
        startQuery();
        init();
        querydatabase();
        solicitudController = new SolicitudController();
        Boolean aprobarFichaBLN = Boolean.FALSE;
        laccion = new ArrayList<>();
        // Local variable shadowing the field, looked up by the workflow transaction number rather
        // than by the request's procedure row.
        TarmTramite tramite = TarmTramiteController.find(numeroTransaccion);
        
        // Also a local that shadows the field; only its description is compared below.
        TgeneCatalogDetail tipoAutorizacion = CatalogDetailController.findxCodigoCodcatalogo(
                  tramite.getTipoautorizacion(),tramite.getTipoautorizacioncodigo());
        
        //ACCIONES QUE DEBEN APARECER CONDICIONALMENTE
        if(tipoAutorizacion != null && tipoAutorizacion.getDescription().equalsIgnoreCase("PERMISO")){
            // For PERMISO authorizations (any case), the full ACCION catalog is offered only if at
            // least one technical test sheet of the request has apruebaevaluacion "Y" in any case;
            // otherwise only RECH is offered. Example: sheets N then Y stop the loop at the second
            // and give the full list; no sheets, or only N, give just RECH.
            List<TarmArmaPruebas> armaPruebaList = IngresoFichaTecnicaArmasController.
                    buscarFichasPorSolicitud(codigoSolicitud);
            for(TarmArmaPruebas armaPruebaObj : armaPruebaList){
                if(armaPruebaObj.getApruebaevaluacion().equalsIgnoreCase("Y")){
                    aprobarFichaBLN = Boolean.TRUE;
                    break;
                }
            }
            if(!aprobarFichaBLN){
                TgeneCatalogDetail catalogRechazar = CatalogDetailController.findCatalogo("ACCION", "RECH");
                laccion.add(catalogRechazar);
            }
            else{
                laccion = CatalogDetailController.find("ACCION");
            }   
        }
        else{
            laccion = CatalogDetailController.find("ACCION");
        }        
        
        //CARGA DE LISTADO DE AGENCIAS Y DOCUMENTOS ADJUNTOS
        try{
            // Both loaders do nothing when the request code is null.
            cargarAgencias();
            cargarDocumentos();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Reads the agency-branch rows of the request into solAgenciaSucursals.
     */
    private void cargarAgencias() throws Exception{
        if(codigoSolicitud != null){
            solAgenciaSucursals = SolicitudAgenciaSucursalController.findPorSolicitud(codigoSolicitud);
        }
    }
    
    /**
     * Reads the attached document rows of the request into documentosList.
     */
    private void cargarDocumentos() throws Exception{
        if(codigoSolicitud != null){
            documentosList = TarmSolicitudDocumentoController.findPorSolicitud(codigoSolicitud);
        }
    }
    
    /**
     * Takes the values the workflow passed to the screen: pasteBpmScreenParameters copies them
     * into the base filter map, the two keys are read, and the map is emptied; querydatabase later
     * adds its own csolicitud filter instead.
     */
    @Override
    public void startQuery() {

        try {
            //Capturo los valores del flow scope ene casa de llamada del bpm
            pasteBpmScreenParameters();

            numeroTransaccion = super.getMfilters().get("numerotransaccion");
            codigoSolicitud = super.getMfilters().get("csolicitud");
            System.out.println("numeroTransaccion .." + numeroTransaccion);
            
            // Clearing must come after both reads, since the values are gone afterwards.
            super.getMfilters().clear();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * validarpantallaActual runs first so the flags are ready for querydatabase. beanalias
     * RECEPCIONARMAS is the key under which rows are both queried and saved. Any failure is shown
     * as a message and leaves the remaining fields at their defaults.
     */
    private void init() {
        try {
            validarpantallaActual();
            recperpage = 500;
            lrecord = new ArrayList<>();
            beanalias = "RECEPCIONARMAS";
            responsableCentroControl = new TcustPersonDetail();
            tsafeUserDetailUsuario = new TsafeUserDetail();

            // Null when the session has no TSAFEUSERDETAIL entry; the PDF dereferences it.
            usuario = (TsafeUserDetail) FacesContext.getCurrentInstance()
                    .getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");

            fec_actual = new java.util.Date();
            btnFlujo = Boolean.FALSE;
            btnGrabar = Boolean.TRUE;
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Loads everything the screen and later actions need. Rows come from one query with correlated
     * subqueries; applicant, address, procedure catalogs, weapon entities and control center
     * follow in that order. A Throwable stops the remaining steps, keeps what was loaded so far,
     * and is shown as a message.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void querydatabase() {
        try {
            // Clearing first keeps repeated calls from appending duplicates. With a null request
            // code the method returns after this, leaving lrecord as it was.
            lArmas.clear();
            lGuardias.clear();
            if (codigoSolicitud == null) {
                return;
            }

            // Same subquery set as getDtoQuery, so changes to the displayed columns must be made
            // in both places. Each SubQuery takes an entity, a field, the alias it appears under
            // and a condition tying it to the row's t.pk.carma.
            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.pk.csolicitud");

            //Campos para que aparezca el nombre en la pantalla
            SubQuery subquerymodelo = new SubQuery("TarmArmas",
                    "modelo",
                    "modelo", "i.pk=t.pk.carma");

            dto.addSubQuery(subquerymodelo);

            SubQuery subquerycarma = new SubQuery("TarmArmas",
                    "pk",
                    "carma", "i.pk=t.pk.carma");

            dto.addSubQuery(subquerycarma);

            // Direct weapon columns: modelo, pk as carma, lote, cantidad and peso.
            SubQuery subqueryserie = new SubQuery("TarmArmas", "lote", "lote", "i.pk=t.pk.carma");

            dto.addSubQuery(subqueryserie);
            SubQuery subqueryCantidad = new SubQuery("TarmArmas", "cantidad", "cantidad", "i.pk=t.pk.carma");
            dto.addSubQuery(subqueryCantidad);

            SubQuery subqueryPeso = new SubQuery("TarmArmas", "peso", "peso", "i.pk=t.pk.carma");
            dto.addSubQuery(subqueryPeso);

            // Catalog descriptions use the two-part key catalog plus catalogcode, each part read
            // from the weapon by its own nested select.
            SubQuery subqueryUnidadMedida = new SubQuery("TgeneCatalogDetail",
                    "description",
                    "unidadmedida", "i.pk.catalog=(select p.unidadmedidacantidad from TarmArmas p where p.pk=t.pk.carma)" 
                                    + " and i.pk.catalogcode=(select p.unidadmedidacantidadcodigo from TarmArmas p where p.pk=t.pk.carma)");
            dto.addSubQuery(subqueryUnidadMedida);

            SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail",
                    "description",
                    "marca", "i.pk.catalog=    (select o.marca from TarmArmas o where o.pk=t.pk.carma) "
                            + " and i.pk.catalogcode=(select o.marcacodigo from TarmArmas o where o.pk=t.pk.carma)");
            dto.addSubQuery(subqueryMarca);

            SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail",
                    "description",
                    "color", "i.pk.catalog=(select o.color  from TarmArmas o where o.pk=t.pk.carma) and i.pk.catalogcode=(select o.colorcodigo  from TarmArmas o where o.pk=t.pk.carma)");

            dto.addSubQuery(subqueryColor);
            SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail",
                    "description", "estado",
                    "i.pk.catalog=(select o.estado   from TarmArmas o where o.pk=t.pk.carma) and i.pk.catalogcode=(select o.estadocodigo   from TarmArmas o where o.pk=t.pk.carma)"
            );
            dto.addSubQuery(subqueryEstado);
            // clase, longitud, calibre and tipo go two levels: the row's carma leads to the
            // weapon, its ctipoarmaexplosivo to TarmTipoArmaExplosivo, and that type's catalog
            // pair to the description.
            SubQuery subqueryClase = new SubQuery("TgeneCatalogDetail",
                    "description", "clase",
                    "i.pk.catalog=(select o.clase   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma)) and i.pk.catalogcode=(select o.clasecodigo   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma))"
            );

            dto.addSubQuery(subqueryClase);
            SubQuery subqueryLongitud = new SubQuery("TgeneCatalogDetail",
                    "description", "longitud",
                    "i.pk.catalog=(select o.longitud   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma)) and i.pk.catalogcode=(select o.longitudcodigo   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma))"
            );

            dto.addSubQuery(subqueryLongitud);
            SubQuery subqueryCalibre = new SubQuery("TgeneCatalogDetail",
                    "description", "calibre",
                    "i.pk.catalog=(select o.calibre   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma)) and i.pk.catalogcode=(select o.calibrecodigo   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma))"
            );

            dto.addSubQuery(subqueryCalibre);
            SubQuery subqueryTipoArma = new SubQuery("TgeneCatalogDetail",
                    "description", "tipo",
                    "i.pk.catalog=(select o.tipoarmaexplosivo   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma)) and i.pk.catalogcode=(select o.tipoarmaexplosivocodigo   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma))"
            );

            dto.addSubQuery(subqueryTipoArma);

            // Limits the rows to the current request.
            Filter filtro = new Filter();
            filtro.setField("pk.csolicitud");
            filtro.setValue(codigoSolicitud);
            dto.addFiltro(filtro);

            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);

            // The table map is sent keyed by beanalias, and the rows come back in the response
            // under the same key.
            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);

            // Runs the guard query for the same request; its results stay in
            // solicitudGuardiasController for the screen.
            solicitudGuardiasController.addFilter("pk.csolicitud", codigoSolicitud);
            solicitudGuardiasController.findPorSolicitud(codigoSolicitud);
            solicitudGuardiasController.query();

            Response resp = callerhelper.executeQuery(request);
            // Response code "0" means success; any other code empties lrecord and shows the error,
            // and loading continues with an empty list.
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List<TarmSolicitudArmas>) resp.get(beanalias);
                if (lrecord != null && !lrecord.isEmpty()) {
                }
                super.postQuery(lrecord);
            }

            ///cargar datos persona 
            solicitud = SolicitudArmasController.find(codigoSolicitud);
            if (solicitud != null) {
                // The applicant's address is loaded only when the identification catalog resolves
                // and the applicant has a principal address. Otherwise provincia, canton, ciudad and
                // direccion keep their previous values.
                personaDetalle = PersonDetailController.find(String.valueOf(solicitud.getPersoncode()));

                // The identification lookup is skipped, giving null, when either key part is
                // missing, and a null result then skips the address.
                identificacion = (personaDetalle.getIdentificationcatalog() == null || personaDetalle.getIdentificationcatalogcode() == null)
                        ? null
                        : CatalogDetailController.findxCodigoCodcatalogo(
                                personaDetalle.getIdentificationcatalog(),
                                personaDetalle.getIdentificationcatalogcode());

                if (identificacion != null) {
                    // The injected address controller returns the principal address; its
                    // modifiedData carries the province, canton and city names.
                    TcustPersonAddress direccionCliente = personAddressController.findPrincipal(String.valueOf(solicitud.getPersoncode()));
                    if (direccionCliente != null) {
                        provincia = (direccionCliente.modifiedData().get("provincia") == null)
                                ? null : direccionCliente.modifiedData().get("provincia").toString();
                        canton = (direccionCliente.modifiedData().get("canton") == null)
                                ? null : direccionCliente.modifiedData().get("canton").toString();
                        ciudad = (direccionCliente.modifiedData().get("ciudad") == null)
                                ? null : direccionCliente.modifiedData().get("ciudad").toString();
                        direccion = direccionCliente.getAddress();
                    }
                }

            }

            ///CARGAR DATOS TRAMITE
            solicitudTramite = TarmSolicitudTramiteController.findPorCSolicitud(codigoSolicitud);

            ///Estado tramite
            if (solicitudTramite != null && solicitudTramite.getPk().getCtramite() != null) {
                // The tramite field is replaced only when the request has a procedure row with a
                // ctramite; otherwise it keeps its earlier value and the catalog block below may
                // still use it.
                tramite = TarmTramiteController.find(solicitudTramite.getPk().getCtramite().toString());

                estadotramite = (solicitudTramite.getEstadotramite() == null || solicitudTramite.getEstadotramitecodigo() == null)
                        ? null
                        : CatalogDetailController.findxCodigoCodcatalogo(
                                solicitudTramite.getEstadotramite(),
                                solicitudTramite.getEstadotramitecodigo());
            }

            //Cargar datos de tramite       
            if (tramite != null && tramite.getPk() != null) {

                // Each guarded lookup yields null when either key part is missing, so screen
                // expressions and later code reading these fields must allow null; vigencia,
                // tipoArchivo and tipoCosto are looked up without that guard.
                detallecatalogo = (tramite.getCategoria() == null || tramite.getCategoriacodigo() == null)
                        ? null
                        : CatalogDetailController.findxCodigoCodcatalogo(
                                tramite.getCategoria(),
                                tramite.getCategoriacodigo());

                detallecatalogoTipoTramite
                        = (tramite.getTipoautorizacion() == null || tramite.getTipoautorizacioncodigo() == null)
                        ? null
                        : CatalogDetailController.findxCodigoCodcatalogo(
                                tramite.getTipoautorizacion(),
                                tramite.getTipoautorizacioncodigo());

                // These three feed guardarDocumentoHabilitante; they keep their default empty
                // detail when this block does not run.
                vigencia = CatalogDetailController.findxCodigoCodcatalogo(tramite.getVigencia(),
                        tramite.getVigenciacodigo());

                tipoArchivo = CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipoarchivo(),
                        tramite.getTipoarchivocodigo());

                tipoCosto = CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipocosto(),
                        tramite.getTipocostocodigo());

                usoActividad = (tramite.getUsoactividad() == null || tramite.getUsoactividadcodigo() == null)
                        ? null
                        : CatalogDetailController.findxCodigoCodcatalogo(
                                tramite.getUsoactividad(),
                                tramite.getUsoactividadcodigo());

                tipoAutorizacion = (tramite.getTipoautorizacion() == null || tramite.getTipoautorizacioncodigo() == null)
                        ? null
                        : CatalogDetailController.findxCodigoCodcatalogo(
                                tramite.getTipoautorizacion(),
                                tramite.getTipoautorizacioncodigo());

                categoria = (tramite.getCategoria() == null || tramite.getCategoriacodigo() == null)
                        ? null
                        : CatalogDetailController.findxCodigoCodcatalogo(
                                tramite.getCategoria(),
                                tramite.getCategoriacodigo()); 
                
                // Setting nombreInstitucion also overwrites centroControl through
                // obtenerCentroControl; the lookup further down replaces it again when the request
                // names a control center.
                if(tramite != null 
                        && "14".equals(tramite.getCategoria())){
                    requiereNoSolAucpBln = Boolean.TRUE;
                    nombreInstitucion = obtenerCentroControl();
                }
                else{
                    requiereNoSolAucpBln = Boolean.FALSE;
                }
            }

            //cargar armas para dar el ingreso de seleccion              
            armasController.setRecperpage(500);

            TarmArmas armas;
            for (TarmSolicitudArmas solicitudArmas : lrecord) {
                armas = ArmasController.find(solicitudArmas.getPk()
                        .getCarma(), null);
                lArmas.add(armas);
            }
            armasController.setLrecord(lArmas);

            // Needs lrecord and the screen flags; preselects rows whose stored flag is already Y.
            actualizarArmas();

            // Only the first center in the result is used; a null or empty result keeps the
            // previous centroControl.
            List<TarmCentroControl> listaCentroControl
                    = solicitud != null && solicitud.getCcentrocontrol() != null
                    ? CentroControlArmasController.find(solicitud.getCcentrocontrol())
                    : null;

            if (listaCentroControl != null && !listaCentroControl.isEmpty()) {
                centroControl = listaCentroControl.get(0);
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }

    }

    public void guardar() {

    }

    /**
     * Sets every print-queue entry of the request's enabling document to PIMPR with catalog
     * ESTADOIMPRESION and registers the queue changes in msave at position 1. Nothing is sent
     * here: the caller's executeSave writes them. With no document or no entries, msave is left
     * untouched.
     */
    private void guardarcolaImpresionController(HashMap<String, DtoSave> msave) throws Throwable {
        System.out.println("ACTUALIZA COLA DE IMPRESION");
        TarmDocumentoHabilitante docHabilitante = DocumentoHabilitanteController
                .findPorSolicitud(codigoSolicitud);
        if (docHabilitante != null && docHabilitante.getPk() != null) {
            System.out.println("ACTUALIZA COLA DE IMPRESION 1");
            List<TarmColadeImpresion> listaColaImprecion = ColaImpresionController
                    .findByDocumentoCDoc(docHabilitante.getPk().toString());

            if (listaColaImprecion != null && listaColaImprecion.size() > 0) {
                System.out.println("ACTUALIZA COLA DE IMPRESION 2");
                for (TarmColadeImpresion item : listaColaImprecion) {
                    item.setEstadoimpresion("PIMPR");
                    item.setEstadoimpresioncode("ESTADOIMPRESION");
                    colaImpresionController.update(item);
                }
                System.out.println("ACTUALIZA COLA DE IMPRESION 3");
                registrarGuardadoColaImpresion(msave);
                System.out.println("ACTUALIZA COLA DE IMPRESION 4");
            }
        }

    }

    /**
     * Puts the queue controller's pending changes into msave under its beanalias, asking for keys
     * to be returned, and attaches the map to the request.
     */
    private void registrarGuardadoColaImpresion(HashMap<String, DtoSave> msave) throws Throwable {
        Request request = callerhelper.getRequest();
        DtoSave dtosaveColaImpresion = colaImpresionController.getDtoSave(true);
        dtosaveColaImpresion.setReturnpk(true);
        dtosaveColaImpresion.setPosition(1);
        msave.put(colaImpresionController.getBeanalias(), dtosaveColaImpresion);
        request.setSaveTables(msave);
    }

    /**
     * Builds the enabling documents of an approved request and saves them. Expiry is today plus
     * the vigencia description in months, or a fixed date in 2999 when the description is "1200".
     * Example: "24" gives the same day and time two years ahead. A non-numeric description makes
     * Integer.valueOf throw. Any file type other than CARNET or REPORTE throws, and save failures
     * propagate.
     */
    public void  guardarDocumentoHabilitante() throws Throwable {
        HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
        Calendar cal = Calendar.getInstance();
        // Local status APR, shadowing the estado field, used with catalog ESTADODOCUMENTO on each
        // document.
        String estado = "APR"; //ACCION APROBAR
        
        System.out.println("vigencia.getDescription() "+vigencia.getDescription());
        System.out.println("vigencia.getDescription().trim().equals(1200) "+vigencia.getDescription().trim().equals("1200"));
        if (vigencia.getDescription() != null && vigencia.getDescription().trim().equals("1200")) {
            cal.set(Calendar.YEAR, 2999);
            cal.set(Calendar.MONTH, Calendar.DECEMBER);
            cal.set(Calendar.DATE, 31);

        } else {
            cal.add(Calendar.MONTH, Integer.valueOf(vigencia.getDescription()));
        }
        System.out.println(cal);
        System.out.println(cal.getTime());
        TarmSolicitudTramite solicitudtramite = TarmSolicitudTramiteController
                .findPorCSolicitud(codigoSolicitud);

        // CARNET with TOTAL makes one document for the whole request with carma null plus one
        // queue entry; with PARCIAL the loop below makes one document and one queue entry per
        // weapon. Both give one detail row per weapon.
        if ("CARNET".equalsIgnoreCase(tipoArchivo.getDescription())) {
            if ("TOTAL".equalsIgnoreCase(tipoCosto.getDescription())) {
                // create starts a new record in the document controller, the setters fill it, and
                // update registers it there; registrarGuardadoDocumentoHabilitante later collects
                // the controller's changes with getDtoSave(true). The reprint counter starts at 0.
                documentoHabilitanteController.create();
                documentoHabilitanteController
                        .getRecord().setIsnew(true);
                documentoHabilitanteController
                        .getRecord().setCsolicitud(codigoSolicitud);
                documentoHabilitanteController
                        .getRecord().setCentrocontrol(centroControl.getPk());
                documentoHabilitanteController
                        .getRecord().setCarma(null);
                documentoHabilitanteController
                        .getRecord().setCuentareimpresion(0);
                documentoHabilitanteController
                        .getRecord().setCtramite(solicitudtramite.getPk()
                                .getCtramite());
                documentoHabilitanteController
                        .getRecord().setFechaemision(new java.sql.Date(
                                new java.util.Date().getTime()));

                documentoHabilitanteController
                        .getRecord().setFechaexpiracion(new java.sql.Date(cal
                                .getTime().getTime()));
                documentoHabilitanteController
                        .getRecord().setPersoncode(solicitud.getPersoncode());
                documentoHabilitanteController
                        .getRecord().setEstado(estado);
                documentoHabilitanteController
                        .getRecord().setEstadocode("ESTADODOCUMENTO");
                documentoHabilitanteController.update();

                // The queue entry only receives a registration date here.
                colaImpresionController.create();
                colaImpresionController.getRecord().setIsnew(true);
                
                java.util.Date date = new java.util.Date();
                colaImpresionController.getRecord().setFecharegistro(new java.sql.Date(date.getTime()));
                colaImpresionController.update();


            }
            // TOTAL with no rows saves at once, since the loop below would not run; with rows,
            // TOTAL saves once after the loop.
            if ("TOTAL".equalsIgnoreCase(tipoCosto.getDescription())) {
                if (lrecord == null || lrecord.isEmpty()) {
                    registrarGuardadoDocumentoHabilitante(msave);
                    
                }
            }

            // Example with PARCIAL and 3 rows: three documents, three queue entries and three
            // details, sent in three separate executeSave calls, one per iteration.
            for (TarmSolicitudArmas armaSolicitud : lrecord) {
                if ("PARCIAL".equalsIgnoreCase(tipoCosto.getDescription())) {
                    documentoHabilitanteController.create();
                    documentoHabilitanteController
                            .getRecord().setIsnew(true);
                    documentoHabilitanteController
                            .getRecord().setCsolicitud(codigoSolicitud);
                    documentoHabilitanteController
                            .getRecord().setCentrocontrol(centroControl.getPk());
                    documentoHabilitanteController
                            .getRecord().setCarma(armaSolicitud.getPk()
                                    .getCarma());
                    // The findPorCodigo result is dereferenced, so each carma must resolve to a
                    // weapon.
                    documentoHabilitanteController
                            .getRecord().setCodigoarma(ArmasController.findPorCodigo(
                                    armaSolicitud.getPk()
                                    .getCarma()).getCodigoarma());
                    documentoHabilitanteController
                            .getRecord().setCuentareimpresion(0);
                    documentoHabilitanteController
                            .getRecord().setCtramite(solicitudtramite.getPk()
                                    .getCtramite());
                    documentoHabilitanteController
                            .getRecord().setFechaemision(new java.sql.Date(
                                    new java.util.Date().getTime()));

                    documentoHabilitanteController
                            .getRecord().setFechaexpiracion(new java.sql.Date(cal
                                    .getTime().getTime()));

                    documentoHabilitanteController
                            .getRecord().setPersoncode(solicitud
                                    .getPersoncode());
                    documentoHabilitanteController
                            .getRecord().setEstado(estado);
                    documentoHabilitanteController
                            .getRecord().setEstadocode("ESTADODOCUMENTO");
                    documentoHabilitanteController.update();

                    colaImpresionController.create();
                    colaImpresionController.getRecord().setIsnew(true);
                    
                    java.util.Date date = new java.util.Date();
                    colaImpresionController.getRecord().setFecharegistro(new java.sql.Date(date.getTime()));
                    colaImpresionController.update();
                }

                // Every weapon gets a detail row with its carma and codigoarma, whatever the cost
                // type.
                documentoHabilitanteDetalleController.create();
                
                documentoHabilitanteDetalleController.getRecord().setIsnew(true);
                documentoHabilitanteDetalleController.getRecord().setCarma(armaSolicitud.getPk().getCarma());
                documentoHabilitanteDetalleController.getRecord().setCodigoarma(ArmasController.findPorCodigo(
                        armaSolicitud.getPk().getCarma()).getCodigoarma());
                
                documentoHabilitanteDetalleController.update();

                if ("PARCIAL".equalsIgnoreCase(tipoCosto.getDescription())) {
                    registrarGuardadoDocumentoHabilitante(msave);
                }
            }

            if ("TOTAL".equalsIgnoreCase(tipoCosto.getDescription())) {
                if (lrecord != null && !lrecord.isEmpty()) {
                    registrarGuardadoDocumentoHabilitante(msave);
                }
            }
        } else if ("REPORTE".equalsIgnoreCase(tipoArchivo.getDescription())) {
            documentoHabilitanteController.create();
            documentoHabilitanteController
                    .getRecord().setIsnew(true);
            documentoHabilitanteController
                    .getRecord().setCsolicitud(codigoSolicitud);
            
            documentoHabilitanteController
                    .getRecord().setCentrocontrol(centroControl.getPk());
            documentoHabilitanteController
                    .getRecord().setCuentareimpresion(0);
            documentoHabilitanteController
                    .getRecord().setCtramite(solicitudtramite.getPk()
                            .getCtramite());
            documentoHabilitanteController
                    .getRecord().setCarma(lrecord != null && !lrecord.isEmpty() && lrecord.size() > 0
                            ? lrecord.get(0).getPk().getCarma()
                            : null);
            documentoHabilitanteController
                    .getRecord().setFechaemision(new java.sql.Date(
                            new java.util.Date().getTime()));

            documentoHabilitanteController
                    .getRecord().setFechaexpiracion(new java.sql.Date(cal
                            .getTime().getTime()));
            documentoHabilitanteController
                    .getRecord().setPersoncode(solicitud
                            .getPersoncode());
            documentoHabilitanteController
                    .getRecord().setEstado(estado);
            documentoHabilitanteController
                    .getRecord().setEstadocode("ESTADODOCUMENTO");
            documentoHabilitanteController.update();
            
            for (TarmSolicitudArmas armaSolicitud : lrecord) {
                documentoHabilitanteDetalleController.create();
                documentoHabilitanteDetalleController
                        .getRecord().setIsnew(true);
                documentoHabilitanteDetalleController
                        .getRecord().setCarma(armaSolicitud.getPk()
                                .getCarma());
                documentoHabilitanteDetalleController
                        .getRecord().setCodigoarma(ArmasController.findPorCodigo(
                                armaSolicitud.getPk()
                                .getCarma()).getCodigoarma());
                documentoHabilitanteDetalleController.update();

            }
            // The queue controller's pending changes are still included at position 3 of this
            // save.
            registrarGuardadoDocumentoHabilitante(msave);
        } else {
            throw new Exception("TIPO DOCUMENTO DE INVALIDO: "
                    + tipoArchivo.getDescription());
        }
    }

    /**
     * Sends the document at position 1, its details at 2 and queue entries at 3 in one
     * executeSave, each asking for keys back. On code "0" every controller, this bean included,
     * gets postCommit; otherwise the error is shown and an exception thrown so the caller stops.
     */
    private void registrarGuardadoDocumentoHabilitante(
            HashMap<String, DtoSave> msave) throws Throwable {
        Request request = callerhelper.getRequest();
        DtoSave dtosaveDocumento = documentoHabilitanteController
                .getDtoSave(true);
        dtosaveDocumento.setReturnpk(true);
        dtosaveDocumento.setPosition(1);

        DtoSave dtosaveDocumentoDetalle = documentoHabilitanteDetalleController
                .getDtoSave(true);
        dtosaveDocumentoDetalle.setReturnpk(true);
        dtosaveDocumentoDetalle.setPosition(2);
        
        DtoSave dtosaveColaImpresion = colaImpresionController
                .getDtoSave(true);
        dtosaveColaImpresion.setReturnpk(true);
        dtosaveColaImpresion.setPosition(3);

        msave.put(documentoHabilitanteController.getBeanalias(),
                dtosaveDocumento);
        msave.put(documentoHabilitanteDetalleController.getBeanalias(),
                dtosaveDocumentoDetalle);
        
        msave.put(colaImpresionController.getBeanalias(),
                dtosaveColaImpresion);
        
        request.setSaveTables(msave);

        Response resp = callerhelper.executeSave(request);
        
        if (resp.getResponseCode().compareTo("0") == 0) {
            documentoHabilitanteController.postCommit(resp);
            documentoHabilitanteDetalleController.postCommit(resp);
            colaImpresionController.postCommit(resp);
            postCommit(resp);
            MessageHelper.setMessageInfo(resp);
        } else {
            MessageHelper.setMessageError(resp);
            // Throwing here makes completarTarea skip the task save when the documents fail.
            throw new Exception("" + resp);
        }
    }

    /**
     * Metodo para obtener que boton se mostrara en la pantalla de cada tarea
     */
    private void validarpantallaActual() {
        // Each flag is true only in module "30" with one transaction code: 24 for
        // controlPantallaEntregado, 34 for controlPantallaVisualizarTramiteFirmar, 33 for
        // controlPantallaVerificarInformacionDevolucion. As the codes differ, at most one flag is
        // true, and with no login controller all are false. Example: code 33 sets only the third
        // flag, so ticks go to aprobada.
        if ((getLoginController() != null) && (24 == getLoginController().getRequest().getTransactionCode().intValue())
                && ("30".equals(getLoginController().getRequest().getTransactionModule()))) {
            controlPantallaEntregado = true;
        } else {
            controlPantallaEntregado = false;
        }
        if ((getLoginController() != null) && (34 == getLoginController().getRequest().getTransactionCode().intValue())
                && ("30".equals(getLoginController().getRequest().getTransactionModule()))) {
            controlPantallaVisualizarTramiteFirmar = true;
        } else {
            controlPantallaVisualizarTramiteFirmar = false;
        }
        if ((getLoginController() != null) && (33 == getLoginController().getRequest().getTransactionCode().intValue())
                && ("30".equals(getLoginController().getRequest().getTransactionModule()))) {
            controlPantallaVerificarInformacionDevolucion = true;
        } else {
            controlPantallaVerificarInformacionDevolucion = false;
        }
    }

    @Override
    public void query() throws Exception {
        // Shows the msg_notQuery message before running the base query.
        MessageHelper.setMessageError("msg_notQuery");
        super.query();
    }

    @Override
    public void next() throws Exception {
        super.next();
    }

    public void enviarDocumentoHabilitante() {
        
    }

    /**
     * Persists the ticks. Every row must be ticked; actualizarArmas then adds ticks from stored Y
     * flags, actualizarSolicitudArmas writes Y or N per row, the request gets the acta path, and
     * the rows go out in one save.
     */
    @Override
    public void save() {

        try {
            //VALIDACION PARA VERIFICAR QUE TODAS LAS ARMAS ESTEN SELECCIONADAS
             if (!validarSeleccion()) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_validar_seleccion_armas"));
                return;
            }

            actualizarArmas();
            actualizarSolicitudArmas();

            //actualizar documento acta entrega 
            TarmSolicitud sol = solicitudController.findSolicitudxcodsolicitud(codigoSolicitud);
            // The path uses today's date, so it points at the uploaded PDF only when imprimir ran
            // on the same day, since both build it through getRutaDocumento.
            String ruta = getRutaDocumento() + "/cm:actaEntregaRecepcionArmas.pdf";
            System.out.println("ruta : " + ruta);

            sol.setXpathacta(ruta);
            // The request is updated through its own controller, apart from the row save below.
            this.solicitudController.updateSolicitud(sol);

            DtoSave dtosave = super.getDtoSave();

            dtosave.setReturnpk(true);
            HashMap<String, DtoSave> msave = new HashMap<>();

            Request request = callerhelper.getRequest();
            msave.put(beanalias, dtosave);
            request.setSaveTables(msave);

            // On success the flow button is enabled and the save button disabled, so the user goes
            // on to complete the task.
            Response resp = callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {
                postCommit(resp);
                btnFlujo = Boolean.TRUE;
                btnGrabar = Boolean.FALSE;
                MessageHelper.setMessageInfo(resp);
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Completes a document-analysis task. When estado equals the ACEPTADO text, BPMStatus is
     * bpmDataStatus or "A"; otherwise bpmDataStatus or "D", and mail data is built. The current
     * row is queued, and request values plus this bean's changes go in one save; on success the
     * task list is refreshed.
     */
    public void saveDocumentoHabilitante() {

        try {
            Map<String, Object> datosmail = new HashMap<>();
            Request request = callerhelper.getRequest();

            //agregar wl parametro datosmail al mapa de modifiedData que se envia en el save
            TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            TcustPersonDetail persona = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());

            if (codigoAceptado().equals(estado)) {
                request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "A" : bpmDataStatus);
            } else {
                request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "D" : bpmDataStatus);
                //ENVIO DE MAIL
                datosmail.put("funcionario", persona == null
                        ? ""
                        : ((persona.getMilitarygrade() == null || persona.getMilitarygradecode() == null)
                        ? "" : CatalogDetailController.findxCodigoCodcatalogo(persona.getMilitarygrade(), persona.getMilitarygradecode()).getDescription()) + " " + persona.getName());

                // razons is the request's "nombre" from modifiedData, or empty.
                datosmail.put("razons", solicitud != null && solicitud.getModifiedData().get("nombre") != null
                        ? solicitud.getModifiedData().get("nombre")
                        : "");
                datosmail.put("sol", solicitud == null ? "" : solicitud.getPk());
                // centrocontrol is the institution name of the current control center, or empty
                // when the center or either key part is missing.
                datosmail.put("centrocontrol", centroControl != null
                        && centroControl.getNombreinstitucion() != null
                        && centroControl.getNombreinstitucioncodigo() != null
                        ? CatalogDetailController.findxCodigoCodcatalogo(
                                centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription()
                        : "");

            }

            update();

            HashMap<String, DtoSave> msave = new HashMap<>();
            // datosmail is sent even when empty, as on acceptance.
            request.modifiedData().put("datosmail", datosmail);
            request.modifiedData().put("csolicitud", codigoSolicitud);
            request.modifiedData().put("TID", tid);
            request.modifiedData().put("BPMObs", "Analizar documento habilitante");
            request.modifiedData().put("observacion", observacion);
            // msave is attached before it is filled; since it is the same map, the later put is
            // still sent.
            request.setSaveTables(msave);

            DtoSave dtosave = super.getDtoSave();
            dtosave.setReturnpk(true);
            dtosave.setPosition(1);
            msave.put(beanalias, dtosave);
            request.setSaveTables(msave);

            Response resp = callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {
                postCommit(resp);

                MessageHelper.setMessageInfo(resp);
                // Runs the client script that refreshes the user's task list.
                RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");

            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Returns false at the first row whose modifiedData holds no Boolean.TRUE value under any key,
     * not only seleccion; an empty lrecord passes.
     */
    public boolean validarSeleccion() {
        
        for (TarmSolicitudArmas armaSeleccionada : lrecord) {
            if (!(armaSeleccionada.modifiedData().containsValue(Boolean.TRUE))) {
                return false;
            }
        }
        return true;
    }

    //Metodo para obtener el Centro de custodia que se encargara de la entrega
    private String obtenerCentroControl() throws Exception {
        tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
        // Local controller, not the injected one.
        PersonAddressController personAddressController = new PersonAddressController();
        TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(tsafeUserDetailUsuario.getPk().getPersoncode().toString());
        if (tcustPersonAddres == null) {
            return null;
        }
        // The jurisdiction is looked up by province code only.
        TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());

        centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());
        return CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription();
    }

    /**
     * Reads the person in charge of the current centroControl; it must run before the PDF, which
     * reads this person's grade and name.
     */
    public void obtenerResponsableCentroControl() {
        Integer responsable = centroControl.getPersoncode();
        responsableCentroControl = PersonDetailController.find(responsable.toString());
    }

    //Metodo para obtener la ruta donde se encotrara el documento
    public String getRutaDocumento() {
        Calendar calendar = Calendar.getInstance();
        StringBuilder ruta = new StringBuilder("cm:Solicitudes");
        ruta = ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
        ruta = ruta.append("/cm:M-").append(calendar.get(Calendar.MONTH) + 1 <= 9 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1));
        ruta = ruta.append("/cm:D-").append(calendar.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + (calendar.get(Calendar.DAY_OF_MONTH)) : (calendar.get(Calendar.DAY_OF_MONTH)));
        // Local request lookup that shadows the field; its numerosolicitud names the request
        // folder.
        TarmSolicitud solicitud = SolicitudArmasController.find(codigoSolicitud);
        ruta = ruta.append("/cm:").append(solicitud.getNumerosolicitud());
        ruta = ruta.append("/cm:").append("armas");

        return ruta.toString();
    }

    /**
     * Same full-tick check as save, with its own message, then builds and stores the PDF.
     */
    public void imprimir() {
        try {
            //VALIDACION PARA VERIFICAR QUE TODAS LAS ARMAS ESTEN SELECCIONADAS
            if (!validarSeleccion()) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_imprimir_recepcion_armas"));
                return;
            }
            reporteActaEntregaRecepArmas();

        } catch (Exception ex) {
            MessageHelper.setMessageError(ex);
        }
    }

    /**
     * Fills the report template actaEntregaRecepcionArmas under armas/reports/repo as PDF and
     * uploads it as actaEntregaRecepcionArmas.pdf under getRutaDocumento. Errors from building or
     * uploading are shown as messages and not rethrown, so imprimir never sees them.
     */
    private void reporteActaEntregaRecepArmas() throws Exception {
        try {
            // FECHA ACTUAL DEL SISTEMA
            Calendar fechaActualCldr = Calendar.getInstance();

            String gradoUsuario = "";
            TarmSolicitud sol = solicitudController.findSolicitudxcodsolicitud(codigoSolicitud);
            TarmSolicitudTramite soltra = SolicitudTramiteController.findByCSolicitud(codigoSolicitud);
            String path = "armas/reports/repo";
            String filename = "actaEntregaRecepcionArmas";
            String format = "pdf";
            String nombreUsuario;

            if (usuario.getPk().getPersoncode() != null) {
                nombreUsuario = PersonDetailController.find(usuario.getPk().getPersoncode().toString()).getName();
            } else {
                nombreUsuario = "";
            }

            HashMap<String, Object> parameters = new HashMap<>();

            parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
            parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
            parameters.put("usuario", nombreUsuario);
            // obtenerCentroControl overwrites the centroControl field as a side effect.
            parameters.put("centroControl", obtenerCentroControl());
            // numsolicitud, numtramite and cliente are set only when both numbers exist; a request
            // with a number but no procedure number leaves numsolicitud unset, while a missing
            // request number gives a blank.
            if (sol != null && sol.getNumerosolicitud() != null) {
                if (soltra != null && soltra.getNumerotramite() != null) {
                    parameters.put("numsolicitud", sol.getNumerosolicitud());
                    parameters.put("numtramite", soltra.getNumerotramite());

                    TcustPersonDetail persona = PersonDetailController.find(sol.getPersoncode().toString());
                    parameters.put("cliente", persona.getName());
                }
            } else {

                parameters.put("numsolicitud", " ");

            }
            // Registration date formatted dd/MM/yyyy, or a blank.
            if (sol != null && sol.getFregistro() != null) {
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");

                parameters.put("fechaSolicitud", sdf2.format(sol.getFregistro()));
            } else {
                parameters.put("fechaSolicitud", " ");
            }
            parameters.put("csolicitud", codigoSolicitud);
            parameters.put("personcode", usuario.getPk().getPersoncode());

            // Builds dd-MM-yyyy H:mm with day, month and minute padded but not the hour: day 5,
            // month index 2, 7 h 4 min give "05-03-<year> 7:04".
            StringBuilder fechaActualSB = new StringBuilder();
            fechaActualSB = fechaActualSB.append(fechaActualCldr.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + fechaActualCldr.get(Calendar.DAY_OF_MONTH) : fechaActualCldr.get(Calendar.DAY_OF_MONTH));
            fechaActualSB = fechaActualSB.append("-").append((fechaActualCldr.get(Calendar.MONTH) + 1) <= 9 ? "0" + (fechaActualCldr.get(Calendar.MONTH) + 1) : (fechaActualCldr.get(Calendar.MONTH) + 1));
            fechaActualSB = fechaActualSB.append("-").append(fechaActualCldr.get(Calendar.YEAR));
            fechaActualSB = fechaActualSB.append(" ").append(fechaActualCldr.get(Calendar.HOUR_OF_DAY));
            fechaActualSB = fechaActualSB.append(":").append(fechaActualCldr.get(Calendar.MINUTE) <= 9 ? "0" + fechaActualCldr.get(Calendar.MINUTE) : fechaActualCldr.get(Calendar.MINUTE));

            parameters.put("fecActual", fechaActualSB.toString());

            // Uses whatever obtenerResponsableCentroControl stored last, or the empty detail from
            // init; without a grade the label starts with "Sin Grado - ".
            TgeneCatalogDetail grado = CatalogDetailController.findxCodigoCodcatalogo
                    (
                            responsableCentroControl.getMilitarygrade(),
                            responsableCentroControl.getMilitarygradecode()
                    );

            if (grado != null) {
                gradoUsuario = grado.getDescription() + " - " + responsableCentroControl.getName();
            } else {
                gradoUsuario = "Sin Grado - " + responsableCentroControl.getName();
            }

            parameters.put("gradoUsuario", gradoUsuario);
            // tipotram joins the authorization, category and use-activity descriptions with " - ".
            parameters.put("tipotram", tipoAutorizacion.getDescription()
                    + " - " + categoria.getDescription() 
                    + " - " + usoActividad.getDescription());
            parameters.put("codResponsable", usuario.getPk().getPersoncode());
            // QR text is the request number, the timestamp and the grade label separated by
            // spaces.
            parameters.put("codigoQR", (sol != null ? sol.getNumerosolicitud() : "") + " " + fechaActualSB.toString() + " " + gradoUsuario);

            //Almacenamiento del documento en Alfresco
            try {

                System.err.println("==========>  PARAMETROS " + parameters);
                System.err.println("========>\t" + path);
                System.err.println("========>\t" + format);
                System.err.println("========>\t" + filename);
                System.err.println("========>\t" + getLoginController());

                // The folder path is kept in xpathflujo.
                xpathflujo = getRutaDocumento();

                InputStream report = reportController.jaspertoInputstream(path, parameters, format, filename, getLoginController());
                alfrescoController.uploadFile(report, filename + "." + "pdf", xpathflujo);
            } catch (Exception ex) {
                MessageHelper.setMessageError(ex);
            }
        } catch (Exception ex) {
            MessageHelper.setMessageError(ex);
        }
    }

    //Obtener el codigo aceptado del catalogo de tipos de decision de tareas
    public String codigoAceptado() throws Exception {

        TgeneParameters f = ParametersController.find("ACEPTADO", "1");
        return f.getTextvalue();
    }

    public void firmar() {
        System.out.println("Firmar");
    }

    /**
     * Each row becomes the base record; seleccion TRUE gives Y and anything else N, written to
     * entregada on the delivery screen or aprobada otherwise, then update() queues it. The
     * seleccion entry is dereferenced, so every row must carry one.
     */
    private void actualizarSolicitudArmas() throws Exception {
        
        for (TarmSolicitudArmas armaSeleccionada : lrecord) {
            record = armaSeleccionada;
            if (armaSeleccionada.modifiedData().get("seleccion").equals(Boolean.TRUE)) {
                if (controlPantallaEntregado) {
                    record.setEntregada("Y");
                } else {
                    record.setAprobada("Y");
                }
            }
            if (!armaSeleccionada.modifiedData().get("seleccion")
                    .equals(Boolean.TRUE)) {
                if (controlPantallaEntregado) {
                    record.setEntregada("N");
                } else {
                    record.setAprobada("N");
                }
            }
            update();
        }
    }

    /**
     * Only adds ticks, never removes them: a row whose relevant flag is already Y gets seleccion
     * TRUE. Example: on the delivery screen a row with entregada Y and aprobada N is ticked; on
     * other screens it is not.
     */
    private void actualizarArmas() throws Exception {
        
        for (TarmSolicitudArmas solicitudArmas : lrecord) {
            if ("Y".equals(solicitudArmas.getEntregada())
                    && controlPantallaEntregado) {
                solicitudArmas.modifiedData().put("seleccion", Boolean.TRUE);
            }
            if ("Y".equals(solicitudArmas.getAprobada())
                    && !controlPantallaEntregado) {
                solicitudArmas.modifiedData().put("seleccion", Boolean.TRUE);
            }
        }
    }

    /**
     * Runs the base query with the filters already added and no subqueries, replacing lrecord; a
     * non-zero code leaves an empty list.
     */
    @SuppressWarnings("unchecked")
    protected void querydatabaseValidacionTransito() {
        try {

            DtoQuery dto = super.getDtoQuery(true);
            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
            mtables.put(beanalias, dto);

            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List<TarmSolicitudArmas>) resp.get(beanalias);
                super.postQuery(lrecord);

            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Completes the authorization task. Any status other than "APR" becomes "D". After a
     * successful save, "D" also voids the request. "APR", or no status, becomes "A", and on
     * transaction 30 of module 30 the print queue is moved to PIMPR in the same save.
     */
    public void completarTareaAutorizarTramite() {
        
        // si no se aprueba el tremite entonces se anula
        try {
            Request request = callerhelper.getRequest();
            HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
            // cleanRequest resets the shared request before the task values are added.
            super.cleanRequest(request);
            request.modifiedData().put("csolicitud", codigoSolicitud);
            request.modifiedData().put("numerotransaccion", numeroTransaccion);
            request.modifiedData().put("TID", tid);
            if ((bpmDataStatus != null) && (!(bpmDataStatus.equalsIgnoreCase("APR")))) {
                bpmDataStatus = "D";
            } else {
                bpmDataStatus = "A";
                //Guardado de estado de impresion de carnet
                if ((getLoginController() != null) && (30 == getLoginController().getRequest().getTransactionCode().intValue())
                        && ("30".equals(getLoginController().getRequest().getTransactionModule()))) {
                    // The queue changes join msave and go out with the task completion in the
                    // executeSave below.
                    guardarcolaImpresionController(msave);
                }
            }

            request.modifiedData().put("BPMStatus", bpmDataStatus == null
                    ? "A" : bpmDataStatus);
            request.modifiedData().put("BPMObs", bpmDataComment == null
                    ? "OK" : bpmDataComment);

            Map<String, Object> datosmail = new HashMap<>();
            //agregar wl parametro datosmail al mapa de modifiedData que se envia en el save
            TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            TcustPersonDetail persona = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());
            // Mail data depends on the outcome: voiding adds sol and observaciones, approval adds
            // the procedure number, notification date and procedure descriptions.
            if (bpmDataStatus.equals("D")) {
                //ENVIO DE MAIL
                datosmail.put("funcionario", persona == null
                        ? ""
                        : ((persona.getMilitarygrade() == null || persona.getMilitarygradecode() == null) ? "" : CatalogDetailController.findxCodigoCodcatalogo(persona.getMilitarygrade(), persona.getMilitarygradecode()).getDescription()) + " " + persona.getName());
                datosmail.put("razons", solicitud != null && solicitud.getModifiedData().get("nombre") != null
                        ? solicitud.getModifiedData().get("nombre")
                        : "");
                datosmail.put("sol", solicitud == null ? "" : solicitud.getPk());
                datosmail.put("observaciones", bpmDataComment);
                datosmail.put("centrocontrol", centroControl != null
                        && centroControl.getNombreinstitucion() != null
                        && centroControl.getNombreinstitucioncodigo() != null
                        ? CatalogDetailController.findxCodigoCodcatalogo(
                                centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription()
                        : "");
                request.modifiedData().put("datosmail", datosmail);
            } else {
                // The date format comes from general property dateformat; in this branch the grade
                // lookup uses catalog code MILITARYGRADE and checks only the grade, unlike the
                // voiding branch, which needs both key parts.
                SimpleDateFormat sdf1 = new SimpleDateFormat(MsgGeneral.getProperty("dateformat"));
                //ENVIO DE MAIL
                datosmail.put("funcionario", persona == null
                        ? ""
                        : ((persona.getMilitarygrade() == null
                        ? "" : CatalogDetailController.findxCodigoCodcatalogo(persona.getMilitarygrade(), "MILITARYGRADE").getDescription()) + " " + persona.getName()));
                datosmail.put("razons", solicitud != null && solicitud.getModifiedData().get("nombre") != null
                        ? solicitud.getModifiedData().get("nombre")
                        : "");

                datosmail.put("tramite", solicitudTramite.getNumerotramite());
                datosmail.put("centrocontrol", centroControl != null
                        && centroControl.getNombreinstitucion() != null
                        && centroControl.getNombreinstitucioncodigo() != null
                        ? CatalogDetailController.findxCodigoCodcatalogo(
                                centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription()
                        : "");
                datosmail.put("fechanotificacion", sdf1.format(new java.util.Date()));

                // Local lookup by the request's ctramite; the mail reads tipotramite,
                // tipoautorizacion, usoactividad and categoria from its modifiedData, blank when
                // absent.
                TarmTramite tramite = TarmTramiteController.find(String.valueOf(solicitud.getCtramite()));
                //ENVIO DE DETALLES DE TRAMITE PARA LA NOTIFICACION
                datosmail.put("tipoTramite", tramite != null && tramite.getModifiedData().get("tipotramite") != null
                        ? tramite.getModifiedData().get("tipotramite")
                        : "");
                datosmail.put("tipoAutorizacion", tramite != null && tramite.getModifiedData().get("tipoautorizacion") != null
                        ? tramite.getModifiedData().get("tipoautorizacion")
                        : "");
                datosmail.put("usoactividad", tramite != null && tramite.getModifiedData().get("usoactividad") != null
                        ? tramite.getModifiedData().get("usoactividad")
                        : "");
                datosmail.put("categoria", tramite != null && tramite.getModifiedData().get("categoria") != null
                        ? tramite.getModifiedData().get("categoria")
                        : "");
                request.modifiedData().put("datosmail", datosmail);
            }

            request.setSaveTables(msave);

            Response resp = callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {
                MessageHelper.setMessageInfo(resp);

                // Voiding runs as a separate save, only after the task save succeeded.
                if (bpmDataStatus.equals("D")) {
                    saveAnularSolicitud();
                }
                RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
            } else {
                MessageHelper.setMessageError(resp);

            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Voids the request and its links. The procedure comes from the request for code 33 or from
     * solicitudMP's record for 30; other codes give none. desasociarCargaSolicitud must read the
     * AUCP before it is cleared. Request, procedure row and agency-link removals go in one final
     * save; cargo release and document expiry are saved earlier on their own.
     */
    public void saveAnularSolicitud() {
        try {
            TarmTramite tarmTramite = null;
            if(getLoginController().getRequest().getTransactionCode().intValue() == 33){
                tarmTramite = TarmTramiteController.find(solicitud.getCtramite().toString());
            }
            else if(getLoginController().getRequest().getTransactionCode().intValue() == 30){
                tarmTramite = TarmTramiteController.find(solicitudMP.getRecord().getCtramite().toString());
            }
            
            if(tarmTramite != null 
                    && "14".equals(tarmTramite.getCategoria())){
                // Runs its own save; a failure there only shows a message and voiding continues.
                desasociarCargaSolicitud();
            }
            // Status ANU with the AUCP cleared, queued through solicitudMP.
            solicitud.setEstado("ANU");
            solicitud.setAucp(null);
            
            solicitudMP.setRecord(solicitud);
            solicitudMP.update();
            DtoSave dtoSolicitud = solicitudMP.getDtoSave();

            TarmSolicitudTramite solicitudTramiteObj 
                    = SolicitudTramiteController.findByCSolicitud(solicitud.getPk());
            if (solicitudTramiteObj != null) {
                
                solicitudTramiteObj.setIsnew(false);
                solicitudTramiteObj.setEstadotramite("ANU");
                // Marks the procedure row ANU through updateSolicitud; its pending changes are
                // collected by getDtoSave below.
                solicitudTramiteController.updateSolicitud(solicitudTramiteObj);
            }

            //Cerrar la existencia del documento
            TarmDocumentoHabilitante documentoHabilitanteTmp
                    = DocumentoHabilitanteController.findPorSolicitud(codigoSolicitud);

            if (documentoHabilitanteTmp != null) {
                // Sets expiry to now and saves at once through the document controller.
                documentoHabilitanteTmp.setFechaexpiracion(new java.sql.Date(
                    new java.util.Date().getTime()));
                documentoHabilitanteController.setRecord(documentoHabilitanteTmp);

                documentoHabilitanteController.save();
            }

            // Agency-weapon links are removed only when the request's ctramite is 44 or 48: for
            // each weapon of the request, every agency of the request. Example: 2 weapons and 3
            // agencies give 6 lookups and removals.
            List<TarmSolicitudArmas> armasSolicitudList = null;
            //ELIMINAR LA AGENCIA ARMA DE LA DB
            if (solicitud.getCtramite() == 44 || solicitud.getCtramite() == 48) {

                armasSolicitudList = findPorSolicitud(solicitud.getPk());

                // A null weapon list is replaced by an empty one, so the loop is skipped.
                for (TarmSolicitudArmas armaObj : armasSolicitudList != null ? armasSolicitudList : new ArrayList<TarmSolicitudArmas>()) {
                    List<TarmSolicitudAgenciaSucursal> solicitudAgenciaLst = SolicitudAgenciaSucursalController.findPorSolicitud(solicitud.getPk());
                    for (TarmSolicitudAgenciaSucursal solicitudAgenciaSucursalObj : solicitudAgenciaLst) {
                        String cAgencia = solicitudAgenciaSucursalObj.getPk().getCagencia().toString();
                        TarmAgenciaArma agenciaArmaObj = AgenciaArmaController.findByCArma(armaObj.getPk().getCarma(), cAgencia);
                        agenciaArma.setRecord(agenciaArmaObj);
                        agenciaArma.remove();
                    }
                }
            }

            // These DtoSave objects gather the changes queued above and go out in one executeSave;
            // on success each of the three controllers gets postCommit.
            DtoSave dtoSolicitudTramite = solicitudTramiteController.getDtoSave();

            DtoSave dtoAgenciaArma = agenciaArma.getDtoSave();

            HashMap<String, DtoSave> msave = new HashMap<>();

            Request request = callerhelper.getRequest();
            super.cleanRequest(request);
            msave.put(solicitudMP.getBeanalias(), dtoSolicitud);
            msave.put(solicitudTramiteController.getBeanalias(), dtoSolicitudTramite);
            msave.put(agenciaArma.getBeanalias(), dtoAgenciaArma);

            request.setSaveTables(msave);

            Response resp = callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {
                solicitudMP.postCommit(resp);
                solicitudTramiteController.postCommit(resp);
                agenciaArma.postCommit(resp);
                MessageHelper.setMessageInfo(resp);
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }
    
    /**
     * Releases the cargo record tied to the request's AUCP by clearing its csolicitud and saving
     * it directly. The AUCP comes from the request for code 33 or from solicitudMP's record for
     * 30; other codes do nothing. Errors are shown and not rethrown.
     */
    public void desasociarCargaSolicitud() {
        try {
            TarmCarga carga = null;
            if(getLoginController().getRequest().getTransactionCode().intValue() == 33){
                carga = CargaController.findByAUCP(solicitud.getAucp());
            }
            else if(getLoginController().getRequest().getTransactionCode().intValue() == 30){
                carga = CargaController.findByAUCP(solicitudMP.getRecord().getAucp());
            }
            
            if(carga != null){
                carga.setCsolicitud(null);
                cargaController.update(carga);
                cargaController.save();
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    } 
    
    /**
     * Completes the task. "A" builds and saves enabling documents first, and a failure there
     * throws before the task save. Any other status voids the procedure row at once and builds
     * mail data; after a successful task save, "D" also voids the request. bpmDataStatus is
     * dereferenced, so it must be set.
     */
    public void completarTarea() {

        try {
            Map<String, Object> datosmail = new HashMap<>();
            Request request = callerhelper.getRequest();
            //agregar wl parametro datosmail al mapa de modifiedData que se envia en el save
            TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            TcustPersonDetail persona = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());

            if (bpmDataStatus.equals("A")) {
                guardarDocumentoHabilitante();
                request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "A" : bpmDataStatus);
            } else {
                request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "D" : bpmDataStatus);
                anularTramite();
                //ENVIO DE MAIL
                datosmail.put("funcionario", persona == null
                        ? ""
                        : ((persona.getMilitarygrade() == null || persona.getMilitarygradecode() == null)
                        ? "" : CatalogDetailController.findxCodigoCodcatalogo(persona.getMilitarygrade(), persona.getMilitarygradecode()).getDescription()) + " " + persona.getName());

                datosmail.put("razons", solicitud != null && solicitud.getModifiedData().get("nombre") != null
                        ? solicitud.getModifiedData().get("nombre")
                        : "");
                datosmail.put("sol", solicitud == null ? "" : solicitud.getPk());
                datosmail.put("centrocontrol", centroControl != null
                        && centroControl.getNombreinstitucion() != null
                        && centroControl.getNombreinstitucioncodigo() != null
                        ? CatalogDetailController.findxCodigoCodcatalogo(
                                centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription()
                        : "");
            }

            // Queues the current row so it joins the task save at position 1.
            update();

            HashMap<String, DtoSave> msave = new HashMap<>();
            request.modifiedData().put("datosmail", datosmail);
            request.modifiedData().put("csolicitud", codigoSolicitud);
            request.modifiedData().put("numerotransaccion", numeroTransaccion);
            request.modifiedData().put("TID", tid);
            request.modifiedData().put("BPMObs", "Analizar documento habilitante");
            request.modifiedData().put("observacion", observacion);
            request.setSaveTables(msave);

            DtoSave dtosave = super.getDtoSave();
            dtosave.setReturnpk(true);
            dtosave.setPosition(1);
            msave.put(beanalias, dtosave);
            request.setSaveTables(msave);

            Response resp = callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {
                postCommit(resp);
                if (bpmDataStatus.equals("D")) {
                    saveAnularSolicitud();
                }

                MessageHelper.setMessageInfo(resp);
                RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Reloads the request's procedure row, sets ANU with catalog ESTADOSOLICITUD and saves it
     * immediately, apart from the task save.
     */
    private void anularTramite() throws Exception {
        solicitudTramite = SolicitudTramiteController.findByCSolicitud(codigoSolicitud);
        solicitudTramiteController.setRecord(solicitudTramite);

        solicitudTramiteController.getRecord().setEstadotramite("ANU");
        solicitudTramiteController.getRecord().setEstadotramitecodigo("ESTADOSOLICITUD");

        solicitudTramiteController.update();
        solicitudTramiteController.save();
    }

    /**
     * Builds a throwaway bean to query the rows of a request without subqueries. init reads the
     * FacesContext, so calls need an active faces request. Returns null, not an empty list, when
     * nothing matches or on error.
     */
    @SuppressWarnings("unchecked")
    public static List<TarmSolicitudArmas> findPorSolicitud(String solicitudCode) {
        try {
            RecepcionArmasController cc = new RecepcionArmasController();
            cc.init();
            cc.recperpage = 500;
            cc.addFilter("pk.csolicitud", solicitudCode);
            cc.querydatabaseValidacionTransito();

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }
            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return null;
    }

    /**
     * Like findPorSolicitud but with display subqueries and recperpage 10000. On a new instance
     * codigoSolicitud is "" because startQuery never ran, so querydatabaseSolicitudArmas does not
     * return early; the filter added here selects the request.
     */
    @SuppressWarnings("unchecked")
    public static List<TarmSolicitudArmas> findPorSolicitudTodas(String solicitudCode) {
        try {
            RecepcionArmasController cc = new RecepcionArmasController();
            cc.init();
            cc.recperpage = 10000;
            cc.addFilter("pk.csolicitud", solicitudCode);
            cc.querydatabaseSolicitudArmas();

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }
            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return null;
    }

    /**
     * Same row query as querydatabase, without the applicant, procedure, weapon or control-center
     * loading.
     */
    @SuppressWarnings("unchecked")
    protected void querydatabaseSolicitudArmas() {
        try {
            lArmas.clear();
            lGuardias.clear();
            if (codigoSolicitud == null) {
                return;
            }

            DtoQuery dto = getDtoQuery();

            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
            mtables.put(beanalias, dto);

            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);

            Response resp = callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List<TarmSolicitudArmas>) resp.get(beanalias);
                super.postQuery(lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Builds the row query with the display subqueries; querydatabase builds its own identical
     * copy, so keep both in step.
     */
    public DtoQuery getDtoQuery() throws Exception {
        DtoQuery dto = super.getDtoQuery(true);
        dto.setOrderby("t.pk.csolicitud");
        dto.setOrderby("t.pk.csolicitud");

        //Campos para que aparezca el nombre en la pantalla
        SubQuery subquerymodelo = new SubQuery("TarmArmas",
                "modelo",
                "modelo", "i.pk=t.pk.carma");

        dto.addSubQuery(subquerymodelo);

        SubQuery subquerycarma = new SubQuery("TarmArmas",
                "pk",
                "carma", "i.pk=t.pk.carma");

        dto.addSubQuery(subquerycarma);

        SubQuery subqueryserie = new SubQuery("TarmArmas", "lote", "lote", "i.pk=t.pk.carma");

        dto.addSubQuery(subqueryserie);
        SubQuery subqueryCantidad = new SubQuery("TarmArmas", "cantidad", "cantidad", "i.pk=t.pk.carma");
        dto.addSubQuery(subqueryCantidad);

        SubQuery subqueryPeso = new SubQuery("TarmArmas", "peso", "peso", "i.pk=t.pk.carma");
        dto.addSubQuery(subqueryPeso);

        SubQuery subqueryUnidadMedida = new SubQuery("TgeneCatalogDetail",
                "description",
                "unidadmedida", "i.pk.catalog=(select p.unidadmedidacantidad from TarmArmas p where p.pk=t.pk.carma)"
                        + " and i.pk.catalogcode=(select p.unidadmedidacantidadcodigo from TarmArmas p where p.pk=t.pk.carma)");
        dto.addSubQuery(subqueryUnidadMedida);

        SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail",
                "description",
                "marca", "i.pk.catalog=    (select o.marca from TarmArmas o where o.pk=t.pk.carma) "
                        + " and i.pk.catalogcode=(select o.marcacodigo from TarmArmas o where o.pk=t.pk.carma)");
        dto.addSubQuery(subqueryMarca);

        SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail",
                "description",
                "color", "i.pk.catalog=(select o.color  from TarmArmas o where o.pk=t.pk.carma) and i.pk.catalogcode=(select o.colorcodigo  from TarmArmas o where o.pk=t.pk.carma)");

        dto.addSubQuery(subqueryColor);
        SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail",
                "description", "estado",
                "i.pk.catalog=(select o.estado   from TarmArmas o where o.pk=t.pk.carma) and i.pk.catalogcode=(select o.estadocodigo   from TarmArmas o where o.pk=t.pk.carma)"
        );
        dto.addSubQuery(subqueryEstado);
        SubQuery subqueryClase = new SubQuery("TgeneCatalogDetail",
                "description", "clase",
                "i.pk.catalog=(select o.clase   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma)) and i.pk.catalogcode=(select o.clasecodigo   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma))"
        );

        dto.addSubQuery(subqueryClase);
        SubQuery subqueryLongitud = new SubQuery("TgeneCatalogDetail",
                "description", "longitud",
                "i.pk.catalog=(select o.longitud   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma)) and i.pk.catalogcode=(select o.longitudcodigo   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma))"
        );

        dto.addSubQuery(subqueryLongitud);
        SubQuery subqueryCalibre = new SubQuery("TgeneCatalogDetail",
                "description", "calibre",
                "i.pk.catalog=(select o.calibre   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma)) and i.pk.catalogcode=(select o.calibrecodigo   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma))"
        );

        dto.addSubQuery(subqueryCalibre);
        SubQuery subqueryTipoArma = new SubQuery("TgeneCatalogDetail",
                "description", "tipo",
                "i.pk.catalog=(select o.tipoarmaexplosivo   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma)) and i.pk.catalogcode=(select o.tipoarmaexplosivocodigo   from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo   from TarmArmas p where p.pk=t.pk.carma))"
        );

        dto.addSubQuery(subqueryTipoArma);
        return dto;
    }

    /**
     * Completes the reception task without saving tables: after the full-tick check, only request
     * values go out, with defaults "A" and "OK". On success the flow button is disabled and the
     * task list refreshed.
     */
    public void completarTareaReceptaArma() {

        try {
            //VALIDACION PARA VERIFICAR QUE TODAS LAS ARMAS ESTEN SELECCIONADAS
            if (!validarSeleccion()) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_validar_seleccion_armas"));
                return;
            }
            Request request = callerhelper.getRequest();
            super.cleanRequest(request);
            request.modifiedData().put("csolicitud", codigoSolicitud);
            request.modifiedData().put("TID", tid);
            request.modifiedData().put("BPMStatus", bpmDataStatus == null
                    ? "A" : bpmDataStatus);
            request.modifiedData().put("BPMObs", bpmDataComment == null
                    ? "OK" : bpmDataComment);

            Response resp = callerhelper.executeSave(request);

            if (resp.getResponseCode().compareTo("0") == 0) {
                MessageHelper.setMessageInfo(resp);
                btnFlujo = Boolean.FALSE;

                RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    public TcustPersonDetail getPersonaDetalle() {
        return personaDetalle;
    }

    public void setPersonaDetalle(TcustPersonDetail personaDetalle) {
        this.personaDetalle = personaDetalle;
    }

    public PersonAddressController getPersonAddressController() {
        return personAddressController;
    }

    public void setPersonAddressController(
            PersonAddressController personAddressController) {
        this.personAddressController = personAddressController;
    }

    public SolicitudTramiteController getSolicitudTramiteController() {
        return solicitudTramiteController;
    }

    public void setSolicitudTramiteController(
            SolicitudTramiteController solicitudTramiteController) {
        this.solicitudTramiteController = solicitudTramiteController;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getCanton() {
        return canton;
    }

    public void setCanton(String canton) {
        this.canton = canton;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public List<TarmArmas> getlArmas() {
        return lArmas;
    }

    public void setlArmas(List<TarmArmas> lArmas) {
        this.lArmas = lArmas;
    }

    public TarmSolicitudTramite getSolicitudTramite() {
        return solicitudTramite;
    }

    public void setSolicitudTramite(
            TarmSolicitudTramite solicitudTramite) {
        this.solicitudTramite = solicitudTramite;
    }

    public TarmTramite getTramite() {
        return tramite;
    }

    public void setTramite(TarmTramite tramite) {
        this.tramite = tramite;
    }

    public TgeneCatalogDetail getEstadotramite() {
        return estadotramite;
    }

    public void setEstadotramite(
            TgeneCatalogDetail estadotramite) {
        this.estadotramite = estadotramite;
    }

    public TgeneCatalogDetail getDetallecatalogo() {
        return detallecatalogo;
    }

    public boolean isControlPantallaEntregado() {
        return controlPantallaEntregado;
    }

    public void setControlPantallaEntregado(boolean controlPantallaEntregado) {
        this.controlPantallaEntregado = controlPantallaEntregado;
    }

    public boolean isControlPantallaVisualizarTramiteFirmar() {
        return controlPantallaVisualizarTramiteFirmar;
    }

    public void setControlPantallaVisualizarTramiteFirmar(
            boolean controlPantallaVisualizarTramiteFirmar) {
        this.controlPantallaVisualizarTramiteFirmar = controlPantallaVisualizarTramiteFirmar;
    }

    public boolean isControlPantallaVerificarInformacionDevolucion() {
        return controlPantallaVerificarInformacionDevolucion;
    }

    public void setControlPantallaVerificarInformacionDevolucion(
            boolean controlPantallaVerificarInformacionDevolucion) {
        this.controlPantallaVerificarInformacionDevolucion = controlPantallaVerificarInformacionDevolucion;
    }

    public TgeneCatalogDetail getDetallecatalogoTipoTramite() {
        return detallecatalogoTipoTramite;
    }

    public void setDetallecatalogoTipoTramite(
            TgeneCatalogDetail detallecatalogoTipoTramite) {
        this.detallecatalogoTipoTramite = detallecatalogoTipoTramite;
    }

    public void setDetallecatalogo(TgeneCatalogDetail detallecatalogo) {
        this.detallecatalogo = detallecatalogo;
    }

    public TgeneCatalogDetail getUsoActividad() {
        return usoActividad;
    }

    public void setUsoActividad(TgeneCatalogDetail usoActividad) {
        this.usoActividad = usoActividad;
    }

    public TgeneCatalogDetail getIdentificacion() {
        return identificacion;
    }

    public void setIdentificacion(TgeneCatalogDetail identificacion) {
        this.identificacion = identificacion;
    }

    public TarmSolicitud getSolicitud() {
        return solicitud;
    }

    public void setSolicitud(TarmSolicitud solicitud) {
        this.solicitud = solicitud;
    }

    public TarmTipoArmaExplosivo getTipoArmaExplosivo() {
        return tipoArmaExplosivo;
    }

    public void setTipoArmaExplosivo(
            TarmTipoArmaExplosivo tipoArmaExplosivo) {
        this.tipoArmaExplosivo = tipoArmaExplosivo;
    }

    public String getCodigoSolicitud() {
        return codigoSolicitud;
    }

    public void setCodigoSolicitud(String codigoSolicitud) {
        this.codigoSolicitud = codigoSolicitud;
    }

    public SolicitudGuardiasController getSolicitudGuardiasController() {
        return solicitudGuardiasController;
    }

    public void setSolicitudGuardiasController(
            SolicitudGuardiasController solicitudGuardiasController) {
        this.solicitudGuardiasController = solicitudGuardiasController;
    }

    public DocumentoHabilitanteController getDocumentoHabilitanteController() {
        return documentoHabilitanteController;
    }

    public void setDocumentoHabilitanteController(
            DocumentoHabilitanteController documentoHabilitanteController) {
        this.documentoHabilitanteController = documentoHabilitanteController;
    }

    public ArmasController getArmasController() {
        return armasController;
    }

    public void setArmasController(ArmasController armasController) {
        this.armasController = armasController;
    }

    public List<TarmSolicitudGuardias> getlSolicitudGuardias() {
        return lSolicitudGuardias;
    }

    public List<TgeneCatalogDetail> getLaccion() {
        return laccion;
    }

    public void setLaccion(List<TgeneCatalogDetail> laccion) {
        this.laccion = laccion;
    }

    public void setlSolicitudGuardias(
            List<TarmSolicitudGuardias> lSolicitudGuardias) {
        this.lSolicitudGuardias = lSolicitudGuardias;
    }

    public List<TarmGuardias> getlGuardias() {
        return lGuardias;
    }

    public void setlGuardias(List<TarmGuardias> lGuardias) {
        this.lGuardias = lGuardias;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public TarmCentroControl getCentroControl() {
        return centroControl;
    }

    public void setCentroControl(TarmCentroControl centroControl) {
        this.centroControl = centroControl;
    }

    public DocumentoHabilitanteDetalleController getDocumentoHabilitanteDetalleController() {
        return documentoHabilitanteDetalleController;
    }

    public void setDocumentoHabilitanteDetalleController(
            DocumentoHabilitanteDetalleController documentoHabilitanteDetalleController) {
        this.documentoHabilitanteDetalleController = documentoHabilitanteDetalleController;
    }

    public Boolean getBtnFlujo() {
        return btnFlujo;
    }

    public void setBtnFlujo(Boolean btnFlujo) {
        this.btnFlujo = btnFlujo;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public SolicitudController getSolicitudController() {
        return solicitudController;
    }

    public void setSolicitudController(
            SolicitudController solicitudController) {
        this.solicitudController = solicitudController;
    }

    public ReportController getReportController() {
        return reportController;
    }

    public void setReportController(ReportController reportController) {
        this.reportController = reportController;
    }

    public AlfrescoController getAlfrescoController() {
        return alfrescoController;
    }

    public void setAlfrescoController(AlfrescoController alfrescoController) {
        this.alfrescoController = alfrescoController;
    }

    public ColaImpresionController getColaImpresionController() {
        return colaImpresionController;
    }

    public void setColaImpresionController(
            ColaImpresionController colaImpresionController) {
        this.colaImpresionController = colaImpresionController;
    }

    public Boolean getBtnGrabar() {
        return btnGrabar;
    }

    public void setBtnGrabar(Boolean btnGrabar) {
        this.btnGrabar = btnGrabar;
    }

    public List<TarmSolicitudAgenciaSucursal> getSolAgenciaSucursals() {
        return solAgenciaSucursals;
    }

    public void setSolAgenciaSucursals(List<TarmSolicitudAgenciaSucursal> solAgenciaSucursals) {
        this.solAgenciaSucursals = solAgenciaSucursals;
    }

    public List<TarmSolicitudDocumento> getDocumentosList() {
        return documentosList;
    }

    public void setDocumentosList(List<TarmSolicitudDocumento> documentosList) {
        this.documentosList = documentosList;
    }

    public AgenciaArmaController getAgenciaArma() {
        return agenciaArma;
    }

    public void setAgenciaArma(AgenciaArmaController agenciaArma) {
        this.agenciaArma = agenciaArma;
    }

    public SolicitudArmasController getSolicitudMP() {
        return solicitudMP;
    }

    public void setSolicitudMP(SolicitudArmasController solicitudMP) {
        this.solicitudMP = solicitudMP;
    }

    public CargaController getCargaController() {
        return cargaController;
    }

    public void setCargaController(CargaController cargaController) {
        this.cargaController = cargaController;
    }

    public Boolean getRequiereNoSolAucpBln() {
        return requiereNoSolAucpBln;
    }

    public void setRequiereNoSolAucpBln(Boolean requiereNoSolAucpBln) {
        this.requiereNoSolAucpBln = requiereNoSolAucpBln;
    }

    public String getNombreInstitucion() {
        return nombreInstitucion;
    }

    /**
     * Stores "" for null or empty input and the value otherwise, but returns its argument rather
     * than the field: passing null stores "" and returns null.
     */
    public String setNombreInstitucion(String nombreInstitucion) {
        if(nombreInstitucion != null && !nombreInstitucion.isEmpty()){
            this.nombreInstitucion = nombreInstitucion;
        }
        else{
            this.nombreInstitucion = "";
        }        
        return nombreInstitucion;
    }

}
