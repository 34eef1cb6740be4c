/*
 * Backs a JSF view that lists, creates, edits and reports on TarmArmas rows, and offers static
 * finders that other beans call to fetch an arma with descriptive extras. Queries start from
 * getDtoQuery, which attaches catalog and weapon-type subqueries, then add SQL filter text built
 * from keys in getMfilelds() and send it through callerhelper; rows land in lrecord and often in
 * record. save and saveArmaSolicitud send the injected registroArmas record at position 1 and the
 * arma at position 2 in one request. The edit flow expects loadEdit or create first, then LOV
 * returns that set tipoArmaExplosivo, then update, whose existeTipoArmaExplosivo flag decides
 * whether saveArmaSolicitud or declararArmaPerdida go on. Each static finder builds a fresh
 * controller, calls init, adds filters and runs one query method.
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
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.lov.ArmaExplosivoLovController;
import com.fp.frontend.controller.armas.parametros.CalibreLovController;
import com.fp.frontend.controller.armas.parametros.ClaseLovController;
import com.fp.frontend.controller.armas.parametros.LongitudLovController;
import com.fp.frontend.controller.armas.parametros.TipoArmaExpLovController;
import com.fp.frontend.controller.armas.parametros.TiposArmasExplosivosController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.gene.CantonController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.CityController;
import com.fp.frontend.controller.pgeneral.gene.CountryController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.controller.pgeneral.gene.ParroquiaController;
import com.fp.frontend.controller.pgeneral.gene.ProvinceController;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.Utilidades;
import com.fp.frontend.utility.ValidateIdentification;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudArmas;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCanton;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCity;
import com.fp.persistence.pgeneral.gene.TgeneCountry;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.gene.TgeneParroquia;
import com.fp.persistence.pgeneral.gene.TgeneProvince;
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
import javax.faces.event.AjaxBehaviorEvent;

import org.apache.commons.lang3.StringUtils;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.SelectEvent;
import org.primefaces.model.UploadedFile;

/**
 * View scope keeps record, tipoArmaExplosivo, uploadedFile, the selection counter and the other
 * fields alive across the Ajax calls of one page, which the multi-step flows (choose type, attach
 * file, save) rely on.
 */
@ManagedBean
@ViewScoped
public class ArmasController extends AbstractController<TarmArmas> {

	// CONTROLLERS
	@ManagedProperty("#{tiposArmasExplosivosController}")
	private TiposArmasExplosivosController tiposArmasExplosivosController;

	/**
	 * Injected controller for the owning TarmRegistroArmas: save and saveArmaSolicitud send its
	 * DtoSave together with this bean's, loadEdit loads its record from the arma's cregistro, and
	 * create resets it.
	 */
	@ManagedProperty("#{registroArmController}")
	private RegistroArmController registroArmas;

	// Tramite
	private TarmTramite tarmTramite;

	// Collections
	private List<TgeneCatalogDetail> ltipoidentificacion;
	/**
	 * Filled from the ESTADOARMA catalog with every entry whose catalog code is BLOQ taken out, so
	 * the state choice offered to the user never includes it.
	 */
	private List<TgeneCatalogDetail> lestadoarma;
	private List<TgeneCatalogDetail> lmarca;
	private List<TgeneCatalogDetail> lcolor;
	private List<TgeneCatalogDetail> ltipofabricacion;
	private List<TgeneCatalogDetail> lunidadmedidacantidad;
	/**
	 * Loaded from the UNIDADMEDIDA catalog in init.
	 */
	private List<TgeneCatalogDetail> lunidadmedidapeso;
	/**
	 * Country list; the province, canton, parroquia and city lists below cascade from the record's
	 * country, province and canton codes through executeProvince and executeCanton.
	 */
	private List<TgeneCountry> lcountry;
	private List<TgeneProvince> lprovincias;
	private List<TgeneCanton> lcantones;
	private List<TgeneParroquia> lparroquias;
	private List<TgeneCity> lcities;

	// FIELDS
	private String tipoDoc;
	/**
	 * save sends numDoc as NUMDOC. For a new arma, update also uses it to name the upload folder.
	 * validacionDocumento clears it when no person matches. tipoDoc travels with it as TIPODOC.
	 */
	private String numDoc;
	/**
	 * Name of the owner resolved from the document, shown beside tipoDoc and numDoc.
	 */
	private String nombreRazon;
	/**
	 * These four hold catalog codes of the chosen weapon type (longitud, calibre, clase, tipo);
	 * clase drives verificarClaseArma, which locks or unlocks the unit inputs.
	 */
	private String longitud;
	private String calibre;
	private String clase;
	private String tipoarma;
	private String unidadmedidapeso;
	/**
	 * Set by update: true once the record passed the type and document checks and was queued,
	 * false when update returned early.
	 */
	private boolean existeTipoArmaExplosivo;
	/**
	 * True for the normal edit and create flows. loadAlertLose sets it false, which makes update
	 * skip the type check and makes saveArmaSolicitud send eseliminacion instead of the registro.
	 */
	private boolean verificaArmaExplosivo = Boolean.TRUE;
	/**
	 * Both lock flags start true and are recomputed from clase by verificarClaseArma;
	 * onReturnArmaExplosivo can force the quantity lock back on.
	 */
	private boolean bloquearUnidadCantidad = Boolean.TRUE;
	private boolean bloquearUnidadPeso = Boolean.TRUE;
	/**
	 * Captured once in init; obtenerArmas treats a documento as current when its fechaexpiracion
	 * is after this moment.
	 */
	private Date fechaActual;

	/**
	 * Person picked in the owner-change LOV; cambiarArmaUsuario sends it as NUEVAPERSONA.
	 */
	private TcustPersonDetail nuevoPropietarioArma;
	/**
	 * Weapon type chosen in the arma LOV or loaded by loadEdit; when verification is on, update
	 * copies its pk into the record's ctipoarmaexplosivo.
	 */
	private TarmTipoArmaExplosivo tipoArmaExplosivo;
	/**
	 * Identification type codes read from parameters in init; validacionDocumento compares the
	 * chosen type with codigoCedula and codigoRuc to pick the check to run.
	 */
	private String codigoRuc;
	private String codigoCedula;
	private String codigoPasaporte;
	/**
	 * razonSocial and numeroDocumento show the person chosen in the search LOV handled by
	 * onReturnPersonLov.
	 */
	private String razonSocial;
	private String numeroDocumento;
	/**
	 * Holds SQL text built in onReturnPersonLov, but querydatabase builds its owner condition from
	 * personcodeFiltro instead. Blanking this field through its setter clears personcodeFiltro and
	 * so drops that condition.
	 */
	private String filtroPersona;
	/**
	 * Owner person code from the search LOV; while non-null, querydatabase limits rows to
	 * registros of this person.
	 */
	private Long personcodeFiltro;
	/**
	 * Read from the session map under TSAFEUSERDETAIL in init; generarReporte dereferences it, so
	 * the report needs that session entry.
	 */
	private TsafeUserDetail userDetail;
	// ALFRESCO - FILE
	private UploadedFile uploadedFile;

	/**
	 * Clase code of the first row checked by seleccionaTipo. For the restricted tramites,
	 * seleccionarTodos only marks rows of this class. It returns to null when the last check is
	 * removed.
	 */
	private  String tipoSeleccionado;
	/**
	 * Count of checked rows, raised on each check and lowered on each uncheck in seleccionaTipo;
	 * while it is zero, the next check recomputes which rows differ in class.
	 */
	private Integer seleccionados;

	/**
	 * Descriptions of the tramite category and of its use activity, filled by loadAlertLose from
	 * the documento linked to the arma.
	 */
	private String descategoria;
	private String usoActividad;
	
	
	// CONTROLLERS
	@ManagedProperty("#{alfrescoController}")
	private AlfrescoController alfrescoController;

	/**
	 * Injected report controller that generarReporte uses to render the certificate into a stream.
	 */
	@ManagedProperty("#{reportController}")
	private ReportController reportController;

	/**
	 * The static finders call this constructor directly, outside JSF, so in those instances
	 * injected properties such as registroArmas, alfrescoController and reportController stay
	 * null; only the query methods are used there.
	 */
	public ArmasController() throws Exception {
		super(TarmArmas.class);
	}

	@PostConstruct
	private void postconstruct() {
		// init must run before super.startQuery so that beanalias, recperpage, lrecord and the
		// catalog lists are already set when the superclass starts.
		init();
		super.startQuery();
	}

