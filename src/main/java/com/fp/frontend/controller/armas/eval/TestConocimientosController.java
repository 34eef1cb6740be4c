/*
 * JSF view-scoped bean that lets the logged-in user take a knowledge test and stores the outcome.
 * After injection, init loads the user's person record from the session together with their
 * evaluation history, guard record and person type, then checks the identification through the
 * cédula or RUC lookup clients. openTest checks for a prior psychological evaluation and for
 * remaining attempts before opening the question picker. Its return handler fills a new evaluation
 * record in evaluacionController and one answer record per question in detallePreguntas, and save
 * sends both in one request. After every save call, the two child controllers are cleared and init
 * runs again to reload the state.
 */
package com.fp.frontend.controller.armas.eval;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.GuardiasController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.date.TgeneNotAccountingDayController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.ValidateIdentification;
import com.fp.frontend.webservices.snap.cedula.ClienteCedula;
import com.fp.frontend.webservices.snap.ruc.ClienteRUC;
import com.fp.persistence.parmas.soli.TarmGuardias;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import ec.gob.registrocivil.consultacedula.Cedula;
import ec.gov.sri.wsconsultacontribuyente.Contribuyente;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped 
public class TestConocimientosController extends AbstractController<AbstractDataTransport>{

	/**
	 * Person record of the session user, set by init. limpiar sets it to null, and openTest then
	 * refuses with a warning.
	 */
	private TcustPersonDetail evaluado;
	@ManagedProperty("#{evaluacionController}")
	private EvaluacionController evaluacionController;
	private TarmGuardias guardia;
	@ManagedProperty("#{detallePreguntasController}")
	private DetallePreguntasController detallePreguntas;
	/**
	 * Identity built from the lookup. It is null when the lookup returns nothing, and it keeps its
	 * previous value when init returns early.
	 */
	private TcustPersonDetail evaluadoSNAP;
	private Date fecha;
	/**
	 * Gate for save. Only onReturnOpenTest sets it to true, and save resets it in its finally
	 * block, so a save called any other way does nothing.
	 */
	private Boolean guardar;
	TgeneCatalogDetail tipoPersona;
	/**
	 * Read from parameter INTENTOS. openTest allows a test only while the count of failed attempts
	 * is below this number.
	 */
	Integer numeroIntentos;
	/**
	 * Attempt number computed in openTest and later stored by ingresarDatosEvaluacion.
	 */
	Long intento;
	private List<TgeneCatalogDetail> ltipoevaluacion;
	private List<Evaluacion> levaluacion;
	private String tipoevaluacion;
	/**
	 * Exposed to the view. It is set to true after every save call and back to false by limpiar.
	 */
	private boolean bloquear=false;
	private TcustPersonDetail compania;
	private static final long serialVersionUID = 1L;
	
	// Constructor.
	public TestConocimientosController() throws Exception {
		super(AbstractDataTransport.class);
	}
	
	/**
	 * init runs here rather than in the constructor because it uses the injected
	 * evaluacionController, which is only set once injection is complete.
	 */
	@PostConstruct
	 private void postconstruct() {
		  init();
		  super.startQuery();
	 }
	
