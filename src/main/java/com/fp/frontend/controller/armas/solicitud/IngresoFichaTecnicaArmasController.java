/*
 * Backs a JSF view where each weapon of one request gets a technical test sheet (TarmArmaPruebas).
 * Each sheet receives photo and impronta images, is saved together with a new weapon state, is
 * printed as a PDF, and the workflow task is then completed. postconstruct reads the request code
 * from the workflow screen parameters, init loads the request, its procedure, the client's data
 * and the session user's control centre into fields, validarTramite classifies the procedure as
 * OTROS, NOLETAL or COLECCION, and caragarArmas builds one sheet per weapon. cambia selects the
 * working record; save needs both uploads, saveImprimir needs GUARDA S, and completarTarea needs
 * verificarPuedeGenerarReporte to pass or the ballistic report to have run. The classification
 * picks the approval rule, the stored weapon state and the report template, while static finders
 * build throwaway instances to query sheets.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.parametros.ArmaController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.armas.parametros.TiposArmasExplosivosController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.CountryController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmArmaPruebas;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudArmas;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCountry;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.context.RequestContext;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.UploadedFile;

/**
 * View scope keeps the fields below, including the loaded request data, the sheet list and the
 * GUARDA, IMPRIME and btnFlujo flags, for the life of one view across its postbacks; the injected
 * beans arrive through the setters that managed properties require.
 */
@ManagedBean
@ViewScoped
public class IngresoFichaTecnicaArmasController extends AbstractController<TarmArmaPruebas>{
	private static final long serialVersionUID = 8843091476010012919L;
	/**
	 * Document store client used by cargarArchivo for the two images and by reporteFichaArmas for
	 * the printed PDF.
	 */
	@ManagedProperty("#{alfrescoController}")
	private AlfrescoController alfrescoController;
	@ManagedProperty("#{reportController}")
    private ReportController reportController;
	/**
	 * Injected weapon controller; save uses it to change the weapon's state and to supply the
	 * weapon's DtoSave for the same request as the sheet.
	 */
	@ManagedProperty("#{armasController}")
    private ArmasController armas;
	private TarmArmas arma=new TarmArmas();
	private String editarReg;
	/**
	 * Request code read in startQuery; every lookup, the sheet finders and the workflow completion
	 * are keyed on it, and caragarArmas is skipped when it is null.
	 */
	private String codigoSolicitud;
	/**
	 * Enables the upload buttons; cargarArchivo clears it once both files are stored, and init,
	 * cambia and habilitarBoton set it again.
	 */
	private boolean habilitaButtom;
	/**
	 * Filled by obtenerCentroControl; obtenerResponsableCentroControl reads the responsible
	 * person's code from it.
	 */
	private TarmCentroControl centroControl = new TarmCentroControl();
	private List<TarmArmaPruebas> listadoArmasPruebas=new ArrayList<TarmArmaPruebas>();
	private String observacion;
	private String estado;
	/**
	 * Set once in init, so both reports print the time the view was opened, not the time of
	 * printing.
	 */
	private Date fec_actual;
	private String formato;                    		//GUARDA LOS FORMATOS DE LOS REPORTES
	private String xpathflujo;					// CAMINO DONDE SE GUARDA EL ARCHIVO EN EL ALFRESCO
	private TcustPersonDetail responsableCentroControl = null; //UTILIZADO PARA OBTENER DATOS DE QUIEN IMPRIME(PERSONA)
	private TsafeUserDetail tsafeUserDetailUsuario = null; //UTILIZADO PARA OBTENER DATOS DE QUIEN IMPRIME(USUARIO)
	/**
	 * Becomes TRUE only after reporteRegistroBalistico produces its report and is reset when
	 * completarTarea succeeds; while TRUE it lets completarTarea run even if the sheet check has
	 * not passed.
	 */
	private Boolean btnFlujo;
	/**
	 * One entry per weapon of the request, built by caragarArmas, mixing stored sheets with new
	 * unsaved ones; verificarPuedeGenerarReporte walks it.
	 */
	private List<TarmArmaPruebas> tarmArmaPruebasList;
	private List<TgeneCatalogDetail> laccion;	// USADO PARA CARGAR LAS ACCIONES EN EL FORMULARIO
	/**
	 * Starts true; only verificarPuedeGenerarReporte lowers it, once every sheet in the list is
	 * saved, has both images and a stored PDF path, and has isimpreso Y.
	 */
	private boolean deshabilitadoGenerarReporte = true;
	/**
	 * The fields from here to detallecatalogo are filled once by init and read by
	 * reporteFichaArmas; any left null is printed as a single space.
	 */
	private TarmSolicitud solicitud;
	private TarmSolicitudTramite solicitudTramite;
	private TarmTramite tramite;
	private TcustPersonAddress direccionCliente;
	private String provincia;
	private String canton;
	private String ciudad;
	private String direccion;
	private TgeneCatalogDetail estadotramite;
	private TgeneCatalogDetail usoActividad;
	private TcustPersonDetail personaDetalle;
	private TgeneCatalogDetail identificacion;
	private TgeneCatalogDetail detallecatalogoTipoTramite;
	private TgeneCatalogDetail detallecatalogo;
    /**
     * Classification of the procedure: OTROS, NOLETAL or COLECCION. validarTramite sets it from
     * parameters, cambia may override it by weapon type, and it decides the approval rule, the
     * stored weapon state and the report template.
     */
    private String tramiteingresado;
	
	/**
	 * Passes the entity class to the generic base controller that holds record and lrecord.
	 */
	public IngresoFichaTecnicaArmasController() throws Exception{
		super(TarmArmaPruebas.class);
	}
	