	private void init() {
		// A failure while loading any catalog or parameter lands in the catch and is only reported
		// as a message, so the lists and codes after the failing step remain null.
		try {
			seleccionados=0;
			fechaActual = new Date();
			// Page size for the view; most static finders raise it (300 up to 10000) on their own
			// instances before querying.
			recperpage = 15;
			lrecord = new ArrayList<>();
			beanalias = "ARMAS";
			// INICIALIZANDO COLLECTIONS
			ltipoidentificacion = CatalogDetailController.find("IDENTIFICATION");
			lestadoarma = CatalogDetailController.find("ESTADOARMA");
			// REMOVEMOS EL ESTADO BLOQUEADA DE LA LISTA DE SELECCION
			List<TgeneCatalogDetail> listaremover = new ArrayList<>();
			for (TgeneCatalogDetail item : lestadoarma) {
				if (item.getPk().getCatalog().equals("BLOQ")) {
					listaremover.add(item);
				}
			}
			lestadoarma.removeAll(listaremover);
			lmarca = CatalogDetailController.find("MARCA");
			lcolor = CatalogDetailController.find("COLOR");
			ltipofabricacion = CatalogDetailController.find("TIPOFABRICACION");
			lunidadmedidapeso = CatalogDetailController.find("UNIDADMEDIDA");
			lcountry = CountryController.find();
			codigoRuc = codigos("CODIGO.RUC");
			codigoCedula = codigos("CODIGO.CEDULA");
			codigoPasaporte = codigos("CODIGO.PASAPORTE");
			filtroPersona = "";
			// enable starts true for the view; seleccionaTipo later sets it to whether any row is
			// checked.
			getMfilelds().put("enable", Boolean.TRUE);
			
			userDetail=(TsafeUserDetail)FacesContext
	    			.getCurrentInstance().getExternalContext().getSessionMap()
	    				.get("TSAFEUSERDETAIL");
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Builds one SQL filter from up to seven fragments read from getMfilelds() (personcode,
	 * sancion, ESTADOS, TIPOFABRICACION, TRAMITE, CLASEARMAS) plus personcodeFiltro. It joins them
	 * with obtenerFiltroBusquedaGeneral and asks for the ARMASCOMPLETE query. The result keeps
	 * only the latest fecharegistro row of each arma that is outside the excluded states, has
	 * positive peso or cantidad and has no estadoventa. Fragments left empty drop out of the join.
	 */
	protected void querydatabase() {
		try {
			DtoQuery dto = getDtoQuery();

			String sqlFiltroPersona = "";
			String sqlFiltroSancion = "";
			String sqlFiltroEstados = "";
			String sqlFiltroTipoFabricacion = "";
			String sqlFiltroClaseArmas = "";
			String sqlFiltroValidacionArma = "";

			// Owner condition: the arma's cregistro must belong to a TarmRegistroArmas of that
			// person code. The value is concatenated as it stands, so it must be numeric.
			if (getMfilelds().get("personcode") != null)
				sqlFiltroPersona = " t.cregistro in " + "(SELECT c.pk FROM TarmRegistroArmas c WHERE c.personcode="
						+ getMfilelds().get("personcode") + ")";

			// yyyy-MM-dd matches the 'YYYY-MM-DD' mask given to TO_DATE in the subqueries below,
			// so today's date compares correctly inside SQL.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// With sancion set to Y, this keeps only the highest pk row of each codigoarma. It
			// also requires the arma to appear in a documento habilitante referenced by a
			// TarmSancionDecomiso of the same person with a fechafinal before today. It reads
			// personcode from the same map; findxPersona passes sancion along with personcode.
			if (getMfilelds().containsKey("sancion") && getMfilelds().get("sancion").toString().equals("Y"))
				sqlFiltroSancion = " t.pk in (SELECT max(a.pk) FROM TarmArmas a WHERE a.codigoarma in (SELECT distinct(h.codigoarma) from TarmDocumentoHabilitante h WHERE h.pk in "
						+ "(SELECT d.cdocumento FROM TarmSancionDecomiso d WHERE d.personcode="
						+ getMfilelds().get("personcode") + " AND d.fechafinal < TO_DATE('"
						+ dateFormat.format(Calendar.getInstance().getTime()) + "', 'YYYY-MM-DD'))) GROUP BY a.codigoarma)";

			// Ascending pk order decides which row callers see first in lrecord and as record.
			dto.setOrderby("pk");

			// ESTADOS is a comma list such as REG,PREG, which becomes " t.estado IN
			// ('REG','PREG')". split does not trim, so values must come without spaces around the
			// commas. Each value has its single quotes doubled first.
			if (getMfilelds().get("ESTADOS") != null) {
				String[] estados = getMfilelds().get("ESTADOS").toString().split(",");
				StringBuffer sqlEstados = new StringBuffer(" t.estado IN (");
				for (int i = 0; i < estados.length; i++) {
					sqlEstados.append("'").append(escaparComillas(estados[i])).append("'");
					if (i < estados.length - 1)
						sqlEstados.append(",");
				}
				sqlEstados.append(")");

				sqlFiltroEstados = sqlEstados.toString();
			}

			// Same build as ESTADOS, applied to t.tipofabricacion.
			if (getMfilelds().get("TIPOFABRICACION") != null) {
				String[] tipoFabricacion = getMfilelds().get("TIPOFABRICACION").toString().split(",");
				StringBuffer sqlTipoFabricacion = new StringBuffer(" t.tipofabricacion IN (");
				for (int i = 0; i < tipoFabricacion.length; i++) {
					sqlTipoFabricacion.append("'").append(escaparComillas(tipoFabricacion[i])).append("'");
					if (i < tipoFabricacion.length - 1)
						sqlTipoFabricacion.append(",");
				}
				sqlTipoFabricacion.append(")");

				sqlFiltroTipoFabricacion = sqlTipoFabricacion.toString();
			}

			// With a TRAMITE in the map, this removes the latest row of every arma that already
			// has an approved documento habilitante, unexpired as of today, issued to this person
			// for that tramite. Those armas therefore cannot be listed again for it.
			if (getMfilelds().get("TRAMITE") != null) {
				TarmTramite tarmTramite = (TarmTramite) getMfilelds().get("TRAMITE");
				sqlFiltroValidacionArma = new StringBuilder()
						.append("t.pk not in (SELECT coalesce(max(a.pk),'-1') FROM TarmArmas a WHERE a.codigoarma ")
						.append("in (SELECT distinct(h.codigoarma) from TarmDocumentoHabilitante h WHERE h.personcode=")
						.append(getMfilelds().get("personcode")).append(" AND h.ctramite=").append(tarmTramite.getPk())
						.append(" AND h.estado = 'APR' AND h.fechaexpiracion >= ").append("TO_DATE('")
						.append(dateFormat.format(Calendar.getInstance().getTime())).append("','yyyy-MM-dd')) GROUP BY a.codigoarma)")
						.toString();
			}

			// CLASEARMAS lists clase codes; an arma qualifies when its weapon type has one of
			// them, through an IN over TarmTipoArmaExplosivo pks. The closing ")) " also ends the
			// inner select.
			if (getMfilelds().get("CLASEARMAS") != null) {
				String[] clasesarma = getMfilelds().get("CLASEARMAS").toString().split(",");
				StringBuffer sqlclasesarmas = new StringBuffer(
						" t.ctipoarmaexplosivo IN (select o.pk from TarmTipoArmaExplosivo o where o.clase in(");
				for (int i = 0; i < clasesarma.length; i++) {
					sqlclasesarmas.append("'").append(escaparComillas(clasesarma[i])).append("'");
					if (i < clasesarma.length - 1)
						sqlclasesarmas.append(",");
				}
				sqlclasesarmas.append(")) ");
				sqlFiltroClaseArmas = sqlclasesarmas.toString();
			}

			// Base condition, always present, which also keeps the joined filter from ending in
			// AND. The row must be the arma's latest fecharegistro, must not be in any of the six
			// excluded states, and must carry positive peso or cantidad.
			String sqlActual = "";
			// Without an owner, the latest row is picked per codigoarma across all registros; with
			// an owner, it is picked per codigoarma within the same cregistro.
			if (getMfilelds().get("personcode") == null) {
				sqlActual = " t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma) "
						+ " and t.estado !='DEST' and t.estado!='VEND' and t.estado!='MING' and t.estado!='DUPL' and t.estado!='CUSTEM' "
						+ "and t.estado!='BLOQ' and (t.peso>0 or t.cantidad>0)";
			} else {
				sqlActual = " t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma and t.cregistro=ta.cregistro) "
						+ " and t.estado !='DEST' and t.estado!='VEND' and t.estado!='MING' and t.estado!='DUPL' and t.estado!='CUSTEM' "
						+ "and t.estado!='BLOQ' and (t.peso>0 or t.cantidad>0)";
			}
			// Extra owner limit set from the person search LOV; unlike the personcode key, it
			// applies even when the map has no personcode.
			if (personcodeFiltro != null) {
				sqlActual = sqlActual + " and t.cregistro in (select i.pk from TarmRegistroArmas i where i.personcode ="
						+ personcodeFiltro + ")";
			}
			// Argument order fixes the order of the fragments, and sqlActual must stay last and
			// non-empty. Example: with only ESTADOS and sqlActual filled, the result is "t.estado
			// IN ('REG') AND  t.fecharegistro=…"; the empty fragments in between add nothing.
			String sqlFinal = obtenerFiltroBusquedaGeneral(sqlFiltroPersona, sqlFiltroEstados, sqlFiltroTipoFabricacion,
					sqlFiltroSancion, sqlFiltroValidacionArma, sqlFiltroClaseArmas, sqlActual);

			Filter filtroFinal = new Filter();
			// Appended with a leading and, which yields valid SQL because sqlFinal is never empty
			// at this point.
			sqlFinal += " and t.estadoventa is null "; // EXCLUYE LAS ARMAS CON ESTADO DE VENTA

			filtroFinal.setSql(sqlFinal);
			dto.addFiltro(filtroFinal);

			HashMap<String, DtoQuery> mtables = new HashMap<>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			
			// Same alias as querydatabaseArmas; apart from querydatabaserecep, the other query
			// methods in this class send no alias.
			request.put("queryalias", "ARMASCOMPLETE");
			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" clears lrecord, so callers see an empty list plus
			// an error message instead of stale rows.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {

				lrecord = (List<TarmArmas>) resp.get(beanalias);
							
				// record is set to the first row so static finders can decorate cc.record and
				// return lrecord.get(0), which is then the same object. On an empty result, record
				// keeps its old value.
				if (!lrecord.isEmpty()) {
					record = lrecord.get(0);
				}
				super.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Concatena todos los filtros de la consulta de busqueda de armas.
	 * 
	 * @param sqlFiltros
	 * @return
	 */
	private String obtenerFiltroBusquedaGeneral(String... sqlFiltros) {
		// Adds " AND " before a fragment only when text already exists and does not already end in
		// AND. Trace with ("", "A", "", "B"): the first "" leaves the buffer empty, and "A" is
		// appended bare. The next "" appends " AND " and nothing. "B" then sees the trailing AND
		// and is appended without another, giving "A AND B". A trailing empty fragment would leave
		// a dangling AND.
		StringBuffer sqlFinal = new StringBuffer();
		for (int i = 0; i < sqlFiltros.length; i++) {
			if (sqlFinal.length() > 0 && !StringUtils.endsWith(StringUtils.trim(sqlFinal.toString()), "AND")) {
				sqlFinal.append(" AND ");
			}
			sqlFinal.append(sqlFiltros[i]);
		}
		return sqlFinal.toString();
	}

	public void querydatabaseSinFiltros() {
		// Uses getDtoQuery with all its subqueries and only drops the DEST and CDP states, so
		// older rows of an arma are returned too. Unlike querydatabase it does not set record;
		// findByPK does that itself.
		try {

			DtoQuery dto = getDtoQuery();
			HashMap<String, DtoQuery> mtables = new HashMap<>();
			mtables.put(beanalias, dto);

			Filter filtro = new Filter();
			String sql = " t.estado !='DEST' and t.estado !='CDP'"; // FILTRA
																	// LOS
																	// ESTADOS
			filtro.setSql(sql);
			dto.addFiltro(filtro);

			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmArmas>) resp.get(beanalias);
				super.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void next() throws Exception {
		super.next();
	}

	protected void querydatabasePorCodigo() {
		// Takes the superclass DtoQuery without this class's subqueries, so rows come back without
		// the catalog descriptions in modifiedData. DEST and CDP rows are left out, and record
		// becomes the first row.
		try {
			DtoQuery dto = super.getDtoQuery(true);

			HashMap<String, DtoQuery> mtables = new HashMap<>();
			mtables.put(beanalias, dto);

			Filter filtro = new Filter();
			String sql = " t.estado !='DEST' and t.estado !='CDP'"; // FILTRA
																	// LOS
																	// ESTADOS
			filtro.setSql(sql);
			dto.addFiltro(filtro);

			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmArmas>) resp.get(beanalias);
				if (!lrecord.isEmpty()) {
					record = lrecord.get(0);
				}
				super.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	private DtoQuery getDtoQuery() throws Exception {
		// Adds subqueries to the base query. Each SubQuery names an entity (aliased i), one of its
		// fields, the key under which the value appears in each row's modifiedData, and the join
		// to the arma t. completaInfTipoArma reads cclase, ccalibre, clongitud and
		// ctipoarmaexplosivo, and generarReporte reads personcode; all are filled here.
		DtoQuery dto = super.getDtoQuery(true);
		SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "marca",
				"i.pk.catalog=t.marca and i.pk.catalogcode=t.marcacodigo");
		dto.addSubQuery(subqueryMarca);

		SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail", "description", "color",
				"i.pk.catalog=t.color and i.pk.catalogcode=t.colorcodigo");
		dto.addSubQuery(subqueryColor);

		SubQuery subqueryTipoFab = new SubQuery("TgeneCatalogDetail", "description", "tipofabricacion",
				"i.pk.catalog=t.tipofabricacion and i.pk.catalogcode='TIPOFABRICACION'");
		dto.addSubQuery(subqueryTipoFab);

		SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado",
				"i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");
		dto.addSubQuery(subqueryEstado);

		// The weapon type's codes are copied under c-prefixed keys so they do not clash with the
		// description keys clase, calibre and tipoarmaexplosivo that later subqueries and the
		// static finders write.
		SubQuery subqueryClase = new SubQuery("TarmTipoArmaExplosivo", "clase", "cclase", "i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryClase);

		SubQuery subqueryClaseCodigo = new SubQuery("TarmTipoArmaExplosivo", "clasecodigo", "cclasecodigo",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryClaseCodigo);

		SubQuery subqueryLongitud = new SubQuery("TarmTipoArmaExplosivo", "longitud", "clongitud",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryLongitud);

		SubQuery subqueryLongitudCodigo = new SubQuery("TarmTipoArmaExplosivo", "longitudcodigo", "clongitudcodigo",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryLongitudCodigo);

		SubQuery subqueryCalibre = new SubQuery("TarmTipoArmaExplosivo", "calibre", "ccalibre",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryCalibre);

		SubQuery subqueryCalibreCodigo = new SubQuery("TarmTipoArmaExplosivo", "calibrecodigo", "ccalibrecodigo",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryCalibreCodigo);

		SubQuery subqueryTipoArma = new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivo", "ctipoarmaexplosivo",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryTipoArma);

		SubQuery subqueryTipoArmaCodigo = new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivocodigo",
				"ctipoarmaexplosivocodigo", "i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryTipoArmaCodigo);

		SubQuery subqueryUnidad = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapeso", "cunidadmedidapeso",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryUnidad);

		// The unit description is resolved in two steps: inner selects read the type's
		// unidadmedidapeso and its catalog code, and those pick the TgeneCatalogDetail row.
		SubQuery subqueryUnidadTipo = new SubQuery("TgeneCatalogDetail", "description", "unidadmedidadesc",
				"i.pk.catalog=    (select o.unidadmedidapeso       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) "
						+ "and  i.pk.catalogcode=(select o.unidadmedidapesocodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
		dto.addSubQuery(subqueryUnidadTipo);

		SubQuery subqueryUnidadCodigo = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapesocodigo",
				"cunidadmedidapesocodigo", "i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryUnidadCodigo);

		SubQuery subqueryUnidadMedida = new SubQuery("TgeneCatalogDetail", "description", "unidadmedida",
				"i.pk.catalog=t.unidadmedidacantidad and i.pk.catalogcode=t.unidadmedidacantidadcodigo");
		dto.addSubQuery(subqueryUnidadMedida);

		// Owner person code through the arma's registro; generarReporte puts it into the CP-
		// folder name.
		SubQuery subquerycpersoncode = new SubQuery("TarmRegistroArmas", "personcode", "personcode",
				"i.pk=t.cregistro");
		dto.addSubQuery(subquerycpersoncode);

		// The same type description is loaded under both the tipo key here and the
		// tipoarmaexplosivo key below.
		SubQuery subqueryTipo = new SubQuery("TgeneCatalogDetail", "description", "tipo",
				"i.pk.catalog=    (select o.tipoarmaexplosivo       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) "
						+ "and  i.pk.catalogcode=(select o.tipoarmaexplosivocodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
		dto.addSubQuery(subqueryTipo);

		SubQuery subqueryTipoArmaExplosivo = new SubQuery("TgeneCatalogDetail", "description",
				"tipoarmaexplosivo",
				"i.pk.catalog=    (select o.tipoarmaexplosivo       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) "
						+ "and  i.pk.catalogcode=(select o.tipoarmaexplosivocodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
		dto.addSubQuery(subqueryTipoArmaExplosivo);

		SubQuery subqueryClasecatalogo = new SubQuery("TgeneCatalogDetail", "description", "clase",
				"i.pk.catalog=    (select o.clase       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) "
						+ "and  i.pk.catalogcode=(select o.clasecodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
		dto.addSubQuery(subqueryClasecatalogo);

		return dto;
	}

	/**
	 * Consulta las armas excluyendo las destruidas y las de estado CDP
	 */
	protected void querydatabaseSimple() {
		// Base query without subqueries, with DEST and CDP excluded and record set to the first
		// row. findBySerieMarca relies on it, so its result has no descriptions.
		try {
			DtoQuery dto = super.getDtoQuery(true);
			HashMap<String, DtoQuery> mtables = new HashMap<>();
			mtables.put(beanalias, dto);

			Filter filtro = new Filter();
			String sql = " t.estado !='DEST' and t.estado !='CDP'"; // FILTRA
																	// LOS
																	// ESTADOS
			filtro.setSql(sql);
			dto.addFiltro(filtro);

			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmArmas>) resp.get(beanalias);
				if (!lrecord.isEmpty()) {
					record = lrecord.get(0);
				}
				super.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Guarda el registro de armas junto con el arma
	 */
	@Override
	public void save() {
		// registroArmas.update runs first so the registro's changes are queued before its DtoSave
		// is read. The registro goes at position 1 and the arma at 2, both asking for their keys
		// back, and both controllers run postCommit on success. The list is requeried whatever
		// happened, including after an exception.
		try {
			registroArmas.update();
			DtoSave dtoSaveRegistro = registroArmas.getDtoSave();
			dtoSaveRegistro.setIsForm(Boolean.TRUE);
			dtoSaveRegistro.setReturnpk(Boolean.TRUE);
			dtoSaveRegistro.setPosition(1);

			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(Boolean.TRUE);
			dtosave.setPosition(2);

			HashMap<String, DtoSave> msave = new HashMap<>();
			msave.put(registroArmas.getBeanalias(), dtoSaveRegistro);
			msave.put(beanalias, dtosave);

			Request request = callerhelper.getRequest();

			// Here TIPODOC and NUMDOC come from the bean fields filled by loadEdit or
			// validacionDocumento; saveArmaSolicitud sends the tipodoc and numdoc keys of
			// getMfilelds() instead.
			request.put("TIPODOC", tipoDoc);
			request.put("NUMDOC", numDoc);

			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				registroArmas.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

		querydatabase();
	}

	/**
	 * Guarda inf de una arma
	 */
	public void saveFile() {
		// Sends only the arma table, with whatever the superclass has queued for it;
		// generarReporte calls it after recording the certificate path.
		try {
			DtoSave dtosave = super.getDtoSave();

			HashMap<String, DtoSave> msave = new HashMap<>();
			msave.put(beanalias, dtosave);

			Request request = callerhelper.getRequest();
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

		querydatabase();
	}

	/**
	 * The duplicate check by marca and serie comes first. Only a non-duplicate goes through both
	 * update calls and is sent under transaction module 30, code 15, version 1. A duplicate sets
	 * record to null and shows msg_armaDuplicada without saving. Unlike save, no requery follows.
	 */
	public void saveArmaSolicitud() {
		try {
			if (!isArmaDuplicada(record)) {
				// The edit flag S travels in the arma's modifiedData with the save.
				record.getModifiedData().put("edit", "S");
				// The registro is updated before this class's update, so it is already queued even
				// when that update stops early.
				registroArmas.update();
				update();
				// update() clears this flag when it leaves the record unqueued: no weapon type
				// selected while verification is on, or no document. In that case nothing is sent.
				if (!this.existeTipoArmaExplosivo)
					return;

				// SAVE ARMAS
				DtoSave dtosave = super.getDtoSave();
				dtosave.setReturnpk(Boolean.TRUE);
				dtosave.setPosition(2);

				HashMap<String, DtoSave> msave = new HashMap<>();

				DtoSave dtoSaveRegistro = registroArmas.getDtoSave();
				dtoSaveRegistro.setIsForm(Boolean.TRUE);
				dtoSaveRegistro.setReturnpk(Boolean.TRUE);
				dtoSaveRegistro.setPosition(1);

				Request request = callerhelper.getRequest();

				request.setTransactionModule("30");
				request.setTransactionCode(15);
				request.setTransactionVersion(1);

				// In loss mode (verificaArmaExplosivo false), the registro is left out and the
				// request carries eseliminacion Y; otherwise the registro joins the save tables at
				// position 1.
				if (!this.verificaArmaExplosivo) {
					request.put("eseliminacion", "Y");
				} else {
					msave.put(registroArmas.getBeanalias(), dtoSaveRegistro);
				}

				msave.put(beanalias, dtosave);
				
				// These keys are read from getMfilelds(), which the calling view must have filled;
				// they can differ from the tipoDoc and numDoc fields.
				request.put("TIPODOC", getMfilelds().get("tipodoc"));
				request.put("NUMDOC", getMfilelds().get("numdoc"));

				request.setSaveTables(msave);
				Response resp = callerhelper.executeSave(request);
				if (resp.getResponseCode().compareTo("0") == 0) {
					postCommit(resp);
					registroArmas.postCommit(resp);
					MessageHelper.setMessageInfo(resp);
				} else {
					MessageHelper.setMessageError(resp);
				}
			} else {
				record = null;
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_armaDuplicada"));
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Copies the descriptions of estado, marca and color into modifiedData, checks and copies the
	 * weapon type, and uploads the required document for a new arma or a loss report. Only then
	 * does it queue the record through super.update. Estado and marca must resolve in the catalog,
	 * since their descriptions are read without a null check. Each early return leaves
	 * existeTipoArmaExplosivo false and the record unqueued.
	 */
	@Override
	public void update() throws Exception {

		TgeneCatalogDetail estado = CatalogDetailController
				.findxCodigoCodcatalogo(record.getEstado(), record.getEstadocodigo());

		TgeneCatalogDetail marca = CatalogDetailController
				.findxCodigoCodcatalogo(record.getMarca(), record.getMarcacodigo());

		// AGREGA LA DESCRIPCIÓN DE LOS CATALOGOS SELECCIONADOS
		record.getModifiedData().put("estado", estado.getDescription());
		record.getModifiedData().put("marca", marca.getDescription());

		// The color description is taken from lcolor loaded in init; a null color or a code absent
		// from that list adds no color key.
		for (TgeneCatalogDetail color : lcolor) {
			if (record.getColor() != null)
				if (record.getColor().equals(color.getPk().getCatalog())) {
					record.getModifiedData().put("color", color.getDescription());
					break;
				}
		}

		// When verification is on, a type must be chosen, and its pk is copied to the arma. With
		// verification off (the loss path) the arma keeps its type. existeTipoArmaExplosivo tells
		// saveArmaSolicitud whether to go on.
		if (this.verificaArmaExplosivo) {
			if (this.tipoArmaExplosivo == null) {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_seleccionClase"));
				this.existeTipoArmaExplosivo = Boolean.FALSE;
				return;
			}

			record.setCtipoarmaexplosivo(tipoArmaExplosivo.getPk());
		}
		this.existeTipoArmaExplosivo = Boolean.TRUE;

		// PERDIDA O ROBO, O ARMA NUEVA: SUBE EL DOCUMENTO ADJUNTO
		if (record.getEstado() != null && record.getEstado().equals("RPER")
				|| record.getPk() == null) {
			String xPathLocation = "";
			// Loss reports go under the PerdidaRobo folder named estado-codigoarma, for example
			// RPER-<codigoarma>. New armas go under Crear named estado-numDoc, so numDoc must be
			// set first.
			if (record.getEstado() != null && record.getEstado().equals("RPER")) {
				xPathLocation = getRutaDocumentoSolBase("PerdidaRobo") + "/cm:" + record.getEstado() + "-"
						+ record.getCodigoarma();
			} else {
				xPathLocation = getRutaDocumentoSolBase("Crear") + "/cm:" + record.getEstado() + "-"
						+ numDoc;
			}

			// Without a chosen file, the update stops here with the flag false, so the save paths
			// do not send the record.
			if (uploadedFile == null || uploadedFile.getFileName() == null) {
				MessageHelper.setMessageError("Adjunte el documento");
				this.existeTipoArmaExplosivo = Boolean.FALSE;
				return;
			}
			// The file name is estado-pk, or estado-NUEVA for a new arma, plus the original
			// extension. For example, a new arma in state PREG uploaded as scan.pdf is stored as
			// PREG-NUEVA.pdf.
			String extencionArchivo = getExtension(uploadedFile.getFileName());
			String nombreArchivo = record.getEstado() + "-"
					+ (record.getPk() != null ? record.getPk() : "NUEVA")
					+ "." + extencionArchivo;
			// A false result from uploadFile stops the update the same way as a missing file.
			if (!alfrescoController.uploadFile(uploadedFile.getInputstream(), nombreArchivo, xPathLocation)) {
				MessageHelper.setMessageError("Adjunte el documento");
				this.existeTipoArmaExplosivo = Boolean.FALSE;
				return;
			}

			// ALMACENA LA DIRECCIÓN DEL DOCUMENTO
			String pathRuta = xPathLocation + "/cm:" + nombreArchivo;
			record.setPathDocumento(pathRuta);
			this.uploadedFile = null; // setea en null
		}
		// Reached only after the type and document checks passed.
		super.update();
	}

	/**
	 * Returns the text after the last dot: "a.b.pdf" gives "pdf". A name with no dot gives "",
	 * which leaves the stored file name in update ending in a bare dot.
	 */
	public String getExtension(String filename) {
		int index = filename.lastIndexOf('.');
		if (index == -1) {
			return "";
		}

		return filename.substring(index + 1);
	}

	/**
	 * Builds cm:Registro/cm:<carpeta>/cm:A-<year>/cm:M-<month>/cm:D-<n> from the current time.
	 * Calendar.MONTH counts from 0, so adding 1 and a zero pad gives 01 to 12; index 2 becomes
	 * M-03. D- takes Calendar.DAY_OF_WEEK, a number from 1 (Sunday) to 7 (Saturday).
	 */
	public String getRutaDocumentoSolBase(String carpeta) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());

		StringBuilder ruta = new StringBuilder("cm:Registro");
		ruta = ruta.append("/cm:" + carpeta);
		ruta = ruta.append("/cm:A-").append((calendar.get(Calendar.YEAR)));
		ruta = ruta.append("/cm:M-")
				.append((calendar.get(Calendar.MONTH) + 1) <= 9 ? "0" + (calendar.get(Calendar.MONTH) + 1)
						: (calendar.get(Calendar.MONTH) + 1));
		ruta = ruta.append("/cm:D-").append((calendar.get(Calendar.DAY_OF_WEEK)));
		return ruta.toString();
	}

	/**
	 * Queues the record through the superclass directly, skipping the description, type and
	 * document steps of this class's update.
	 */
	public void updateAutorizacion() throws Exception {
		super.update();
	}

	/**
	 * Prepares an existing arma for the edit form. It sets the default country EC, loads the
	 * weapon type from ctipoarmaexplosivo, the cascaded location lists and the c-prefixed type
	 * codes, and sets the unit display and locks. It then loads the owning registro and its
	 * person. It stops with a message when the arma has no weapon type, and it turns verification
	 * back on in case loadAlertLose switched it off earlier in the view.
	 */
	public void loadEdit() throws Exception {
		this.verificaArmaExplosivo = Boolean.TRUE;
		if (record.getCountrycode() == null)
			record.setCountrycode("EC");

		if (record.getCtipoarmaexplosivo() == null) {
			MessageHelper.setMessageError("NO ESTA ASOCIADO A UN TIPO DE ARMA EXPLOSIVO");
			return;
		}

		this.tipoArmaExplosivo = TiposArmasExplosivosController.findarma(record.getCtipoarmaexplosivo());
		lprovincias = ProvinceController.find(record.getCountrycode());
		// executeProvince reloads cantons for the current province and empties parroquias and
		// cities; when a province is set, cantons load again and executeCanton fills the lists
		// below them.
		executeProvince();
		if (record.getProvincecode() != null) {
			lcantones = CantonController.find(record.getCountrycode(),
					record.getProvincecode());
			executeCanton();
		}

		completaInfTipoArma();
		if (this.tipoArmaExplosivo != null) {
			// The class code picks which unit label is shown. For the first four codes, the type's
			// unit appears as a weight unit; for the other four, as a quantity unit. For any other
			// class, neither key is written.
			if (this.tipoArmaExplosivo.getClase().equals("0010000003")
					|| this.tipoArmaExplosivo.getClase().equals("0010000005")
					|| this.tipoArmaExplosivo.getClase().equals("0010000007")
					|| this.tipoArmaExplosivo.getClase().equals("0010000006")) {
				record.getModifiedData().put("unidadMedidaCantidad", null);
				record.getModifiedData().put("unidadMedidaPeso",
						this.tipoArmaExplosivo.getModifiedData().get("nunidadMedidaPeso"));
			} else if (this.tipoArmaExplosivo.getClase().equals("0010000001")
					|| this.tipoArmaExplosivo.getClase().equals("0010000002")
					|| this.tipoArmaExplosivo.getClase().equals("0010000004")
					|| this.tipoArmaExplosivo.getClase().equals("0010000008")) {

				record.getModifiedData().put("unidadMedidaCantidad",
						this.tipoArmaExplosivo.getModifiedData().get("nunidadMedidaPeso"));
				record.getModifiedData().put("unidadMedidaPeso", null);
			}
		}

		// Recomputes the two lock flags from the clase set by completaInfTipoArma.
		verificarClaseArma();

		if (this.registroArmas == null) {
			System.err.println("ERROR CONTROLADOR NULO");
			return;
		}
		registroArmas.clearAll();
		// Without a cregistro, no pk filter is added before registroArmas.query.
		if (record != null && record.getCregistro() != null) {
			registroArmas.addFilter("pk", record.getCregistro().toString());
		}

		registroArmas.query();
		List<TarmRegistroArmas> registroArmasList = registroArmas.getLrecord();

		// Takes the first registro found, so the query must return at least one row, and marks it
		// as not new before the owner lookup.
		registroArmas.setRecord(registroArmasList.get(0));
		registroArmas.getRecord().setIsnew(Boolean.FALSE);

		// The owner's person detail fills tipoDoc, numDoc and nombreRazon, the values save sends
		// as TIPODOC and NUMDOC.
		TcustPersonDetail tcustPersonDetail = PersonDetailController
				.find(registroArmas.getRecord().getPersoncode().toString());

		this.tipoDoc = tcustPersonDetail.getIdentificationcatalog();
		this.numDoc = tcustPersonDetail.getIdentification();
		this.nombreRazon = tcustPersonDetail.getName();

	}

	public void handleUpload(FileUploadEvent event) {
		// Only keeps the file; the upload itself happens in update, which clears the field after
		// success.
		uploadedFile = event.getFile();
	}

	/**
	 * Names up to 30 characters stay as they are. Longer ones keep their first 30 characters plus
	 * the extension with its dot, so a 40-character name ending in .pdf becomes 34 characters. A
	 * long name must contain a dot, because extencionArchivo takes the substring from the last
	 * one.
	 */
	public String recorteNombre(String nombre) {
		String fielname = nombre;
		if (fielname.length() > 30) {
			fielname = fielname.substring(0, 30) + this.extencionArchivo(nombre);
		}
		return fielname;
	}

	/**
	 * Returns everything from the last dot on, dot included: "acta.final.pdf" gives ".pdf".
	 */
	private String extencionArchivo(String nombre) {
		int pos = nombre.lastIndexOf('.');
		return nombre.substring(pos);
	}

	private void completaInfTipoArma() {
		// Reloads the arma by pk through findPorCodigo to get the c-prefixed subquery values. The
		// presence test reads record while the value is taken from the reloaded copy, so both must
		// carry the key.
		TarmArmas recordArma = findPorCodigo(record.getPk());

		record.setCountrycode("EC");

		this.clase = record.getModifiedData().get("cclase") != null
				? recordArma.getModifiedData().get("cclase").toString() : null;

		// Any literal "null" text is removed from the calibre before Utilidades formats it with
		// two decimals.
		this.calibre = record.getModifiedData().get("ccalibre") != null
				? Utilidades
						.formatearDecimalesEnTexto(
								recordArma.getModifiedData().get("ccalibre").toString().replace("null", ""),
								"#.00")
				: null;

		this.longitud = record.getModifiedData().get("clongitud") != null
				? recordArma.getModifiedData().get("clongitud").toString() : null;

		this.tipoarma = record.getModifiedData().get("ctipoarmaexplosivo") != null
				? recordArma.getModifiedData().get("ctipoarmaexplosivo").toString() : null;
	}

	/**
	 * Starts a new arma and a new empty registro, and clears the owner fields. It presets country
	 * EC, state PREG with its catalog code, the marca catalog code and no certificate. The
	 * provinces of EC are loaded, and executeProvince resets the lists below them.
	 */
	@Override
	public void create() throws Exception {
		super.create();
		this.tipoDoc = null;
		this.numDoc = null;
		this.nombreRazon = null;
		this.verificaArmaExplosivo = Boolean.TRUE;
		registroArmas.create();
		registroArmas.setLrecord(new ArrayList<>());
		record.setCountrycode("EC");
		record.setEstado("PREG");
		record.setEstadocodigo("ESTADOARMA");
		record.setMarcacodigo("MARCA");
		record.setGeneracertificado("NO");
		lprovincias = ProvinceController.find(record.getCountrycode());
		executeProvince();
	}

	/**
	 * Replaces record with the given bean and queues it through the superclass only, without the
	 * checks of update().
	 */
	public void update(TarmArmas bean) throws Exception {
		record = bean;
		updateAutorizacion();
	}

	/**
	 * Cedula and RUC numbers are checked with ValidateIdentification before any lookup; an invalid
	 * one stops with msg_error_nodocumentoinvalido. Other document types are looked up as entered.
	 * A match sets nombreRazon; no match clears nombreRazon and numDoc so a stale owner is not
	 * kept. A null number or type only shows an error.
	 */
	public void validacionDocumento(String numeroDocumento, String tipoDocumento) {
		if (numeroDocumento != null && tipoDocumento != null) {
			TcustPersonDetail tcustPersonDetail = null;
			if (tipoDocumento.equals(codigoCedula)) {
				if (ValidateIdentification.cedula(numeroDocumento)) {
					tcustPersonDetail = buscarPersonaMaia(numeroDocumento, tipoDocumento);
				} else {
					MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
					return;
				}

			} else if (tipoDocumento.equals(codigoRuc)) {
				if (ValidateIdentification.ruc(numeroDocumento)) {
					tcustPersonDetail = buscarPersonaMaia(numeroDocumento, tipoDocumento);
				} else {
					MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
					return;
				}

			} else {
				tcustPersonDetail = buscarPersonaMaia(numeroDocumento, tipoDocumento);
			}

			if (tcustPersonDetail == null) {

				this.nombreRazon = null;
				this.numDoc = null;
				MessageHelper
						.setMessageError("La datos de la persona ingresada no existen, por favor crear primero la persona");
				return;
			}
			this.nombreRazon = tcustPersonDetail.getName();
		} else {
			MessageHelper
					.setMessageError(MsgControlArmas.getProperty("mg_error_seleccioneeltipodedocumentooingreselacedula"));
		}

	}

	public TcustPersonDetail buscarPersonaMaia(String numeroDocumento, String tipoDocumento) {

		return PersonDetailController.findxidentification(numeroDocumento, tipoDocumento);
	}

	/**
	 * Returns null for a null code. Otherwise it runs querydatabaseArmas on a fresh controller
	 * filtered by pk and, when estado is given, by that ESTADOARMA state. It then decorates the
	 * first row with calibre (three decimals), tipo, clase, seleccion false and the origin country
	 * description. Because querydatabaseArmas sets record to lrecord.get(0), the keys written on
	 * cc.record appear on the returned row.
	 */
	public static TarmArmas find(String armaCode, String estado) {
		try {
			if (armaCode == null) {
				return null;
			}

			ArmasController cc = new ArmasController();
			cc.init();
			cc.recperpage = 5000;
			cc.addFilter("pk", armaCode);

			if (estado != null) {
				cc.addFilter("estado", estado);
				cc.addFilter("estadocodigo", "ESTADOARMA");
			}
			cc.querydatabaseArmas();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}

			TarmTipoArmaExplosivo tarmTipoArmaExplosivo = TiposArmasExplosivosController
					.findarma(cc.lrecord.get(0).getCtipoarmaexplosivo());

			// Calibre is written only when the type exists and has a calibre catalog code;
			// otherwise the key stays as the query left it.
			if (tarmTipoArmaExplosivo != null && tarmTipoArmaExplosivo.getCalibrecodigo() != null)
				cc.record.modifiedData().put("calibre",
						tarmTipoArmaExplosivo == null ? ""
								: Utilidades.formatearDecimalesEnTexto(
										CatalogDetailController.findxCodigoCodcatalogo(
												tarmTipoArmaExplosivo.getCalibre(), tarmTipoArmaExplosivo.getCalibrecodigo())
												.getDescription(),
										"#.000"));

			// tipo and clase get "" when no type was found. When the type exists, their catalog
			// entries must resolve, since getDescription is called on the lookup result.
			cc.record.modifiedData().put("tipo",
					tarmTipoArmaExplosivo == null ? ""
							: CatalogDetailController.findxCodigoCodcatalogo(
									tarmTipoArmaExplosivo.getTipoarmaexplosivo(),
									tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo()).getDescription());

			cc.record.modifiedData().put("clase",
					tarmTipoArmaExplosivo == null ? "" :
						CatalogDetailController.findxCodigoCodcatalogo(
							tarmTipoArmaExplosivo.getClase(),
							tarmTipoArmaExplosivo.getClasecodigo()).getDescription());


			cc.record.modifiedData().put("seleccion", Boolean.FALSE);

			// The origin country description is filled only for a non-blank cpaisorigen; otherwise
			// it is "".
			cc.record.modifiedData().put("pais",
					cc.record.getCpaisorigen() != null && !cc.record.getCpaisorigen().trim().equals("")
							? CountryController.findcountry(cc.record.getCpaisorigen()).getDescription() : "");
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	public static TarmArmas findBySerieMarca(String serie, String marca) {
		// Filters by lote only when serie is non-empty, while marca is always added. The query is
		// querydatabaseSimple, so the returned row has no catalog descriptions and DEST and CDP
		// rows are skipped.
		try {
			ArmasController cc = new ArmasController();
			cc.init();
			cc.recperpage = 5000;

			if (serie != null && !serie.isEmpty()) {
				cc.addFilter("lote", serie);
			}

			cc.addFilter("marca", marca);
			cc.querydatabaseSimple();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Obtiene el arma por el campo pk que es unico
	 * 
	 * @param cArma
	 * @return
	 */
	public static TarmArmas findByPK(String cArma) {
		// Looks up by pk through querydatabaseSinFiltros, which returns the row unless it is DEST
		// or CDP. Returns null when nothing matches or the weapon type is not found. It adds
		// calibre, tipo and clase descriptions ("" for a missing catalog entry), the owner's name
		// and identification, and seleccion false.
		try {
			ArmasController cc = new ArmasController();
			cc.init();
			cc.recperpage = 5000;

			cc.addFilter("pk", cArma);
			cc.querydatabaseSinFiltros();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}
			// querydatabaseSinFiltros does not set record, so the first row is assigned here
			// before decorating.
			cc.record = cc.lrecord.get(0);

			TarmTipoArmaExplosivo tarmTipoArmaExplosivo = TiposArmasExplosivosController
					.findarma(cc.lrecord.get(0).getCtipoarmaexplosivo());

			if (tarmTipoArmaExplosivo == null)
				return null;

			if (tarmTipoArmaExplosivo != null && tarmTipoArmaExplosivo.getCalibre() != null
					&& tarmTipoArmaExplosivo.getCalibrecodigo() != null)
				cc.record.modifiedData().put("calibre",
						CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getCalibre(),
								tarmTipoArmaExplosivo.getCalibrecodigo()) == null ? ""
										: CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getCalibre(),
												tarmTipoArmaExplosivo.getCalibrecodigo()).getDescription());

			if (tarmTipoArmaExplosivo != null && tarmTipoArmaExplosivo.getTipoarmaexplosivo() != null
					&& tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo() != null)
				cc.record.modifiedData().put("tipo", CatalogDetailController
						.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getTipoarmaexplosivo(),
								tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo()) == null ? ""
										: CatalogDetailController
												.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getTipoarmaexplosivo(),
														tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo())
												.getDescription());

			if (tarmTipoArmaExplosivo != null && tarmTipoArmaExplosivo.getClase() != null
					&& tarmTipoArmaExplosivo.getClasecodigo() != null)
				cc.record.modifiedData().put("clase",
						CatalogDetailController
								.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getClase(),
										tarmTipoArmaExplosivo.getClasecodigo()) == null ? ""
												: CatalogDetailController
														.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getClase(),
																tarmTipoArmaExplosivo.getClasecodigo())
														.getDescription());

			// Both start as empty objects. With no cregistro, the owner keys take whatever the
			// empty detail returns; only a registro that is not found gives "".
			TarmRegistroArmas registroArmas = new TarmRegistroArmas();
			TcustPersonDetail detallePersona = new TcustPersonDetail();
			if (cc.record.getCregistro() != null) {
				registroArmas = RegistroArmController.findByCodigo(String.valueOf(cc.record.getCregistro()));
				if (registroArmas != null) {
					detallePersona = PersonDetailController.find(String.valueOf(registroArmas.getPersoncode()));
				}
			}

			cc.record.modifiedData().put("razonsPropietario",
					registroArmas == null || detallePersona == null ? "" : detallePersona.getName());
			cc.record.modifiedData().put("documentoPropietario",
					registroArmas == null || detallePersona == null ? "" : detallePersona.getIdentification());

			cc.record.modifiedData().put("seleccion", Boolean.FALSE);
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Obtiene el arma por pk con la descripcion de sus catalogos y de su
	 * propietario
	 * 
	 * @param armaCode
	 * @return
	 */
	public static TarmArmas findPorCodigo(String armaCode) {
		// Same decoration as findByPK plus the marca description, but loaded with
		// querydatabaseArmas, which also sets record to the first row.
		try {
			ArmasController cc = new ArmasController();
			cc.init();
			cc.recperpage = 5000;
			cc.addFilter("pk", armaCode);
			cc.querydatabaseArmas();

			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}

			TarmTipoArmaExplosivo tarmTipoArmaExplosivo = TiposArmasExplosivosController
					.findarma(cc.lrecord.get(0).getCtipoarmaexplosivo());

			if (tarmTipoArmaExplosivo == null)
				return null;

			if (tarmTipoArmaExplosivo != null && tarmTipoArmaExplosivo.getCalibre() != null
					&& tarmTipoArmaExplosivo.getCalibrecodigo() != null)
				cc.record.modifiedData().put("calibre",
						CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getCalibre(),
								tarmTipoArmaExplosivo.getCalibrecodigo()) == null ? ""
										: CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getCalibre(),
												tarmTipoArmaExplosivo.getCalibrecodigo()).getDescription());

			if (tarmTipoArmaExplosivo != null && tarmTipoArmaExplosivo.getTipoarmaexplosivo() != null
					&& tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo() != null)
				cc.record.modifiedData().put("tipo", CatalogDetailController
						.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getTipoarmaexplosivo(),
								tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo()) == null ? ""
										: CatalogDetailController
												.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getTipoarmaexplosivo(),
														tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo())
												.getDescription());

			if (tarmTipoArmaExplosivo != null && tarmTipoArmaExplosivo.getClase() != null
					&& tarmTipoArmaExplosivo.getClasecodigo() != null)
				cc.record.modifiedData().put("clase",
						CatalogDetailController
								.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getClase(),
										tarmTipoArmaExplosivo.getClasecodigo()) == null ? ""
												: CatalogDetailController
														.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getClase(),
																tarmTipoArmaExplosivo.getClasecodigo())
														.getDescription());

			TarmRegistroArmas registroArmas = new TarmRegistroArmas();
			TcustPersonDetail detallePersona = new TcustPersonDetail();
			if (cc.record.getCregistro() != null) {
				registroArmas = RegistroArmController.findByCodigo(String.valueOf(cc.record.getCregistro()));
				if (registroArmas != null) {
					detallePersona = PersonDetailController.find(String.valueOf(registroArmas.getPersoncode()));
				}
			}

			cc.record.modifiedData().put("razonsPropietario",
					registroArmas == null || detallePersona == null ? "" : detallePersona.getName());
			cc.record.modifiedData().put("documentoPropietario",
					registroArmas == null || detallePersona == null ? "" : detallePersona.getIdentification());

			// The marca description is "" when the arma lacks marca or marcacodigo; otherwise the
			// catalog entry must exist.
			cc.record.modifiedData().put("marca",
					cc.record == null || cc.record.getMarca() == null || cc.record.getMarca().isEmpty()
							|| cc.record.getMarcacodigo() == null || cc.record.getMarcacodigo().isEmpty()
									? ""
									: CatalogDetailController
											.findxCodigoCodcatalogo(cc.record.getMarca(), cc.record.getMarcacodigo())
											.getDescription());

			cc.record.modifiedData().put("seleccion", Boolean.FALSE);
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Carga el Arma por codigo desde el Arma
	 * 
	 * @param armaCode
	 * @return
	 */
	public static TarmArmas findXCodigo(String armaCode) {
		// Runs querydatabase with a pk filter on a fresh controller whose field map only holds
		// enable, so the no-owner branch applies. The row is returned only if it is the arma's
		// latest, outside the excluded states, with peso or cantidad above zero and no
		// estadoventa.
		try {
			ArmasController cc = new ArmasController();
			cc.init();
			cc.recperpage = 5000;
			cc.addFilter("pk", armaCode);

			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	public void executeProvince() {
		// Cantons depend on the province, and parroquias and cities depend on the canton, so the
		// lower lists are emptied until executeCanton refills them. Nothing changes when the
		// country code is null or empty.
		if (record.getCountrycode() != null
				&& record.getCountrycode().compareTo("") != 0) {
			lcantones = CantonController.find(record.getCountrycode(),
					record.getProvincecode());
			lparroquias = new ArrayList<>();
			lcities = new ArrayList<>();
		}
	}

	public void executeCanton() {
		// Both lists are read for the record's country, province and canton codes.
		if (record.getCountrycode() != null
				&& record.getCountrycode().compareTo("") != 0) {
			lparroquias = ParroquiaController.find(record.getCountrycode(),
					record.getProvincecode(), record.getCantoncode());
			lcities = CityController.find(record.getCountrycode(),
					record.getProvincecode(), record.getCantoncode());
		}
	}

	/**
	 * Obtiene Armas por PK personcode
	 * 
	 * @param personCode
	 * @param estados
	 * @param tipoFab
	 * @param clase
	 * @param fechaCaducidad
	 * @return
	 */
	public List<TarmArmas> findxPersona(Long personCode, String estados, String tipoFab, String clase,
			String fechaCaducidad) {
		// An instance method, so it can pass this bean's sancion and TRAMITE keys on to a fresh
		// controller along with personcode. It filters on the single state REG when estados is
		// null, and uses the ESTADOS list otherwise. Blank tipoFab or clase add nothing. The keys
		// it sets are the ones querydatabase reads. It returns an empty list, never null, also
		// after an error.
		List<TarmArmas> armasLista = null;
		try {
			armasLista = new ArrayList<>();
			ArmasController armas = new ArmasController();
			armas.init();
			armas.recperpage = 4000;
			armas.addField("personcode", personCode);

			if (getMfilelds().get("sancion") != null)
				armas.addField("sancion", getMfilelds().get("sancion"));

			if (getMfilelds().get("TRAMITE") != null)
				armas.addField("TRAMITE", getMfilelds().get("TRAMITE"));

			if (estados == null) {
				armas.addFilter("estado", "REG");
			} else {
				armas.addField("ESTADOS", estados);
			}

			if (tipoFab != null && tipoFab.trim().length() > 0)
				armas.addField("TIPOFABRICACION", tipoFab);

			if (clase != null && clase.trim().length() > 0)
				armas.addField("CLASEARMAS", clase);

			armas.query();

			if (armas.getLrecord() != null && !armas.getLrecord().isEmpty()) {
				armasLista.addAll(armas.getLrecord());
			}
			return armasLista;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return armasLista;
		}
	}

	/**
	 * Obtiene las armas de un registro con la descripcion de sus catalogos
	 * 
	 * @param registrocode
	 * @return
	 */
	public static List<TarmArmas> findxRegistro(String registrocode) {
		// Loads every current arma of a registro with querydatabase. Then, per row, it looks up
		// the weapon type and writes clase, tipo and unidadMedidaCantidad descriptions, plus
		// longitud and calibre when both of their codes exist. Each row's type must exist, since
		// it is read without a null check. Returns null when the registro has no current armas.
		try {
			ArmasController cc = new ArmasController();
			cc.init();
			cc.recperpage = 5000;
			cc.addFilter("cregistro", registrocode);
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}
			for (TarmArmas item : cc.lrecord) {
				TarmTipoArmaExplosivo tarmTipoArmaExplosivo = TiposArmasExplosivosController
						.findarma(item.getCtipoarmaexplosivo());
				item.modifiedData().put("clase", CatalogDetailController
						.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getClase(), tarmTipoArmaExplosivo.getClasecodigo())
						.getDescription());
				if (tarmTipoArmaExplosivo.getLongitud() != null && tarmTipoArmaExplosivo.getLongitudcodigo() != null) {
					item.modifiedData().put("longitud", CatalogDetailController
							.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getLongitud(), tarmTipoArmaExplosivo.getLongitudcodigo())
							.getDescription());
				}
				item.modifiedData()
						.put("tipo", CatalogDetailController
								.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getTipoarmaexplosivo(),
										tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo())
								.getDescription());

				if (tarmTipoArmaExplosivo.getCalibre() != null && tarmTipoArmaExplosivo.getCalibrecodigo() != null) {
					item.modifiedData().put("calibre", CatalogDetailController
							.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getCalibre(), tarmTipoArmaExplosivo.getCalibrecodigo())
							.getDescription());
				}
				item.modifiedData().put("unidadMedidaCantidad", CatalogDetailController
						.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getUnidadmedidapeso(), tarmTipoArmaExplosivo.getUnidadmedidapesocodigo())
						.getDescription());
			}
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}

	}

	public void openLovClase() {
		// Opens the class LOV without parameters; onReturnClase receives the pick.
		Map<String, List<String>> params = new HashMap<>();
		ClaseLovController.openLov(params);
	}

	public void onReturnClase(SelectEvent event) {
		// Shows the description but keeps the catalog code in clase, then recomputes the unit
		// locks.
		TgeneCatalogDetail clase = (TgeneCatalogDetail) event.getObject();
		record.getModifiedData().put("clase", clase.getDescription());
		this.clase = clase.getPk().getCatalog();
		verificarClaseArma();

	}

	public void openArmaExplosivoLov() {
		// The shown type values and cantidad are cleared before the LOV opens, so nothing of the
		// previous type remains when a new one is picked.
		record.getModifiedData().put("longitud", null);
		record.getModifiedData().put("tipoarmaexplosivo", null);
		record.getModifiedData().put("calibre", null);
		record.setCantidad(null);
		Map<String, List<String>> params = new HashMap<>();
		ArmaExplosivoLovController.openLov(params);
	}

	public void onReturnArmaExplosivo(SelectEvent event) {
		// Copies the n-prefixed descriptions of the picked type into the record's display keys,
		// and the type's catalog codes into clase, longitud, tipoarma and calibre. The type's
		// weight unit also becomes the record's unidadmedidacantidad. The label keys follow the
		// same two class groups as in loadEdit, but only when the type carries desunidad.
		tipoArmaExplosivo = (TarmTipoArmaExplosivo) event.getObject();
		record.getModifiedData().put("clase", tipoArmaExplosivo.getModifiedData().get("nclase"));
		record.getModifiedData().put("tipoarmaexplosivo", tipoArmaExplosivo.getModifiedData().get("ntipo"));
		record.getModifiedData().put("longitud", tipoArmaExplosivo.getModifiedData().get("nlongitud"));
		record.getModifiedData().put("calibre", tipoArmaExplosivo.getModifiedData().get("ncalibre"));
		if (tipoArmaExplosivo != null) {
			clase = tipoArmaExplosivo.getClase();
			longitud = tipoArmaExplosivo.getLongitud();
			tipoarma = tipoArmaExplosivo.getTipoarmaexplosivo();
			calibre = tipoArmaExplosivo.getCalibre();
			record.setUnidadmedidacantidad(tipoArmaExplosivo.getUnidadmedidapeso());
			if (tipoArmaExplosivo.getModifiedData().get("desunidad") != null ){
				if (clase.equals("0010000003") || clase.equals("0010000005")
						|| clase.equals("0010000007") || clase.equals("0010000006")) {
					record.getModifiedData().put("unidadMedidaCantidad", null);
					record.getModifiedData().put("unidadMedidaPeso",
							tipoArmaExplosivo.getModifiedData().get("desunidad"));
				} else if (clase.equals("0010000001") || clase.equals("0010000002")
						|| clase.equals("0010000004") || clase.equals("0010000008")) {
					record.getModifiedData().put("unidadMedidaCantidad",
							tipoArmaExplosivo.getModifiedData().get("desunidad"));
					record.getModifiedData().put("unidadMedidaPeso", null);
				}
			}
			
		}
		// verificarClaseArma and the exception below run in this order. For class 0010000001,
		// verificarClaseArma first unlocks quantity; the exception then sets cantidad to 1 and
		// locks it again.
		verificarClaseArma();

		// EXCEPCION
		if (clase.equals("0010000001") || clase.equals("0010000008")) {
			record.setCantidad(1);
			bloquearUnidadCantidad = Boolean.TRUE;
		}
	}

	private void verificarClaseArma() {
		// No class locks both inputs. Weight is editable only for 0010000003, 0010000005,
		// 0010000006 and 0010000007; quantity only for 0010000001, 0010000002 and 0010000004.
		// Example: 0010000005 unlocks weight and locks quantity, while 0010000008 locks both.
		if (this.clase == null) {
			bloquearUnidadPeso = Boolean.TRUE;
			bloquearUnidadCantidad = Boolean.TRUE;
			return;
		}
		if (this.clase.equals("0010000003") || this.clase.equals("0010000005")
				|| this.clase.equals("0010000007") || this.clase.equals("0010000006")) {
			bloquearUnidadPeso = Boolean.FALSE;
		} else {
			bloquearUnidadPeso = Boolean.TRUE;
		}

		if (this.clase.equals("0010000001") || this.clase.equals("0010000002")
				|| this.clase.equals("0010000004")) {
			bloquearUnidadCantidad = Boolean.FALSE;
		} else {
			bloquearUnidadCantidad = Boolean.TRUE;
		}
	}

	public void openLovLongitud() {
		Map<String, List<String>> params = new HashMap<>();
		LongitudLovController.openLov(params);
	}

	public void onReturnLongitud(SelectEvent event) {
		// Each catalog LOV return below follows the same pattern: the description goes into
		// modifiedData for display, and the catalog code goes into the matching field.
		TgeneCatalogDetail longitud = (TgeneCatalogDetail) event.getObject();
		record.getModifiedData().put("longitud", longitud.getDescription());
		this.longitud = longitud.getPk().getCatalog();
	}

	public void openLovTipoArma() {
		Map<String, List<String>> params = new HashMap<>();
		TipoArmaExpLovController.openLov(params);
	}

	public void onReturnTipoArma(SelectEvent event) {
		TgeneCatalogDetail tipoArma = (TgeneCatalogDetail) event.getObject();
		record.getModifiedData().put("tipoarmaexplosivo", tipoArma.getDescription());
		this.tipoarma = tipoArma.getPk().getCatalog();
	}

	public void openLovCalibre() {
		Map<String, List<String>> params = new HashMap<>();
		CalibreLovController.openLov(params);
	}

	public void onReturnCalibre(SelectEvent event) {
		TgeneCatalogDetail calibre = (TgeneCatalogDetail) event.getObject();
		record.getModifiedData().put("calibre", calibre.getDescription());
		this.calibre = calibre.getPk().getCatalog();

	}

	public void openLovCambioUsuario() {
		// Person LOV for the new owner; its result comes back through onReturnCambioUsuario.
		Map<String, List<String>> params = new HashMap<>();
	
		PersonLovController.openLov(params);
	}

	public void onReturnCambioUsuario(SelectEvent event) {
		nuevoPropietarioArma = (TcustPersonDetail) event.getObject();
	}

	public void abrirDialogCambio() {
		// Clears any previous pick so the owner-change dialog opens empty.
		nuevoPropietarioArma = null;

	}

	public void cambiarArmaUsuario() {
		// Uses a new CallerHelper rather than the inherited callerhelper and fixes company 1. It
		// sends the current record as ARMAACTUAL and the chosen person as NUEVAPERSONA under
		// module 30, code 151, version 1. The list is requeried only on success.
		try {
			CallerHelper callerHelper = new CallerHelper();
			Request request = callerHelper.getRequest();

			request.setCompany(1);
			request.setTransactionModule("30");
			request.setTransactionCode(151);
			request.setTransactionVersion(1);
			request.put("ARMAACTUAL", record);
			request.put("NUEVAPERSONA", nuevoPropietarioArma);

			Response response = callerHelper.executeSave(request);
			if (response.getResponseCode().compareTo("0") == 0) {
				MessageHelper.setMessageInfo(response);
				querydatabase();
			} else {
				MessageHelper.setMessageError(response);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Acts only for the four tramite pks listed, and setTarmTramite must have been called first.
	 * The first check while nothing is selected stores that row's clase, writes enable true on
	 * every row of another class and false on rows of the same class. Unchecking the last row
	 * clears tipoSeleccionado and sets enable false on all rows. The view-level enable key stays
	 * true while at least one row is checked.
	 */
	public void seleccionaTipo(AjaxBehaviorEvent event){
		// The checkbox state comes from the component's value attribute; a missing value counts as
		// unchecked.
		Boolean check=Boolean.valueOf(event.getComponent().getAttributes().get("value")!=null?
    			event.getComponent().getAttributes().get("value").toString():"false");
		if(tarmTramite.getPk()==233|| tarmTramite.getPk() == 227 || tarmTramite.getPk()==147 ||tarmTramite.getPk()==67){
		
		TarmArmas selec=(TarmArmas)event.getComponent().getAttributes().get("fila");
		TarmTipoArmaExplosivo tipo=TiposArmasExplosivosController.findarma(selec.getCtipoarmaexplosivo());
		tipoSeleccionado=tipo.getClase();

		if( seleccionados==0 && check ){	
			for (TarmArmas fila : lrecord) {
			 tipo=TiposArmasExplosivosController.findarma(fila.getCtipoarmaexplosivo());
			fila.getModifiedData().put("enable", !tipoSeleccionado.equals(tipo.getClase()));
			}
		}
		
		// Example: check one row (0→1), check another (1→2), then uncheck both (2→1→0); only the
		// uncheck that reaches zero resets the rows.
		seleccionados= check?seleccionados+1: seleccionados-1 ;

		if(seleccionados==0 && !check){
			tipoSeleccionado=null;
			for (TarmArmas fila : lrecord) {
				fila.getModifiedData().put("enable", false );
				}
		}

		super.getMfilelds().put("enable", seleccionados>0?true:false);	
		}	
	}

	public void seleccionarTodos(AjaxBehaviorEvent event) {
		// Writes the checkbox value into each row's seleccionado key. For the same four tramites,
		// only rows whose type class equals tipoSeleccionado are touched. seleccionaTipo must
		// therefore have chosen a class beforehand; otherwise equals on null throws and the catch
		// reports it.
		try {
			Boolean valorColocar=Boolean.valueOf(event.getComponent().getAttributes().get("value")!=null?
	    			event.getComponent().getAttributes().get("value").toString():"false");
			TarmTipoArmaExplosivo	tipo=TiposArmasExplosivosController.findarma(tipoSeleccionado);
			
		  for (TarmArmas arma : lrecord) {
			 
			  tipo=TiposArmasExplosivosController.findarma(arma.getCtipoarmaexplosivo());
				if(tarmTramite.getPk().equals(233)  || tarmTramite.getPk().equals(227)  ||tarmTramite.getPk().equals(147)  ||tarmTramite.getPk().equals(67)  ){
					if(tipoSeleccionado.equals(tipo.getClase())){
		   				arma.getModifiedData().put("seleccionado",valorColocar );
					}
					
				}else{
					arma.getModifiedData().put("seleccionado", valorColocar);
				}
			
			}			   
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Metodo para cargar las armas vigentes por serie o lote
	 * 
	 * @param serieLote
	 * @return
	 */
	public static List<TarmArmas> findxSerieLote(String serieLote) {
		// Returns the current armas for a serie or lote through querydatabaseFechaMax: the latest
		// row per arma and registro, with inactive states left out. Returns null rather than an
		// empty list.
		try {
			ArmasController cc = new ArmasController();
			cc.init();
			cc.recperpage = 1000;
			cc.addFilter("lote", serieLote);
			cc.querydatabaseFechaMax();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}

	}

	/**
	 * Same query, filtered by pk; obtenerArmas adds up the sizes of its results.
	 */
	public static List<TarmArmas> findxCarma(String carma) {
		try {
			ArmasController cc = new ArmasController();
			cc.init();
			cc.recperpage = 1000;
			cc.addFilter("pk", carma);
			cc.querydatabaseFechaMax();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}

	}

	/**
	 * Goes through querydatabaseArmas, so any state other than DEST and CDP is returned, up to
	 * 10000 rows.
	 */
	public static List<TarmArmas> findPorLote(String lote) {
		try {
			ArmasController cc = new ArmasController();
			cc.init();
			cc.recperpage = 10000;
			cc.addFilter("lote", lote);
			cc.querydatabaseArmas();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Obtiene los codigos
	 * 
	 * @return
	 */

	private static String codigos(String parametro) {
		// Returns the textvalue of the named parameter, found with second argument "1". The
		// parameter must exist, since the result is read without a null check.
		TgeneParameters tgeneParameters = ParametersController.find(parametro, "1");
		return tgeneParameters.getTextvalue();
	}

	/**
	 * 
	 * Obtiene las Armas por fecha de registro mas reciente comparando en la
	 * tabla TARMARMAS el campo fecharegistro, excluyendo los estados no
	 * vigentes
	 */
	protected void querydatabaseFechaMax() {
		// Keeps the latest fecharegistro row of each codigoarma within its cregistro. It drops
		// DEST, CDP and the states whose codes come from the CODIGO.INCAUTADA, CODIGO.DECOMISADA,
		// CODIGO.VENDIDA and CODIGO.MATERIAPRIMA parameters, which are looked up again on every
		// call. record is not set here.
		try {
			DtoQuery dto = getDtoQuery();

			dto.setOrderby("pk");

			String codigoEstadoIncautada = codigos("CODIGO.INCAUTADA");
			String codigoEstadoDecomisada = codigos("CODIGO.DECOMISADA");
			String codigoEstadoVendida = codigos("CODIGO.VENDIDA");
			String codigoEstadoMatPrima = codigos("CODIGO.MATERIAPRIMA");

			Filter filtro = new Filter();
			String sql = "t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta "
					+ "where t.codigoarma=ta.codigoarma and t.cregistro=ta.cregistro) and t.estado !='DEST' "
					+ "and t.estado !='CDP' and t.estado !='" + codigoEstadoIncautada + "' and t.estado !='"
					+ codigoEstadoDecomisada + "' and t.estado !='" + codigoEstadoVendida + "' and t.estado !='"
					+ codigoEstadoMatPrima + "' ";
			filtro.setSql(sql);
			dto.addFiltro(filtro);

			HashMap<String, DtoQuery> mtables = new HashMap<>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmArmas>) resp.get(beanalias);
				super.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void actualizar(TarmArmas arma) throws Exception {
		// Calls the superclass save rather than this class's save, so only what the superclass
		// queues is sent: no registro and no requery.
		record = arma;
		super.update();
		super.save();
	}

	/**
	 * Carga el arma por pk junto con la lista de marcas
	 * 
	 * @param armaCode
	 * @return
	 */
	public static TarmArmas findxCodigo(String armaCode) {
		// Loads by pk through querydatabaseArmas and attaches the marca list loaded by init under
		// lmarca, so a caller gets the marca choices with the row. getRecord() is the same object
		// as lrecord.get(0).
		try {
			ArmasController cc = new ArmasController();
			cc.init();
			cc.recperpage = 5000;
			cc.addFilter("pk", armaCode);
			cc.querydatabaseArmas();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}
			cc.getRecord().getModifiedData().put("lmarca", cc.getLmarca());
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Obtiene las Armas por lote
	 * 
	 * @param lote
	 * @return
	 */
	public static List<TarmArmas> findxLotePerdidaRobo(String lote) {
		// Matches the folder part that update writes for loss reports; findxLoteRegistro below
		// does the same for the Crear folder of new armas. Both return an empty list instead of
		// null.
		List<TarmArmas> armasLista = null;
		try {
			armasLista = new ArrayList<>();
			ArmasController armas = new ArmasController();
			armas.init();
			armas.recperpage = 4000;
			armas.addFilter("lote", lote);
			armas.querydatabaseArmaVenta(" and t.pathDocumento like '%/cm:PerdidaRobo/%'");
			if (armas.getLrecord() != null && !armas.getLrecord().isEmpty()) {
				armasLista.addAll(armas.getLrecord());
			}
			return armasLista;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return armasLista;
		}
	}

	public static List<TarmArmas> findxLoteRegistro(String lote) {
		List<TarmArmas> armasLista = null;
		try {
			armasLista = new ArrayList<>();
			ArmasController armas = new ArmasController();
			armas.init();
			armas.recperpage = 4000;
			armas.addFilter("lote", lote);
			armas.querydatabaseArmaVenta(" and t.pathDocumento like '%/cm:Crear/%'");
			if (armas.getLrecord() != null && !armas.getLrecord().isEmpty()) {
				armasLista.addAll(armas.getLrecord());
			}
			return armasLista;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return armasLista;
		}
	}

	/**
	 * Obtiene las armas con documento adjunto de la tabla TARMARMAS
	 * 
	 * @param filtroAdicional
	 */
	protected void querydatabaseArmaVenta(String filtroAdicional) {
		// Only rows with a stored document path. filtroAdicional is appended verbatim after that
		// condition, so it must start with " and ".
		try {

			DtoQuery dto = getDtoQuery();

			dto.setOrderby("pk");
			String sqlFinal = " t.pathDocumento is not null " + filtroAdicional;

			Filter filtroFinal = new Filter();
			filtroFinal.setSql(sqlFinal);

			dto.addFiltro(filtroFinal);

			HashMap<String, DtoQuery> mtables = new HashMap<>();
			mtables.put(beanalias, dto);

			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmArmas>) resp.get(beanalias);

				if (!lrecord.isEmpty()) {
					record = lrecord.get(0);
				}
				super.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Metodo que genera Reporte en formato pdf
	 * 
	 * @param arma
	 */
	public void generarReporte(TarmArmas arma) {
		// Renders the arma certificate as PDF with the issuing user's name and the current time.
		// It uploads it under the dated cm:Armas/cm:Crear path plus state, owner (CP-) and arma
		// (CA-) folders. It then stores that path, marks generacertificado SI and saves the arma
		// through saveFile. The arma must carry personcode in modifiedData, as rows built from
		// getDtoQuery do.
		String path = "armas/reports/certificadoArmaCrear";
		HashMap<String, Object> parameters = new HashMap<>();

		parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
		parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");

		try {

			/*
			 * Código para obtener el nombre del usuario
			 */
			
			String nombreUsuario;
			
			// When the logged user has no person code, the name is empty and no personcode
			// parameter is sent to the report.
			if(userDetail.getPk().getPersoncode()!=null){
				nombreUsuario = PersonDetailController.find(userDetail.getPk()
						.getPersoncode().toString()).getName();
				parameters.put("personcode", userDetail.getPk()
						.getPersoncode());
			}else{
				nombreUsuario="";
			}

			

			parameters.put("filtro", arma.getPk());
			parameters.put("usuario", nombreUsuario);

			Calendar fechaActualCldr = Calendar.getInstance();
			StringBuilder fechaActualSB = new StringBuilder();
			// lugarfecha reads as dd-MM-yyyy H:mm. For example, day 5 becomes 05, Calendar month
			// index 0 becomes 01, hour 9 stays 9, and minute 7 becomes 07.
			fechaActualSB = fechaActualSB.append((fechaActualCldr.get(Calendar.DAY_OF_MONTH)) <= 9
					? "0" + (fechaActualCldr.get(Calendar.DAY_OF_MONTH)) : (fechaActualCldr.get(Calendar.DAY_OF_MONTH)));
			fechaActualSB = fechaActualSB.append("-").append((fechaActualCldr.get(Calendar.MONTH) + 1) <= 9
					? "0" + (fechaActualCldr.get(Calendar.MONTH) + 1) : (fechaActualCldr.get(Calendar.MONTH) + 1));
			fechaActualSB = fechaActualSB.append("-").append(fechaActualCldr.get(Calendar.YEAR));
			fechaActualSB = fechaActualSB.append(" ").append(fechaActualCldr.get(Calendar.HOUR_OF_DAY));
			fechaActualSB = fechaActualSB.append(":").append(fechaActualCldr.get(Calendar.MINUTE) <= 9
					? "0" + (fechaActualCldr.get(Calendar.MINUTE)) : (fechaActualCldr.get(Calendar.MINUTE)));
			parameters.put("lugarfecha", fechaActualSB.toString());

			String format = "pdf";
			String filename = "certificadoArma";

			InputStream inputStream = reportController.jaspertoInputstream(path, parameters, format, filename,
					getLoginController());

			// Always certificadoArma.pdf here, since filename is fixed and non-empty.
			String nombreArchivo = filename != null && !filename.isEmpty() ? filename + "." + format : null;

			String xPathLocation = getRutaDocumentoSolBase() + "/cm:" + arma.getEstado() + "/cm:"
					+ "CP-" + arma.getModifiedData().get("personcode")+ "/cm:" + "CA-"
					+ arma.getCodigoarma();

			// Of the three values, only inputStream can be null at this point.
			if ((nombreArchivo != null) && (xPathLocation != null) && (inputStream != null)) {
				// setRecord makes the arma the current record so super.update and saveFile work on
				// it. When uploadFile returns false, generacertificado stays unchanged and no
				// message is shown.
				setRecord(arma);
				if (alfrescoController.uploadFile(inputStream, nombreArchivo, xPathLocation)) {
					record.setPathDocumentocrear(xPathLocation + "/cm:" + nombreArchivo);
					record.setGeneracertificado("SI");
					super.update();
					saveFile();
				}
			} else {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_subiroarchivoregistrorecibo")
						.concat("(" + nombreArchivo + ")"));
			}

		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}
	}

	/**
	 * Base folder for certificates: cm:Armas/cm:Crear/cm:A-<year>/cm:M-<two-digit month>/cm:D-<day
	 * of month>. The day has no zero pad, so the third day gives D-3, and month index 10 gives
	 * M-11.
	 */
	public String getRutaDocumentoSolBase() {
		Calendar calendar = Calendar.getInstance();
		StringBuilder ruta = new StringBuilder("cm:Armas");
		ruta = ruta.append("/cm:" + "Crear");

		// AÑO
		ruta = ruta.append("/cm:A-").append((calendar.get(Calendar.YEAR)));
		// MES
		ruta = ruta.append("/cm:M-")
				.append((calendar.get(Calendar.MONTH) + 1) <= 9 ? "0" + (calendar.get(Calendar.MONTH) + 1)
						: (calendar.get(Calendar.MONTH) + 1));
		// DIA
		ruta = ruta.append("/cm:D-").append(calendar.get(Calendar.DAY_OF_MONTH));

		return ruta.toString();
	}

	public TiposArmasExplosivosController getTiposArmasExplosivosController() {
		return tiposArmasExplosivosController;
	}

	public void setTiposArmasExplosivosController(
			TiposArmasExplosivosController tiposArmasExplosivosController) {
		this.tiposArmasExplosivosController = tiposArmasExplosivosController;
	}

	public RegistroArmController getRegistroArmas() {
		return registroArmas;
	}

	public void setRegistroArmas(RegistroArmController registroArmas) {
		this.registroArmas = registroArmas;
	}

	public List<TgeneCatalogDetail> getLtipoidentificacion() {
		return ltipoidentificacion;
	}

	public void setLtipoidentificacion(List<TgeneCatalogDetail> ltipoidentificacion) {
		this.ltipoidentificacion = ltipoidentificacion;
	}

	public String getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	public String getNumDoc() {
		return numDoc;
	}

	public void setNumDoc(String numDoc) {
		this.numDoc = numDoc;
	}

	public String getNombreRazon() {
		return nombreRazon;
	}

	public void setNombreRazon(String nombreRazon) {
		this.nombreRazon = nombreRazon;
	}

	public List<TgeneCatalogDetail> getLestadoarma() {
		return lestadoarma;
	}

	public void setLestadoarma(List<TgeneCatalogDetail> lestadoarma) {
		this.lestadoarma = lestadoarma;
	}

	public List<TgeneCatalogDetail> getLmarca() {
		return lmarca;
	}

	public void setLmarca(List<TgeneCatalogDetail> lmarca) {
		this.lmarca = lmarca;
	}

	public List<TgeneCatalogDetail> getLcolor() {
		return lcolor;
	}

	public void setLcolor(List<TgeneCatalogDetail> lcolor) {
		this.lcolor = lcolor;
	}

	public List<TgeneCatalogDetail> getLtipofabricacion() {
		return ltipofabricacion;
	}

	public void setLtipofabricacion(List<TgeneCatalogDetail> ltipofabricacion) {
		this.ltipofabricacion = ltipofabricacion;
	}

	public List<TgeneCountry> getLcountry() {
		return lcountry;
	}

	public void setLcountry(List<TgeneCountry> lcountry) {
		this.lcountry = lcountry;
	}

	public List<TgeneCatalogDetail> getLunidadmedidacantidad() {
		return lunidadmedidacantidad;
	}

	public void setLunidadmedidacantidad(List<TgeneCatalogDetail> lunidadmedidacantidad) {
		this.lunidadmedidacantidad = lunidadmedidacantidad;
	}

	public String getLongitud() {
		return longitud;
	}

	public void setLongitud(String longitud) {
		this.longitud = longitud;
	}

	public String getCalibre() {
		return calibre;
	}

	public void setCalibre(String calibre) {
		this.calibre = calibre;
	}

	public String getClase() {
		return clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}

	public String getTipoarma() {
		return tipoarma;
	}

	public void setTipoarma(String tipoarma) {
		this.tipoarma = tipoarma;
	}

	public String getUnidadmedidapeso() {
		return unidadmedidapeso;
	}

	public void setUnidadmedidapeso(String unidadmedidapeso) {
		this.unidadmedidapeso = unidadmedidapeso;
	}

	public List<TgeneCatalogDetail> getLunidadmedidapeso() {
		return lunidadmedidapeso;
	}

	public void setLunidadmedidapeso(List<TgeneCatalogDetail> lunidadmedidapeso) {
		this.lunidadmedidapeso = lunidadmedidapeso;
	}

	public List<TgeneProvince> getLprovincias() {
		return lprovincias;
	}

	public void setLprovincias(List<TgeneProvince> lprovincias) {
		this.lprovincias = lprovincias;
	}

	public List<TgeneCanton> getLcantones() {
		return lcantones;
	}

	public void setLcantones(List<TgeneCanton> lcantones) {
		this.lcantones = lcantones;
	}

	public List<TgeneParroquia> getLparroquias() {
		return lparroquias;
	}

	public void setLparroquias(List<TgeneParroquia> lparroquias) {
		this.lparroquias = lparroquias;
	}

	public List<TgeneCity> getLcities() {
		return lcities;
	}

	public void setLcities(List<TgeneCity> lcities) {
		this.lcities = lcities;
	}

	public boolean isExisteTipoArmaExplosivo() {
		return existeTipoArmaExplosivo;
	}

	public void setExisteTipoArmaExplosivo(boolean existeTipoArmaExplosivo) {
		this.existeTipoArmaExplosivo = existeTipoArmaExplosivo;
	}

	public boolean isVerificaArmaExplosivo() {
		return verificaArmaExplosivo;
	}

	public void setVerificaArmaExplosivo(boolean verificaArmaExplosivo) {
		this.verificaArmaExplosivo = verificaArmaExplosivo;
	}

	public boolean isBloquearUnidadCantidad() {
		return bloquearUnidadCantidad;
	}

	public void setBloquearUnidadCantidad(boolean bloquearUnidadCantidad) {
		this.bloquearUnidadCantidad = bloquearUnidadCantidad;
	}

	public boolean isBloquearUnidadPeso() {
		return bloquearUnidadPeso;
	}

	public void setBloquearUnidadPeso(boolean bloquearUnidadPeso) {
		this.bloquearUnidadPeso = bloquearUnidadPeso;
	}

	public Date getFechaActual() {
		return fechaActual;
	}

	public void setFechaActual(Date fechaActual) {
		this.fechaActual = fechaActual;
	}

	public TarmTipoArmaExplosivo getTipoArmaExplosivo() {
		return tipoArmaExplosivo;
	}

	public void setTipoArmaExplosivo(TarmTipoArmaExplosivo tipoArmaExplosivo) {
		this.tipoArmaExplosivo = tipoArmaExplosivo;
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getFiltroPersona() {
		return filtroPersona;
	}

	public void setFiltroPersona(String filtroPersona) {
		this.filtroPersona = filtroPersona;
		// Blanking the text clears personcodeFiltro, which drops the owner limit in querydatabase.
		// A non-blank value set here does not set personcodeFiltro; only onReturnPersonLov does.
		if (StringUtils.isBlank(filtroPersona)) {
			this.personcodeFiltro = null;
		}
	}

	/**
	 * Obtiene las armas filtrando por estados y tipo de fabricacion
	 */

	protected void querydatabaseArmas() {
		// With an ESTADOS list, only those states are returned; without it, DEST and CDP are left
		// out. TIPOFABRICACION narrows the result further, and the ARMASCOMPLETE alias is
		// requested as in querydatabase. Unlike querydatabase, it does not restrict to the latest
		// row, so every row of an arma can come back. record becomes the first row.
		try {
			DtoQuery dto = getDtoQuery();
			dto.setOrderby("pk");

			if (getMfilelds().get("ESTADOS") != null) {
				Filter filtroEstados = new Filter();
				String[] estados = getMfilelds().get("ESTADOS").toString().split(",");
				StringBuffer sqlEstados = new StringBuffer(" t.estado IN (");
				for (int i = 0; i < estados.length; i++) {
					sqlEstados.append("'").append(escaparComillas(estados[i])).append("'");
					if (i < estados.length - 1)
						sqlEstados.append(",");
				}
				sqlEstados.append(")");
				filtroEstados.setSql(sqlEstados.toString());
				dto.addFiltro(filtroEstados);
			} else {
				Filter filtro = new Filter();
				String sql = " t.estado !='DEST' and t.estado !='CDP'"; // FILTRA
																		// LOS
																		// ESTADOS
				filtro.setSql(sql);
				dto.addFiltro(filtro);
			}

			if (getMfilelds().get("ESTADOS") != null) {
				Filter filtroEstados = new Filter();
				String[] estados = getMfilelds().get("ESTADOS").toString().split(",");
				StringBuffer sqlEstados = new StringBuffer(" t.estado IN (");
				for (int i = 0; i < estados.length; i++) {
					sqlEstados.append("'").append(escaparComillas(estados[i])).append("'");
					if (i < estados.length - 1)
						sqlEstados.append(",");
				}
				sqlEstados.append(")");
				filtroEstados.setSql(sqlEstados.toString());
				dto.addFiltro(filtroEstados);
			}

			if (getMfilelds().get("TIPOFABRICACION") != null) {
				Filter filtroTipoFab = new Filter();
				String[] tipoFab = getMfilelds().get("TIPOFABRICACION").toString().split(",");
				StringBuffer sqlTipoFab = new StringBuffer(" t.tipofabricacion IN (");
				for (int i = 0; i < tipoFab.length; i++) {
					sqlTipoFab.append("'").append(escaparComillas(tipoFab[i])).append("'");
					if (i < tipoFab.length - 1)
						sqlTipoFab.append(",");
				}
				sqlTipoFab.append(")");
				filtroTipoFab.setSql(sqlTipoFab.toString());
				dto.addFiltro(filtroTipoFab);
			}

			HashMap<String, DtoQuery> mtables = new HashMap<>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			request.put("queryalias", "ARMASCOMPLETE");
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {

				lrecord = (List<TarmArmas>) resp.get(beanalias);

				if (!lrecord.isEmpty()) {
					record = lrecord.get(0);
				}
				super.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public TcustPersonDetail getNuevoPropietarioArma() {
		return nuevoPropietarioArma;
	}

	public void setNuevoPropietarioArma(TcustPersonDetail nuevoPropietarioArma) {
		this.nuevoPropietarioArma = nuevoPropietarioArma;
	}

	/**
	 * Obtiene el arma por su codigo de arma
	 * 
	 * @param armaCode
	 * @return arma
	 */
	public static TarmArmas findXCodigoArma(String armaCode) {
		// Filters by codigoarma through querydatabase, which keeps only the latest fecharegistro
		// row of that arma and only if it is outside the excluded states. Returns null when none
		// is left.
		try {
			ArmasController cc = new ArmasController();
			cc.init();
			cc.recperpage = 5000;

			cc.addFilter("codigoarma", armaCode);
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}

			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Obtiene la lista todas las armas en una solicitud
	 * 
	 * @param csolicitud
	 * @return
	 */
	public List<TarmArmas> findArmaRecep(String csolicitud) {
		// No recperpage is set, so the page size is the 15 from init.
		try {
			ArmasController cc = new ArmasController();
			cc.init();
			cc.querydatabaserecep(csolicitud);
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}

			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Obtiene la lista todas las armas en una solicitud
	 */
	public void querydatabaserecep(String csolicitud) {
		// The request carries the solicitud code and the ARMASRECEPLIST alias; rows come back
		// under beanalias, and record is not set.
		try {

			DtoQuery dto = getDtoQuery();

			HashMap<String, DtoQuery> mtables = new HashMap<>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.put("csolicitud", csolicitud);
			request.put("queryalias", "ARMASRECEPLIST");
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmArmas>) resp.get(beanalias);
				super.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void querydatabasesimple() {
		// Uses the subqueries of getDtoQuery with no state or date condition of its own, so only
		// filters added through addFilter narrow the result. Rows in any state, DEST and CDP
		// included, are returned.
		try {

			DtoQuery dto = getDtoQuery();

			HashMap<String, DtoQuery> mtables = new HashMap<>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmArmas>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Duplica las comillas simples para usar el valor dentro de un literal SQL
	 */
	private static String escaparComillas(String valor) {
		// Doubles single quotes so a value stays one SQL literal: a'b becomes a''b. Null stays
		// null, which string concatenation then writes as the text null inside the quotes.
		return valor == null ? null : valor.replace("'", "''");
	}

	/**
	 * Finds rows with the same marca and marca catalog, and the same lote regardless of case. For
	 * example, lote ab-12 is compared as 'AB-12' with upper(t.lote). The arma's lote must be
	 * non-null, since toUpperCase is called on it.
	 */
	public void querydatabaseArmaDuplicada(TarmArmas armaObj) {
		try {

			DtoQuery dto = getDtoQuery();
			Filter filtro = new Filter();

			filtro.setSql("t" + ".marca=" + "'" + escaparComillas(armaObj.getMarca()) + "' and t.marcacodigo='"
					+ escaparComillas(armaObj.getMarcacodigo()) + "' and upper(t." + "lote" + ")=" + "'"
					+ escaparComillas(armaObj.getLote().toUpperCase()) + "'");
			dto.addFiltro(filtro);

			HashMap<String, DtoQuery> mtables = new HashMap<>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmArmas>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Obtiene Arma por pk de la tabla TARMARMAS
	 * 
	 * @param carma
	 */
	public static TarmArmas findSimple(String carma) {
		// querydatabasesimple filtered by pk, without decoration, so a DEST or CDP arma is
		// returned as well.
		try {
			ArmasController cc = new ArmasController();
			cc.init();
			cc.recperpage = 5000;

			cc.addFilter("pk", carma);
			cc.querydatabasesimple();

			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}

			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Metodo de busqueda de armas duplicadas o existentes en el sistema por la
	 * marca y el numero de serie
	 * 
	 * @param armaObj
	 * @return
	 */
	public static Boolean isArmaDuplicada(TarmArmas armaObj) {
		// Compares each stored arma with the same marca and lote against the new one, but only
		// when the stored arma's class code is 0010000001 or 0010000008; armas of other classes
		// never count. For those classes, the clase, tipoarmaexplosivo and calibre descriptions in
		// the new arma's modifiedData must equal the stored type's catalog descriptions, ignoring
		// case. The first full match returns true. An exception gives null, not false.
		Boolean isDuplicada = Boolean.FALSE;
		try {
			ArmasController cc = new ArmasController();
			cc.init();
			cc.recperpage = 300;
			cc.querydatabaseArmaDuplicada(armaObj);
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return isDuplicada;

			// Busqueda de Armas iguales
			for (TarmArmas armaTmp : cc.lrecord) {
				TarmTipoArmaExplosivo tipoArmaExpTmp = TiposArmasExplosivosController
						.findarma(armaTmp.getCtipoarmaexplosivo());

				// findCatalogo takes the catalog code first and the value second, the reverse
				// order of findxCodigoCodcatalogo.
				TgeneCatalogDetail claseTmp = CatalogDetailController.findCatalogo(tipoArmaExpTmp.getClasecodigo(),
						tipoArmaExpTmp.getClase());
				TgeneCatalogDetail tipoArmaTmp = CatalogDetailController
						.findCatalogo(tipoArmaExpTmp.getTipoarmaexplosivocodigo(), tipoArmaExpTmp.getTipoarmaexplosivo());
				TgeneCatalogDetail calibreTmp = CatalogDetailController
						.findCatalogo(tipoArmaExpTmp.getCalibrecodigo(), tipoArmaExpTmp.getCalibre());

				if (claseTmp.getPk().getCatalog().equals("0010000001")
						|| claseTmp.getPk().getCatalog().equals("0010000008")) {
					if (armaObj.getModifiedData().get("clase") != null
							&& armaObj.getModifiedData().get("tipoarmaexplosivo") != null) {
						if (armaObj.getModifiedData().get("clase").toString()
								.equalsIgnoreCase(claseTmp != null ? claseTmp.getDescription() : "")
								&& armaObj.getModifiedData().get("tipoarmaexplosivo").toString()
										.equalsIgnoreCase(tipoArmaTmp != null ? tipoArmaTmp.getDescription() : "")
								&& armaObj.getModifiedData().get("calibre") != null
								&& calibreTmp != null && armaObj.getModifiedData().get("calibre").toString()
										.equalsIgnoreCase(calibreTmp.getDescription())) {
							isDuplicada = Boolean.TRUE;
							break;
						}
					} else {
						// Reached when the new arma lacks the clase or tipo descriptions that
						// onReturnArmaExplosivo writes. The loop goes on and can still end with
						// false.
						MessageHelper.setMessageError("CLASE Y/O TIPO DE ARMA EXPLOSIVO INCORRECTOS");
					}
				}
			}
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
			return null;
		}
		return isDuplicada;
	}

	/**
	 * Obtiene el arma por pk con la descripcion de sus catalogos y de su
	 * propietario
	 * 
	 * @param carma
	 * @return
	 */
	public static TarmArmas find(String carma) {
		// Same decoration as findPorCodigo, but through querydatabasesimple, so it also finds DEST
		// and CDP armas. Returns null when the weapon type is missing.
		try {
			ArmasController cc = new ArmasController();
			cc.init();
			cc.recperpage = 5000;
			cc.addFilter("pk", carma);
			cc.querydatabasesimple();

			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}
			cc.record = cc.lrecord.get(0);

			TarmTipoArmaExplosivo tarmTipoArmaExplosivo = TiposArmasExplosivosController
					.findarma(cc.lrecord.get(0).getCtipoarmaexplosivo());

			if (tarmTipoArmaExplosivo == null)
				return null;

			if (tarmTipoArmaExplosivo.getCalibre() != null && tarmTipoArmaExplosivo.getCalibrecodigo() != null)
				cc.record.modifiedData().put("calibre",
						CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getCalibre(),
								tarmTipoArmaExplosivo.getCalibrecodigo()) == null ? ""
										: CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getCalibre(),
												tarmTipoArmaExplosivo.getCalibrecodigo()).getDescription());

			if (tarmTipoArmaExplosivo.getTipoarmaexplosivo() != null
					&& tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo() != null)
				cc.record.modifiedData().put("tipo", CatalogDetailController
						.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getTipoarmaexplosivo(),
								tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo()) == null ? ""
										: CatalogDetailController
												.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getTipoarmaexplosivo(),
														tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo())
												.getDescription());

			if (tarmTipoArmaExplosivo.getClase() != null && tarmTipoArmaExplosivo.getClasecodigo() != null)
				cc.record.modifiedData().put("clase",
						CatalogDetailController
								.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getClase(),
										tarmTipoArmaExplosivo.getClasecodigo()) == null ? ""
												: CatalogDetailController
														.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getClase(),
																tarmTipoArmaExplosivo.getClasecodigo())
														.getDescription());

			TarmRegistroArmas registroArmas = new TarmRegistroArmas();
			TcustPersonDetail detallePersona = new TcustPersonDetail();
			if (cc.record.getCregistro() != null) {
				registroArmas = RegistroArmController.findByCodigo(String.valueOf(cc.record.getCregistro()));
				if (registroArmas != null) {
					detallePersona = PersonDetailController.find(String.valueOf(registroArmas.getPersoncode()));
				}
			}

			cc.record.modifiedData().put("razonsPropietario",
					registroArmas == null || detallePersona == null ? "" : detallePersona.getName());
			cc.record.modifiedData().put("documentoPropietario",
					registroArmas == null || detallePersona == null ? "" : detallePersona.getIdentification());

			cc.record.modifiedData().put("marca",
					cc.record == null || cc.record.getMarca() == null || cc.record.getMarca().isEmpty()
							|| cc.record.getMarcacodigo() == null || cc.record.getMarcacodigo().isEmpty()
									? ""
									: CatalogDetailController
											.findxCodigoCodcatalogo(cc.record.getMarca(), cc.record.getMarcacodigo())
											.getDescription());

			cc.record.modifiedData().put("seleccion", Boolean.FALSE);
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/*
	 * BUSCADOR DE PERSONA
	 */
	public void openPersonLov() {
		// Opens the person search whose pick arrives in onReturnPersonLov.
		Map<String, List<String>> params = new HashMap<>();
		PersonLovController.openLov(params);
	}
	
		
	/**
	 * Shows the picked person and sets personcodeFiltro, which querydatabase uses, along with the
	 * filtroPersona text. It then runs obtenerArmas for that person and requeries the list limited
	 * to their registros.
	 */
	public void onReturnPersonLov(SelectEvent event) throws Exception {
		System.err.println("ON PERSON " + event.getObject());
		TcustPersonDetail personaDetailSelecionada = (TcustPersonDetail) event.getObject();
		this.razonSocial = personaDetailSelecionada.getName();
		this.numeroDocumento = personaDetailSelecionada.getIdentification();
		// The person code goes through its text form, so it becomes a Long whatever its numeric
		// type.
		this.personcodeFiltro = Long.valueOf(personaDetailSelecionada.getPk().getPersoncode().toString());
		this.filtroPersona = " and t.cregistro in (select i.pk from TarmRegistroArmas i where i.personcode ="
				+ personcodeFiltro + ")";
		obtenerArmas(personaDetailSelecionada);
		querydatabase();
	}

	/**
	 * Switches the view into loss-report mode: verification off, state RPER with its description.
	 * It fills display descriptions for location, origin country and color. Through the arma's
	 * documento habilitante and its tramite, it also fills the category and use-activity
	 * descriptions.
	 */
	public void loadAlertLose() {
		this.verificaArmaExplosivo = Boolean.FALSE;

		record.getModifiedData().put("estado",
				CatalogDetailController.findCatalogo("ESTADOARMA", "RPER").getDescription());
		record.setEstadocodigo("ESTADOARMA");
		record.setEstado("RPER");
		record.getModifiedData().put("provincia",
				ProvinceController.getDescProvByCodigo(record.getCountrycode(),
						record.getProvincecode()));

		record.getModifiedData().put("canton",
				CantonController.getDescCantonByCodigo(record.getCountrycode(),
						record.getProvincecode(), record.getCantoncode()));

		record.getModifiedData().put("ciudad",
				CityController.getDescCiudadByCodigo(record.getCountrycode(),
						record.getProvincecode(), record.getCantoncode(),
						record.getCitycode()));

		record.getModifiedData().put("parroquia",
				ParroquiaController.getDescParroquiaByCodigo(record.getCountrycode(),
						record.getProvincecode(), record.getCantoncode(),
						record.getParroquiacode()));
		// The origin country is resolved only when modifiedData carries paisorigencode.
		if (record.getModifiedData().get("paisorigencode") !=null){
			record.getModifiedData().put("paisorigen",
				CountryController.findcountry(
						record.getModifiedData().get("paisorigencode").toString()).getDescription());
		}
		
		if (record.getColor() != null) {
			record.getModifiedData().put("colorD", CatalogDetailController
					.findxCodigoCodcatalogo(record.getColor(), record.getColorcodigo()).getDescription());
		}

		TarmDocumentoHabilitante documento = DocumentoHabilitanteController
				.findxarma(record.getCodigoarma().toString());

		// Without a documento for the arma, descategoria and usoActividad keep their previous
		// values.
		if (documento != null) {
			TarmTramite tramite = TarmTramiteController.find(documento.getCtramite().toString());
			if (tramite != null) {
				TgeneCatalogDetail catalogo = CatalogDetailController
						.findxCodigoCodcatalogo(tramite.getCategoria(), tramite.getCategoriacodigo());
				this.descategoria = catalogo.getDescription();

				TgeneCatalogDetail uso = CatalogDetailController
						.findxCodigoCodcatalogo(tramite.getUsoactividad(), tramite.getUsoactividadcodigo());
				this.usoActividad = uso.getDescription();
			}
		}							
	}

	/**
	 * Looks at each solicitud of the person that is not ANU-prefixed, has an approved documento
	 * expiring after fechaActual, and whose tramite sets numeromaxarmas. For each, it counts the
	 * current rows that findxCarma finds for every arma linked to the solicitud.
	 */
	public void obtenerArmas(TcustPersonDetail persona) {
		List<TarmSolicitud> lSolicitud = SolicitudController.findSolicitudxPersona(persona.getPk().getPersoncode().toString());
		TarmDocumentoHabilitante documentoHabilitante;
		for (TarmSolicitud tarmSolicitud : lSolicitud) {
			int numArmas = 0;
			documentoHabilitante = DocumentoHabilitanteController.findPorSolicitud(tarmSolicitud.getPk());

			// startsWith("ANU") covers every state code beginning with those letters.
			if (!tarmSolicitud.getEstado().startsWith("ANU") && documentoHabilitante != null
					&& documentoHabilitante.getEstado().equals("APR") && documentoHabilitante.getFechaexpiracion().after(fechaActual)) {
				TarmTramite tramite = TarmTramiteController.findSimple(tarmSolicitud.getCtramite().toString()); 
				if (tramite.getNumeromaxarmas() != null) {
					Integer numMaxArmas = tramite.getNumeromaxarmas().intValue();

					List<TarmSolicitudArmas> lstSolicitudArmas = TarmSolicitudArmasController.findPorCSolicitud(tarmSolicitud.getPk());
					if (lstSolicitudArmas != null && !lstSolicitudArmas.isEmpty()) {

						for (TarmSolicitudArmas solicitudArma : lstSolicitudArmas) {
							List<TarmArmas> lArmasSolicitud = findxCarma(solicitudArma.getPk().getCarma());
							if (lArmasSolicitud != null && !lArmasSolicitud.isEmpty()) {
								numArmas = numArmas + lArmasSolicitud.size();
							}
						}

						if (numArmas >= numMaxArmas) {
						}
					}
				}
			}
		}
	}

	/**
	 * update() handles the document upload for the loss state. save() then saves the registro
	 * together with the arma, only when update() queued the arma; otherwise the list is only
	 * requeried.
	 */
	public void declararArmaPerdida() throws Exception{
		update();
		if (this.existeTipoArmaExplosivo)
			save();
		else
			querydatabase();
	}
	
	public void setUsoActividad(String usoActividad) {
		this.usoActividad = usoActividad;
	}

	public String getUsoActividad() {
		return usoActividad;
	}

	public void setDescategoria(String descategoria) {
		this.descategoria = descategoria;
	}

	public String getDescategoria() {
		return descategoria;
	}

	public UploadedFile getUploadedFile() {
		return uploadedFile;
	}

	public void setUploadedFile(UploadedFile uploadedFile) {
		this.uploadedFile = uploadedFile;
	}

	

	public AlfrescoController getAlfrescoController() {
		return alfrescoController;
	}

	public void setAlfrescoController(AlfrescoController alfrescoController) {
		this.alfrescoController = alfrescoController;
	}
	
	public ReportController getReportController() {
		return reportController;
	}

	public void setReportController(ReportController reportController) {
		this.reportController = reportController;
	}

	public TarmTramite getTarmTramite() {
		return tarmTramite;
	}

	/**
	 * seleccionaTipo and seleccionarTodos read this tramite's pk, so it must be set before either
	 * runs.
	 */
	public void setTarmTramite(TarmTramite tarmTramite) {
		this.tarmTramite = tarmTramite;
	}
}