	 /**
	  * Each failure is caught and shown as a message. A failure partway through therefore leaves
	  * the later fields unset, or holding their previous values when init is run again from save.
	  */
	 private void init(){		 
		try {
			this.lrecord=new ArrayList<AbstractDataTransport>();
			this.beanalias="TCONOCIMIENTO";  
			this.setLtipoevaluacion(CatalogDetailController.find("TIPOEVALUACION"));
			this.fecha = new Date();
			this.tipoevaluacion = "CONOCIMIENTO"; 
			this.numeroIntentos = ParametersController.find("INTENTOS","1").getNumbervalue().intValue();
			this.guardar = false;
			
			// If the session holds no user detail, the next line throws, and the catch below
			// reports the error.
			TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance()
					.getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			this.evaluado = PersonLovController.find(tsafeUserDetail.getPk().getPersoncode().toString());
			
			evaluacionController.setTipoTest("CONOCIMIENTO");
			this.evaluacionController.queryByTipoEvaluacion(
					tsafeUserDetail.getPk().getPersoncode().toString(),
					this.tipoevaluacion);
			this.guardia=GuardiasController.findxcguardia(
					this.evaluado.getPk().getPersoncode().toString());
			
			this.tipoPersona = CatalogDetailController.findxCodigoCodcatalogo(evaluado.getPersontypecatalog(), evaluado.getPersontypecatalogcode());
			
			/* BUSQUEDA SNAP */
			if(this.evaluado.getIdentificationcatalog()==null || 
					this.evaluado.getIdentification()==null){
				 MessageHelper.setMessageError(MsgControlArmas.getProperty("mg_error_seleccioneeltipodedocumentooingreselacedula"));
				 return;
			}
			if(this.evaluado.getIdentificationcatalog().equals("CED")){
				if(!ValidateIdentification.cedula(this.evaluado.getIdentification())){
					MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
					return;
				}
				evaluadoSNAP = buscarPersonaSnap(this.evaluado.getIdentification(), this.evaluado.getIdentificationcatalog());
			}else{
				if(this.evaluado.getIdentificationcatalog().equals("RUC")){
					if(!ValidateIdentification.ruc(this.evaluado.getIdentification())){
						MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
						return;
					}
					evaluadoSNAP = buscarPersonaSnap(this.evaluado.getIdentification(), this.evaluado.getIdentificationcatalog());
				}else{
					this.evaluadoSNAP = new TcustPersonDetail();
					this.evaluadoSNAP.setName(this.evaluado.getName());
					this.evaluadoSNAP.setIdentification(this.evaluado.getIdentification());
					this.evaluadoSNAP.setIdentificationcatalog("PAS");
					this.evaluadoSNAP.setIdentificationcatalogcode("IDENTIFICATION");
				}
			}	
		 }catch (Exception e) {
			 MessageHelper.setMessageError(e);
		 }
	 }
	 
	public String getTipoevaluacion() {
		return tipoevaluacion;
	}
	public void setTipoevaluacion(String tipoevaluacion) {
		this.tipoevaluacion = tipoevaluacion;
	}
	 
	public void openTest(){
		if(evaluado==null){
			MessageHelper.setMessageWarn(MsgControlArmas.getProperty("msg_seleccionepersona"));
			return;
		}
		// Requiere una evaluacion psicologica previa
		if((EvaluacionController.find(evaluado.getPk().getPersoncode().toString(),"PSICOLOGICA")==null)){
			MessageHelper.setMessageError(MsgControlArmas.getProperty("lbl_psicologicanecesaria"));
			return;
		}
		// The attempt number is the failed count plus one. For example, with INTENTOS 3 and 2
		// failures, 3 > 2 holds and the test opens as attempt 3; with 3 failures it is refused.
		if(numeroIntentos>EvaluacionController.findIntentosReprobados(evaluado.getPk().getPersoncode().toString(), tipoevaluacion)){
			// numero intentos
			intento=EvaluacionController.findIntentosReprobados(evaluado.getPk().getPersoncode().toString(), tipoevaluacion).longValue()+1;
			// An empty parameter map is passed; the person and the evaluation type go to openLov
			// as separate arguments.
			Map<String, List<String>> params = new HashMap<String, List<String>>();
			ConocimientoLovController.openLov(params, this.evaluado, this.tipoevaluacion);
			
		}else{
			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_numerointentos"));
			return;
		}
	}
	
	/**
	 * Receives the completed test from the picker. The evaluation header is created before the
	 * answer records, and guardar is set just before save so that save actually sends them.
	 */
	public void onReturnOpenTest(SelectEvent event) throws Exception {
		EvaluacionCompleta eval = (EvaluacionCompleta) event.getObject();
		 
		 this.ingresarDatosEvaluacion();
		 this.ingresarDetalleEvaluacion(eval);
		this.guardar=true;
		this.save();
	 } 
	