	/**
	 * Order matters: startQuery must fill codigoSolicitud before init looks up the request and
	 * before caragarArmas lists its weapons; any exception becomes a message instead of failing
	 * the view.
	 */
	@PostConstruct
	private void postconstruct() {
		System.out.println("postconstruct");
		try {
			startQuery();
			init();
			laccion = CatalogDetailController.find("ACCION");
			if(codigoSolicitud != null)
				caragarArmas();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Copies the workflow screen parameters into the filter map, takes csolicitud from it and then
	 * empties the map, so no pasted value stays behind in the filters of this bean.
	 */
	@Override
	public void startQuery() {
		System.out.println("startQuery");
		try {
			super.pasteBpmScreenParameters();
			codigoSolicitud = super.getMfilters().get("csolicitud");
			super.getMfilters().clear();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
/**
 * Loads everything the sheets and reports need, after setting paging and beanalias, the key under
 * which this bean's query and save tables travel. When the session user has no principal address
 * it shows an error and returns before any request data is loaded, leaving those fields null. Any
 * other exception is only printed, so a failed lookup leaves the remaining fields unset with no
 * message to the user.
 */
private void init() {
		System.out.println("init");
		 
		this.recperpage=3000;
		this.lrecord = new ArrayList<TarmArmaPruebas>();
		this.beanalias = "INGRESOFICHAARMAS";
		try {
			// obtenerCentroControl also stores the session user and centroControl, which
			// obtenerResponsableCentroControl reads further down.
			if(obtenerCentroControl()==null){
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_sin_centrocontrol"));
				return;
			}
			//SOLICITUD ACTUAL
			solicitud=SolicitudController.findSolicitudxcodsolicitud(codigoSolicitud);
			
			// Must follow the request lookup, because validarTramite compares
			// solicitud.getCtramite() with the configured codes.
			validarTramite();
			
			//SOLICITUD TRAMITE ACTUAL
			solicitudTramite = SolicitudTramiteController.findByCSolicitud(codigoSolicitud);
			
			//TRAMITE ACTUAL
			tramite=TarmTramiteController.find(solicitud.getCtramite()+"");
			
			//DIRECCION PRINCIPAL DE CLIENTE
			direccionCliente=PersonAddressController.find(String.valueOf(solicitud.getPersoncode()));
			// Province, canton and city come from the address's modifiedData map; a missing key
			// gives null, which the report later prints as a space.
			provincia=direccionCliente.modifiedData().get("provincia")==null?null:direccionCliente.modifiedData().get("provincia").toString();
			canton=direccionCliente.modifiedData().get("canton")==null?null:direccionCliente.modifiedData().get("canton").toString();
			ciudad=direccionCliente.modifiedData().get("ciudad")==null?null:direccionCliente.modifiedData().get("ciudad").toString();
			direccion=direccionCliente.getAddress();
			
			//DETALLE CATALOGO TIPO ESTADO DEL TRAMITE 
			estadotramite=(solicitudTramite.getEstadotramite()!=null && solicitudTramite.getEstadotramitecodigo()!=null) ? CatalogDetailController.findxCodigoCodcatalogo(solicitudTramite.getEstadotramite(), solicitudTramite.getEstadotramitecodigo()): null;
			
			//DETALLE CATALOGO TIPO DE USO ACTIVIDAD
			usoActividad=(tramite.getUsoactividad()!=null && tramite.getUsoactividadcodigo()!=null) ? CatalogDetailController.findxCodigoCodcatalogo(tramite.getUsoactividad(), tramite.getUsoactividadcodigo()): null;
			
			//DETALLE PERSONA
			personaDetalle=PersonDetailController.find(String.valueOf(solicitud.getPersoncode()));
			
			//DETALLE CATALOGO TIPO IDENTIFICACION
			identificacion=(personaDetalle.getIdentificationcatalog()!=null && personaDetalle.getIdentificationcatalogcode()!=null) ? CatalogDetailController.findxCodigoCodcatalogo(personaDetalle.getIdentificationcatalog(), personaDetalle.getIdentificationcatalogcode()): null;
			
			//DETALLE DE TRAMITE
			detallecatalogoTipoTramite=(tramite.getTipoautorizacion()!=null && tramite.getTipoautorizacioncodigo()!=null) ? CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipoautorizacion(), tramite.getTipoautorizacioncodigo()): null;
			
			//CATEGORIA DE TRAMITE
			detallecatalogo=(tramite.getCategoria()!=null && tramite.getCategoriacodigo()!=null) ? CatalogDetailController.findxCodigoCodcatalogo(tramite.getCategoria(), tramite.getCategoriacodigo()): null;
			
			// A fresh empty sheet is the working record until caragarArmas or cambia replaces it.
			this.record = new TarmArmaPruebas();
			fec_actual=new Date();
			habilitaButtom=true;
			responsableCentroControl = new TcustPersonDetail();
			tsafeUserDetailUsuario =  new TsafeUserDetail();
			// Relies on centroControl having been set by obtenerCentroControl at the start of this
			// method.
			obtenerResponsableCentroControl();
			btnFlujo=Boolean.FALSE;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

/**
 * Starts as OTROS, becomes NOLETAL if ctramite is in the comma-separated list of parameter
 * CODIGO.FICHANOLETAL, then COLECCION if it is in CODIGO.FICHACOLECCION. The second list is
 * checked last, so a code in both ends as COLECCION. Example: text 12,15 with ctramite 15 gives
 * NOLETAL. Items go to Long.parseLong without trimming, so an entry such as ' 15' throws
 * NumberFormatException, which reaches init's catch.
 */
private void validarTramite() {
	tramiteingresado = "OTROS";
	TgeneParameters parametrofichanoletal = ParametersController.find("CODIGO.FICHANOLETAL", "1");
	if (parametrofichanoletal != null && parametrofichanoletal.getTextvalue() != null && !parametrofichanoletal.getTextvalue().trim().isEmpty()) {
		
		String[] arrayCodTramite = parametrofichanoletal.getTextvalue().split(",");
		List<String> listaCodTraite = Arrays.asList(arrayCodTramite);

		for (String item : listaCodTraite) {
			Long codigotramite = Long.parseLong(item);
			if (solicitud.getCtramite().equals(codigotramite) || codigotramite.longValue() == solicitud.getCtramite().longValue()) {
				tramiteingresado = "NOLETAL";
			}
		}

	} 
	TgeneParameters parametrofichacoleccion = ParametersController.find("CODIGO.FICHACOLECCION", "1");
	if (parametrofichacoleccion != null && parametrofichacoleccion.getTextvalue() != null && !parametrofichacoleccion.getTextvalue().trim().isEmpty()) {
		// 1) --- leer ParametersController
		String[] arrayCodTramite = parametrofichacoleccion.getTextvalue().split(",");
		List<String> listaCodTraite = Arrays.asList(arrayCodTramite);
		// 2) --- recorrer valores y buscar con el codigo
		for (String item : listaCodTraite) {
			Long codigotramite = Long.parseLong(item);
			if (solicitud.getCtramite().equals(codigotramite) || codigotramite.longValue() == solicitud.getCtramite().longValue()) {
				// 3) --- si el codigo del tramite del campo de la solicitud coincide con el buscado aplicar validacion.

				tramiteingresado = "COLECCION";
			}
		}
		
		
	} 
}


	/**
	 * Only delegates to the base create; caragarArmas uses record right after calling it as the
	 * new sheet for a weapon without a stored one.
	 */
	@Override
	public void create() throws Exception {
		
		super.create();
	}
	/**
	 * Queries this bean's table with the filters the finders add, ordered by t.pk. A response code
	 * other than '0' empties lrecord and shows the response as an error; on '0' the list stored
	 * under beanalias becomes lrecord and passes through postQuery. A caught Throwable is only
	 * shown, leaving lrecord as it was.
	 */
	private void querydatabaseArma() {
		try {
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0")!=0) {
				this.lrecord = new ArrayList<TarmArmaPruebas>();
				MessageHelper.setMessageError(resp);
			} else {
				this.lrecord = (List<TarmArmaPruebas>) resp.get(beanalias);
				super.postQuery(this.lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	/**
	 * METODO PARA BUSQUEDA PARAMETRIZADA
	 * **/
	protected void querydatabase() {
		// Same steps as querydatabaseArma: the base controller's filters, ordering by t.pk, and
		// response code '0' filling lrecord while any other code empties it.
		try {
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0")!=0) {
				this.lrecord = new ArrayList<TarmArmaPruebas>();
				MessageHelper.setMessageError(resp);
			} else {
				this.lrecord = (List<TarmArmaPruebas>) resp.get(beanalias);
				super.postQuery(this.lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	/**
	 * Builds tarmArmaPruebasList with one sheet per weapon of the request. A stored sheet gets
	 * itself under tarmArmarecordPruebas; a new record gets weapon, request and person codes and
	 * isnew. Both get the weapon under arma, or an empty TarmArmas when ArmasController finds
	 * none, so reporteFichaArmas always finds an object there, plus impresion FALSE. An error
	 * stops the loop and is shown, leaving a partial list.
	 */
	public void caragarArmas(){
		try{
			List<TarmSolicitudArmas> listaSolicitudArmas = RecepcionArmasController.findPorSolicitudTodas(codigoSolicitud);
			tarmArmaPruebasList= new ArrayList<TarmArmaPruebas>();
			//obtener listado de armas por solicitud
			for(TarmSolicitudArmas solicitudArmas : listaSolicitudArmas){
				
				// Each call builds a separate controller and runs init on it, so every weapon
				// costs one query plus init's lookups.
				TarmArmaPruebas armaPrueba = find(codigoSolicitud, solicitudArmas.getPk().getCarma());
				if(armaPrueba!=null){
					armaPrueba.getModifiedData().put( "tarmArmarecordPruebas", armaPrueba);
					TarmArmas tarmArma = ArmasController.find(solicitudArmas.getPk().getCarma(), null);
					armaPrueba.modifiedData().put("arma",tarmArma!=null?tarmArma:new TarmArmas());
					armaPrueba.modifiedData().put("impresion", Boolean.FALSE);
					tarmArmaPruebasList.add(armaPrueba);
				}else{
					// After create(), record is the new sheet; when several weapons lack a stored
					// sheet, record ends as the last one created until cambia selects another.
					create();
					// armaPrueba is null in this branch, so the key tarmArmaPruebas holds a null
					// value.
					record.getModifiedData().put("tarmArmaPruebas", armaPrueba);
					record.setCarma(solicitudArmas.getPk().getCarma());
					record.setCsolicitud(codigoSolicitud);
					record.setPersoncode(solicitudArmas.getPk().getPersoncode());
					record.isnew=true;
					TarmArmas tarmArma = ArmasController.find(solicitudArmas.getPk().getCarma(), null);
					record.modifiedData().put("arma",tarmArma!=null?tarmArma:new TarmArmas());
					record.modifiedData().put("impresion", Boolean.FALSE);
					tarmArmaPruebasList.add(record);
				}
				
				
			}
		}catch(Throwable e){
			e.printStackTrace();
			MessageHelper.setMessageError(e);
		}
	}
	/**
	 * cargarArchivo must first find and upload both images; if it reports a problem nothing else
	 * happens. The weapon's state then follows apruebaevaluacion: Y gives APTA, or COLE when
	 * tramiteingresado is COLECCION, and N gives NAPT, while any other value leaves the weapon
	 * unchanged. One request carries the weapon's save table at position 1 and the sheet's at
	 * position 2. GUARDA becomes S on response code '0' and N on a failed response or any
	 * Throwable, such as a null apruebaevaluacion.
	 */
	@Override
	public void save() {
		try{
				if(cargarArchivo()){
					return;
				}
				TarmArmas tarmArmaObj = ArmasController.find(record.getCarma(), null);
				if(record.getApruebaevaluacion().equals("Y")){
					String estadoarma = "APTA";
					System.out.println("solicitud.getCtramite() " + solicitud.getCtramite());
                    if(tramiteingresado!=null && !tramiteingresado.trim().isEmpty() && tramiteingresado.equals("COLECCION")){
                    	estadoarma = "COLE";
					}
                    tarmArmaObj.setEstado(estadoarma);
					//CAMBIO DE ESTADO DE ARMA EN BASE
					if(armas.getMfilters().get("csolicitud")!=null){
						armas.getMfilters().remove("csolicitud");
					}
					armas.update(tarmArmaObj);
					armas.save();
				}else if(record.getApruebaevaluacion().equals("N")){
						//CAMBIO DE ESTADO DE ARMA EN BASE
						if(armas.getMfilters().get("csolicitud")!=null){
							armas.getMfilters().remove("csolicitud");
						}
						tarmArmaObj.setEstado("NAPT");
						armas.update(tarmArmaObj);
						armas.save();
				}
				
				Request request = callerhelper.getRequest();
				HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
				request.setSaveTables(msave);
				DtoSave dtosave = super.getDtoSave(); 
				// Keys are asked back from the save; reporteFichaArmas later builds the PDF name
				// and carmaPrueba from record.getPk().
				dtosave.setReturnpk(true); 
				dtosave.setPosition(2); 
				msave.put(beanalias, dtosave); 
				request.setSaveTables(msave);
				
				DtoSave dtoSaveArma = armas.getDtoSave();
				dtoSaveArma.setIsForm(Boolean.TRUE);
				dtoSaveArma.setReturnpk(Boolean.TRUE);
				dtoSaveArma.setPosition(1);
				msave.put(armas.getBeanalias(), dtoSaveArma);
				
				
				Response resp = callerhelper.executeSave(request);
				if (resp.getResponseCode().compareTo("0")==0) {
					this.postCommit(resp);
					MessageHelper.setMessageInfo(resp);
					// The pending uploads are removed only once the sheet is saved, so a save that
					// fails can be repeated with the same files.
					record.modifiedData().remove("FileUploadImpronta");
					record.modifiedData().remove("FileUploadFoto");
					// GUARDA S is the mark saveImprimir and cerrar check before printing or
					// closing.
					record.modifiedData().put("GUARDA","S");
					MessageHelper.setMessageInfo(resp);
				} else {
					record.modifiedData().put("GUARDA","N");
					MessageHelper.setMessageError(resp);
				}
			}catch(Throwable e){
				record.modifiedData().put("GUARDA","N");
				MessageHelper.setMessageError(e);
			}
	}
	/**
	 * Only parks the file on the working record until save; nothing reaches the document store
	 * here, and a second upload replaces the pending file.
	 */
	public void uploadImpronta(FileUploadEvent event ){
		record.modifiedData().put("FileUploadImpronta", event.getFile());
	}
	
	/**
	 * Same as uploadImpronta, for the photo.
	 */
	public void uploadFoto(FileUploadEvent event ){
		record.modifiedData().put("FileUploadFoto", event.getFile());
	}
	
	/**
	 * Returns TRUE when save must stop and FALSE when both images are stored. Both missing files
	 * are reported before returning, so the user sees every missing one at once. Otherwise the
	 * photo is uploaded under cm:fotografia, then the impronta under cm:impronta, both in the
	 * folder from getRutaDocumento. Path and bytes are set on the record after each upload
	 * succeeds, so a failed impronta upload leaves the photo's path and bytes already set.
	 */
	public Boolean cargarArchivo() throws Exception{
		Boolean msgArchivos = Boolean.FALSE;
		UploadedFile uploadedFileImpronta  = null;
		
		if (record.modifiedData().get("FileUploadImpronta") != null) {
			uploadedFileImpronta = (UploadedFile) record.modifiedData().get("FileUploadImpronta");
		}else{
			MessageHelper.setMessageError("INGRESE LA IMPRONTA");
			msgArchivos = Boolean.TRUE;
		}
		
		UploadedFile uploadedFoto  = null;
		if (record.modifiedData().get("FileUploadFoto") != null) {
			uploadedFoto = (UploadedFile) record.modifiedData().get("FileUploadFoto");
		}else{
			MessageHelper.setMessageError("INGRESE LA FOTO");
			msgArchivos = Boolean.TRUE;
		}
		
		if(msgArchivos){
			return msgArchivos;
		}
		
		String xPathLocation = this.getRutaDocumento();
			String nombreFoto = uploadedFoto.getFileName();
			// Names shorter than nine characters get a DOCUMENTO- prefix: a.jpg, five characters,
			// is stored as DOCUMENTO-a.jpg, while a name of nine or more is kept as is.
			if (nombreFoto.length() < 9) {
				nombreFoto = "DOCUMENTO-" + nombreFoto;
			}
			//CARGUE FOTOGRAFIA
			if (alfrescoController.uploadFile(uploadedFoto.getInputstream(), nombreFoto, xPathLocation + "/cm:fotografia")) {
				record.setXpathfotografia(xPathLocation + "/cm:fotografia/cm:" + nombreFoto);
				record.setImagenfotografia(uploadedFoto.getContents());
				//CARGUE IMPRONTA
				String nombreImpronta = uploadedFileImpronta.getFileName();
				if (nombreImpronta.length() < 9) {
					nombreImpronta = "DOCUMENTO-" + nombreImpronta;
				}
				if (alfrescoController.uploadFile(uploadedFileImpronta.getInputstream(), nombreImpronta,xPathLocation + "/cm:impronta")) {
					record.setXpathimpronta(xPathLocation + "/cm:impronta/cm:" + nombreImpronta);
					record.setImagenimpronta(uploadedFileImpronta.getContents());
					// Only after both uploads is the base update called with the new paths and
					// bytes on the record, and the upload buttons are disabled.
					super.update();
					//no se habilita mas los botones de cargar documentos
					habilitaButtom = false;
					return msgArchivos;
				} else {
					MessageHelper.setMessageError("ERROR AL CARGAR LA IMPRONTA");
					return Boolean.TRUE;
				}
			}else{
				MessageHelper.setMessageError("ERROR AL CARGAR LA FOTO");
				return Boolean.TRUE;
			}
	}
	
	/**
	 * Enables the final report only when every sheet has a key, both images, a stored PDF path and
	 * isimpreso Y in any case. The first failing sheet produces a message naming its weapon code,
	 * keeps the report disabled and ends the check, while an empty list enables it. The list must
	 * have been built by caragarArmas, which does not run when codigoSolicitud is null.
	 */
	public void verificarPuedeGenerarReporte(){
		for(TarmArmaPruebas tarmArmaPruebas : tarmArmaPruebasList){
	    	if(tarmArmaPruebas.getPk()==null ||
	    			tarmArmaPruebas.getImagenfotografia()==null ||
	    			tarmArmaPruebas.getImagenimpronta()==null ||
	    			tarmArmaPruebas.getXpathfichatecarmas()==null ||
	    			tarmArmaPruebas.getIsimpreso()==null ||
	    			!tarmArmaPruebas.getIsimpreso().equalsIgnoreCase("Y")){
	    		MessageHelper.setMessageError(MsgControlArmas.getProperty("lbl_impresionarma1")+tarmArmaPruebas.getCarma()+MsgControlArmas.getProperty("lbl_impresionarma2"));
	    		deshabilitadoGenerarReporte=true;
	    		return;
	    	}
	    }
		deshabilitadoGenerarReporte=false;
	}
	
	/**
	 * Refused when the sheet check has not enabled the report and the ballistic report has not
	 * run. The request carries csolicitud, the inherited task id, and status and comment
	 * defaulting to A and OK when the inherited values are null. On response code '0' btnFlujo is
	 * reset and page JavaScript refreshes the user's task list.
	 */
	public void completarTarea() {
		try {
			if(deshabilitadoGenerarReporte && !btnFlujo){
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_generereporte"));
				return;
			}
				Request request = callerhelper.getRequest();
				super.cleanRequest(request);
				request.modifiedData().put("csolicitud", codigoSolicitud);
				request.modifiedData().put("TID", tid);
				request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "A" : bpmDataStatus);
				request.modifiedData().put("BPMObs", bpmDataComment == null ? "OK" : bpmDataComment);
				Response resp = callerhelper.executeSave(request);
				if (resp.getResponseCode().compareTo("0")==0) {
					MessageHelper.setMessageInfo(resp);
					btnFlujo=Boolean.FALSE;
					RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
				} else {
					MessageHelper.setMessageError(resp);
				}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Returns the text of parameter ACEPTADO, entry 1; when the parameter is not found the
	 * dereference throws NullPointerException.
	 */
	public String codigoAceptado() throws Exception{
		TgeneParameters parametro= ParametersController.find("ACEPTADO", "1");
		return parametro.getTextvalue();
	}
	
	/**
	 * Hands the response to the base post-commit handling for the tables saved under beanalias.
	 */
	@Override
	public void postCommit(Response response) throws Exception{
		super.postCommitGeneric(response, beanalias);
	}
	/**
	 * Builds the document store folder from today's date and the request number:
	 * cm:Solicitudes/cm:A-year/cm:M-month/cm:D-day/cm:number/cm:armas. Calendar.MONTH counts from
	 * zero, hence the +1, and month and day below 10 get a leading zero; in the third month on day
	 * 7 the middle part reads cm:M-03/cm:D-07. The date is taken on each call, so files stored on
	 * different days land in different folders.
	 */
	public String getRutaDocumento() {
		Calendar calendar = Calendar.getInstance();
		StringBuilder ruta = new StringBuilder("cm:Solicitudes");
		ruta = ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
		ruta = ruta.append("/cm:M-").append(calendar.get( Calendar.MONTH) + 1 <= 9 ? "0" + (calendar.get( Calendar.MONTH) + 1) : (calendar.get( Calendar.MONTH) + 1));
		ruta = ruta.append("/cm:D-").append(calendar.get(Calendar.DATE)<= 9? "0" + calendar.get(Calendar.DATE) : calendar.get(Calendar.DATE));
		
		// The request is fetched again here through SolicitudArmasController; this local shadows
		// the field loaded in init.
		TarmSolicitud solicitud=SolicitudArmasController.find(codigoSolicitud);
		ruta = ruta.append("/cm:").append(solicitud.getNumerosolicitud());
		ruta = ruta.append("/cm:").append("armas");
		return ruta.toString();
	}
	public void habilitarBoton(){
		habilitaButtom=true;
	}
	/**
	 * Only warns: unless the working record has both GUARDA and IMPRIME set to S it shows an
	 * error, and it takes no other action.
	 */
	public void cerrar(){
		if(record.modifiedData().get("GUARDA")==null || 
				!record.modifiedData().get("GUARDA").equals("S") || 
				record.modifiedData().get("IMPRIME")==null || 
				!record.modifiedData().get("IMPRIME").equals("S")){
			MessageHelper.setMessageError("GUARDE Y GENERE EL REPORTE");
		}
	}
	
	/**
	 * METODO PARA GENERAR EL REPORTE
	 */
	public void reporteRegistroBalistico() {
		// Produces the ballistic record report in the format held in formato. Unlike
		// reporteFichaArmas it reloads the request, procedure and catalog entries instead of using
		// the fields from init. On success btnFlujo becomes TRUE, which lets completarTarea
		// proceed; any failure is shown as a message and leaves btnFlujo as it was.
		try {
			String gradoUsuario ="";
			String path = "armas/reports/registroBalistico";
			String filename = MsgControlArmas.getProperty("lbl_registroBalistico");
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
			parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
		//	SOLICITUD ACTUAL
			TarmSolicitud solicitud=SolicitudController.findSolicitudxcodsolicitud(codigoSolicitud);
		//	MODELO PARA FORMATO DE FECHA
			SimpleDateFormat sdf = new SimpleDateFormat ("dd-MM-yyyy");
			parameters.put("csolicitud", codigoSolicitud);
			
		//	FECHA DE SOLICITUD
			parameters.put("fechaSolicitud", sdf.format(solicitud.getFregistro()));
			
		//	TRAMITE DE LA SOLICITUD
			TarmTramite tramite=TarmTramiteController.find(solicitud.getCtramite().toString());
			
			// These lookups are made without checking their codes first; the checks below only
			// cover a missing result or description.
			TgeneCatalogDetail tipoTramite = CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipotramite(), tramite.getTipotramitecodigo());
			
			TgeneCatalogDetail categoria = CatalogDetailController.findxCodigoCodcatalogo(tramite.getCategoria(), tramite.getCategoriacodigo());
			
		//	SOLICITUD TRAMITE ACTUAL
			TarmSolicitudTramite solicitudTramite = SolicitudTramiteController.findByCSolicitud(codigoSolicitud);

			TgeneCatalogDetail tipoAutorizacion = CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipoautorizacion(), tramite.getTipoautorizacioncodigo());
			
			TgeneCatalogDetail usoActividad = CatalogDetailController.findxCodigoCodcatalogo(tramite.getUsoactividad(), tramite.getUsoactividadcodigo());

			if(tipoTramite!=null && tipoTramite.getDescription()!=null)
				parameters.put("tipoTramite", tipoTramite.getDescription());
			else
				parameters.put("tipoTramite", " ");

			if(categoria!=null && categoria.getDescription()!=null)
				parameters.put("categoria", categoria.getDescription());
			else
				parameters.put("categoria", " ");

			if(solicitudTramite!=null)
				parameters.put("noTramite", solicitudTramite.getNumerotramite());
			else
				parameters.put("noTramite", " ");

			if(tipoAutorizacion!=null && tipoAutorizacion.getDescription()!=null)
				parameters.put("tipoAutorizacion", tipoAutorizacion.getDescription());
			else
				parameters.put("tipoAutorizacion", " ");

			if(usoActividad!=null && usoActividad.getDescription()!=null)
				parameters.put("usoActividad", usoActividad.getDescription());
			else
				parameters.put("usoActividad", " ");
			
			// The signer line is grade description, ' - ', and name, so grade X and name Y give 'X
			// - Y'; without a grade it reads 'Sin Grado - Y'.
			TgeneCatalogDetail grado = CatalogDetailController.findxCodigoCodcatalogo(
					responsableCentroControl.getMilitarygrade(), responsableCentroControl.getMilitarygradecode());
			
			if(grado!=null)
				gradoUsuario = grado.getDescription()+" - "+responsableCentroControl.getName() ;
			else
				gradoUsuario ="Sin Grado - "+ responsableCentroControl.getName() ;
			
			TcustPersonDetail person=PersonDetailController.find(String.valueOf(solicitud.getPersoncode()));
			
			parameters.put("fechaActual", sdf.format(fec_actual));
			parameters.put("fecActualHora", new SimpleDateFormat ("dd-MM-yyyy / hh:mm:ss").format(fec_actual));
			
			parameters.put("personCode", person.getPk().getPersoncode());
			// obtenerCentroControl runs again here and refreshes tsafeUserDetailUsuario and
			// centroControl along the way.
			parameters.put("centroControl", obtenerCentroControl());
			parameters.put("gradoUsuario", gradoUsuario);
			parameters.put("usuario", tsafeUserDetailUsuario.getNickname());
			String format=this.formato;
			
			try {
				reportController.execute(path, parameters, format, filename, super.getLoginController());
				btnFlujo=Boolean.TRUE;
			} catch (Exception ex) {
				MessageHelper.setMessageError(ex);
			}

		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}
	}
	// obtener el centro de Control relacionado con EL USUARIO
	private String obtenerCentroControl() throws Exception{
		// obtener usuario de session
		tsafeUserDetailUsuario =(TsafeUserDetail) FacesContext.getCurrentInstance().
				getExternalContext().
				getSessionMap().get("TSAFEUSERDETAIL");
		//obtener PROVINCIA del usuario de session
		PersonAddressController personAddressController = new PersonAddressController();
		// Returns the display name of the control centre for the session user's province: the
		// principal address gives the province, its jurisdiction entry gives the centre, and the
		// centre's institution catalog entry gives the description. Along the way it overwrites
		// tsafeUserDetailUsuario and centroControl, used by the responsible-person lookup and the
		// reports. It returns null only when the user has no principal address; a missing
		// jurisdiction, centre or catalog entry throws instead.
		TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(tsafeUserDetailUsuario.getPk().getPersoncode().toString());
		if(tcustPersonAddres==null ){
			return null;
		}
		//obtener el CENTRO DE CONTROL POR PROVINCIA
		TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
		centroControl=CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());
		return CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription();
	}
	
	/**
	 * Loads the person in charge of centroControl, whose grade and name sign both reports; it must
	 * run after obtenerCentroControl has set centroControl, and a centre without personcode
	 * throws.
	 */
	public void obtenerResponsableCentroControl(){
		Integer responsable = centroControl.getPersoncode();
		responsableCentroControl = PersonDetailController.find(responsable.toString());
	}
	/**
	 * Requires GUARDA S from save; on a record never saved GUARDA is absent, the comparison
	 * throws, and IMPRIME becomes N. reporteFichaArmas renders and uploads the PDF before
	 * isimpreso Y is set, so the file is stored before the save is tried. Only this bean's table
	 * is saved, and IMPRIME S on response code '0' is what cerrar checks.
	 */
	public void saveImprimir(){
		try{
			if(!record.modifiedData().get("GUARDA").equals("S")){
				MessageHelper.setMessageError("GUARDE LA FICHA PARA GENERAR EL REPORTE");
				return;
			}
			
			reporteFichaArmas();
			record.setIsimpreso("Y");
			update();
			Request request = callerhelper.getRequest();
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			request.setSaveTables(msave);
			DtoSave dtosave = super.getDtoSave(); 
			dtosave.setReturnpk(true);			 
			msave.put(beanalias, dtosave); 
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0")==0) {
				this.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
				record.modifiedData().put("IMPRIME","S");
				MessageHelper.setMessageInfo(resp);
			} else {
				record.modifiedData().put("IMPRIME","N");
				MessageHelper.setMessageError(resp);
				
			}
		}catch(Throwable e){
			record.modifiedData().put("IMPRIME","N");
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Uses template fichaTecArmas, or the NoLetales or Coleccion variant when tramiteingresado is
	 * NOLETAL or COLECCION. Request, procedure and client values come from the fields loaded in
	 * init, with a single space for anything missing. The record needs a key, since the file name
	 * and carmaPrueba use record.getPk(). Its modifiedData must hold the weapon under arma, as
	 * caragarArmas puts it.
	 */
	public void reporteFichaArmas() throws Exception{
		String gradoUsuario ="";
		System.out.println("=======>  QUE ES  "+tramiteingresado);
		String path = "armas/reports/fichaTecArmas";
		if(tramiteingresado !=null && !tramiteingresado.trim().isEmpty() && tramiteingresado.trim().equals("NOLETAL")){
			path = "armas/reports/fichaTecArmasNoLetales";
		}
		if(tramiteingresado !=null && !tramiteingresado.trim().isEmpty() && tramiteingresado.trim().equals("COLECCION")){
			path = "armas/reports/fichaTecArmasColeccion";
		}
		String filename = MsgControlArmas.getProperty("lbl_fichaTecnicaArmas");
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
		parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
		parameters.put("centroControl", obtenerCentroControl());
		SimpleDateFormat sdf = new SimpleDateFormat ("dd-MM-yyyy");
		parameters.put("fechaActual", sdf.format(fec_actual));
		if(solicitud!=null && solicitud.getFregistro()!=null)
			parameters.put("fechaSolicitud", sdf.format(solicitud.getFregistro()));
		else
			parameters.put("fechaSolicitud", " ");
		if(solicitudTramite!=null && solicitudTramite.getNumerotramite()!=null)
			parameters.put("noTramite", solicitudTramite.getNumerotramite());
		else
			parameters.put("noTramite", " ");
		if(detallecatalogoTipoTramite!=null && detallecatalogoTipoTramite.getDescription()!=null)
			parameters.put("tipoTramite", detallecatalogoTipoTramite.getDescription());
		else
			parameters.put("tipoTramite", " ");
		
		//DESCRIPCION DE ESTADO DE TRAMITE
		if(estadotramite!=null && estadotramite.getDescription()!=null)
			parameters.put("estadoTramite", estadotramite.getDescription());
		else
			parameters.put("estadoTramite", " ");
		
		//DESCRIPCION DE USO ACTIVIDAD
		if(usoActividad!=null && usoActividad.getDescription()!=null)
			parameters.put("usoActividad", usoActividad.getDescription());
		else
			parameters.put("usoActividad", " ");
		
		//TIPO DOCUMENTO DEL CLIENTE
		if(identificacion!=null)
			parameters.put("tipoDocumento", identificacion.getDescription());
		else
			parameters.put("tipoDocumento", " ");
		
		//CEDULA DEL CLIENTE
		if(personaDetalle!=null)
			parameters.put("cedula", personaDetalle.getIdentification());
		else
			parameters.put("cedula", " ");
		
		//NOMBRE/RAZON SOCIAL DEL CLIENTE
		if(personaDetalle!=null)
			parameters.put("nombreRazon", personaDetalle.getName());
		else
			parameters.put("nombreRazon", " ");
		
		//PROVINCIA DEL CLIENTE
		if(provincia!=null)
			parameters.put("provincia", provincia);
		else
			parameters.put("provincia", " ");
		
		//CANTON DEL CLIENTE
		if(canton!=null)
			parameters.put("canton", canton);
		else
			parameters.put("canton", " ");
		
		//CIUDAD DEL CLIENTE
		if(ciudad!=null)
			parameters.put("ciudad", ciudad);
		else
			parameters.put("ciudad", " ");
		
		//DIRECCION DEL CLIENTE
		if(direccion!=null)
			parameters.put("direccion", direccion);
		else
			parameters.put("direccion", " ");
		parameters.put("codigoArma", record.getCarma());
		parameters.put("carmaPrueba", record.getPk().toString());
		// The weapon's register entry gives the country of origin; both stay null when the weapon
		// has no cregistro.
		TarmArmas arma = (TarmArmas) record.getModifiedData().get("arma");
		// -- REGISTRO UNICO DE ARMA
		TarmRegistroArmas regArma = (arma.getCregistro() == null ? null : RegistroArmController.findByCodigo(arma.getCregistro().toString()));
		// -- BUSCAR PAIS ORIGEN
		TgeneCountry paisOrigen = (regArma == null ? null : CountryController.findcountry(regArma.getPaisorigen()));
		if(arma.getModifiedData().get("clase")!=null )
			parameters.put("clase", (arma.getModifiedData().get("clase")==null? "":arma.getModifiedData().get("clase")));
		else
			parameters.put("clase", " ");
		// -- tipo de arma 
		TarmTipoArmaExplosivo tae = (arma == null ? null : TiposArmasExplosivosController.findarma(arma.getCtipoarmaexplosivo()));
		// The weapon type's description is looked up under the fixed catalog code
		// TIPOARMAEXPLOSIVO.
		TgeneCatalogDetail tipoArma = (tae == null ?  null : CatalogDetailController.findxCodigoCodcatalogo(tae.getTipoarmaexplosivo(), "TIPOARMAEXPLOSIVO"));
				
		parameters.put("tipoArma", (tipoArma != null && !tipoArma.getDescription().isEmpty() ? tipoArma.getDescription() : ""));	
		parameters.put("serie", (arma == null || arma.getLote() == null || arma.getLote().isEmpty() ? "":arma.getLote()));
		parameters.put("paisFabricacion",(paisOrigen== null ? "" : paisOrigen.getDescription()));
		parameters.put("calibre",(arma.getModifiedData().get("calibre")==null? "":arma.getModifiedData().get("calibre")));
		// -- BUSCAR LONGITUD POR CATALOGO DETALLE
		TgeneCatalogDetail longitud = (tae != null && tae.getLongitud() != null && tae.getLongitudcodigo() != null && !tae.getLongitud().isEmpty() && !tae.getLongitudcodigo().isEmpty() ?
				CatalogDetailController.findxCodigoCodcatalogo(tae.getLongitud(), tae.getLongitudcodigo()) :
				null);
		if(longitud!=null && longitud.getDescription()!=null)
			parameters.put("longitud", longitud.getDescription());
		else
			parameters.put("longitud", " ");
		parameters.put("marca",arma.getModifiedData().get("marca"));
		parameters.put("modelo",arma.getModelo());
		parameters.put("color",arma.getModifiedData().get("color"));
		parameters.put("observacion", record.getObservacion());
		
		//APTITUD DISPARO DE ARMA
		String aptitudDisparo=" ";
		// Only Y, in any case, prints BUENO; N, other values and null all print MALO.
		if("Y".equalsIgnoreCase(record.getAptituddisparo())){
			aptitudDisparo="BUENO";
		}else{
			aptitudDisparo="MALO";
		}
		parameters.put("aptitudDisparo", aptitudDisparo);
		
		//VERIFICANDO SI HAY BALAS TESTIGO DE ARMA
		String balasTestigo=" ";
		// Three outcomes: Y prints the lbl_si label, any other non-null value prints NO, and null
		// prints a single space; the vainas and tubo blocks below follow the same rule.
		if(record.getBalastestigo()!=null && record.getBalastestigo().equalsIgnoreCase("Y")  ){
			balasTestigo=MsgControlArmas.getProperty("lbl_si");
		}else if(record.getBalastestigo()!=null){  
			balasTestigo="NO";
		}
		parameters.put("balasTestigo", balasTestigo);
		
		//VERIFICANDO SI HAY VAINAS TESTIGO DE ARMA
		String vainasTestigo=" ";
		if(record.getVainastestigo()!=null && record.getVainastestigo().equalsIgnoreCase("Y")  ){
			vainasTestigo=MsgControlArmas.getProperty("lbl_si");
		}else if(record.getVainastestigo()!=null){
			vainasTestigo="NO";
		}
		parameters.put("vainasTestigo", vainasTestigo);
		
		//VERIFICANDO SI HAY TUBO CANION DE ARMA
		String tubocanion=" ";
		if(record.getTubocanion()!=null && record.getTubocanion().equalsIgnoreCase("Y")  ){
			tubocanion=MsgControlArmas.getProperty("lbl_si");
		}else if(record.getTubocanion()!=null){
			tubocanion="NO";
		}
		parameters.put("tuboCanion", tubocanion);
		
		//ESTADO FINAL DE ARMA
		String estadoFinal=" ";
		// apruebaevaluacion must already be set, for example by changeApruebaEvaluacion; Y in any
		// case prints APROBADA and anything else REPROBADA.
		if(record.getApruebaevaluacion().equalsIgnoreCase("Y")){
			estadoFinal="APROBADA";
		}else{
			estadoFinal="REPROBADA";
		}
		parameters.put("estadoFinal", estadoFinal);
		
		parameters.put("personcode",record.getPersoncode());
		parameters.put("codArma",record.getCarma());
		parameters.put("csolicitud",codigoSolicitud);
		TgeneCatalogDetail grado = CatalogDetailController.findxCodigoCodcatalogo(
				responsableCentroControl.getMilitarygrade(), responsableCentroControl.getMilitarygradecode());
		
		if(grado!=null)
			gradoUsuario = grado.getDescription()+" - "+responsableCentroControl.getName() ;
		else
			gradoUsuario ="Sin Grado - "+ responsableCentroControl.getName() ;
		
		// personcode was already put above with the sheet's person; this put replaces it, so the
		// report receives the responsible person's code.
		parameters.put("personcode", responsableCentroControl.getPk().getPersoncode());
		parameters.put("gradoUsuario", gradoUsuario);
		String format="pdf";
		// The PDF goes into the same dated folder scheme as the images, named from the label plus
		// the sheet key: label L with key 40 gives L40.pdf.
		xpathflujo = getRutaDocumento();
		//generar reporte de armas
		filename=filename+record.getPk().toString();
		InputStream report = reportController.jaspertoInputstream(path, parameters, format, filename, super.getLoginController());
		// A failed upload throws, so saveImprimir never saves isimpreso Y for a sheet whose PDF
		// was not stored.
		if (!alfrescoController.uploadFile(report, filename + ".pdf", xpathflujo)) {
			throw new Exception("ERROR AL CARGAR EL REPORTE");
		}
		// verificarPuedeGenerarReporte later requires this stored path on every sheet.
		record.setXpathfichatecarmas(xpathflujo + "/cm:" + filename + ".pdf");
		record.getModifiedData().put("impresion", Boolean.TRUE);
	}
	
	//retorna el listado de armas por codigo de solicitud
	public List<TarmArmaPruebas> findPorSolicitud(String codigoSolicitud){
		// Each finder builds a separate instance, runs init on it for beanalias and paging, then
		// replaces the page size and adds filters before querying. init's lookups run there with a
		// null request code, and their exceptions are only printed. Returns the request's sheets,
		// which may be an empty list, or null when a Throwable is caught.
		try {
			IngresoFichaTecnicaArmasController cc = new IngresoFichaTecnicaArmasController();
			cc.init();
			cc.recperpage=300;
			cc.addFilter("csolicitud", codigoSolicitud);
			cc.querydatabaseArma();
			if (cc.lrecord==null){
				return null;
			}
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	//retorna el listado de armas por codigo de solicitud
		public static List<TarmArmaPruebas> buscarFichasPorSolicitud(String codigoSolicitud){
			// Static counterpart of findPorSolicitud with the same query and results, callable
			// without a controller instance.
			try {
				IngresoFichaTecnicaArmasController cc = new IngresoFichaTecnicaArmasController();
				cc.init();
				cc.recperpage=300;
				cc.addFilter("csolicitud", codigoSolicitud);
				cc.querydatabaseArma();
				if (cc.lrecord==null){
					return null;
				}
				return cc.lrecord;
			} catch (Throwable e) {
				MessageHelper.setMessageError(e);
				return null;
			}
		}
	//retorna una ficha tecnica de arma por codigo y solicitud
	public TarmArmaPruebas find(String codigoSolicitud, String carma){
		// Returns the first sheet stored for the request and weapon code, or null when none
		// matches or the query fails; caragarArmas takes null as the signal to create a new sheet.
		try {
			IngresoFichaTecnicaArmasController cc = new IngresoFichaTecnicaArmasController();
			cc.init();
			cc.recperpage=300;
			cc.addFilter("carma", carma);
			cc.addFilter("csolicitud", codigoSolicitud);
			cc.querydatabaseArma();
			if (cc.lrecord==null || cc.lrecord.size()<=0){
				return null;
			}
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	//retorna una ficha tecnica de arma por su pk
		public static TarmArmaPruebas findByPk(String pk){
			// Filters by key with a page size of ten and returns the first match or null.
			try {
				IngresoFichaTecnicaArmasController cc = new IngresoFichaTecnicaArmasController();
				cc.init();
				cc.recperpage=10;
				cc.addFilter("pk", pk);
				cc.querydatabaseArma();
				if (cc.lrecord==null || cc.lrecord.size()<=0){
					return null;
				}
				return cc.lrecord.get(0);
			} catch (Throwable e) {
				MessageHelper.setMessageError(e);
				return null;
			}
		}
	
	
	public AlfrescoController getAlfrescoController() {
		return alfrescoController;
	}
	public void setAlfrescoController(AlfrescoController alfrescoController) {
		this.alfrescoController = alfrescoController;
	}
	public TarmArmas getArma() {
		return arma;
	}
	public void setArma(TarmArmas arma) {
		this.arma = arma;
	}
	public String getEditarReg() {
		return editarReg;
	}
	public void setEditarReg(String editarReg) {
		this.editarReg = editarReg;
	}
	public String getCodigoSolicitud() {
		return codigoSolicitud;
	}
	public void setCodigoSolicitud(String codigoSolicitud) {
		this.codigoSolicitud = codigoSolicitud;
	}
	public List<TarmArmaPruebas> getListadoArmasPruebas() {
		return listadoArmasPruebas;
	}
	public void setListadoArmasPruebas(List<TarmArmaPruebas> listadoArmasPruebas) {
		this.listadoArmasPruebas = listadoArmasPruebas;
	}
    
	/**
	 * Makes the selected test sheet the working record. It may reclassify tramiteingresado from
	 * the weapon's type class, replacing the value set by validarTramite for this record and every
	 * later one in the view. It then presets the approval with the rule of that classification
	 * (changeApruebaEvaluacion), and resets the GUARDA and IMPRIME flags so that cerrar and
	 * saveImprimir require a fresh save and print.
	 */
	public void cambia(TarmArmaPruebas armaPruebas){
		this.record = armaPruebas;
		try {
			TarmArmas tarmArma = ArmaController.findByPk(record.getCarma());
			if(tarmArma!=null){
				TarmTipoArmaExplosivo tipo = TiposArmasExplosivosController.findarma(tarmArma.getCtipoarmaexplosivo());
				// The class codes are compared as they stand; a type of any other class keeps the
				// current tramiteingresado, so an earlier COLECCION survives, and a missing type
				// throws and is only logged.
				if(tipo.getClase().equals("0010000001")){
	             tramiteingresado ="OTROS";
				}else if(tipo.getClase().equals("0010000008")){
					tramiteingresado ="NOLETAL";
				}
			}
		} catch (Exception ex) {
			System.err.println("ERROR "+ex);
			ex.printStackTrace(System.err);
		}
		System.out.println("=========> TIPO TRAMITE "+tramiteingresado);
		// The approval is preset with the rule for the current classification.
		changeApruebaEvaluacion();
		habilitaButtom=true;
		armaPruebas.modifiedData().put("GUARDA", "N");
		armaPruebas.modifiedData().put("IMPRIME", "N");
		record.modifiedData().put("GUARDA", "N");
		record.modifiedData().put("IMPRIME", "N");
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
	public List<TgeneCatalogDetail> getLaccion() {
		return laccion;
	}
	public void setLaccion(List<TgeneCatalogDetail> laccion) {
		this.laccion = laccion;
	}
	public ReportController getReportController() {
		return reportController;
	}
	public void setReportController(ReportController reportController) {
		this.reportController = reportController;
	}
	public boolean isHabilitaButtom() {
		return habilitaButtom;
	}
	public void setHabilitaButtom(boolean habilitaButtom) {
		this.habilitaButtom = habilitaButtom;
	}
	public String getFormato() {
		return formato;
	}
	public void setFormato(String formato) {
		this.formato = formato;
	}
	public Date getFec_actual() {
		return fec_actual;
	}
	public void setFec_actual(Date fec_actual) {
		this.fec_actual = fec_actual;
	}
	public Boolean getBtnFlujo() {
		return btnFlujo;
	}
	public void setBtnFlujo(Boolean btnFlujo) {
		this.btnFlujo = btnFlujo;
	}
	public boolean isDeshabilitadoGenerarReporte() {
		return deshabilitadoGenerarReporte;
	}
	public void setDeshabilitadoGenerarReporte(boolean deshabilitadoGenerarReporte) {
		this.deshabilitadoGenerarReporte = deshabilitadoGenerarReporte;
	}
	
	
	/**
	 * Presets apruebaevaluacion from the test results, overwriting any value chosen before.
	 * NOLETAL needs aptituddisparo and tubocanion Y; COLECCION needs only aptituddisparo Y; any
	 * other classification needs aptituddisparo, balastestigo and vainastestigo Y. Comparison
	 * ignores case and null counts as not Y. Example: aptitud Y, balas Y, vainas N gives N under
	 * OTROS but Y under COLECCION.
	 */
	public void changeApruebaEvaluacion(){
		if(tramiteingresado !=null && !tramiteingresado.trim().isEmpty() && tramiteingresado.equals("NOLETAL")){
			if(
				record.getAptituddisparo()!=null && "Y".equalsIgnoreCase(record.getAptituddisparo()) &&
				record.getTubocanion()!=null && "Y".equalsIgnoreCase(record.getTubocanion())
				){
			record.setApruebaevaluacion("Y");
		}else{
			record.setApruebaevaluacion("N");
		} } else if(tramiteingresado !=null && !tramiteingresado.trim().isEmpty() && tramiteingresado.equals("COLECCION")){
		if(
				record.getAptituddisparo()!=null && "Y".equalsIgnoreCase(record.getAptituddisparo())
				){
			record.setApruebaevaluacion("Y");
		}else{
			record.setApruebaevaluacion("N");
		} } else {
		if(
				record.getAptituddisparo()!=null && "Y".equalsIgnoreCase(record.getAptituddisparo()) &&
				record.getBalastestigo()!=null &&  "Y".equalsIgnoreCase(record.getBalastestigo()) &&
				record.getVainastestigo()!=null && "Y".equalsIgnoreCase(record.getVainastestigo())
				){
			record.setApruebaevaluacion("Y");
		}else{
			record.setApruebaevaluacion("N");
		} }
	}

	public TarmCentroControl getCentroControl() {
		return centroControl;
	}

	public void setCentroControl(TarmCentroControl centroControl) {
		this.centroControl = centroControl;
	}

	public String getXpathflujo() {
		return xpathflujo;
	}

	public void setXpathflujo(String xpathflujo) {
		this.xpathflujo = xpathflujo;
	}

	public TcustPersonDetail getResponsableCentroControl() {
		return responsableCentroControl;
	}

	public void setResponsableCentroControl(TcustPersonDetail responsableCentroControl) {
		this.responsableCentroControl = responsableCentroControl;
	}

	public TsafeUserDetail getTsafeUserDetailUsuario() {
		return tsafeUserDetailUsuario;
	}

	public void setTsafeUserDetailUsuario(TsafeUserDetail tsafeUserDetailUsuario) {
		this.tsafeUserDetailUsuario = tsafeUserDetailUsuario;
	}
	public TarmSolicitud getSolicitud() {
		return solicitud;
	}
	public void setSolicitud(TarmSolicitud solicitud) {
		this.solicitud = solicitud;
	}
	public TarmSolicitudTramite getSolicitudTramite() {
		return solicitudTramite;
	}
	public void setSolicitudTramite(TarmSolicitudTramite solicitudTramite) {
		this.solicitudTramite = solicitudTramite;
	}
	public TarmTramite getTramite() {
		return tramite;
	}
	public void setTramite(TarmTramite tramite) {
		this.tramite = tramite;
	}
	public TcustPersonAddress getDireccionCliente() {
		return direccionCliente;
	}
	public void setDireccionCliente(TcustPersonAddress direccionCliente) {
		this.direccionCliente = direccionCliente;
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
	public String getDireccion() {
		return direccion;
	}
	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}
	public TgeneCatalogDetail getEstadotramite() {
		return estadotramite;
	}
	public void setEstadotramite(TgeneCatalogDetail estadotramite) {
		this.estadotramite = estadotramite;
	}

	public TgeneCatalogDetail getUsoActividad() {
		return usoActividad;
	}

	public void setUsoActividad(TgeneCatalogDetail usoActividad) {
		this.usoActividad = usoActividad;
	}

	public TcustPersonDetail getPersonaDetalle() {
		return personaDetalle;
	}

	public void setPersonaDetalle(TcustPersonDetail personaDetalle) {
		this.personaDetalle = personaDetalle;
	}

	public TgeneCatalogDetail getIdentificacion() {
		return identificacion;
	}

	public void setIdentificacion(TgeneCatalogDetail identificacion) {
		this.identificacion = identificacion;
	}

	public TgeneCatalogDetail getDetallecatalogoTipoTramite() {
		return detallecatalogoTipoTramite;
	}

	public void setDetallecatalogoTipoTramite(TgeneCatalogDetail detallecatalogoTipoTramite) {
		this.detallecatalogoTipoTramite = detallecatalogoTipoTramite;
	}

	public TgeneCatalogDetail getDetallecatalogo() {
		return detallecatalogo;
	}

	public void setDetallecatalogo(TgeneCatalogDetail detallecatalogo) {
		this.detallecatalogo = detallecatalogo;
	}

	public List<TarmArmaPruebas> getTarmArmaPruebasList() {
		return tarmArmaPruebasList;
	}

	public void setTarmArmaPruebasList(List<TarmArmaPruebas> tarmArmaPruebasList) {
		this.tarmArmaPruebasList = tarmArmaPruebasList;
	}

	public ArmasController getArmas() {
		return armas;
	}

	public void setArmas(ArmasController armas) {
		this.armas = armas;
	}

	public String getTramiteingresado() {
		return tramiteingresado;
	}

	public void setTramiteingresado(String tramiteingresado) {
		this.tramiteingresado = tramiteingresado;
	}


}
