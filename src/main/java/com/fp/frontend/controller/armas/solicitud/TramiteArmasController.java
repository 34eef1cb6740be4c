/*
 * Drives the screen where the logged-in person builds a weapons request (solicitud) for a chosen
 * trámite, then submits it and starts its workflow. On construction it resolves the user's control
 * center, loads catalogs, and reads the person's detail, addresses and phones into form fields.
 * Picking a trámite in onReturnTramite sets the flags and shared fields (tarmTramite, tipoTramite,
 * tipoAutorizacion, actividad) that decide which sections apply, and loads their candidate rows.
 * save() syncs the chosen candidates into the per-solicitud controllers and sends every table in
 * one positioned request. After that, iniciarFlujo starts the workflow, and imprimir renders the
 * PDF report.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.common.helper.Constant;
import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.armas.eval.EvaluacionController;
import com.fp.frontend.controller.armas.funcionalidad.CargaController;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.lov.CargasLovController;
import com.fp.frontend.controller.armas.parametros.BuscarTramiteLovController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.ClaseLovController;
import com.fp.frontend.controller.armas.parametros.GuardiasController;
import com.fp.frontend.controller.armas.parametros.OrigenTramiteController;
import com.fp.frontend.controller.armas.parametros.RequisitoPorTramiteController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.pcustomer.PeopleController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pcustomer.PersonPhoneController;
import com.fp.frontend.controller.pgeneral.gene.CantonController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.CityController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.controller.pgeneral.gene.ParroquiaController;
import com.fp.frontend.controller.pgeneral.gene.ProvinceController;
import com.fp.frontend.controller.pgeneral.safe.UserDetailController;
import com.fp.frontend.controller.security.LoginController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.CommonTransformer;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.MsgGeneral;
import com.fp.frontend.utility.Utilidades;
import com.fp.frontend.webservices.snap.cedula.ClienteCedula;
import com.fp.frontend.webservices.snap.ruc.ClienteRUC;
import com.fp.persistence.parmas.fun.TarmCarga;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.parmas.param.TarmOrigenTramite;
import com.fp.persistence.parmas.param.TarmRequisitoPorTipoTramite;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmAgenciaSucursal;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.parmas.soli.TarmGuardias;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudAgenciaSucursal;
import com.fp.persistence.parmas.soli.TarmSolicitudArmas;
import com.fp.persistence.parmas.soli.TarmSolicitudDocumento;
import com.fp.persistence.parmas.soli.TarmSolicitudGuardias;
import com.fp.persistence.parmas.soli.TarmSolicitudRequisitos;
import com.fp.persistence.parmas.soli.TarmSolicitudRequisitosKey;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pcustomer.gene.TcustPersonPhone;
import com.fp.persistence.pgeneral.gene.TgeneCanton;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.gene.TgeneProvince;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import ec.gob.registrocivil.consultacedula.Cedula;
import ec.gov.sri.wsconsultacontribuyente.Contribuyente;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.collections.TransformerUtils;
import org.apache.commons.lang.StringUtils;
import org.primefaces.context.RequestContext;
import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class TramiteArmasController extends AbstractController<AbstractDataTransport> {

	/**
	 * Set by cargaArmas: true only for trámites of category "14", whose weapons come from a prior
	 * load (carga) chosen by AUCP rather than from the person's own list.
	 */
	private Boolean mostrarFiltroAUCP = Boolean.FALSE;
	/**
	 * Holds the AUCP of the carga picked in onReturnCarga; the same value is written into the
	 * solicitud record.
	 */
	private String filterAUCP;
	/**
	 * Person detail of the control center's responsible officer, loaded in init; reporteGeneral
	 * reads its grade, name and person code.
	 */
	private TcustPersonDetail responsableCentroControl = null;
	/**
	 * User detail taken from the session map under "TSAFEUSERDETAIL"; its person code drives the
	 * control-center lookup and the report's "usuario" name.
	 */
	private TsafeUserDetail tsafeUserDetailUsuario = null;
	/**
	 * The control center whose jurisdiction covers the province of the user's principal address.
	 * copiaDocumentos writes its key into documents it reassigns.
	 */
	private TarmCentroControl centroControl = new TarmCentroControl();
	/**
	 * Description of the center's institution, resolved through the catalog; it is the last part
	 * of the report's QR text.
	 */
	private String nombreInstitucion;
	private List<TgeneCatalogDetail> ltipopersona;
	private List<TgeneCatalogDetail> ltipopago;
	private List<TgeneCatalogDetail> ltipoidenti;
	private List<TgeneCatalogDetail> ltipotramite;
	/**
	 * Acquisition origins offered for the current trámite; empty until onReturnTramite fills it.
	 */
	private List<TgeneCatalogDetail> lorigenadquisicion;
	private List<TgeneProvince> lprovincias;
	/**
	 * Cantons of the origin province. It stays null until cambioProvinciasOrigen loads a province
	 * once.
	 */
	private List<TgeneCanton> lcantonOrigen;
	private List<TgeneCanton> lcantonDestino;
	/**
	 * Maximum identification length for the view: 10 for "CED", 13 for "RUC" and for every other
	 * type.
	 */
	private Integer longitudid;
	/**
	 * The five section flags below are set by onReturnTramite from the chosen trámite. They decide
	 * which copia* steps run in save and which checks validacionFormulario applies.
	 */
	private boolean ingresarRequisitos;
	private boolean seleccionarArmas;
	private boolean seleccionarGuardias;
	private boolean seleccionarAgencias;
	private boolean listarDocumentos;
	private boolean activarRegExIdentificacion;
	/**
	 * True once iniciarFlujo has started the workflow successfully.
	 */
	private boolean flujoiniciado = false;
	/**
	 * True when the bean was built with a "pk.csolicitud" filter already present, as postconstruct
	 * checks.
	 */
	private boolean esaprobacion = false;
	/**
	 * Set after a successful save or flow start. From then on save() and querydatabase() return at
	 * once, so the sent request can't be re-sent or reloaded.
	 */
	private boolean deshabilitarPantalla;
	private boolean mostrarIngresoArmas;
	/**
	 * Person code of the logged-in user, found by querydatabase; stays 0 if no user detail is
	 * found. Most lookups and child-row keys are built from it.
	 */
	private Integer cpersona = 0;
	private boolean ocultarBotonInicioFlujo = true;
	private Date fechaActual = new Date();
	/**
	 * Key of the saved solicitud, taken from the save response; imprimir passes it to the report,
	 * so it is null before the first successful save.
	 */
	private String csolicitud;
	/**
	 * Enables the save button; managedSaveResponse turns it off after a successful save.
	 */
	private Boolean isEnableGrabar;
	/**
	 * The trámite most recently chosen in the lookup. save, cargaArmas, validacionFormulario and
	 * imprimir all read it, so a trámite must be picked before them.
	 */
	private TarmTramite tarmTramite;
	private boolean actualizaDatosGenerales;
	/**
	 * True when the trámite's tipoautorizacion is "4". Then cargaArmas also collects sellers, and
	 * save demands a validated seller.
	 */
	private boolean guiaLibreTransito;
	/**
	 * Distinct sellers gathered by cargaArmas from other records sharing each weapon's codigoarma;
	 * the view lists them for selection.
	 */
	private Set<TcustPersonDetail> listaPersonasDetailVen;
	/**
	 * Person code of the seller picked in the view; validarVendedor turns it into
	 * tcustPersonDetailVendedor.
	 */
	private Integer selecionaCodigoVendedor;
	
	@ManagedProperty("#{loginController}")
	private LoginController login;

	@ManagedProperty("#{userDetailController}")
	private UserDetailController detalleusuario;

	/**
	 * Holds the TarmSolicitud record being built; its key, number, trámite and control center are
	 * read by save, iniciarFlujo and completarTarea.
	 */
	@ManagedProperty("#{solicitudArmasController}")
	private SolicitudArmasController solicitud;
	
	@ManagedProperty("#{cargaController}")
	private CargaController cargaController;

	/**
	 * Person detail of the logged-in user; its record supplies the identification used by
	 * openLovTramite and the person set on the solicitud.
	 */
	@ManagedProperty("#{personDetailController}")
	private PersonDetailController detallepersona;

	@ManagedProperty("#{peopleController}")
	private PeopleController natural;

	@ManagedProperty("#{personAddressController}")
	private PersonAddressController direccion;

	@ManagedProperty("#{personPhoneController}")
	private PersonPhoneController telefono;

	/**
	 * Requirement rows of this solicitud, rebuilt for every trámite choice; validacionFormulario
	 * needs all of them marked loaded.
	 */
	@ManagedProperty("#{solicitudRequisitosController}")
	private SolicitudRequisitosController requisitos;

	@ManagedProperty("#{requisitoPorTramiteController}")
	private RequisitoPorTramiteController requisitoPorTramite;

	/**
	 * Candidate guards of the person's company. Ticked rows are mirrored into solicitudGuardias,
	 * the request-side rows that are saved.
	 */
	@ManagedProperty("#{guardiasController}")
	private GuardiasController guardias;

	@ManagedProperty("#{solicitudGuardiasController}")
	private SolicitudGuardiasController solicitudGuardias;

	/**
	 * Candidate weapons of the person, filtered per trámite by cargaArmas. Their ticked rows
	 * become TarmSolicitudArmas rows in solicitudArmas.
	 */
	@ManagedProperty("#{armasController}")
	private ArmasController armas;

	@ManagedProperty("#{recepcionArmasController}")
	private RecepcionArmasController solicitudArmas;

	@ManagedProperty("#{registroArmController}")
	private RegistroArmController registroArmas;

	/**
	 * Candidate agencies or branches of the person; only one may be ticked, and copiaAgencias
	 * mirrors it into solicitudAgenciaSucursal.
	 */
	@ManagedProperty("#{agenciaSucursalController}")
	private AgenciaSucursalController agenciaSucursal;

	@ManagedProperty("#{solicitudAgenciaSucursalController}")
	private SolicitudAgenciaSucursalController solicitudAgenciaSucursal;

	/**
	 * Enabling documents of the person, listed per trámite. It is also the target of
	 * procedeTramite's parent checks, so those checks replace its list.
	 */
	@ManagedProperty("#{documentoHabilitanteController}")
	private DocumentoHabilitanteController documentoHabilitante;

	@ManagedProperty("#{tarmSolicitudDocumentoController}")
	private TarmSolicitudDocumentoController solicitudDocumento;

	@ManagedProperty("#{reportController}")
	private ReportController reportController;

	@ManagedProperty("#{evaluacionController}")
	private EvaluacionController evaluacionController;

	/**
	 * Agency-to-weapon link rows, rebuilt from scratch by copiaAgenciaArmas on every save.
	 */
	@ManagedProperty("#{agenciaArmaController}")
	private AgenciaArmaController agenciaArma;

	/**
	 * Catalog details of the trámite's type, authorization and activity, resolved in
	 * onReturnTramite. save passes them to validaDocumentoHabilitante, which compares them against
	 * catalog lookups.
	 */
	TgeneCatalogDetail tipoTramite = null;

	TgeneCatalogDetail tipoAutorizacion = null;

	TgeneCatalogDetail actividad = null;

	/**
	 * Province of the control center selected on the solicitud, found in iniciarFlujo and sent
	 * with the workflow start.
	 */
	private String cprovincia;

	/**
	 * Active control centers loaded at construction; iniciarFlujo and obtenerCentro search it by
	 * the solicitud's center key.
	 */
	private List<TarmCentroControl> centroControlList;

	private List<TgeneCatalogDetail> tipoDocumento;
	
	/**
	 * The three identification-type codes below are read from parameters in init.
	 * buscarPersonaSnap compares against codigoCedula to pick the civil-registry client.
	 */
	private String codigoRuc;
	
	private String codigoCedula;
	
	private String codigoPasaporte;
	
	/**
	 * Request number from the server sequence; setNumeroSolicitudPorTramite writes it back into
	 * the record.
	 */
	private String numeroSolicitudBase;
	
	/**
	 * Seller chosen through validarVendedor. save refuses a tipoautorizacion "4" trámite while it
	 * is null.
	 */
	private TcustPersonDetail tcustPersonDetailVendedor;

	/**
	 * The superclass is given AbstractDataTransport as its data type.
	 */
	public TramiteArmasController() throws Exception {
		super(AbstractDataTransport.class);
	}

	/**
	 * Order matters: init needs the session user, the catalogs feed the view, and querydatabase
	 * comes last because it fills the injected person controllers. Any failure is only shown as a
	 * message, so the bean can be left partly loaded.
	 */
	@PostConstruct
	private void postconstruct() {
		try {
			this.init();
			ltipopersona = CatalogDetailController.find("PERSONTYPE");
			ltipoidenti = CatalogDetailController.find("IDENTIFICATION");
			ltipotramite = CatalogDetailController.find("TIPOTRAMITE");
			ltipopago = CatalogDetailController.find("TIPOPAGOSOLICITUD");
			lprovincias = ProvinceController.find("EC");
			lorigenadquisicion = new ArrayList<TgeneCatalogDetail>();
			this.ocultarBotonInicioFlujo = true;
			this.isEnableGrabar = true;
			if (super.getMfilters().get("pk.csolicitud") != null) {
				this.esaprobacion = true;
			}

			// Only control centers matching "Y" and "1" in findEstadoInst are offered.
			centroControlList = CentroControlArmasController.findEstadoInst("Y", "1");
			querydatabase();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * beanalias "SOLICITUD" is the key obtenerSecuencialSolicitud uses for its query. The three
	 * codigos calls call getTextvalue on the lookup result, so each parameter must exist or
	 * postconstruct reports an error.
	 */
	private void init() throws Exception {
		
		beanalias = "SOLICITUD";
		responsableCentroControl = new TcustPersonDetail();
		tsafeUserDetailUsuario = new TsafeUserDetail();
		tipoDocumento = CatalogDetailController.find("IDENTIFICATION");
		listaPersonasDetailVen = new HashSet<>();
		tcustPersonDetailVendedor = null;

		codigoRuc = codigos("CODIGO.RUC");
		codigoCedula = codigos("CODIGO.CEDULA");
		codigoPasaporte = codigos("CODIGO.PASAPORTE");
		
		// obtenerResponsableCentroControl reads centroControl, so it must follow
		// obtenerCentroControl.
		obtenerCentroControl();
		obtenerResponsableCentroControl();
	}

	/**
	 * Builds one request holding up to eleven tables, each with its own position. Person edits and
	 * selection syncing happen before the form is validated, because validacionFormulario checks
	 * the lists those steps produce. A failed validation returns before anything is sent.
	 */
	@Override
	public void save() {
		try {
			// After a successful save or flow start the screen is locked and further saves are
			// ignored.
			if (this.deshabilitarPantalla)
				return;
			// A false result means more than one document was ticked where exactly one is allowed.
			// An exception, such as no document ticked or a failed catalog lookup, gets the
			// general documents message.
			try {
				if(!validaDocumentoHabilitante(tipoTramite, tipoAutorizacion, actividad)) {
					MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_error_listardocumentos_solo"));
					return;
				}
			}catch (Exception e) {
				MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_error_listardocumentos"));
				return;
			}
			
			// For tipoautorizacion "4" the seller must have been validated with validarVendedor
			// before saving.
			if(tcustPersonDetailVendedor == null && tarmTramite.getTipoautorizacion().equals("4")) {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_seleccionesinportadoroverifiqueusuarioexistentevendedor"));
				return;
			}
			Request request = this.callerhelper.getRequest();
			HashMap<String, DtoSave> msave = new HashMap<>();
			// The solicitud takes the current person and an inicio-flujo flag of NO; iniciarFlujo
			// later saves it as YES.
			this.solicitud.fijaPersona(this.detallepersona.getRecord());
			this.solicitud.fijaInicioFlujoEnNO();
			this.solicitud.update();
			DtoSave dtosavesol = this.solicitud.getDtoSave();
			dtosavesol.setIsForm(true);
			dtosavesol.setReturnpk(true);
			// The solicitud is position 1 and requisitos position 2. The tables after validation
			// take positions 3 to 11 in the order they are put.
			dtosavesol.setPosition(1);
			msave.put(this.solicitud.getBeanalias(), dtosavesol);

			DtoSave dtosavereq = this.requisitos.getDtoSave();
			dtosavereq.setReturnpk(true);
			dtosavereq.setPosition(2);
			msave.put(this.requisitos.getBeanalias(), dtosavereq);

			// The solicitud key and isnew "N" travel in modifiedData. iniciarFlujo sends the same
			// key with isnew "Y".
			request.modifiedData().put("csolicitud", this.solicitud.getRecord().getPk());
			request.modifiedData().put("isnew", "N");
			request.setSaveTables(msave);
			// Each copia* step looks up an existing request row before creating one, so running
			// save again after a failed validation does not duplicate rows.
			this.modificaDatosGenerales();
			this.actualizaDirecciones();
			this.actualizarTelefonos();
			this.copiaGuardias();
			this.copiaArmas();
			this.copiaAgencias();
			this.copiaDocumentos();
			this.copiaAgenciaArmas();
			// All checks run before this returns, so the user sees every problem at once.
			if (!this.validacionFormulario())
				return;

			DtoSave dtosaveguardias = this.solicitudGuardias.getDtoSave();
			dtosaveguardias.setReturnpk(Boolean.TRUE);
			dtosaveguardias.setPosition(3);
			msave.put(this.solicitudGuardias.getBeanalias(), dtosaveguardias);

			DtoSave dtosavearmas = this.solicitudArmas.getDtoSave();
			dtosavearmas.setReturnpk(Boolean.TRUE);
			dtosavearmas.setPosition(4);
			msave.put(this.solicitudArmas.getBeanalias(), dtosavearmas);
			
			DtoSave dtosaveagencias = this.solicitudAgenciaSucursal.getDtoSave();
			dtosaveagencias.setReturnpk(Boolean.TRUE);
			dtosaveagencias.setPosition(5);
			msave.put(this.solicitudAgenciaSucursal.getBeanalias(), dtosaveagencias);

			DtoSave dtosavedocumentos = this.solicitudDocumento.getDtoSave();
			dtosavedocumentos.setReturnpk(Boolean.TRUE);
			dtosavedocumentos.setPosition(6);
			msave.put(this.solicitudDocumento.getBeanalias(), dtosavedocumentos);

			DtoSave dtosavedirecciones = this.direccion.getDtoSave();
			dtosavedirecciones.setReturnpk(Boolean.TRUE);
			dtosavedirecciones.setPosition(7);
			msave.put(this.direccion.getBeanalias(), dtosavedirecciones);

			DtoSave dtosavetelefono = this.telefono.getDtoSave();
			dtosavetelefono.setReturnpk(Boolean.TRUE);
			dtosavetelefono.setPosition(8);
			msave.put(this.telefono.getBeanalias(), dtosavetelefono);

			DtoSave dtodatosgenerales = this.detallepersona.getDtoSave();
			dtodatosgenerales.setReturnpk(Boolean.TRUE);
			dtodatosgenerales.setPosition(9);
			msave.put(this.detallepersona.getBeanalias(), dtodatosgenerales);
			
			DtoSave dtosaveagenciaarmas = this.agenciaArma.getDtoSave();
			// agenciaArma is the one table here put without setReturnpk.
			dtosaveagenciaarmas.setPosition(10);
			msave.put(this.agenciaArma.getBeanalias(), dtosaveagenciaarmas);
			
			DtoSave dtosaveDocumentoHabilitante = this.documentoHabilitante.getDtoSave();
			dtosaveDocumentoHabilitante.setReturnpk(Boolean.TRUE);
			dtosaveDocumentoHabilitante.setPosition(11);
			msave.put(this.documentoHabilitante.getBeanalias(), dtosaveDocumentoHabilitante);
			
			Response resp = this.callerhelper.executeSave(request);
			// Response code "0" means success. managedSaveResponse then takes the new key, and for
			// category "14" trámites the chosen carga is linked to the request.
			if (resp.getResponseCode().compareTo("0") == 0) {
				this.managedSaveResponse(resp);
				if(tarmTramite.getCategoria().equals("14")) {
					this.asociarCargaSolicitud();
				}
				MessageHelper.setMessageInfo(resp);
				FacesContext context = FacesContext.getCurrentInstance();  
			    // The extra message reminds the user that the request still needs the continue
			    // step.
			    context.addMessage(null, new FacesMessage("RECUERDE", MsgControlArmas.getProperty("msg_recuerdeClickContinuarTramite"))); 
			}
			else {
				// On failure the start-flow button stays hidden and the screen stays editable for
				// another try.
				this.ocultarBotonInicioFlujo = true;
				MessageHelper.setMessageError(resp);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Runs only after a successful save, since it needs the solicitud key. It is saved separately
	 * through cargaController, so an error here is shown but leaves the request saved.
	 */
	public void asociarCargaSolicitud() {
		try {
			TarmCarga carga = CargaController.findByAUCP(solicitud.getRecord().getAucp());
			if(carga != null) {
				carga.setCsolicitud(solicitud.getRecord().getPk());
				cargaController.update(carga);
				cargaController.save();
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Saves only the solicitud again with its inicio-flujo flag set to YES. It is called by
	 * iniciarFlujo after the workflow started, as a separate request.
	 */
	public void saveInicioFlujoEnYES() {

		try {
			this.solicitud.fijaInicioFlujoEnYES();
			this.solicitud.update();
			DtoSave dtoSolicitud = this.solicitud.getDtoSave();
			HashMap<String, DtoSave> msave = new HashMap<>();
			Request request = this.callerhelper.getRequest();
			super.cleanRequest(request);
			msave.put(this.solicitud.getBeanalias(), dtoSolicitud);
			request.setSaveTables(msave);
			Response resp = this.callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				this.solicitud.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else
				MessageHelper.setMessageError(resp);

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Reads the key from the response entry "csolicitud" as text and lets each request-side
	 * controller handle the response. It then locks the screen and shows the request as
	 * REGISTRADO.
	 */
	private void managedSaveResponse(Response response) throws Exception {
		this.csolicitud = response.get("csolicitud").toString();
		this.solicitud.postCommit(response);
		this.requisitos.postCommit(response);
		this.solicitudGuardias.postCommit(response);
		this.solicitudArmas.postCommit(response);
		this.solicitudAgenciaSucursal.postCommit(response);
		this.solicitudDocumento.postCommit(response);
		this.isEnableGrabar = Boolean.FALSE;
		this.deshabilitarPantalla = Boolean.TRUE;
		this.solicitud.getMfilelds().put("estadoSolicitud", "REGISTRADO");

	}
	/**
	 * Applies two document rules, comparing each of the three catalog details to catalog entries
	 * named by message properties. Reprint + autorización + pérdida needs exactly one ticked
	 * document: with ticks true, true, false the count reaches 2 on the second row and false is
	 * returned. The three combinations in the second rule need at least one tick when the trámite
	 * requires an enabling document. Every other combination returns true.
	 */
	private boolean validaDocumentoHabilitante(TgeneCatalogDetail tipoTramite,TgeneCatalogDetail tipoAutorizacion, TgeneCatalogDetail actividad ) throws Exception {
		int count  = 0;
		 //REIMPRESION,AUTORIZACION,USO PERDIDA
		if( tipoTramite.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipotramite"), MsgControlArmas.getProperty("ctg_reimpresion_tipo")).getPk().getCatalog())  
			&& tipoAutorizacion.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipoautorizacion"), MsgControlArmas.getProperty("ctg_autorizacion")).getPk().getCatalog()) 
			&& actividad.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_usoactividad"), MsgControlArmas.getProperty("ctg_perdida")).getPk().getCatalog())){
			
			// Each document must carry a "seleccionado" entry, since equals is called on it
			// directly.
			for(TarmDocumentoHabilitante documento : documentoHabilitante.getLrecord() ) {
				if(documento.getModifiedData().get("seleccionado").equals(true)) {
					count++;
				}
				if(count>1) {
					return false;
				}
			}
			
			// Zero ticks is reported by exception; save turns it into the general documents
			// message.
			if(count==0) {
				throw new Exception(MsgControlArmas.getProperty("msg_error_listardocumentos")); 
			}
		}
		// Reached with count still 0, because the first rule's combination uses a different
		// authorization than all three combinations here.
		if((
				(
				tipoTramite.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipotramite"), MsgControlArmas.getProperty("ctg_reimpresion_tipo")).getPk().getCatalog())  
				&& tipoAutorizacion.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipoautorizacion"), MsgControlArmas.getProperty("ctg_permiso")).getPk().getCatalog()) 
				&& actividad.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_usoactividad"), MsgControlArmas.getProperty("ctg_perdida")).getPk().getCatalog()) 
			  )||
			  (
				tipoTramite.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipotramite"), MsgControlArmas.getProperty("ctg_primeravez")).getPk().getCatalog())      
				&& tipoAutorizacion.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipoautorizacion"), MsgControlArmas.getProperty("ctg_certificados")).getPk().getCatalog()) 
				&& actividad.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_usoactividad"), MsgControlArmas.getProperty("ctg_autorizacion")).getPk().getCatalog()) 
			  )||
			  (
				tipoTramite.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipotramite"), MsgControlArmas.getProperty("ctg_primeravez")).getPk().getCatalog())      
				&& tipoAutorizacion.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipoautorizacion"), MsgControlArmas.getProperty("ctg_certificados")).getPk().getCatalog()) 
				&& actividad.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_usoactividad"), MsgControlArmas.getProperty("ctg_permiso")).getPk().getCatalog()) 
			  )
			 
			
			)&&
			tarmTramite.getDocumentohabilitante().equals("Y")) {
				// The loop stops at the first ticked document, since one is enough here.
				for(TarmDocumentoHabilitante documento : documentoHabilitante.getLrecord() ) {
					if(count> 0) {
						break;
					}
					if(documento.getModifiedData().get("seleccionado").equals(true)) {
						count++;
					}	
				}
				if(count==0) {
					throw new Exception(MsgControlArmas.getProperty("msg_error_listardocumentos")); 
				}
				return true;
			}
		
		return true;
	}

	private void modificaDatosGenerales() throws Exception {
		this.detallepersona.update();
	}

	/**
	 * Writes the address fields edited on the form (sol* entries filled by
	 * obtenerDireccionesGenerales) back into the principal address and queues it. The e-mail row,
	 * address type "3", gets solcorreopersona. Each entry is read with toString, so a blanked
	 * field fails the save.
	 */
	private void actualizaDirecciones() {
		TcustPersonAddress direccionPersona = direccion.findPrincipal(this.detallepersona.getRecord().getPk().getPersoncode().toString());
		if (direccionPersona != null) {
			this.direccion.setRecord(direccionPersona);
			this.direccion.getRecord().setCountrycode(direccion.getMfilelds().get("solcodpais").toString());
			this.direccion.getRecord().setProvincecode(direccion.getMfilelds().get("solcodprovincia").toString());
			this.direccion.getRecord().setCantoncode(direccion.getMfilelds().get("solcodcanton").toString());
			this.direccion.getRecord().setCitycode(direccion.getMfilelds().get("solcodciudad").toString());
			this.direccion.getRecord().setParroquiacode(direccion.getMfilelds().get("solcodparroquia").toString());
			this.direccion.getRecord().setAddress(direccion.getMfilelds().get("soldireccion").toString());
			this.direccion.update();
		}
		TcustPersonAddress correo = (TcustPersonAddress) CollectionUtils.find(direccion.getLrecord(),
				PredicateUtils.transformedPredicate(TransformerUtils.invokerTransformer("getAddresstypecatalog"),
						PredicateUtils.equalPredicate("3")));
		if (correo != null) {
			this.direccion.setRecord(correo);
			this.direccion.getRecord().setAddress(direccion.getMfilelds().get("solcorreopersona").toString());
			this.direccion.update();
		}
	}

	/**
	 * Keeps one fixed phone (type "1", sequence 1) and one mobile (type "2", sequence 2). An
	 * existing row gets the new number. A missing one is created for cpersona, valid from now
	 * until Utilidades.getFechaExpiracion, and linked to the principal address number, or to null
	 * if there is none.
	 */
	private void actualizarTelefonos() throws Exception {
		TcustPersonPhone telefonoLocal = (TcustPersonPhone) CollectionUtils.find(telefono.getLrecord(), PredicateUtils
				.transformedPredicate(new CommonTransformer("phonetypecatalog"), PredicateUtils.equalPredicate("1")));

		TcustPersonAddress direccionPrincipal = (TcustPersonAddress) CollectionUtils.find(direccion.getLrecord(),
				PredicateUtils.transformedPredicate(new CommonTransformer("principal"),
						PredicateUtils.equalPredicate("Y")));

		// The principal address is the first row whose "principal" value is "Y".
		Integer codigodireccion = direccionPrincipal != null ? direccionPrincipal.getPk().getAddressnumber() : null;

		if (telefonoLocal != null) {
			this.telefono.setRecord(telefonoLocal);
			this.telefono.getRecord().setPhonenumber(this.telefono.getMfilelds().get("soltelfijo") != null
					? this.telefono.getMfilelds().get("soltelfijo").toString() : null);
			this.telefono.update();
		} else {

			this.telefono.create();
			this.telefono.getRecord().getPk().setPersoncode(this.cpersona);
			this.telefono.getRecord().getPk().setPhonesequence(1);
			this.telefono.getRecord().getPk().setDateto(Utilidades.getFechaExpiracion());
			this.telefono.getRecord().setPhonenumber(this.telefono.getMfilelds().get("soltelfijo") != null
					? this.telefono.getMfilelds().get("soltelfijo").toString() : null);
			this.telefono.getRecord().setDatefrom(new Timestamp(System.currentTimeMillis()));
			this.telefono.getRecord().setPhonetypecatalogcode("PHONETYPE");
			this.telefono.getRecord().setPhonetypecatalog("1");
			this.telefono.getRecord().setAddressnumber(codigodireccion);
			this.telefono.update();
		}
		TcustPersonPhone telefonoCelular = (TcustPersonPhone) CollectionUtils
				.find(telefono.getLrecord(),
						PredicateUtils.transformedPredicate(new CommonTransformer("phonetypecatalog"),
								PredicateUtils.equalPredicate("2")));
		if (telefonoCelular != null) {
			this.telefono.setRecord(telefonoCelular);
			this.telefono.getRecord().setPhonenumber(this.telefono.getMfilelds().get("soltelcelular") != null
					? this.telefono.getMfilelds().get("soltelcelular").toString() : null);
			this.telefono.update();
		} else {
			this.telefono.create();
			this.telefono.getRecord().getPk().setPersoncode(this.cpersona);
			this.telefono.getRecord().getPk().setPhonesequence(2);
			this.telefono.getRecord().getPk().setDateto(Utilidades.getFechaExpiracion());
			this.telefono.getRecord().setPhonenumber(this.telefono.getMfilelds().get("soltelcelular") != null
					? this.telefono.getMfilelds().get("soltelcelular").toString() : null);
			this.telefono.getRecord().setDatefrom(new Timestamp(System.currentTimeMillis()));
			this.telefono.getRecord().setPhonetypecatalogcode("PHONETYPE");
			this.telefono.getRecord().setPhonetypecatalog("2");
			this.telefono.getRecord().setAddressnumber(codigodireccion);
			this.telefono.update();
		}

	}

	/**
	 * Mirrors the ticked guards into request rows keyed by company (cpersona) and guard key. For
	 * each candidate: ticked with no row creates one, unticked with a row removes it, anything
	 * else is left. A guard ticked twice across saves therefore stays as one row.
	 */
	private void copiaGuardias() throws Exception {
		if (this.seleccionarGuardias) {

			// With no candidate guards nothing is touched, so earlier request rows stay as they
			// are.
			if (guardias.getLrecord() == null || guardias.getLrecord().isEmpty())
				return;
			for (TarmGuardias guardia : guardias.getLrecord()) {

				TarmSolicitudGuardias guardiaSeleccionado = (TarmSolicitudGuardias) CollectionUtils
						.find(solicitudGuardias.getLrecord(),
								PredicateUtils.andPredicate(
										PredicateUtils.transformedPredicate(new CommonTransformer("pk.cempresa"),
												PredicateUtils.equalPredicate(this.cpersona)),
										PredicateUtils.transformedPredicate(new CommonTransformer("pk.cguardia"),
												PredicateUtils.equalPredicate(guardia.getPk()))

								));

				if (guardia.getModifiedData().get("seleccionado") != null
						&& Boolean.valueOf(guardia.getModifiedData().get("seleccionado").toString())) {

					if (guardiaSeleccionado == null) {
						solicitudGuardias.create();
						solicitudGuardias.getRecord().getPk().setCempresa(this.cpersona);
						solicitudGuardias.getRecord().getPk().setCguardia(guardia.getPk());
						solicitudGuardias.update();
					}

				} else {
					if (guardiaSeleccionado != null) {
						solicitudGuardias.setRecord(guardiaSeleccionado);
						solicitudGuardias.remove();
					}
				}
			}
		}
	}

	/**
	 * Same sync as copiaGuardias, for weapons: request rows are matched on personcode equal to
	 * cpersona and on the weapon key.
	 */
	private void copiaArmas() throws Exception {
		if (this.seleccionarArmas) {

			if (armas.getLrecord() == null || armas.getLrecord().isEmpty())
				return;
			for (TarmArmas arma : armas.getLrecord()) {

				TarmSolicitudArmas armaSeleccionada = (TarmSolicitudArmas) CollectionUtils.find(
						solicitudArmas.getLrecord(),
						PredicateUtils.andPredicate(
								PredicateUtils.transformedPredicate(new CommonTransformer("pk.personcode"),
										PredicateUtils.equalPredicate(this.cpersona)),
								PredicateUtils.transformedPredicate(new CommonTransformer("pk.carma"),
										PredicateUtils.equalPredicate(arma.getPk()))));

				if (arma.getModifiedData().get("seleccionado") != null
						&& Boolean.valueOf(arma.getModifiedData().get("seleccionado").toString())) {

					if (armaSeleccionada == null) {
						this.solicitudArmas.create();
						this.solicitudArmas.getRecord().getPk().setPersoncode(this.cpersona);
						this.solicitudArmas.getRecord().getPk().setCarma(arma.getPk());
						this.solicitudArmas.update();
					}

				} else {
					if (armaSeleccionada != null) {
						this.solicitudArmas.setRecord(armaSeleccionada);
						this.solicitudArmas.remove();
					}
				}
			}
		}
	}

	/**
	 * Same sync for agencies, with rows matched on the agency key alone.
	 */
	private void copiaAgencias() throws Exception {
		if (this.seleccionarAgencias) {

			if (agenciaSucursal.getLrecord() == null || agenciaSucursal.getLrecord().isEmpty())
				return;
			for (TarmAgenciaSucursal agencia : agenciaSucursal.getLrecord()) {

				TarmSolicitudAgenciaSucursal agenciaSeleccionado = (TarmSolicitudAgenciaSucursal) CollectionUtils
						.find(solicitudAgenciaSucursal.getLrecord(), PredicateUtils.transformedPredicate(
								new CommonTransformer("pk.cagencia"), PredicateUtils.equalPredicate(agencia.getPk())));
				if (agencia.getModifiedData().get("seleccionado") != null
						&& Boolean.valueOf(agencia.getModifiedData().get("seleccionado").toString())) {
					if (agenciaSeleccionado == null) {
						this.solicitudAgenciaSucursal.create();
						this.solicitudAgenciaSucursal.getRecord().getPk().setCagencia(agencia.getPk());
						this.solicitudAgenciaSucursal.update();
					}
				} else {
					if (agenciaSeleccionado != null) {
						this.solicitudAgenciaSucursal.setRecord(agenciaSeleccionado);
						this.solicitudAgenciaSucursal.remove();
					}
				}
			}
		}
	}

	/**
	 * Same sync for enabling documents, matched on the document key. A newly added document may
	 * also get its control center changed, and that change is queued on documentoHabilitante,
	 * which save sends at position 11.
	 */
	private void copiaDocumentos() throws Exception {
		if (this.listarDocumentos) {

			if (documentoHabilitante.getLrecord() == null || documentoHabilitante.getLrecord().isEmpty())
				return;
			for (TarmDocumentoHabilitante docHabilitante : documentoHabilitante.getLrecord()) {

				TarmSolicitudDocumento documentoSeleccionado = (TarmSolicitudDocumento) CollectionUtils.find(
						solicitudDocumento.getLrecord(), PredicateUtils.transformedPredicate(
								new CommonTransformer("pk.cdocumento"), PredicateUtils.equalPredicate(docHabilitante.getPk())));
				if (docHabilitante.getModifiedData().get("seleccionado") != null
						&& Boolean.valueOf(docHabilitante.getModifiedData().get("seleccionado").toString())) {
					if (documentoSeleccionado == null) {
						this.solicitudDocumento.create();
						this.solicitudDocumento.getRecord().getPk().setCdocumento(docHabilitante.getPk());
						this.solicitudDocumento.update();
						
						// Los documentos con centro de control 999999 pasan al centro de control del usuario
						if(docHabilitante.getCentrocontrol().equalsIgnoreCase("999999")) {
							docHabilitante.setCentrocontrol(this.centroControl.getPk());
							documentoHabilitante.update(docHabilitante);
						}
						
					}
				} else {
					if (documentoSeleccionado != null) {

						this.solicitudDocumento.setRecord(documentoSeleccionado);
						this.solicitudDocumento.remove();
					}
				}
			}
		}
	}
	
	/**
	 * Every weapon in the solicitud is tied to the first agency row only. Agency selection is held
	 * to one by validaAgenciaUnica, so that is normally the only agency. This must run after
	 * copiaArmas and copiaAgencias so that it sees the final lists. The rows of an earlier save
	 * attempt are dropped first, so a repeated save sends each weapon once.
	 */
	private void copiaAgenciaArmas() throws Exception {
		agenciaArma.clearAll();
		if(this.seleccionarAgencias && solicitudAgenciaSucursal.getLrecord() != null
				&& !solicitudAgenciaSucursal.getLrecord().isEmpty()) {
			Long cagencia = solicitudAgenciaSucursal.getLrecord().iterator().next().getPk().getCagencia();
			for (TarmSolicitudArmas tarmSolicitudArmas : solicitudArmas.getLrecord()) {
				agenciaArma.create();
				agenciaArma.getRecord().getPk().setCagencia(cagencia);
				agenciaArma.getRecord().getPk().setCarma(tarmSolicitudArmas.getPk().getCarma());
				agenciaArma.update();
			}
		}
	}

	/**
	 * Ajax listener on an agency checkbox that keeps at most one agency ticked. If rows A and B
	 * are now both ticked, the count stops at 2 and the row at the component's "indiceActual"
	 * attribute, the one just clicked, is unticked again. The component's "value" must be a
	 * Boolean, since it is unboxed directly.
	 */
	public void validaAgenciaUnica(AjaxBehaviorEvent event) {
		Boolean valorComponente = (Boolean) (event.getComponent().getAttributes().get("value") != null
				? event.getComponent().getAttributes().get("value") : null);
		if (valorComponente) {
			int cont = 0;
			for (TarmAgenciaSucursal tarmAgenciaSucursal : agenciaSucursal.getLrecord()) {
				if (tarmAgenciaSucursal.getModifiedData().get("seleccionado") != null
						&& Boolean.parseBoolean(tarmAgenciaSucursal.getModifiedData().get("seleccionado").toString())) {
					cont++;
				}
				if (cont > 1) {
					break;
				}

			}
			if (cont > 1) {
				agenciaSucursal.getLrecord()
						.get(Integer.parseInt(event.getComponent().getAttributes().get("indiceActual").toString()))
						.getModifiedData().put("seleccionado", Boolean.FALSE);
				MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_unicidad_agencia"));
			}
		}

	}

	/**
	 * Returns false if any check fails, after adding one message per failed check. There must be a
	 * trámite. When requirements apply, there must be some and all must be loaded: 5 rows with 4
	 * marked "Y" fails. Weapons, guards and agencies must each have request rows when their
	 * section is active, and documents need candidates plus at least one chosen.
	 */
	private boolean validacionFormulario() {
		Boolean valido = Boolean.TRUE;
		if (this.solicitud.getRecord().getCtramite() == null) {
			MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_error_tramite"));
			valido = Boolean.FALSE;
		}
		if (this.ingresarRequisitos) {
			int tamReq = this.requisitos.getLrecord().size();
			int tamReqSel = 0;
			for (TarmSolicitudRequisitos solicitudRequisitos : this.requisitos.getLrecord()) {
				if (solicitudRequisitos.getCargado() != null && solicitudRequisitos.getCargado().equals("Y"))
					tamReqSel++;
			}
			if (tamReq == 0) {
				MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_error_no_requisitos"));
				valido = Boolean.FALSE;
			} else if (tamReq != tamReqSel) {
				MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_error_requisitos"));
				valido = Boolean.FALSE;
			}
		}
		if (this.seleccionarArmas) {
			
			// Parameter CODIGO.TRAMITE.NOVALIDAARMAS lists trámite keys, split on commas, for
			// which the weapon checks are skipped: "12,15" gives [12, 15]. Each item goes through
			// Long.parseLong, so any spaces make it throw.
			TgeneParameters parametro = ParametersController.find("CODIGO.TRAMITE.NOVALIDAARMAS", "1");
			List<Long> codigoTramiteNoValidaArma = null; 
			if (parametro != null) {
				codigoTramiteNoValidaArma = new ArrayList<Long>();
				String[] arrayTramitesNoValidaArmas = parametro.getTextvalue().split(",");
				for(String item: arrayTramitesNoValidaArmas){
					codigoTramiteNoValidaArma.add(Long.parseLong(item));
				}
			}
			if(this.tarmTramite != null && codigoTramiteNoValidaArma != null && codigoTramiteNoValidaArma.contains(this.tarmTramite.getPk())) {
				System.err.println("Tramite-"+this.tarmTramite.getPk());
			}else {
				if (this.solicitudArmas.getLrecord() == null || this.solicitudArmas.getLrecord().isEmpty()) {
					MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_error_armas"));
					valido = Boolean.FALSE;
				} else if (this.tarmTramite.getNumeromaxarmas() != null  && this.tarmTramite.getNumeromaxarmas() < this.solicitudArmas.getLrecord().size()) {
					MessageHelper.setMessageWarn(MsgControlArmas.getProperty("msg_error_maximo_armas"), this.tarmTramite.getNumeromaxarmas());
					valido = Boolean.FALSE;
				}
			}
			
		}
		if (this.seleccionarGuardias) {
			if (this.solicitudGuardias.getLrecord() == null || this.solicitudGuardias.getLrecord().isEmpty()) {
				MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_error_guardias"));
				valido = Boolean.FALSE;
			}
		}
		if (this.seleccionarAgencias) {
			if (this.solicitudAgenciaSucursal.getLrecord() == null
					|| this.solicitudAgenciaSucursal.getLrecord().isEmpty()) {
				MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_error_agencias"));
				valido = Boolean.FALSE;
			}
		}
		if (this.listarDocumentos) {

			if (this.documentoHabilitante.getLrecord() != null
					&& !this.documentoHabilitante.getLrecord().isEmpty()) {
				if (this.solicitudDocumento.getLrecord() == null
						|| this.solicitudDocumento.getLrecord().isEmpty()) {
					MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_error_documento"));
					valido = Boolean.FALSE;
				}
			} else {
				MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_error_noexistendocumentos"));
				valido = Boolean.FALSE;

			}
		}

		return valido;
	}

	/**
	 * Loads, by the logged-in user code, the user detail and then the person's detail, natural
	 * data, addresses and phones, copying them into form fields. A new solicitud with today's date
	 * and a sequence number is created only for transaction module "30" with code 20. Once the
	 * screen is locked it does nothing, which also covers the call from reporteGeneral after a
	 * save.
	 */
	protected void  querydatabase() { 
		try {
			if (this.deshabilitarPantalla)
				return;
			this.detalleusuario.getMfilters().clear(); 
			this.detalleusuario.getMfilters().put("pk.usercode", login.getRequest().getUser());
			this.detalleusuario.addFilterDateto();
			this.detalleusuario.query(); 
			if (this.detalleusuario.getRecord() != null
					&& this.detalleusuario.getRecord().getPk().getPersoncode() != null) {

				this.cpersona = this.detalleusuario.getRecord().getPk().getPersoncode(); 

				this.detallepersona.getMfilters().clear();
				this.detallepersona.getMfilters().put("pk.personcode", this.cpersona.toString());
				this.detallepersona.addFilterDateto();
				this.detallepersona.query();

				this.natural.getMfilters().clear();
				this.natural.addPersoncodeFilter(this.cpersona.toString());
				this.natural.addFilterDateto();
				this.natural.query();

				this.direccion.getMfilters().clear();
				this.direccion.addPersoncodeFilter(this.cpersona.toString());
				this.direccion.addFilterDateto(); 
				this.direccion.query();
				
				obtenerDireccionesGenerales();

				this.telefono.getMfilters().clear();
				this.telefono.addPersoncodeFilter(this.cpersona.toString());
				this.telefono.addFilterDateto();
				this.telefono.query();

				obtenerTelefonos();

				setearDatosGenerales();

				if (this.getLoginController().getRequest().getTransactionModule().equals("30")
						&& this.getLoginController().getRequest().getTransactionCode().intValue() == 20) {
					this.solicitud.create();
					this.solicitud.getRecord().setFregistro(new java.sql.Date(System.currentTimeMillis()));
					obtenerSecuencialSolicitud();
				}
			}

		} catch (Throwable e) {

			MessageHelper.setMessageError(e);

		}
	}

	/**
	 * Finds the first component with a message, marks validation as failed and focuses it from the
	 * browser. The colon in the client id is escaped for jQuery: "form:campo" becomes the selector
	 * "#form\:campo". Blank ids, such as those of global messages, are skipped.
	 */
	public Boolean getExisteMensajesError() {
		Boolean resp = Boolean.FALSE;
		FacesContext facesContext = FacesContext.getCurrentInstance();
		Iterator<String> idComponentesMensajes = facesContext.getClientIdsWithMessages();
		while (idComponentesMensajes.hasNext()) {
			String idComp = idComponentesMensajes.next();
			if (StringUtils.isNotBlank(idComp)) {
				facesContext.validationFailed();
				resp = Boolean.TRUE;
				RequestContext.getCurrentInstance().execute("$('#" + idComp.replace(":", "\\\\:") + "').focus();");
				break;
			}
		}
		return resp;
	}

	/**
	 * Copies the person's identification number and type into the weapons controller's fields
	 * "numdoc" and "tipodoc".
	 */
	private void setearDatosGenerales() {
		TcustPersonDetail tcustPersonDetail = PersonDetailController.find(this.cpersona.toString());
		armas.getMfilelds().put("numdoc", tcustPersonDetail.getIdentification());
		armas.getMfilelds().put("tipodoc", tcustPersonDetail.getIdentificationcatalog());
	}

	/**
	 * Runs a query of type "T" under the "SOLICITUD" alias and reads "SECUENCIALSOLICITUD" from
	 * the response. The number is kept in numeroSolicitudBase as well as the record, so
	 * setNumeroSolicitudPorTramite can restore it.
	 */
	private void obtenerSecuencialSolicitud() throws Throwable {

		Request request = this.callerhelper.getRequest();
		DtoQuery dtoQuery = super.getDtoQuery(true);

		HashMap<String, DtoQuery> mapQuery = new HashMap<>();
		mapQuery.put(this.beanalias, dtoQuery);

		request.put("querytype", "T");
		request.setQueryTables(mapQuery);

		Response response = this.callerhelper.executeQuery(request);

		if (response.getResponseCode().compareTo("0") != 0) {
			MessageHelper.setMessageError(response);
		} else {
			numeroSolicitudBase = response.get("SECUENCIALSOLICITUD").toString();
			this.solicitud.getRecord().setNumerosolicitud(numeroSolicitudBase);
		}

	}

	/**
	 * Fills the form's sol* address fields from the principal address. It also loads each
	 * cascading list (provinces by country, cantons by province, cities and parishes by canton) so
	 * the selects can show the saved values. The e-mail comes from the address of type "3".
	 */
	private void obtenerDireccionesGenerales() {

		TcustPersonAddress direccionPersona = direccion.findPrincipal(this.detallepersona.getRecord().getPk().getPersoncode().toString());
		if (direccionPersona != null) {

			direccion.getMfilelds().put("solcodpais", direccionPersona.getCountrycode());
			direccion.setLprovinces(ProvinceController.find(direccionPersona.getCountrycode()));

			direccion.getMfilelds().put("solcodprovincia", direccionPersona.getProvincecode());
			direccion.setLcantones(
					CantonController.find(direccionPersona.getCountrycode(), direccionPersona.getProvincecode()));

			direccion.getMfilelds().put("solcodcanton", direccionPersona.getCantoncode());
			direccion.setLcities(CityController.find(direccionPersona.getCountrycode(), direccionPersona.getProvincecode(),
					direccionPersona.getCantoncode()));

			direccion.getMfilelds().put("solcodciudad", direccionPersona.getCitycode());
			direccion.setLparroquias(ParroquiaController.find(direccionPersona.getCountrycode(),
					direccionPersona.getProvincecode(), direccionPersona.getCantoncode()));

			direccion.getMfilelds().put("solcodparroquia", direccionPersona.getParroquiacode());

			direccion.getMfilelds().put("soldireccion", direccionPersona.getAddress());
		}
		TcustPersonAddress correo = (TcustPersonAddress) CollectionUtils.find(direccion.getLrecord(),
				PredicateUtils.transformedPredicate(TransformerUtils.invokerTransformer("getAddresstypecatalog"),
						PredicateUtils.equalPredicate("3")));
		if (correo != null) {

			direccion.getMfilelds().put("solcorreopersona", correo.getAddress());
		}

	}

	/**
	 * The fixed phone (type "1") goes to soltelfijo and the mobile (type "2") to soltelcelular;
	 * actualizarTelefonos later writes them back.
	 */
	private void obtenerTelefonos() {

		TcustPersonPhone telf = (TcustPersonPhone) CollectionUtils.find(telefono.getLrecord(),
				PredicateUtils.transformedPredicate(TransformerUtils.invokerTransformer("getPhonetypecatalog"),
						PredicateUtils.equalPredicate("1")));
		if (telf != null) {
			telefono.getMfilelds().put("soltelfijo", telf.getPhonenumber());
		}

		telf = (TcustPersonPhone) CollectionUtils.find(telefono.getLrecord(),
				PredicateUtils.transformedPredicate(TransformerUtils.invokerTransformer("getPhonetypecatalog"),
						PredicateUtils.equalPredicate("2")));
		if (telf != null) {
			telefono.getMfilelds().put("soltelcelular", telf.getPhonenumber());
		}

	}

	/**
	 * Finds the province of the solicitud's control center in centroControlList. It stops with an
	 * error if there is none, because the workflow start needs it. The solicitud must have a
	 * control center, since equals is called on it.
	 */
	public void iniciarFlujo() {

		try {
			cprovincia = null;
			// There is no break, so if several centers share the key the last one's province is
			// used.
			for (TarmCentroControl centro : centroControlList) {
				if (this.solicitud.getRecord().getCcentrocontrol().equals(centro.getPk())) {
					cprovincia = centro.getProvincecode();
				}
			}

			if (cprovincia == null || cprovincia.length() == 0) {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_sinprovincia"), new Object[0]);
				return;
			}
			Request request = this.callerhelper.getRequest();

			super.cleanRequest(request);
			request.modifiedData().put("csolicitud", this.solicitud.getRecord().getPk());
			request.modifiedData().put("numerosolicitud", this.solicitud.getRecord().getNumerosolicitud());
			// The trámite key is sent under the name "numerotransaccion".
			request.modifiedData().put("numerotransaccion", this.solicitud.getRecord().getCtramite());
			request.modifiedData().put("cprovincia", cprovincia);
			request.modifiedData().put("isnew", "Y");
			request.setLogsolicitude(this.solicitud.getRecord().getNumerosolicitud());

			Response resp = this.callerhelper.executeSave(request);
			// On success the screen locks and the start flag is saved by a second request. An
			// error in that second save is reported without undoing the workflow start.
			if (resp.getResponseCode().compareTo("0") == 0) {
				this.setShowRow(true);
				this.flujoiniciado = true;
				this.deshabilitarPantalla = Boolean.TRUE;
				MessageHelper.setMessageInfo(resp, MsgGeneral.getProperty("msg_initFlow") + " SOLICITUD: "
						+ this.solicitud.getRecord().getNumerosolicitud());
				saveInicioFlujoEnYES();
			} else
				MessageHelper.setMessageError(resp);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Completes the current workflow task for this solicitud with the task id, status ("A" when
	 * none was set) and comment. On success it refreshes the user's task list in the browser.
	 */
	public void completarTarea() {
		try {
			Request request = this.callerhelper.getRequest();
			super.cleanRequest(request);
			request.modifiedData().put("csolicitud", this.solicitud.getRecord().getPk());
			request.modifiedData().put("TID", this.tid);
			request.modifiedData().put("BPMStatus", this.bpmDataStatus == null ? "A" : this.bpmDataStatus);
			request.modifiedData().put("BPMObs", this.bpmDataComment);
			Response resp = this.callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				MessageHelper.setMessageInfo(resp);
				RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
			} else
				MessageHelper.setMessageError(resp);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Shows weapon entry when the acquisition origin is "DEC", or when the trámite has
	 * tipoautorizacion "1" and categoria "10". executeTipoPago applies the same test.
	 */
	public void executeOrigenAdquisicion() {
		TarmTramite tramite = (this.solicitud.getRecord().getCtramite() != null
				? TarmTramiteController.find(this.solicitud.getRecord().getCtramite().toString()) : null);
		if ((solicitud.getRecord().getOrigenadquisicion() != null
				&& solicitud.getRecord().getOrigenadquisicion().equals("DEC")) || 
				(tramite != null && tramite.getTipoautorizacion().equals("1") && tramite.getCategoria().equals("10"))) {
			mostrarIngresoArmas = Boolean.TRUE;
		} else {
			mostrarIngresoArmas = Boolean.FALSE;
		}

	}

	public void executeTipoPago() {
		TarmTramite tramite = (this.solicitud.getRecord().getCtramite() != null
				? TarmTramiteController.find(this.solicitud.getRecord().getCtramite().toString()) : null);
		if ((solicitud.getRecord().getOrigenadquisicion() != null
				&& solicitud.getRecord().getOrigenadquisicion().equals("DEC"))
				|| (tramite != null && tramite.getTipoautorizacion().equals("1")
						&& tramite.getCategoria().equals("10"))) {
			mostrarIngresoArmas = Boolean.TRUE;
		} else {
			mostrarIngresoArmas = Boolean.FALSE;
		}
	}

	/**
	 * Left empty; managedSaveResponse passes the save response to the request-side controllers
	 * instead.
	 */
	@Override
	public void postCommit(Response response) throws Exception {
	}

	/**
	 * Requires a "tipoidentificacion" field. For example, "RUC" gives length 13 with the pattern
	 * check on, while a passport code gives 13 with it off.
	 */
	public void onChangeTipoId() {
		String tipoid = super.getMfilelds().get("tipoidentificacion").toString();
		switch (tipoid) {
		case "CED":
			this.longitudid = 10;
			this.activarRegExIdentificacion = true;
			break;
		case "RUC":
			this.longitudid = 13;
			this.activarRegExIdentificacion = true;
			break;
		default:
			this.longitudid = 13;
			this.activarRegExIdentificacion = false;

		}
	}

	/**
	 * Restricts the trámite lookup by person type from the identification. All digits with length
	 * 10 selects the natural-person code, any other all-digit value the legal-entity code. An
	 * identification with letters sends an empty list.
	 */
	public void openLovTramite() {

		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> ltipopersona = new ArrayList<String>();
		if (validaNumeros(detallepersona.getRecord().getIdentification())) {
			if (this.detallepersona.getRecord().getIdentification().length() == 10) {
				ltipopersona
						.add(ParametersController.find("CODIGO.PERSONTYPE.NATURAL", "1")
								.getTextvalue());
			} else {
				ltipopersona
						.add(ParametersController.find("CODIGO.PERSONTYPE.JURIDICA", "1")
								.getTextvalue());
			}
		}

		params.put("tipopersonasol", ltipopersona);
		BuscarTramiteLovController.openLov(params);
	}

	/**
	 * The whole string must be digits. An empty string matches "[0-9]*" and counts as numeric, so
	 * openLovTramite then picks the legal-entity type.
	 */
	private boolean validaNumeros(String cadena) {
		Boolean esNumerico = Boolean.FALSE;

		if (cadena.matches("[0-9]*")) {
			esNumerico = Boolean.TRUE;
		} else {
			esNumerico = Boolean.FALSE;
		}

		return esNumerico;
	}

	public void openLovClase() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		ClaseLovController.openLov(params);
	}

	/**
	 * The catalog description is shown on the weapon row while the catalog code becomes the
	 * weapons controller's class.
	 */
	public void onReturnClase(SelectEvent event) {
		TgeneCatalogDetail clase = (TgeneCatalogDetail) event.getObject();

		armas.getRecord().getModifiedData().put("clase", clase.getDescription());
		armas.setClase(clase.getPk().getCatalog());

	}
	
	/**
	 * Puts the sequence number back when the authorization has a legal code and a number exists.
	 * It needs tipoAutorizacion, so onReturnTramite calls it only after resolving that.
	 */
	public void setNumeroSolicitudPorTramite() {
		if(this.tipoAutorizacion.getLegalcode() != null && this.solicitud.getRecord().getNumerosolicitud() != null) {
			this.solicitud.getRecord().setNumerosolicitud(numeroSolicitudBase);
		}
	}

	/**
	 * Handles the trámite picked in the lookup. After the parent and aptitude checks pass, it
	 * resolves the catalogs, sets the section flags and loads each section's candidates. It then
	 * rebuilds requirements, narrows agency types and rebuilds acquisition origins. Sections that
	 * no longer apply have their request rows cleared, so selections from an earlier trámite are
	 * not saved.
	 */
	public void onReturnTramite(SelectEvent event) {
		try {
			TarmTramite tramite = (TarmTramite) event.getObject();
			// tarmTramite is assigned before the checks, so a trámite refused by them is still the
			// current one.
			tarmTramite = tramite;
			if (!procedeTramite(tramite))
				return;
			if (!verificaAptitudPersona(tarmTramite))
				return;
			armas.setTarmTramite(tarmTramite);

			this.solicitud.getRecord().setCtramite(tramite.getPk());

			tipoTramite = CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipotramite(),
					tramite.getTipotramitecodigo());
			tipoAutorizacion = CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipoautorizacion(),
					tramite.getTipoautorizacioncodigo());
			setNumeroSolicitudPorTramite();
			TgeneCatalogDetail categoria = CatalogDetailController.findxCodigoCodcatalogo(tramite.getCategoria(),
					tramite.getCategoriacodigo());
			actividad = CatalogDetailController.findxCodigoCodcatalogo(tramite.getUsoactividad(),
					tramite.getUsoactividadcodigo());

			this.getSolicitud().addField("tipoTramite", tipoTramite.getDescription());
			this.getSolicitud().addField("tipoAutorizacion", tipoAutorizacion.getDescription());
			this.getSolicitud().addField("categoria", categoria.getDescription());
			this.getSolicitud().addField("actividad", actividad.getDescription());

			// Reprint trámites, identified by parameter CODIGO.TRAMITEREIMPRESION, let the
			// person's general data be edited; tipoautorizacion "4" enables it too.
			if (this.tarmTramite.getTipotramite()
					.equals(ParametersController.find("CODIGO.TRAMITEREIMPRESION", "1")
							.getTextvalue())) {
				this.actualizaDatosGenerales = Boolean.TRUE;
			} else {
				this.actualizaDatosGenerales = Boolean.FALSE;
			}
			if (this.tarmTramite.getTipoautorizacion().equals("4")) {
				this.guiaLibreTransito = Boolean.TRUE;
				if (!this.actualizaDatosGenerales)
					this.actualizaDatosGenerales = Boolean.TRUE;
			} else {
				this.guiaLibreTransito = Boolean.FALSE;
			}
			this.ingresarRequisitos = Boolean.TRUE;

			if (Constant.ifYes(tramite.getRegistroarmas())) {
				this.seleccionarArmas = Boolean.TRUE;
				this.cargaArmas();
			} else {
				this.seleccionarArmas = Boolean.FALSE;
				solicitudArmas.clearAll();
			}

			if (Constant.ifYes(tramite.getRegistroguardia())) {
				this.seleccionarGuardias = Boolean.TRUE;
				this.cargaGuardias();
			} else {
				this.seleccionarGuardias = Boolean.FALSE;
				solicitudGuardias.clearAll();
			}
			if (Constant.ifYes(tramite.getRegistroagenciasucursal())) {
				this.seleccionarAgencias = Boolean.TRUE;
				this.cargarAgencias();
			} else {
				this.seleccionarAgencias = Boolean.FALSE;
				solicitudAgenciaSucursal.clearAll();
			}

			// Documents are listed when the trámite requires an enabling document or when its type
			// is the reprint type. Otherwise the request-side documents are cleared.
			if (!(Constant.ifYes(tramite.getDocumentohabilitante())) 
					&& !tipoTramite.getPk().getCatalog().equals(ParametersController.find("CODIGO.TRAMITEREIMPRESION", "1")
							.getTextvalue())) {
				this.listarDocumentos = Boolean.FALSE;
				solicitudDocumento.clearAll();
			} else {
				this.listarDocumentos = Boolean.TRUE;
				this.listarDocumentos(tipoTramite, tipoAutorizacion,actividad);
			}
			// Requirements are re-queried for the trámite, up to 3000000 per page, and recreated
			// as unloaded rows. A trámite with 4 requirements yields 4 rows marked "N", and save
			// needs all 4 changed to "Y".
			if (tramite != null) {
				requisitoPorTramite.getMfilters().put("pk.ctramite", tramite.getPk().toString());
				requisitoPorTramite.setRecperpage(3000000);
				requisitoPorTramite.setcTramite(tramite.getPk());
				requisitoPorTramite.query();
				requisitos.clearAll();
				for (TarmRequisitoPorTipoTramite requisitoPorTipoTramite : requisitoPorTramite
						.getLrecord()) {
					requisitos.create();
					requisitos.getRecord().setCargado("N");
					requisitos.getRecord().setPk(new TarmSolicitudRequisitosKey());
					requisitos.getRecord().getPk().setCrequisito(requisitoPorTipoTramite.getPk().getCrequisito());
					requisitos.getRecord().getPk().setCtramite(tramite.getPk());
					requisitos.getRecord().getModifiedData().put("crequisito",
							requisitoPorTipoTramite.getModifiedData().get("crequisito"));
					requisitos.getRecord().getModifiedData().put("nrequisito",
							requisitoPorTipoTramite.getModifiedData().get("nrequisito"));
					requisitos.getRecord().getModifiedData().put("ndescripcion",
							requisitoPorTipoTramite.getModifiedData().get("ndescripcion"));
					requisitos.update();

				}
			}
			// REVISION PARA ASIGNACION DE TIPOS DE AGENCIA SEGUN EL USO DE ACTIVIDAD TRAMITE AGENCIA
			if ((tarmTramite.getUsoactividad().equals("2") || tarmTramite.getUsoactividad().equals("24")) && agenciaSucursal != null && agenciaSucursal.getTipoAgencias() != null && agenciaSucursal.getTipoAgencias().size() > 0) {
				TgeneCatalogDetail remover = new TgeneCatalogDetail();
				agenciaSucursal.setTipoAgencias(CatalogDetailController.find("TIPOAGENCIA"));
				for(TgeneCatalogDetail item : agenciaSucursal.getTipoAgencias()) {
				    if (!tarmTramite.getUsoactividad().equals("2") && item.getPk().getCatalog().equals(ParametersController.find("CODIGO.AGENCIA.TIPOAGENCIA", "1").getTextvalue())) {
				    	remover = item;
				    }
				    if (!tarmTramite.getUsoactividad().equals("24") && item.getPk().getCatalog().equals(ParametersController.find("CODIGO.SUCURSAL.TIPOAGENCIA", "1").getTextvalue())) {
				    	remover = item;
				    }
				}
				agenciaSucursal.getTipoAgencias().remove(remover);
			}
			// FIN 
			
			// INICIO ORIGEN DE ADQUISICION 
			// The acquisition origins are rebuilt for each trámite, and entries with an empty
			// catalog or catalog code are skipped.
			lorigenadquisicion = new ArrayList<TgeneCatalogDetail>();

			List<TarmOrigenTramite> origenTramites = OrigenTramiteController.findOrigenTramite(tarmTramite);
			if (origenTramites != null && !origenTramites.isEmpty()) {
				for (int i = 0; i < origenTramites.size(); i++) {
					TarmOrigenTramite origenTramite = origenTramites.get(i);
					if (origenTramite != null && origenTramite.getPk().getOrigencatalog() != null
							&& origenTramite.getPk().getOrigencatalogcode() != null && !origenTramite.getPk().getOrigencatalog().isEmpty()
							&& !origenTramite.getPk().getOrigencatalogcode().isEmpty()) {
						lorigenadquisicion.add(CatalogDetailController.findCatalogo(origenTramite.getPk().getOrigencatalogcode(), origenTramite.getPk().getOrigencatalog()));
					}
				}
			}
			// FIN ORIGEN DE ADQUISICION
			
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Chooses which documents to load from the trámite's type, authorization and activity, with
	 * each name read from message properties. Reprint + autorización + pérdida loads documents of
	 * first-time and reprint autorización trámites. Reprint + autorización + data update loads all
	 * of the person's documents. Reprint + permiso + pérdida, and first-time certificados with
	 * activity permiso, load first-time and renewal permiso documents. First-time certificados
	 * with activity autorización loads first-time and renewal autorización documents.
	 */
	private void listarDocumentos(TgeneCatalogDetail tipoTramite, TgeneCatalogDetail tipoAutorizacion,TgeneCatalogDetail actividad ) throws Exception {
		if(
				tipoTramite.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipotramite"), MsgControlArmas.getProperty("ctg_reimpresion_tipo")).getPk().getCatalog())
				&& tipoAutorizacion.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipoautorizacion"), MsgControlArmas.getProperty("ctg_autorizacion")).getPk().getCatalog()) 
				&& actividad.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_usoactividad"), MsgControlArmas.getProperty("ctg_perdida")).getPk().getCatalog()) 
				){
			
			cargarDocumentos(
					CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipotramite"), MsgControlArmas.getProperty("ctg_primeravez")).getPk().getCatalog(),
					CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipotramite"), MsgControlArmas.getProperty("ctg_reimpresion_tipo")).getPk().getCatalog(),
					CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipoautorizacion"), MsgControlArmas.getProperty("ctg_autorizacion")).getPk().getCatalog()
			);
		}
		
		if(
				tipoTramite.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipotramite"), MsgControlArmas.getProperty("ctg_reimpresion_tipo")).getPk().getCatalog())  
				&& tipoAutorizacion.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipoautorizacion"), MsgControlArmas.getProperty("ctg_autorizacion")).getPk().getCatalog()) 
				&& actividad.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_usoactividad"), MsgControlArmas.getProperty("ctg_actualizacionDeDatos")).getPk().getCatalog()) 
				){
			cargarTodosDocumentosPersona();
		}
		
		
		if( 
				tipoTramite.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipotramite"), MsgControlArmas.getProperty("ctg_reimpresion_tipo")).getPk().getCatalog())  
				&& tipoAutorizacion.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipoautorizacion"), MsgControlArmas.getProperty("ctg_permiso")).getPk().getCatalog()) 
				&& actividad.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_usoactividad"), MsgControlArmas.getProperty("ctg_perdida")).getPk().getCatalog()) 
				){
			
			cargarDocumentos(
					CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipotramite"), MsgControlArmas.getProperty("ctg_primeravez")).getPk().getCatalog(),
					CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipotramite"), MsgControlArmas.getProperty("ctg_renovacion")).getPk().getCatalog(),
					CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipoautorizacion"), MsgControlArmas.getProperty("ctg_permiso")).getPk().getCatalog()
			);
		}
		
		if(
				tipoTramite.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipotramite"), MsgControlArmas.getProperty("ctg_primeravez")).getPk().getCatalog())  
				&& tipoAutorizacion.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipoautorizacion"), MsgControlArmas.getProperty("ctg_certificados")).getPk().getCatalog()) 
				&& actividad.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_usoactividad"), MsgControlArmas.getProperty("ctg_autorizacion")).getPk().getCatalog()) 
				){
			
			cargarDocumentos(
					CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipotramite"), MsgControlArmas.getProperty("ctg_primeravez")).getPk().getCatalog(),
					CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipotramite"), MsgControlArmas.getProperty("ctg_renovacion")).getPk().getCatalog(),
					CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipoautorizacion"), MsgControlArmas.getProperty("ctg_autorizacion")).getPk().getCatalog()
			);
		}
		
		if(
				tipoTramite.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipotramite"), MsgControlArmas.getProperty("ctg_primeravez")).getPk().getCatalog())  
				&& tipoAutorizacion.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipoautorizacion"), MsgControlArmas.getProperty("ctg_certificados")).getPk().getCatalog()) 
				&& actividad.getPk().getCatalog().equals(CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_usoactividad"), MsgControlArmas.getProperty("ctg_permiso")).getPk().getCatalog()) 
				){
			cargarDocumentos(
					CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipotramite"), MsgControlArmas.getProperty("ctg_primeravez")).getPk().getCatalog(),
					CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipotramite"), MsgControlArmas.getProperty("ctg_renovacion")).getPk().getCatalog(),
					CatalogDetailController.findByCatalogcodeDescrption(MsgControlArmas.getProperty("ctg_tipoautorizacion"), MsgControlArmas.getProperty("ctg_permiso")).getPk().getCatalog()
			);
		}
		
		// Reaching here with no documents only warns; validacionFormulario refuses the save later.
		if (this.documentoHabilitante.getLrecord() == null ||  this.documentoHabilitante.getLrecord().isEmpty()) {
			MessageHelper.setMessageWarn(MsgControlArmas.getProperty("msg_error_noexistendocumentos"));
		}
	}
	
	/**
	 * Accepts a trámite when it has no parents, or when the person holds a document of its main or
	 * alternate parent and that parent is accepted in turn. Example: A's parent is B, B has none,
	 * and the person has a B document, so A is accepted. The alternate parent is tried only if the
	 * main one did not succeed. Its message is shown once, at the end, when both fail.
	 */
	private boolean procedeTramite(TarmTramite tramite) {
		if (tramite.getCtramitepadre() == null && tramite.getCtramitepadrealt() == null)
			return Boolean.TRUE;
		Boolean procede = Boolean.FALSE;
		String msgErrorTramitePadre = "";
		TarmTramite tramitePadre = TarmTramiteController
				.find((tramite.getCtramitepadre() != null) ? tramite.getCtramitepadre().toString() : "-1");
		if (tramitePadre != null) {
			// The child's validacaducidadpadre flag decides whether the parent document's expiry
			// is checked. Each recursive step uses the flag of the trámite being checked.
			Boolean debeValidarCaducidad = (tramite.getValidacaducidadpadre() != null
					&& tramite.getValidacaducidadpadre().equalsIgnoreCase("Y")) ? true : false;
			documentoHabilitante.querydatabaseDocumentosCriterioFiltro(Arrays.asList(tramitePadre),
					debeValidarCaducidad, this.cpersona.toString());
			if (documentoHabilitante.getLrecord() == null || documentoHabilitante.getLrecord().isEmpty()) {
				procede = Boolean.FALSE;
				msgErrorTramitePadre = MsgControlArmas.getProperty("msg_error_tramite_padre",
						tramitePadre.getModifiedData().get("tipotramite"),
						tramitePadre.getModifiedData().get("tipoautorizacion"),
						tramitePadre.getModifiedData().get("categoria"),
						tramitePadre.getModifiedData().get("usoactividad"));
			} else {
				if (tramitePadre.getCtramitepadre() == null && tramitePadre.getCtramitepadrealt() == null)
					return Boolean.TRUE;
				procede = procedeTramite(tramitePadre);
			}
		}
		TarmTramite tramitePadreAlterno = TarmTramiteController
				.find((tramite.getCtramitepadrealt() != null) ? tramite.getCtramitepadrealt().toString() : "-1");
		if (tramitePadreAlterno != null && !procede) {
			Boolean debeValidarCaducidad = (tramite.getValidacaducidadpadre() != null
					&& tramite.getValidacaducidadpadre().equalsIgnoreCase("Y")) ? true : false;
			documentoHabilitante.querydatabaseDocumentosCriterioFiltro(Arrays.asList(tramitePadreAlterno),
					debeValidarCaducidad, this.cpersona.toString());
			if (documentoHabilitante.getLrecord() == null || documentoHabilitante.getLrecord().isEmpty()) {
				procede = Boolean.FALSE;
				msgErrorTramitePadre = MsgControlArmas.getProperty("msg_error_tramite_padre",
						tramitePadreAlterno.getModifiedData().get("tipotramite"),
						tramitePadreAlterno.getModifiedData().get("tipoautorizacion"),
						tramitePadreAlterno.getModifiedData().get("categoria"),
						tramitePadreAlterno.getModifiedData().get("usoactividad"));
			} else {
				if (tramitePadreAlterno.getCtramitepadre() == null && tramitePadreAlterno.getCtramitepadrealt() == null)
					return Boolean.TRUE;
				procede = procedeTramite(tramitePadreAlterno);
			}
		}
		if (!procede && !msgErrorTramitePadre.equalsIgnoreCase(""))
			MessageHelper.setMessageInfo(msgErrorTramitePadre);
		return procede;
	}

	/**
	 * When the trámite requires evaluation, the person needs an approved knowledge test and an
	 * approved psychological test. Both are queried and each missing one adds its own message, so
	 * the user learns of both gaps at once.
	 */
	private boolean verificaAptitudPersona(TarmTramite tramite) throws Exception {
		boolean verificaApto = Boolean.TRUE;

		if (tramite.getRequiereevaluacion() != null && tramite.getRequiereevaluacion().equals("Y")) {
			this.evaluacionController.addFilter("personcode", this.cpersona.toString());
			this.evaluacionController.addFilter("resultado", MsgControlArmas.getProperty("ctg_resultado_aprobado"));
			this.evaluacionController.addFilter("resultadocodigo", MsgControlArmas.getProperty("ctg_resultado_codigo"));
			this.evaluacionController.addFilter("tipoevaluacion", MsgControlArmas.getProperty("ctg_tipo_evaluacion_conocimiento"));
			this.evaluacionController.addFilter("tipoevaluacioncodigo", MsgControlArmas.getProperty("ctg_tipo_evaluacion_codigo"));
			this.evaluacionController.setTipoTest("CONOCIMIENTO");
			this.evaluacionController.query();

			if (this.evaluacionController.getLrecord() == null
					|| this.evaluacionController.getLrecord().isEmpty()) {
				verificaApto = Boolean.FALSE;
				MessageHelper
						.setMessageInfo(MsgControlArmas.getProperty("msg_error_requiere_validacion_tecnica"));
			}
			// clearAll runs before the psychological filters are added, so they replace the
			// knowledge-test filters.
			this.evaluacionController.clearAll();
			this.evaluacionController.addFilter("personcode", this.cpersona.toString());
			this.evaluacionController.addFilter("resultado", MsgControlArmas.getProperty("ctg_resultado_aprobado"));
			this.evaluacionController.addFilter("resultadocodigo", MsgControlArmas.getProperty("ctg_resultado_codigo"));
			this.evaluacionController.addFilter("tipoevaluacion", MsgControlArmas.getProperty("ctg_tipo_evaluacion_psicologica"));
			this.evaluacionController.addFilter("tipoevaluacioncodigo", MsgControlArmas.getProperty("ctg_tipo_evaluacion_codigo"));
			this.evaluacionController.setTipoTest("PSICOLOGICA");
			this.evaluacionController.query();

			if (this.evaluacionController.getLrecord() == null
					|| this.evaluacionController.getLrecord().isEmpty()) {
				verificaApto = Boolean.FALSE;
				MessageHelper.setMessageInfo(
						MsgControlArmas.getProperty("msg_error_requiere_validacion_psicologica"));
			}
		}
		return verificaApto;
	}

	/**
	 * Lists the company's guards whose estado is "APT", in one page of up to 3000000 rows.
	 */
	private void cargaGuardias() throws Exception {
		this.guardias.addFilter("cempresa", cpersona.toString());
		this.guardias.addFilter("estado", "APT");
		this.guardias.setRecperpage(3000000);
		this.guardias.query();
	}

	/**
	 * Filters the person's weapons by the trámite's states, fabrication type, class and an expiry
	 * condition. The condition is a SQL fragment: type "3" gives " is not null ", and type "2"
	 * compares with today's date formatted dd/MM/yyyy. Type "1" gives " is null " except for
	 * category "1" or tipoautorizacion "2" or "4", which add no condition. tipoautorizacion "3"
	 * adds sancion "Y" and the person code, and states containing "REN" pass the whole trámite.
	 */
	public void cargaArmas() throws Exception {
		this.armas.setRecperpage(5000);
		String fechaCaducidad = null;
		String estadosarma = this.tarmTramite.getEstados();
		String tipoFab = this.tarmTramite.getTipofabricacion();
		if(this.tarmTramite.getTipoautorizacion().equals("3")) {
			this.armas.addField("sancion", "Y");
			this.armas.addField("personcode", cpersona.toString());
		}
		if(estadosarma != null && estadosarma.contains("REN")) {
			this.armas.addField("TRAMITE", this.tarmTramite);
		}
		if (tipoFab != null) {
			this.armas.addField("TIPOFABRICACION", tipoFab);
		}
		if (this.tarmTramite.getTipotramite().equals("1")) {
			if (this.tarmTramite.getCategoria().equals("1") || this.tarmTramite.getTipoautorizacion().equals("2") || this.tarmTramite.getTipoautorizacion().equals("4")) {

			} else {
				fechaCaducidad = " is null ";
			}
		} else if (this.tarmTramite.getTipotramite().equals("3"))
			fechaCaducidad = " is not null ";
		else if (this.tarmTramite.getTipotramite().equals("2")) {
			Date fechaActual = new Date();
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			fechaCaducidad = " > to_date('" + format.format(fechaActual) + "','dd/MM/yyyy')";
		}
		
		// Category "14" starts with an empty list and shows the AUCP filter; onReturnCarga
		// supplies the weapons.
		if (!this.tarmTramite.getCategoria().equals("14")) {
			armas.setLrecord(armas.findxPersona(cpersona.longValue(), estadosarma, tipoFab, this.tarmTramite.getClase(), fechaCaducidad));
			this.mostrarFiltroAUCP = Boolean.FALSE;
		}else {
			armas.setLrecord(new ArrayList<TarmArmas>());
			this.mostrarFiltroAUCP = Boolean.TRUE;
		}
		
		this.listaPersonasDetailVen = new HashSet<>();
		Set<String> listaCodigos = new HashSet<>();
		
		for (TarmArmas arma: armas.getLrecord()) {
			// A null lote becomes " " so the sort below can compare every pair; those rows sort
			// before lotes that start with a letter or digit.
			if(arma.getLote() == null) {
				arma.setLote(" ");
			}
			if(this.guiaLibreTransito) {
				System.err.println("guiaLibreTransito " + this.guiaLibreTransito);
				List<TarmArmas> listaArmas = AuxArmasController.findListXCodigoArma(arma.getCodigoarma());
				if (listaArmas != null && listaArmas.size() > 0) {
					for (TarmArmas tarmArmasVendedor: listaArmas) {
						System.out.println("arma.getCregistro(): " + tarmArmasVendedor.getModifiedData().get("personcode"));				
						// listaCodigos keeps each seller's person code once, so a seller who
						// appears under several weapons is looked up only once.
						if (tarmArmasVendedor.getModifiedData().get("personcode") != null && !listaCodigos.contains(tarmArmasVendedor.getModifiedData().get("personcode").toString())) {
							listaCodigos.add(tarmArmasVendedor.getModifiedData().get("personcode").toString());
							TcustPersonDetail personaDetail = PersonDetailController.find(tarmArmasVendedor.getModifiedData().get("personcode").toString());
							this.listaPersonasDetailVen.add(personaDetail);
						}
						
					}
				}
			}
		}
		System.out.println("listaPersonasDetailVen: " + listaPersonasDetailVen.size());
		Collections.sort(armas.getLrecord(), new Comparator<TarmArmas>() {
			public int compare(TarmArmas primera, TarmArmas segunda) {
				return primera.getLote().compareTo(segunda.getLote());
			}
		});
		if (armas.getLrecord() == null || armas.getLrecord().isEmpty()) {
			MessageHelper.setMessageWarn(MsgControlArmas.getProperty("msg_error_armas_inexistentes"));
		}
	}

	/**
	 * Lists every agency or branch of the person, in one page of up to 3000000 rows.
	 */
	private void cargarAgencias() throws Exception {
		this.agenciaSucursal.setRecperpage(3000000);
		this.agenciaSucursal.addFilter("personcode", cpersona.toString());
		this.agenciaSucursal.query();
	}

	/**
	 * Any failure in the lookup is shown as "no documents exist" rather than as an error.
	 */
	private void cargarTodosDocumentosPersona(){
			try {
				this.documentoHabilitante.setRecperpage(3000000);
				this.documentoHabilitante.documentosXPersona(this.cpersona);
			}catch (Exception e) {
				MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_error_noexistendocumentos"));
			}
	}
	
	/**
	 * Finds the trámites matching the three catalog codes and loads the person's documents issued
	 * for them. When no trámite matches, the previous document list is left unchanged.
	 */
	private void cargarDocumentos(String tipoTramite,String tipoTramiteSecundario ,String tipoAutorizacion) {
		
		try {
			List<TarmTramite> listTramites = TarmTramiteController.findPorCriteriosTramite(tipoTramite, tipoTramiteSecundario, tipoAutorizacion);
			if (listTramites == null || listTramites.isEmpty()) {
				MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_error_noexistendocumentos"));
				return;
			}
			this.documentoHabilitante.setRecperpage(3000000);
			this.documentoHabilitante.documentosXTramite(listTramites,this.cpersona);
		}catch (Exception e) {
			MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_error_noexistendocumentos"));
		}
	}

	/**
	 * Saves the new agency right away, separately from the request save, then reloads the list so
	 * the new row can be ticked, and clears the edit record.
	 */
	public void guardarAgencias() throws Exception {
		this.agenciaSucursal.getRecord().setPersoncode(this.cpersona);
		this.agenciaSucursal.update();
		this.agenciaSucursal.save();
		this.cargarAgencias();
		this.agenciaSucursal.setRecord(null);
	}

	/**
	 * The removal is saved right away, outside the request save.
	 */
	public void eliminarAgencias() throws Exception {
		this.agenciaSucursal.remove();
		this.agenciaSucursal.update();

		this.agenciaSucursal.save();
		this.agenciaSucursal.setRecord(null);

	}

	/**
	 * The record is cleared after saving only when update() queued the weapon
	 * (existeTipoArmaExplosivo); a weapon that update() refused stays in the form.
	 */
	public void guardarArmas() throws Exception {
		this.armas.getRegistroArmas().getRecord().setPersoncode(this.cpersona);
		this.armas.saveArmaSolicitud();
		if(this.armas.isExisteTipoArmaExplosivo())
			this.armas.setRecord(null);
	}

	/**
	 * The deletion is saved right away, and the list is reloaded with cargaArmas, which needs a
	 * chosen trámite.
	 */
	public void eliminarArmas() throws Exception {
		this.armas.remove();
		this.armas.update();
		this.armas.save();
		this.cargaArmas();
		this.armas.setRecord(null);

	}

	/**
	 * Reloads the trámite-type requirements for the solicitud's selected control center.
	 */
	public void onChangeTipoTramite() throws Exception {
		String ccentrocontrol = this.solicitud.getRecord().getCcentrocontrol();
		this.requisitos.consultaPorTipoTramite(ccentrocontrol);
	}

	/**
	 * A new country reloads its provinces and empties the canton, parish and city lists, so values
	 * from the old country can't remain selectable.
	 */
	public void executePais() {
		if (this.direccion.getMfilelds().get("solcodpais") != null
				&& StringUtils.isNotBlank(this.direccion.getMfilelds().get("solcodpais").toString())) {
			this.direccion.setLprovinces(
					ProvinceController.find(this.direccion.getMfilelds().get("solcodpais").toString()));
			this.direccion.setLcantones(new ArrayList<TgeneCanton>());

			this.direccion.setLparroquias(new ArrayList<>());

			this.direccion.setLcities(new ArrayList<>());

		}
	}

	/**
	 * Only the country is checked; solcodprovincia must also be set, since it is read with
	 * toString.
	 */
	public void executeProvincia() {
		if (this.direccion.getMfilelds().get("solcodpais") != null
				&& StringUtils.isNotBlank(this.direccion.getMfilelds().get("solcodpais").toString())) {
			this.direccion.setLcantones(
					CantonController.find(this.direccion.getMfilelds().get("solcodpais").toString(), this.direccion.getMfilelds().get("solcodprovincia").toString()));

			this.direccion.setLparroquias(new ArrayList<>());

			this.direccion.setLcities(new ArrayList<>());

		}
	}

	/**
	 * Parishes and cities both depend on the country, province and canton fields.
	 */
	public void executeCanton() {
		if (this.direccion.getMfilelds().get("solcodpais") != null
				&& StringUtils.isNotBlank(this.direccion.getMfilelds().get("solcodpais").toString())) {
			this.direccion.setLparroquias(
					ParroquiaController.find(this.direccion.getMfilelds().get("solcodpais").toString(),
							this.direccion.getMfilelds().get("solcodprovincia").toString(),
							this.direccion.getMfilelds().get("solcodcanton").toString()));

			this.direccion.setLcities(
					CityController.find(this.direccion.getMfilelds().get("solcodpais").toString(),
							this.direccion.getMfilelds().get("solcodprovincia").toString(),
							this.direccion.getMfilelds().get("solcodcanton").toString()));

		}
	}

	/**
	 * The origin country is always set to "EC" with the province. Clearing the province empties
	 * the canton list, which must have been loaded before.
	 */
	public void cambioProvinciasOrigen() {

		if (solicitud.getRecord().getCprovinciaorigen() != null) {
			lcantonOrigen = CantonController.find("EC", solicitud.getRecord().getCprovinciaorigen());
			solicitud.getRecord().setCpaisorigen("EC");
		} else {
			lcantonOrigen.clear();
			solicitud.getRecord().setCpaisorigen(null);
		}

	}

	public void cambioProvinciaDestino() {
		if (solicitud.getRecord().getCprovinciadestino() != null) {
			lcantonDestino = CantonController.find("EC", solicitud.getRecord().getCprovinciadestino());
			solicitud.getRecord().setCpaisdestino("EC");
		} else {
			lcantonDestino.clear();
			solicitud.getRecord().setCpaisdestino(null);
		}

	}

	/**
	 * Needs a chosen trámite. Its registro flags, each "Y" or not, choose which sections the
	 * report prints. It uses csolicitud from the last successful save.
	 */
	public void imprimir() {
		boolean flagArmas = false;
		boolean flagGuardias = false;
		boolean flagAgencia = false;
		if(tarmTramite==null) {
			MessageHelper.setMessageError("ERROR NO MANEJADO POR LA APLICACION CONTACTE AL PROVEEDOR");
			return;
		}

		if(tarmTramite.getRegistroguardia().equalsIgnoreCase("Y")) {
			flagGuardias=true;
		}
		if(tarmTramite.getRegistroarmas().equalsIgnoreCase("Y")) {
			flagArmas=true;
		}
		if(tarmTramite.getRegistroagenciasucursal().equalsIgnoreCase("Y")) {
			flagAgencia=true;
		}
		
		this.reporteGeneral(this.csolicitud, flagAgencia,flagArmas,flagGuardias);
		FacesContext context = FacesContext.getCurrentInstance();  
	    context.addMessage(null, new FacesMessage("RECUERDE", MsgControlArmas.getProperty("msg_recuerdeClickContinuarTramite"))); 
	}

	/**
	 * Follows a chain: session user → principal address → the jurisdiction covering its province →
	 * control center → institution name. Each step uses the result of the one before, so a user
	 * without a principal address, or a province without jurisdiction, fails init.
	 */
	private String obtenerCentroControl() throws Exception{
		tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
		PersonAddressController personAddressController = new PersonAddressController(); 
		TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(this.tsafeUserDetailUsuario.getPk().getPersoncode().toString());
		TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
		centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());
		nombreInstitucion = CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription();
		return nombreInstitucion;
	}

	/**
	 * Requires the control center to have a person code, since it is converted to text directly.
	 */
	public void obtenerResponsableCentroControl() {
		Integer responsable = this.centroControl.getPersoncode();
		this.responsableCentroControl = PersonDetailController.find(responsable.toString());
	}

	/**
	 * Returns the first center whose key equals the solicitud's center, or null when none does.
	 */
	public TarmCentroControl obtenerCentro() {
		for (TarmCentroControl centro : centroControlList) {
			if (this.solicitud.getRecord().getCcentrocontrol().equals(centro.getPk())) {
				return centro;
			}
		}
		return null;
	}

	/**
	 * Builds the parameters of the general PDF report for the given solicitud key and renders it
	 * through reportController. Trámite fields fall back to " " when the solicitud or its trámite
	 * is not found. Only address rows whose dateto is in year 2999 are read: type "3" gives the
	 * e-mail, a principal row the address, and later rows overwrite earlier ones. The QR text
	 * joins the request number, the print time, the officer's grade and name, and the institution
	 * name.
	 */
	public void reporteGeneral(String solicitud, boolean flagAgencia, boolean flagArmas, boolean flagGuardias) {

		try {
			querydatabase();

			String gradoUsuario = "";
			String path = "armas/reports/generalReport"; // variable para el path
			String filename = "Solicitud"; // variable para la salida del reporte
			TgeneCatalogDetail grado = CatalogDetailController.findxCodigoCodcatalogo(
					this.responsableCentroControl.getMilitarygrade(), this.responsableCentroControl.getMilitarygradecode());
			if (grado != null) {
				gradoUsuario = grado.getDescription() + " - " + this.responsableCentroControl.getName();
			} else {
				gradoUsuario = "Sin Grado - " + this.responsableCentroControl.getName();
			}
			HashMap<String, Object> parameters = new HashMap<>(); // mapa para enviar parametros al reporte
			parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
			parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
			parameters.put("csolicitud", solicitud);

			TarmSolicitud s = SolicitudController.findSolicitudxcodsolicitud(solicitud);
			Boolean datosTramiteVacios = false;
			if (obtenerCentro() != null) {
				parameters.put("centroControl", obtenerCentro().modifiedData().get("desnombreinstitucion"));
			}

			if (s != null) {
				// arma en caso de que exista un tramite con el código correspondiente
				TarmTramite t = TarmTramiteController.find(s.getCtramite().toString());
				TarmSolicitudTramite st = TarmSolicitudTramiteController
						.findPorCSolicitud(solicitud);
				if (t != null) {
					// The request number is printed only when a solicitud-trámite record exists.
					if (st != null) {
						parameters.put("noSolicitud", s.getNumerosolicitud());
					} else {
						parameters.put("noSolicitud", " ");
					}

					if (st != null) {
						parameters.put("noTramite", st.getNumerotramite());
					} else {
						parameters.put("noTramite", " ");
					}

					if (t.getModifiedData().get("tipotramite") != null) {
						parameters.put("tipoTramite", t.getModifiedData().get("tipotramite"));
					} else {
						parameters.put("tipoTramite", " ");
					}

					if (t.getModifiedData().get("tipoautorizacion") != null) {
						parameters.put("tipoAutorizacion", t.getModifiedData().get("tipoautorizacion"));
					} else {
						parameters.put("tipoAutorizacion", " ");
					}

					if (t.getModifiedData().get("categoria") != null) {
						parameters.put("categoria", t.getModifiedData().get("categoria"));
					} else {
						parameters.put("categoria", " ");
					}

					if (t.getModifiedData().get("usoactividad") != null) {
						parameters.put("usoActividad", t.getModifiedData().get("usoactividad"));
					} else {
						parameters.put("usoActividad", " ");
					}

					if (t.getCabecera() != null) {
						parameters.put("cabecera", t.getCabecera());
					} else {
						parameters.put("cabecera", " ");
					}

				} else
					datosTramiteVacios = true;
			} else
				datosTramiteVacios = true;

			if (datosTramiteVacios) { // trámite vacío
				parameters.put("noTramite", " ");
				parameters.put("tipoTramite", " ");
				parameters.put("tipoAutorizacion", " ");
				parameters.put("categoria", " ");
				parameters.put("usoActividad", " ");
				parameters.put("cabecera", " ");
			}

			String email = " ";
			String direccion = " ";

			List<TcustPersonAddress> direcciones = s != null
					? PersonAddressController.findAllByPersonCode(s.getPersoncode().toString())
					: new ArrayList<TcustPersonAddress>();
			for (TcustPersonAddress d : direcciones) {
				Calendar calendario = Calendar.getInstance();
				calendario.setTime(d.getPk().getDateto());
				if (calendario.get(Calendar.YEAR) == 2999) {
					if (d.getAddresstypecatalog().equalsIgnoreCase("3")) {
						email = d.getAddress();
					} else if (d.getPrincipal() != null && d.getPrincipal().equalsIgnoreCase("Y")) {
						direccion = d.getAddress();
					}
				}
			}

			parameters.put("email", email);
			parameters.put("direccion", direccion);
			TcustPersonDetail person = s != null ? PersonDetailController.find(s.getPersoncode().toString()) : null;
			if (person != null && (person.getEconimicact() != null)) {
				parameters.put("actividadeco", person.getEconimicact());
			} else {
				parameters.put("actividadeco","");
			}

			// "hh" gives 12-hour time with no AM/PM marker.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy / hh:mm:ss");
			parameters.put("lugarFecha", sdf.format(Calendar.getInstance().getTime()));
			parameters.put("flagAgencia", flagAgencia);
			parameters.put("flagArmas", flagArmas);
			parameters.put("flagGuardias", flagGuardias);
			parameters.put("gradoUsuario", gradoUsuario);
			parameters.put("usuario", PersonDetailController.find(tsafeUserDetailUsuario.getPk().getPersoncode().toString()).getName());
			parameters.put("codResponsable", this.responsableCentroControl.getPk().getPersoncode());
			parameters.put("codigoQR", ((s != null) ? s.getNumerosolicitud() : solicitud) + " "
					+ sdf.format(Calendar.getInstance().getTime()) + " " + gradoUsuario + " " + nombreInstitucion);

			String format = "pdf";
			reportController.execute(path, parameters, format, filename, this.getLoginController());
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}

	}

	/**
	 * Opens the carga lookup limited to the current person's code.
	 */
	public void openCargaPrevia() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> lPersoncodeParam = new ArrayList<String>();
		lPersoncodeParam.add(this.detallepersona.getRecord().getPk().getPersoncode().toString());
		params.put("personcode", lPersoncodeParam);
		CargasLovController.openLov(params);
	}

	/**
	 * Records the chosen carga's AUCP on the solicitud and replaces the candidate weapons with
	 * those of the carga's registration; a null result becomes an empty list.
	 */
	public void onReturnCarga(SelectEvent event) {
		TarmCarga carga = (TarmCarga) event.getObject();	
		this.filterAUCP = carga.getAucp();		
		this.solicitud.getRecord().setAucp(filterAUCP);

		TarmRegistroArmas registro = RegistroArmController.findByCodigo(carga.getCregistro().toString());
		armas.setLrecord(ArmasController.findxRegistro(registro.getPk().toString()));
		if (armas.getLrecord() == null) {
			armas.setLrecord(new ArrayList<TarmArmas>());
		}
	}
	
	/**
	 * Clears the previous seller first, so a failed choice leaves none and save keeps refusing "4"
	 * trámites. The chosen seller's identification, identification type and name become the
	 * solicitud's origin fields.
	 */
	public void validarVendedor () {
		this.tcustPersonDetailVendedor = null;
		if(selecionaCodigoVendedor == null) {
			MessageHelper.setMessageError("Seleccione el vendedor");
			return;
		}
		this.tcustPersonDetailVendedor = PersonDetailController.find(selecionaCodigoVendedor.toString());
		this.solicitud.getRecord().setNumerodocumentoorigen(this.tcustPersonDetailVendedor.getIdentification());
		this.solicitud.getRecord().setTipodocumentoorigen(this.tcustPersonDetailVendedor.getIdentificationcatalog());
		this.solicitud.getRecord().setNombrerazonsocialorigen(this.tcustPersonDetailVendedor.getName());
	}
	
	public TcustPersonDetail buscarPersonaMaia(String numeroDocumento, String tipoDocumento) {
		return PersonDetailController.findxidentification(numeroDocumento, tipoDocumento);
	}
	
	/**
	 * Reads version "1" of the named parameter; the parameter must exist.
	 */
	public String codigos(String parametro) {
		TgeneParameters tgeneParameters= ParametersController.find(parametro, "1");
		return tgeneParameters.getTextvalue();
	}
	
	/**
	 * Looks up the document in the civil registry when its type is the cédula code, and with the
	 * tax-registry client for any other type. The result is a new, unsaved person detail with
	 * name, identification and type "CED" or "RUC", or null when the service finds nothing.
	 */
	public TcustPersonDetail buscarPersonaSnap(String documento, String tipoDocumento) {
		
		if (tipoDocumento.equals(codigoCedula)) {
			Cedula cedula = ClienteCedula.obtenerCedula(documento);
			if (cedula != null) {
				TcustPersonDetail detail = new TcustPersonDetail();
				detail.setName(cedula.getNombre());
				detail.setIdentification(cedula.getCedula());
				detail.setIdentificationcatalog("CED");
				detail.setIdentificationcatalogcode("IDENTIFICATION");
				return detail;
			}
		} else {
			Contribuyente contribuyente = ClienteRUC.obtenerRUC(documento);
			if (contribuyente != null) {
				TcustPersonDetail detail = new TcustPersonDetail();
				detail.setName(contribuyente.getRazonSocial());
				detail.setIdentification(contribuyente.getNumeroRuc());
				detail.setIdentificationcatalog("RUC");
				detail.setIdentificationcatalogcode("IDENTIFICATION");
				return detail;
			}
		}
		
		return null;
	}

	/**
	 * @return the ltipopersona
	 */
	public List<TgeneCatalogDetail> getLtipopersona() {
		return ltipopersona;
	}

	/**
	 * @return the ltipoidenti
	 */
	public List<TgeneCatalogDetail> getLtipoidenti() {
		return ltipoidenti;
	}

	public List<TgeneCatalogDetail> getLtipopago() {
		return ltipopago;
	}

	public void setLtipopago(List<TgeneCatalogDetail> ltipopago) {
		this.ltipopago = ltipopago;
	}

	public List<TgeneCatalogDetail> getLtipotramite() {
		return ltipotramite;
	}
	
	/**
	 * @return the longitudid
	 */
	public Integer getLongitudid() {
		return longitudid;
	}

	/**
	 * @return the activarRegExIdentificacion
	 */
	public boolean isActivarRegExIdentificacion() {
		return activarRegExIdentificacion;
	}

	public SolicitudArmasController getSolicitud() {
		return solicitud;
	}

	public void setSolicitud(SolicitudArmasController solicitud) {
		this.solicitud = solicitud;
	}

	public PersonDetailController getDetallepersona() {
		return detallepersona;
	}

	public void setDetallepersona(PersonDetailController detallepersona) {
		this.detallepersona = detallepersona;
	}

	public PeopleController getNatural() {
		return natural;
	}

	public void setNatural(PeopleController natural) {
		this.natural = natural;
	}

	public PersonAddressController getDireccion() {
		return direccion;
	}

	public void setDireccion(PersonAddressController direccion) {
		this.direccion = direccion;
	}

	public PersonPhoneController getTelefono() {
		return telefono;
	}

	public void setTelefono(PersonPhoneController telefono) {
		this.telefono = telefono;
	}

	public SolicitudRequisitosController getRequisitos() {
		return requisitos;
	}

	public void setRequisitos(SolicitudRequisitosController requisitos) {
		this.requisitos = requisitos;
	}

	/**
	 * The view reads this to know the workflow has started for this solicitud.
	 */
	public boolean isFlujoiniciado() {
		return flujoiniciado;
	}

	public boolean isOcultarBotonInicioFlujo() {
		return ocultarBotonInicioFlujo;
	}

	public void setOcultarBotonInicioFlujo(boolean ocultarBotonInicioFlujo) {
		this.ocultarBotonInicioFlujo = ocultarBotonInicioFlujo;
	}

	public boolean isEsaprobacion() {
		return esaprobacion;
	}

	public LoginController getLogin() {
		return login;
	}

	public void setLogin(LoginController login) {
		this.login = login;
	}

	public UserDetailController getDetalleusuario() {
		return detalleusuario;
	}

	public void setDetalleusuario(UserDetailController detalleusuario) {
		this.detalleusuario = detalleusuario;
	}

	public List<TgeneCatalogDetail> getLorigenadquisicion() {
		return lorigenadquisicion;
	}

	public void setLorigenadquisicion(List<TgeneCatalogDetail> lorigenadquisicion) {
		this.lorigenadquisicion = lorigenadquisicion;
	}

	public boolean isIngresarRequisitos() {
		return ingresarRequisitos;
	}

	public void setIngresarRequisitos(boolean ingresarRequisitos) {
		this.ingresarRequisitos = ingresarRequisitos;
	}

	public boolean isSeleccionarArmas() {
		return seleccionarArmas;
	}

	public void setSeleccionarArmas(boolean seleccionarArmas) {
		this.seleccionarArmas = seleccionarArmas;
	}

	public boolean isSeleccionarGuardias() {
		return seleccionarGuardias;
	}

	public void setSeleccionarGuardias(boolean seleccionarGuardias) {
		this.seleccionarGuardias = seleccionarGuardias;
	}

	public boolean isSeleccionarAgencias() {
		return seleccionarAgencias;
	}

	public void setSeleccionarAgencias(boolean seleccionarAgencias) {
		this.seleccionarAgencias = seleccionarAgencias;
	}

	public boolean isListarDocumentos() {
		return listarDocumentos;
	}

	public void setListarDocumentos(boolean listarDocumentos) {
		this.listarDocumentos = listarDocumentos;
	}

	/**
	 * @return the requisitoPorTramite
	 */
	public RequisitoPorTramiteController getRequisitoPorTramite() {
		return requisitoPorTramite;
	}

	/**
	 * @param requisitoPorTramite
	 *            the requisitoPorTramite to set
	 */
	public void setRequisitoPorTramite(RequisitoPorTramiteController requisitoPorTramite) {
		this.requisitoPorTramite = requisitoPorTramite;
	}
	

	public GuardiasController getGuardias() {
		return guardias;
	}

	public void setGuardias(GuardiasController guardias) {
		this.guardias = guardias;
	}

	public SolicitudGuardiasController getSolicitudGuardias() {
		return solicitudGuardias;
	}

	public void setSolicitudGuardias(SolicitudGuardiasController solicitudGuardias) {
		this.solicitudGuardias = solicitudGuardias;
	}

	public ArmasController getArmas() {
		return armas;
	}

	public void setArmas(ArmasController armas) {
		this.armas = armas;
	}

	public RegistroArmController getRegistroArmas() {
		return registroArmas;
	}

	public void setRegistroArmas(RegistroArmController registroArmas) {
		this.registroArmas = registroArmas;
	}

	public AgenciaSucursalController getAgenciaSucursal() {
		return agenciaSucursal;
	}

	public void setAgenciaSucursal(AgenciaSucursalController agenciaSucursal) {
		this.agenciaSucursal = agenciaSucursal;
	}

	public RecepcionArmasController getSolicitudArmas() {
		return solicitudArmas;
	}

	public void setSolicitudArmas(RecepcionArmasController solicitudArmas) {
		this.solicitudArmas = solicitudArmas;
	}

	public SolicitudAgenciaSucursalController getSolicitudAgenciaSucursal() {
		return solicitudAgenciaSucursal;
	}

	public void setSolicitudAgenciaSucursal(SolicitudAgenciaSucursalController solicitudAgenciaSucursal) {
		this.solicitudAgenciaSucursal = solicitudAgenciaSucursal;
	}

	public TarmSolicitudDocumentoController getSolicitudDocumento() {
		return solicitudDocumento;
	}

	public void setSolicitudDocumento(TarmSolicitudDocumentoController solicitudDocumento) {
		this.solicitudDocumento = solicitudDocumento;
	}

	public DocumentoHabilitanteController getDocumentoHabilitante() {
		return documentoHabilitante;
	}

	public void setDocumentoHabilitante(DocumentoHabilitanteController documentoHabilitante) {
		this.documentoHabilitante = documentoHabilitante;
	}

	public Date getFechaActual() {
		return fechaActual;
	}

	public void setFechaActual(Date fechaActual) {
		this.fechaActual = fechaActual;
	}

	/**
	 * The view can lock or unlock the form through this pair; save and querydatabase both check
	 * the flag.
	 */
	public boolean isDeshabilitarPantalla() {
		return deshabilitarPantalla;
	}

	public void setDeshabilitarPantalla(boolean deshabilitarPantalla) {
		this.deshabilitarPantalla = deshabilitarPantalla;
	}

	public boolean isMostrarIngresoArmas() {
		return mostrarIngresoArmas;
	}

	public void setMostrarIngresoArmas(boolean mostrarIngresoArmas) {
		this.mostrarIngresoArmas = mostrarIngresoArmas;
	}

	public String getCsolicitud() {
		return csolicitud;
	}

	public void setCsolicitud(String csolicitud) {
		this.csolicitud = csolicitud;
	}

	/**
	 * @return the isEnableGrabar
	 */
	public Boolean getIsEnableGrabar() {
		return isEnableGrabar;
	}

	/**
	 * @param isEnableGrabar
	 *            the isEnableGrabar to set
	 */
	public void setIsEnableGrabar(Boolean isEnableGrabar) {
		this.isEnableGrabar = isEnableGrabar;
	}

	public boolean isActualizaDatosGenerales() {
		return actualizaDatosGenerales;
	}

	public void setActualizaDatosGenerales(boolean actualizaDatosGenerales) {
		this.actualizaDatosGenerales = actualizaDatosGenerales;
	}

	public ReportController getReportController() {
		return reportController;
	}

	public void setReportController(ReportController reportController) {
		this.reportController = reportController;
	}

	public boolean isGuiaLibreTransito() {
		return guiaLibreTransito;
	}

	public void setGuiaLibreTransito(boolean guiaLibreTransito) {
		this.guiaLibreTransito = guiaLibreTransito;
	}

	public EvaluacionController getEvaluacionController() {
		return evaluacionController;
	}

	public void setEvaluacionController(EvaluacionController evaluacionController) {
		this.evaluacionController = evaluacionController;
	}

	/**
	 * @return the agenciaArma
	 */
	public AgenciaArmaController getAgenciaArma() {
		return agenciaArma;
	}

	/**
	 * @param agenciaArma the agenciaArma to set
	 */
	public void setAgenciaArma(AgenciaArmaController agenciaArma) {
		this.agenciaArma = agenciaArma;
	}

	public List<TgeneProvince> getLprovincias() {
		return lprovincias;
	}

	public void setLprovincias(List<TgeneProvince> lprovincias) {
		this.lprovincias = lprovincias;
	}

	public List<TgeneCanton> getLcantonOrigen() {
		return lcantonOrigen;
	}

	public void setLcantonOrigen(List<TgeneCanton> lcantonOrigen) {
		this.lcantonOrigen = lcantonOrigen;
	}

	public List<TgeneCanton> getLcantonDestino() {
		return lcantonDestino;
	}

	public void setLcantonDestino(List<TgeneCanton> lcantonDestino) {
		this.lcantonDestino = lcantonDestino;
	}

	public List<TarmCentroControl> getCentroControlList() {
		return centroControlList;
	}

	public void setCentroControlList(List<TarmCentroControl> centroControlList) {
		this.centroControlList = centroControlList;
	}

	public List<TgeneCatalogDetail> getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(List<TgeneCatalogDetail> tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}
	
	public Boolean getMostrarFiltroAUCP() {
		return mostrarFiltroAUCP;
	}

	public void setMostrarFiltroAUCP(Boolean mostrarFiltroAUCP) {
		this.mostrarFiltroAUCP = mostrarFiltroAUCP;
	}

	public String getFilterAUCP() {
		return filterAUCP;
	}

	public void setFilterAUCP(String filterAUCP) {
		this.filterAUCP = filterAUCP;
	}

	public CargaController getCargaController() {
		return cargaController;
	}

	public void setCargaController(CargaController cargaController) {
		this.cargaController = cargaController;
	}

	/**
	 * Filled by cargaArmas for guía trámites; the view offers these sellers, and the chosen code
	 * comes back through setSelecionaCodigoVendedor.
	 */
	public Set<TcustPersonDetail> getListaPersonasDetailVen() {
		return listaPersonasDetailVen;
	}

	public void setListaPersonasDetailVen(Set<TcustPersonDetail> listaPersonasDetailVen) {
		this.listaPersonasDetailVen = listaPersonasDetailVen;
	}

	public Integer getSelecionaCodigoVendedor() {
		return selecionaCodigoVendedor;
	}

	/**
	 * Bound to the view's seller choice; validarVendedor reads it and rejects a null value.
	 */
	public void setSelecionaCodigoVendedor(Integer selecionaCodigoVendedor) {
		this.selecionaCodigoVendedor = selecionaCodigoVendedor;
	}
	
}