	/**
	 * Creates a new evaluation record and computes fechapreox by stepping forward day by day from
	 * today, with each step passed through fechaLaboral. The step count also comes from parameter
	 * INTENTOS and falls back to 2 when the parameter is missing or not positive. Example with 2
	 * steps starting on a Friday: Saturday is moved to Monday, and the next step gives Tuesday,
	 * assuming neither day is in the non-working table.
	 */
	public void ingresarDatosEvaluacion() throws Exception{
		// create sits outside the try block, so its exceptions propagate to onReturnOpenTest,
		// whereas failures while filling the record become a fixed message.
		this.evaluacionController.create();
		Date fechalaboral=new Date();
		Integer  dias=null;
		try{dias=ParametersController.find("INTENTOS","1").getNumbervalue().intValue();
		}catch(Exception e){e.printStackTrace();}
		if(dias==null || dias<=0){
			dias=2;
		} 
	    Calendar  calendario=Calendar.getInstance();
	    
	    for (int i = 0; i < dias; i++) {
	    	calendario.add(Calendar.DAY_OF_YEAR, 1);  
			fechalaboral=this.fechaLaboral(calendario.getTime());
			calendario.setTime(fechalaboral);	
		}
		
		try {
			this.evaluacionController.getRecord().setTipoevaluacion(this.tipoevaluacion);
			this.evaluacionController.getRecord().setTipoevaluacioncodigo("TIPOEVALUACION");
			this.evaluacionController.getRecord().setFecha(new Timestamp(new Date().getTime()));
			this.evaluacionController.getRecord().setFechapreox(new java.sql.Date(fechalaboral.getTime()));
			this.evaluacionController.getRecord().setIntento(intento);
			this.evaluacionController.getRecord().setPersoncode(this.evaluado.getPk().getPersoncode());
			// The pass mark from parameter VALORAPROBACION is attached to the record as the extra
			// value aprobacion.
			this.evaluacionController.getRecord().put("aprobacion",ParametersController.find("VALORAPROBACION","1").getNumbervalue().floatValue());
			this.evaluacionController.update();
		}catch (Exception e) {
			MessageHelper.setMessageError("PROBLEMAS DE PARAMETRIZACION. CONSULTE AL EVALUADOR");
		}
	}
	// Avanza la fecha mientras caiga en fin de semana o en un dia no laborable
	public Date fechaLaboral(Date fechalaboral){
		 // Works recursively: each move forward adds one day and runs the checks again on the new
		 // date.
		 String month="0";
		 Calendar  calendario=Calendar.getInstance();
		 calendario.setTime(fechalaboral);
		 if(calendario.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY || calendario.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY)
		 {
			calendario.add(Calendar.DAY_OF_YEAR, 1); 
			fechalaboral=this.fechaLaboral(calendario.getTime());	
		 }
		 // Date.getMonth is zero-based, and values below 10 get a leading 0. For example, March
		 // (2) becomes "02" and November (10) becomes "10". This string and the day of the month
		 // are passed to findDaynuevo.
		 Integer mes= fechalaboral.getMonth();
		 if(mes<10){
			 month=month+mes.toString();
		 }else{month=mes.toString();}
		if(TgeneNotAccountingDayController.findDaynuevo(month, fechalaboral.getDate())){
			 calendario.add(Calendar.DAY_OF_YEAR, 1); 
			 fechalaboral=this.fechaLaboral(calendario.getTime());	
		 } 
		 return fechalaboral ;
	}
	
	/**
	 * Adds one answer record for each Evaluacion in the returned list, storing the question key
	 * and the chosen answer code. It also looks up the answer by that code and stores it under
	 * valor in the modified data. An empty list adds no answer records.
	 */
	public void ingresarDetalleEvaluacion(EvaluacionCompleta eval) throws Exception{
		Iterator<Evaluacion>  itera=		null;
		Evaluacion  evaluacion=null;
		
		
		itera=eval.getLevaluacion().iterator();
		while(itera.hasNext()){	
		evaluacion=itera.next();	
		this.detallePreguntas.create();
		this.detallePreguntas.getRecord().setCpregunta(evaluacion.getPregunta().getPk());
		this.detallePreguntas.getRecord().setCrespuestaingresada(evaluacion.getCodigorespuesta());
		this.detallePreguntas.getRecord().getModifiedData().put("valor",RespuestasController.findxPk(this.detallePreguntas.getRecord().getCrespuestaingresada()));
		this.detallePreguntas.update();
		}
	}
	/**
	 * Clearing the person makes openTest warn until init runs again.
	 */
	public void limpiar(){
		this.evaluado=null;
		this.tipoPersona=null;
		this.bloquear=false;
	}
	
	/**
	 * Intentionally empty, so startQuery performs no query of its own.
	 */
	protected void querydatabase() {}
	
	@Override
	public void save() {
		try {
			// Returning here still runs the finally block, so even a skipped save clears both
			// controllers, locks the view and reruns init.
			if(!guardar)return;
			Request request = callerhelper.getRequest();

			// Both controllers' pending records go in one request: the evaluation under position 1
			// and the question answers under position 2, each keyed by its controller's bean
			// alias.
			DtoSave dtosavevaluacion = this.evaluacionController.getDtoSave(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(this.evaluacionController.getBeanalias(), dtosavevaluacion);
			dtosavevaluacion.setPosition(1);
			//agregar la lista de preguntas al request
			DtoSave dtosavepreguntas = this.detallePreguntas.getDtoSave(true);
			msave.put(this.detallePreguntas.getBeanalias(), dtosavepreguntas);
			dtosavepreguntas.setPosition(2);
			request.setSaveTables(msave);
			 
			//invoke server
			Response resp = callerhelper.executeSave(request);
			// A response code of "0" means success. The server's result value "APR" is reported as
			// approved, and any other value as failed with a prompt to retake the test.
			if (resp.getResponseCode().compareTo("0") == 0) {
				MessageHelper.setMessageInfo(MsgControlArmas.getProperty("lbl_examenfinalizado"));
				String calificacion = (String) resp.get("result");
				if (calificacion.equals("APR")) {
					MessageHelper.setMessageInfo(MsgControlArmas.getProperty("lbl_aprobado"));
				} else {
					MessageHelper.setMessageInfo(MsgControlArmas.getProperty("lbl_reprobado") + ", Debe Realizar el Test Nuevamente");
				}
			} else {
				// show error
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		} finally {
			guardar = false;
			this.evaluacionController.clearAll();
			this.detallePreguntas.clearAll();
			bloquear = true;
			this.init();
		}
	}
	
	/**
	 * Calls the cédula client when the type is "CED" and the RUC client for any other type. It
	 * copies the returned name and number into a new TcustPersonDetail, and returns null when the
	 * client returns null.
	 */
	public TcustPersonDetail buscarPersonaSnap(String documento, String tipoDocumento) {
		if(tipoDocumento.equals("CED")){
			Cedula cedula = ClienteCedula.obtenerCedula(documento);
			if (cedula != null) {
				TcustPersonDetail detail = new TcustPersonDetail();
				detail.setName(cedula.getNombre());
				detail.setIdentification(cedula.getCedula());
				detail.setIdentificationcatalog("CED");
				detail.setIdentificationcatalogcode("IDENTIFICATION");
				return detail;
			}
		}else{
			Contribuyente contribuyente = ClienteRUC.obtenerRUC(documento);
			if(contribuyente!=null){
				TcustPersonDetail detail = new TcustPersonDetail();
				// For RUC the stored name is the registered business name.
				detail.setName(contribuyente.getRazonSocial());
				detail.setIdentification(contribuyente.getNumeroRuc());
				detail.setIdentificationcatalog("RUC");
				detail.setIdentificationcatalogcode("IDENTIFICATION");
				return detail;
			}
		}		
		return null;
	}
	
	public EvaluacionController getEvaluacionController() {
		return evaluacionController;
	}

	public void setEvaluacionController(EvaluacionController evaluacionController) {
		this.evaluacionController = evaluacionController;
	}

	public DetallePreguntasController getDetallePreguntas() {
		return detallePreguntas;
	}

	public void setDetallePreguntas(DetallePreguntasController detallePreguntas) {
		this.detallePreguntas = detallePreguntas;
	}

	public TcustPersonDetail getEvaluado() {
		return evaluado;
	}

	public void setEvaluado(TcustPersonDetail evaluado) {
		this.evaluado = evaluado;
	}

	public List<TgeneCatalogDetail> getLtipoevaluacion() {
		return ltipoevaluacion;
	}
	public void setLtipoevaluacion(List<TgeneCatalogDetail> ltipoevaluacion) {
		this.ltipoevaluacion = ltipoevaluacion;
	}
	public List<Evaluacion> getLevaluacion() {
		return levaluacion;
	}
	public void setLevaluacion(List<Evaluacion> levaluacion) {
		this.levaluacion = levaluacion;
	}
	public Date getFecha() {
		return fecha;
	}
	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}
	public TgeneCatalogDetail getTipoPersona() {
		return tipoPersona;
	}
	public void setTipoPersona(TgeneCatalogDetail tipoPersona) {
		this.tipoPersona = tipoPersona;
	}

	public boolean isBloquear() {
		return bloquear;
	}

	public void setBloquear(boolean bloquear) {
		this.bloquear = bloquear;
	}

	public TcustPersonDetail getCompania() {
		return compania;
	}
	public void setCompania(TcustPersonDetail compania) {
		this.compania = compania;
	}

	public TarmGuardias getGuardia() {
		return guardia;
	}

	public void setGuardia(TarmGuardias guardia) {
		this.guardia = guardia;
	}

	/**
	 * Read by the view after init. It can be null when the lookup finds no match or init stops
	 * before reaching the lookup.
	 */
	public TcustPersonDetail getEvaluadoSNAP() {
		return evaluadoSNAP;
	}

	public void setEvaluadoSNAP(TcustPersonDetail evaluadoSNAP) {
		this.evaluadoSNAP = evaluadoSNAP;
	}
}
