/*
 * Manages psychological evaluations for the logged-in user in a JSF view-scoped bean.
 * postconstruct runs init, which loads parameters and catalogs, reads the session user, prefills a
 * new record and checks the identification against the civil registry or tax service. It then runs
 * querydatabase to list that person's evaluations of type tipoTest, and completar adds display
 * flags to each row. upload keeps the file and actualizar fills the record, sets its result,
 * expiry and vigente flag, and stages the guard's APT/NAPT state in GuardiasController. save
 * uploads pending files to Alfresco, sends the evaluation and guard changes in one request, then
 * rebuilds the view. The static finders each build a throwaway instance, register filters and run
 * one query, so they only work while a FacesContext session exists.
 */
package com.fp.frontend.controller.armas.eval;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.parametros.GuardiasController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.Utilidades;
import com.fp.frontend.utility.ValidateIdentification;
import com.fp.frontend.webservices.snap.cedula.ClienteCedula;
import com.fp.frontend.webservices.snap.ruc.ClienteRUC;
import com.fp.persistence.parmas.eval.TarmEvaluacion;
import com.fp.persistence.parmas.soli.TarmGuardias;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import ec.gob.registrocivil.consultacedula.Cedula;
import ec.gov.sri.wsconsultacontribuyente.Contribuyente;

import java.sql.Timestamp;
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

import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.SelectEvent;
import org.primefaces.model.UploadedFile;

/**
 * EvaluacionController
 * Controlador JSF para la gestión de evaluaciones psicológicas.
 *
 * Este controlador permite:
 * - Gestionar evaluaciones psicológicas
 * - Almacenar documentos digitalizados en Alfresco DMS
 * - Controlar vigencia de evaluaciones (meses parametrizados)
 * - Integrar con servicios SNAP para validación de personas
 * - Gestionar resultados (APROBADO/REPROBADO)
 * - Verificar estado de guardias según evaluaciones vigentes
 */
@ManagedBean
@ViewScoped
public class EvaluacionController extends AbstractController<TarmEvaluacion> {

    /**
     * Controlador de Alfresco para almacenamiento de documentos.
     */
    @ManagedProperty(value = "#{alfrescoController}")
    private AlfrescoController alfrescoController;

    /**
     * Controlador de guardias para actualizar estado después de la evaluación.
     */
    @ManagedProperty(value = "#{guardiasController}")
    private GuardiasController guardiasController;

    /**
     * Indica si la evaluación fue aprobada (checkbox en UI).
     */
    private Boolean aprobado;

    // Tipo de persona catalog detail
    /**
     * Tipo de persona.
     */
    TgeneCatalogDetail tipoPersona;

    /**
     * Catalog detail of the chosen medical center, loaded by cargarDeposito from centro;
     * actualizar copies its catalog code into the record, so cargarDeposito (or the setter) must
     * run before actualizar.
     */
    private TgeneCatalogDetail centromed;
    /**
     * Code of the medical center picked in the view; cargarDeposito compares it with the
     * CODIGO.OTROS parameter and needs it to be non-null.
     */
    public String centro;
    /**
     * Medical centers offered in the view, loaded by init from the CENTROMEDICO catalog.
     */
    public List<TgeneCatalogDetail> lcentro;
    // Para tipo evaluación (PSICOLOGICA - valor fijo)
    TgeneCatalogDetail tipoEvaluacion;

    /**
     * Referencia a la empresa.
     */
    private TcustPersonDetail empresa;

    // Documentos digital
    /**
     * Objeto que almacena datos de un archivo subido para uso con PrimeFaces.
     */
    private UploadedFile file;
    /**
     * Evaluation date chosen in the view. init sets it to now, actualizar adds the current time of
     * day to it, and completar and remove compare records with it by day, month and year.
     */
    private Date fecha;
    /**
     * Set to the current date by init and only exposed through its getter and setter.
     */
    private Date fechaactual;
    /**
     * Deposit date. cargarDeposito sets it to now when the center equals the CODIGO.OTROS
     * parameter, and limpiar also sets it to now. actualizar converts it to java.sql.Date, so it
     * must be non-null by then.
     */
    private Date fechadeposito;

    /**
     * Referencia local a la persona mostrada/seleccionada en filtros.
     */
    private TcustPersonDetail personafiltro;
    /**
     *  Objeto de la persona guardada desde el snap.
     */
    private TcustPersonDetail personafiltroSNAP;

    /**
     * Lista de rutas de Alfresco que se deben eliminar cuando se borra registros.
     */
    private List<String> eliminar;
    /**
     * Flag que indica si se subió un archivo en la UI.
     */
    private boolean subio = false;
    /**
     * Reset to an empty string by limpiar; otherwise only read and written through its accessors.
     */
    private String deposito;
    private String papeleta;
    /**
     * True only after cargarDeposito finds that the chosen center equals the CODIGO.OTROS
     * parameter; init and each call to cargarDeposito reset it to false first.
     */
    private Boolean centroMedico;

    /** Nombre de archivo. */
    private String nombreArchivo;

    /** Indica si la persona es guardia. */
    private Boolean isGuardia;

    /**
     * Para el combo de tipo.
     */
    private String tipoTest;

    /**
     * Para validacion input Numérico
     */
    private Boolean isPasaporte;

    /** Tipo de ruc */
    private String codigoRuc;

    /** Cédula */
    private String codigoCedula;

    /** Pasaporte */
    private String codigoPasaporte;

    /**
     * List of Identifications
     * */
    private List<TgeneCatalogDetail> tipoDocumentoLst;

    /** Datos del Psicólogo */
    private TcustPersonDetail tcustPersonDetailPsicologo;

    /**
     * Constructor por defecto. Registra la clase asociada al bean
     * {@link TarmEvaluacion}
     * @throws Exception the exception
     */
    public EvaluacionController() throws Exception {
        // The static finders call this constructor and then init directly, which bypasses
        // postconstruct, so no query runs until each finder picks one.
        super(TarmEvaluacion.class);
    }

    /**
     * Runs init before startQuery and querydatabase because querydatabase filters by
     * personafiltro, which init loads. save calls this again to reset the form and reload the
     * list.
     */
    @PostConstruct
    private void postconstruct() {
        init();

        super.startQuery();
        querydatabase();
    }

    private void init() {
        // Every failure in the steps below, including a missing session user, is caught at the end
        // and shown as a message, leaving the remaining fields as they were.
        try {
            // Clears lrecord, so every call to init (from postconstruct, limpiar or a static
            // finder) starts with an empty list until a query fills it again.
            recperpage = 15;
            lrecord = new ArrayList<>();
            eliminar = new ArrayList<>();
            beanalias = "EVALUACION";
            tipoTest = "PSICOLOGICA";
            aprobado = false;
            fecha = new Date();

            // Identification-type codes kept as parameters; validarPsicologoResponsable compares
            // the psychologist's document type with codigoCedula and codigoRuc.
            codigoRuc = codigos("CODIGO.RUC");
            codigoCedula = codigos("CODIGO.CEDULA");
            codigoPasaporte = codigos("CODIGO.PASAPORTE");
            tipoDocumentoLst = CatalogDetailController.find("IDENTIFICATION");

            // TIPO EVALUACION
            tipoEvaluacion = CatalogDetailController.findCatalogo("TIPOEVALUACION", "PSICOLOGICA");

            // Se carga la lista de lugares donde se puede dar la evaluacion
            lcentro = CatalogDetailController.find("CENTROMEDICO");
            setFechaactual(new Date());
            centroMedico = false;
            // The logged-in user's detail is read from the session map under TSAFEUSERDETAIL, and
            // its person code selects whose evaluations this view shows.
            TsafeUserDetail tsafeUserDetail = ((TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL"));
            personafiltro = PersonLovController.find(tsafeUserDetail.getPk().getPersoncode().toString());
            tipoPersona = CatalogDetailController.findxCodigoCodcatalogo(personafiltro.getPersontypecatalog(), personafiltro.getPersontypecatalogcode());
            // create must come before the record setters below, because it replaces record with a
            // fresh entity that is then prefilled with the person's code, name, identification and
            // person type description.
            super.create();
            record.setPersoncode(personafiltro.getPk().getPersoncode());
            record.getModifiedData().put("nombre", personafiltro.getName());
            record.getModifiedData().put("identificacion", personafiltro.getIdentification());
            record.getModifiedData().put("tipopersona", tipoPersona.getDescription());

            // The record is already created at this point, so an early return leaves the form
            // prefilled but personafiltroSNAP not set from this person.
            if (personafiltro.getIdentification() == null || personafiltro.getIdentificationcatalog() == null) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("mg_error_seleccioneeltipodedocumentooingreselacedula"));
                return;
            }

            // CED and RUC numbers are checked with ValidateIdentification and then looked up
            // through buscarPersonaSnap. Any other catalog builds a local passport (PAS) detail
            // from the stored data without an external call.
            if (personafiltro.getIdentificationcatalog().equals("CED")) {
                if (ValidateIdentification.cedula(personafiltro.getIdentification())) {
                    personafiltroSNAP = buscarPersonaSnap(personafiltro.getIdentification(), personafiltro.getIdentificationcatalog());
                } else {
                    MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
                    return;
                }
            } else {
                if (personafiltro.getIdentificationcatalog().equals("RUC")) {
                    if (ValidateIdentification.ruc(personafiltro.getIdentification())) {
                        personafiltroSNAP = buscarPersonaSnap(personafiltro.getIdentification(), personafiltro.getIdentificationcatalog());
                    } else {
                        MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
                        return;
                    }
                } else {
                    personafiltroSNAP = new TcustPersonDetail();
                    personafiltroSNAP.setName(personafiltro.getName());
                    personafiltroSNAP.setIdentification(personafiltro.getIdentification());
                    personafiltroSNAP.setIdentificationcatalog("PAS");
                    personafiltroSNAP.setIdentificationcatalogcode("IDENTIFICATION");
                }
            }
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Duplica las comillas simples para usar el valor dentro de un literal del filtro.
     *
     * @param valor the valor
     * @return the string
     */
    private static String escaparComillas(String valor) {
        // Doubles each single quote so a value can sit inside a quoted filter literal, for example
        // O'Brien becomes O''Brien. A null input returns null.
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * buscar valores de codigos del texto.
     *
     * @param parametro the parametro
     * @return the string
     */
    public String codigos(String parametro){
        // Returns the text value of the named parameter, looked up with the second key "1". init
        // calls it three times for the identification codes.
        TgeneParameters tgeneParameters = ParametersController.find(parametro, "1");
        return tgeneParameters.getTextvalue();
    }

    /**
     * buscar valores numericos del parametro.
     *
     * @param parametro the parametro
     * @return the integer
     */
    public Integer valorInt(String parametro){
        TgeneParameters tgeneParameters = ParametersController.find(parametro, "1");
        // Returns the numeric value of the named parameter as an int; any fractional part is
        // dropped, so 6.9 becomes 6. actualizar uses it for VIGENCIA_MES_EVAL.
        return tgeneParameters.getNumbervalue().intValue();
    }

    /**
     * Gets the centro.
     *
     * @return the centro
     */
    public String getCentro() {
        return centro;
    }

    /**
     * Sets the centro.
     *
     * @param centro the new centro
     */
    public void setCentro(String centro) {
        this.centro = centro;
    }

    /**
     * Gets the lcentro.
     *
     * @return the lcentro
     */
    public List<TgeneCatalogDetail> getLcentro() {
        return lcentro;
    }

    /**
     * Sets the lcentro.
     *
     * @param lcentro the new lcentro
     */
    public void setLcentro(List<TgeneCatalogDetail> lcentro) {
        this.lcentro = lcentro;
    }

    @Override
    protected void querydatabase() {
        try {
            Request request = super.callerhelper.getRequest();
            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.fecha,t.tipoevaluacion");
            //CONSULTA DE SUB QUERIES SQ
            SubQuery snombre = new SubQuery("TcustPersonDetail", "name", "nombre",
                    "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
            SubQuery snumerodocumento = new SubQuery("TcustPersonDetail", "identification",
                    "identificacion",
                    "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
            SubQuery persontipe = new SubQuery("TcustPersonDetail", "persontypecatalog", "tipopersona",
                    "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
            SubQuery persontipecode = new SubQuery("TcustPersonDetail", "persontypecatalogcode", "tipopersonacode",
                    "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
            SubQuery identificationcatalogcode = new SubQuery("TcustPersonDetail", "identificationcatalogcode",
                    "identificationcatalogcode",
                    "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");

            // Puts the catalog description of the evaluation type under tipoevaluaciondesc, which
            // completar reads to treat knowledge tests differently.
            SubQuery tipoevaluacion = new SubQuery("TgeneCatalogDetail", "description", "tipoevaluaciondesc",
                    "i.pk.catalog=t.tipoevaluacion and i.pk.catalogcode=t.tipoevaluacioncodigo");

            // filtro por persona y tipo de evaluacion
            Filter filtrofecha = new Filter();
            // The person code goes into the filter unquoted as a number, while tipoTest is quoted
            // and escaped with escaparComillas.
            filtrofecha.setSql("t.personcode=" + personafiltro.getPk().getPersoncode().toString() + " and t.tipoevaluacion='" + escaparComillas(tipoTest) + "'");
            dto.addFiltro(filtrofecha);

            // incertando columnas
            dto.addSubQuery(snombre);
            dto.addSubQuery(snumerodocumento);
            dto.addSubQuery(persontipe);
            dto.addSubQuery(identificationcatalogcode);
            dto.addSubQuery(persontipecode);
            dto.addSubQuery(tipoevaluacion);

            // CONSULTA HQL
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);
            request.setQueryTables(mtables);

            Response resp = super.callerhelper.executeQuery(request);
            // Any response code other than "0" is an error: the list is emptied and the response
            // is shown, so completar then has no rows to process.
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List) resp.get(beanalias);
                super.postQuery(lrecord);
            }
            completar();
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Looks up the chosen center in the CENTROMEDICO catalog and stores its code on the record.
     * When the center equals the CODIGO.OTROS parameter, the deposit date becomes now, nopapeleta
     * is cleared and centroMedico is set to true; otherwise fechadeposito keeps its previous
     * value.
     */
    public void cargarDeposito() {
        centromed = CatalogDetailController.findxCodigoCodcatalogo(centro, "CENTROMEDICO");
        record.setCentromedico(centro);
        TgeneParameters parameters = ParametersController.find("CODIGO.OTROS", "1");
        centroMedico = false;
        if (centro.equals(parameters.getTextvalue())) {
            fechadeposito = new Date();
            record.setNopapeleta(null);
            centroMedico = true;
        }
    }

    public void completar() {
        // Adds display keys to each loaded row: eliminar, tipopersonadesc and estadovig. Each row
        // has its own try, so a row missing a subquery value prints its error and keeps any keys
        // set before the failure, and the loop moves on.
        for (int i = 0; i < lrecord.size(); i++) {
            try {
                // Knowledge-test rows always get eliminar "true"; other rows get "false" only when
                // their fecha falls on the same day as the fecha field, and "true" otherwise.
                if (lrecord.get(i).getModifiedData().get("tipoevaluaciondesc").toString().equals("EVALUACION DE CONOCIMIENTOS")) {
                    lrecord.get(i).getModifiedData().put("eliminar", "true");
                } else {
                    //si es igual a la fecha de hoy
                    if (fecha.getDate() == lrecord.get(i).getFecha().getDate() && fecha.getMonth() == lrecord.get(i).getFecha().getMonth() && fecha.getYear() == lrecord.get(i).getFecha().getYear()) {
                        lrecord.get(i).getModifiedData().put("eliminar", "false");
                    } else {
                        lrecord.get(i).getModifiedData().put("eliminar", "true");
                    }
                }

                // tipopersona and tipopersonacode come from the subqueries and are resolved here
                // to the person-type description shown in the list.
                TgeneCatalogDetail tipo = CatalogDetailController.findxCodigoCodcatalogo(lrecord.get(i).getModifiedData().get("tipopersona").toString(),
                        lrecord.get(i).getModifiedData().get("tipopersonacode").toString());
                lrecord.get(i).getModifiedData().put("tipopersonadesc", tipo.getDescription());

                // An expiry date that is null, equal to now or already past gives NO VIGENTE; only
                // a date strictly after the current instant gives VIGENTE.
                if (lrecord.get(i).getFechaexpiracion() != null && lrecord.get(i).getFechaexpiracion().after(new Date())) {
                    lrecord.get(i).getModifiedData().put("estadovig", "VIGENTE");
                } else {
                    lrecord.get(i).getModifiedData().put("estadovig", "NO VIGENTE");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * proporciona la ruta en alfresco donde se almancenara el documento
     * Ruta del Documento
     *
     * @param eva the eva
     * @return the ruta documento prueba
     */
    public String getRutaDocumentoPrueba(TarmEvaluacion eva) {
        // Builds the Alfresco folder from identificacion in the record's modifiedData and from the
        // current date, not the evaluation date. For example, Calendar month index 2 becomes "03"
        // and index 11 becomes "12", giving a path of the form
        // cm:Pruebas/cm:ID-<id>/cm:A-<year>/cm:M-<mm>.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        StringBuilder ruta = new StringBuilder("cm:Pruebas");
        ruta = ruta.append("/cm:ID-").append(eva.modifiedData().get("identificacion").toString());
        ruta = ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
        // Month index 0 to 8 gives 1 to 9 and gets a leading zero; 10 to 12 are appended as
        // Integer through append(Object).
        ruta = ruta.append("/cm:M-").append((calendar.get(Calendar.MONTH) + 1) <= 9 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1));

        return ruta.toString();
    }

    /**
     * validarfecha.
     *
     * @param fech the fech
     */
    public void validarfecha(Date fech) {
        // Resets the fecha field to now when the date passed in is in the future; a past or
        // present date leaves fecha as it is.
        if (fech.getTime() > new Date().getTime()) {
            fecha = new Date();
        }
    }

    /**
     * subir.
     *
     * @param event the event
     */
    public void upload(FileUploadEvent event) {
            // Only keeps the file, sets subio and stores the name shortened by
            // Utilidades.recorteNombre. The file's content is read later, in save.
            file = event.getFile();
            subio = true;
            nombreArchivo = Utilidades.recorteNombre(file.getFileName());



    }

    /**
     * Fills the current record from the form and stages it, together with the guard record,
     * through update calls; nothing is written until save. It needs personafiltro, an uploaded
     * file, centromed and fechadeposito; any exception is printed and shown.
     */
    public void actualizar() {

        try {
            if (personafiltro == null) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_persona"));
                return;
            } else {
                if (file == null) {
                    MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_debesubir"));
                    return;
                } else {
                    // se inserta hora, minuto y segundo a la fecha
                    Date horas = new Date();
                    // Copies the current hour, minute and second onto the chosen date, so that two
                    // evaluations saved on the same day get different fecha values for the
                    // max(fecha) lookups and the before check.
                    fecha.setHours(horas.getHours());
                    fecha.setMinutes(horas.getMinutes());
                    fecha.setSeconds(horas.getSeconds());

                    // The file is kept in modifiedData so that save can find it on the new row.
                    // The path uses identificacion, which init put in modifiedData.
                    record.getModifiedData().put("file", file);
                    String xPathLocation = getRutaDocumentoPrueba(record);

                    record.setTipoevaluacion("PSICOLOGICA");
                    record.setTipoevaluacioncodigo("TIPOEVALUACION");
                    record.setTipdoccodepsicologo("IDENTIFICATION");
                    // Produces <folder>/cm:Pruebas/cm:Psicologico.pdf, which matches where save
                    // uploads the file (<folder>/cm:Pruebas with the name Psicologico.pdf) as long
                    // as both run in the same calendar month.
                    record.setInformexpath(xPathLocation + "/cm:Pruebas/cm:" + "Psicologico.pdf");
                    record.setFecha(new Timestamp(fecha.getTime()));

                    // aprobar must run before the APROBADO check below, since it sets resultado
                    // from the aprobado checkbox.
                    aprobar();
                    // OBTENEMOS EL NUMERO DE EVALUACIONES APROBADAS VIGENTES (psicologicas y de conocimiento)
                    Integer numTestPsicologicosAPB = findEvaluacionesAprobadasVigentes(record.getPersoncode().toString(), "PSICOLOGICA");
                    Integer numTestConocimientososAPB = findEvaluacionesAprobadasVigentes(record.getPersoncode().toString(), "CONOCIMIENTO");

                    if (record.getResultado().equalsIgnoreCase("APROBADO")) {
                        numTestPsicologicosAPB++;
                        Date fechaexpiracion = new Date();
                        //Establecemos el numero de meses del periodo de vigencia parametrizado
                        Integer month = valorInt("VIGENCIA_MES_EVAL");
                        fechaexpiracion.setMonth(fechaexpiracion.getMonth() + month);
                        record.setFechaexpiracion(new java.sql.Date(fechaexpiracion.getTime()));
                    }

                    // Replaces the center code set by cargarDeposito with the catalog code of
                    // centromed; if centromed is null, the exception ends the method before
                    // anything is staged.
                    record.setCentromedico(centromed.getPk().getCatalog());

                    if (empresa != null && empresa.getPk() != null && empresa.getPk().getPersoncode() != null) {
                        record.setEmpresapersoncode(empresa.getPk().getPersoncode());
                    }

                    record.setCentromedicocode("CENTROMEDICO");
                    record.setFechadeposito(new java.sql.Date(fechadeposito.getTime()));

                    record.getModifiedData().put("tipopersonadesc", tipoPersona.getDescription());
                    record.getModifiedData().put("tipoevaluaciondesc", CatalogDetailController.findxCodigoCodcatalogo(record.getTipoevaluacion(),
                            record.getTipoevaluacioncodigo()).getDescription());
                    // findVigencia returns the person's evaluation of this type that has the
                    // latest fecha overall, if that one also has vigente Y. The three branches
                    // below choose the vigente flag and whether the earlier evaluation is demoted.
                    TarmEvaluacion oeva = findVigencia(record.getPersoncode().toString(), record.getTipoevaluacion());
                    // With no current Y record, the new evaluation is the first of its type and
                    // is saved as vigente.
                    if (oeva == null) {
                        // Each branch stages the evaluation with update and then stages the guard
                        // record: the existing guard for the person is reused as a modification,
                        // or a new one is created. Its state is APT only when both approved counts
                        // are above zero; for example, a new approved psychological test (0
                        // becomes 1) plus one valid knowledge test gives APT.
                        record.setVigente("Y");
                        update();

                        //Recuperamos el bean de guardia
                        TarmGuardias guardia = GuardiasController.findxcguardia(personafiltro.getPk().getPersoncode().toString());
                        if (guardia != null) {
                            guardiasController.setRecord(guardia);
                            guardiasController.getRecord().setIsnew(false);
                        } else {
                            guardiasController.create();
                        }

                        if (empresa != null && empresa.getPk() != null && empresa.getPk().getPersoncode() != null) {
                            guardiasController.getRecord().setCempresa(empresa.getPk().getPersoncode());
                        }

                        guardiasController.getRecord().setPk(personafiltro.getPk().getPersoncode());
                        if (numTestPsicologicosAPB > 0 && numTestConocimientososAPB > 0) {
                            guardiasController.getRecord().setEstado("APT");
                        } else {
                            guardiasController.getRecord().setEstado("NAPT");
                        }
                        guardiasController.update();
                    } else {
                        // The new record's fecha is the chosen date with the current time of day,
                        // so a date chosen before the vigente evaluation's fecha leaves that one vigente.
                        if (record.getFecha().before(oeva.getFecha())) {
                            record.setVigente("N");
                            update();

                            //Recuperamos el bean de guardia
                            TarmGuardias guardia = GuardiasController.findxcguardia(personafiltro.getPk().getPersoncode().toString());
                            if (guardia != null) {
                                guardiasController.setRecord(guardia);
                                guardiasController.getRecord().setIsnew(false);
                            } else {
                                guardiasController.create();
                            }

                            if (empresa != null && empresa.getPk() != null && empresa.getPk().getPersoncode() != null) {
                                guardiasController.getRecord().setCempresa(empresa.getPk().getPersoncode());
                            }

                            guardiasController.getRecord().setPk(personafiltro.getPk().getPersoncode());
                            if (numTestPsicologicosAPB > 0 && numTestConocimientososAPB > 0) {
                                guardiasController.getRecord().setEstado("APT");
                            } else {
                                guardiasController.getRecord().setEstado("NAPT");
                            }
                            guardiasController.update();
                        } else {
                            record.setVigente("Y");
                            update();

                            //Recuperamos el bean de guardia
                            TarmGuardias guardia = GuardiasController.findxcguardia(personafiltro.getPk().getPersoncode().toString());
                            if (guardia != null) {
                                guardiasController.setRecord(guardia);
                                guardiasController.getRecord().setIsnew(false);
                            } else {
                                guardiasController.create();
                            }

                            if (empresa != null && empresa.getPk() != null && empresa.getPk().getPersoncode() != null) {
                                guardiasController.getRecord().setCempresa(empresa.getPk().getPersoncode());
                            }

                            guardiasController.getRecord().setPk(personafiltro.getPk().getPersoncode());
                            if (numTestPsicologicosAPB > 0 && numTestConocimientososAPB > 0) {
                                guardiasController.getRecord().setEstado("APT");
                            } else {
                                guardiasController.getRecord().setEstado("NAPT");
                            }
                            guardiasController.update();

                            // The earlier vigente evaluation is marked N and, with isnew false,
                            // staged as a modification by pointing record at it before update.
                            // After this, record refers to that old evaluation, not the new one.
                            oeva.setVigente("N");
                            oeva.setIsnew(false);
                            record = oeva;
                            update();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Gets the guardias controller.
     *
     * @return the guardias controller
     */
    public GuardiasController getGuardiasController() {
        return guardiasController;
    }

    /**
     * Sets the guardias controller.
     *
     * @param guardiasController the new guardias controller
     */
    public void setGuardiasController(GuardiasController guardiasController) {
        this.guardiasController = guardiasController;
    }

    /**
     * Opens the person list of values with no preset filters; the chosen company comes back
     * through onRetrunPersonLovEmpresa.
     */
    public void openPersonLov() {
        Map<String, List<String>> params = new HashMap<>();
        PersonLovController.openLov(params);
    }

    /**
     * onRetrunPersonLovEmpresa.
     *
     * @param event the event
     * @throws Exception the exception
     */
    public void onRetrunPersonLovEmpresa(SelectEvent event) throws Exception {
        // Stores the chosen company and copies its person code into the current record at once;
        // actualizar copies it again if empresa still has a person code.
        setEmpresa((TcustPersonDetail) event.getObject());
        record.setEmpresapersoncode(empresa.getPk().getPersoncode());
    }

    @Override
    public void save() {
        try {
            // For each new row that carries a file, the folder is computed before modifiedData is
            // cleared, because getRutaDocumentoPrueba reads identificacion from that map. The file
            // is uploaded and estadovig is put back.
            for (int i = 0; i < lrecord.size(); i++) {
                if (lrecord.get(i).isnew) {
                    if (lrecord.get(i).getModifiedData().get("file") != null) {
                        // recuperar un fileupload y la ruta de alfresco
                        UploadedFile archivo = (UploadedFile) lrecord.get(i).modifiedData().get("file");
                        String xPathLocation = getRutaDocumentoPrueba(lrecord.get(i)) + "/cm:" + "Pruebas";
                        // se borra despues del get, para que no queden el mapa
                        lrecord.get(i).modifiedData().clear();

                        // guardado en la ruta de alfresco
                        alfrescoController.uploadFile(archivo.getInputstream(), "Psicologico.pdf", xPathLocation);
                        // The uploads happen before the database request, so they are already done
                        // even if that request later reports an error.
                        if (lrecord.get(i).getFechaexpiracion() != null && lrecord.get(i).getFechaexpiracion().after(new Date())) {
                            lrecord.get(i).getModifiedData().put("estadovig", "VIGENTE");
                        } else {
                            lrecord.get(i).getModifiedData().put("estadovig", "NO VIGENTE");
                        }
                    }

                }
            }

            Request request = super.callerhelper.getRequest();
            DtoSave dtosave = super.getDtoSave();
            // With nothing pending, the method returns here and skips the postconstruct call at
            // the end, so the form and list stay as they are.
            if (!dtosave.pendingProcess()) {
                return;
            }
            // Evaluation changes get position 1 and the guard changes staged by actualizar get
            // position 2 in the same save request.
            dtosave.setPosition(1);
            HashMap<String, DtoSave> msave = new HashMap<>();
            msave.put(beanalias, dtosave);

            // Guardias bean
            DtoSave dtoguardias = guardiasController.getDtoSave(true);
            msave.put(guardiasController.getBeanalias(), dtoguardias);

            dtoguardias.setPosition(2);

            request.setSaveTables(msave);
            Response resp = super.callerhelper.executeSave(request);
            // A "0" code runs postCommit and shows the success message; any other code shows the
            // response as an error.
            if (resp.getResponseCode().compareTo("0") == 0) {
                postCommit(resp);
                MessageHelper.setMessageInfo(resp);
            } else {
                MessageHelper.setMessageError(resp);
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        // Reached after success, failure or an exception: init creates a fresh record and resets
        // fecha and aprobado, and querydatabase reloads the list.
        postconstruct();
    }

    /**
     * Elimina un registro verificando que sea del día actual. Si el registro no
     * es del día actual, muestra un mensaje de error.
     */
    @Override
    public void remove() {
        // Only a record whose fecha is today, compared by day, month and year, can be removed. Its
        // informexpath is collected in eliminar before super.remove; other records get an error
        // message.
        fecha = new Date();
        if (fecha.getDate() == record.getFecha().getDate() && fecha.getMonth() == record.getFecha().getMonth() && fecha.getYear() == record.getFecha().getYear()) {
            try {
                eliminar.add(record.getInformexpath());
                super.remove();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MessageHelper.setMessageError("NO SE PUEDE BORRAR ESTE REGISTRO");
        }
    }

    /**
     * Asigna el resultado de la evaluación según el valor de aprobado.
     */
    public void aprobar() {
        // aprobado is a Boolean unboxed here, so it must not be null; init sets it to false.
        if (aprobado) {
            record.setResultado("APROBADO");
            record.setResultadocodigo("RESULTADO");
        } else {
            record.setResultado("REPROBADO");
            record.setResultadocodigo("RESULTADO");
        }
    }

    /**
     * Método que obtiene el número de intentos que tiene una persona para un determinado tipo de evaluación
     *
     * @return the integer
     */
    public static Integer findIntentos(String personcode, String tipoevaluacion) {
        // Counts all of a person's evaluations of a type. The filters are registered on a
        // throwaway instance and recperpage is raised to 300000 so every row comes in one page. An
        // empty result or any error gives 0.
        try {
            EvaluacionController cc = new EvaluacionController();
            cc.init();
            cc.recperpage = 300000;
            cc.addFilter("personcode", personcode);
            cc.addFilter("tipoevaluacion", tipoevaluacion);
            cc.querydata(personcode, tipoevaluacion);
            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return 0;
            } else {
                return cc.lrecord.size();
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return 0;
        }
    }

    /**
     * Método que obtiene el número de evaluaciones aprobadas vigentes para un determinado tipo de evaluación en una persona.
     *
     * @param personcode the personcode
     * @return the integer
     */
    public static Integer findEvaluacionesAprobadasVigentes(String personcode, String tipoevaluacion) {
        // Counts approved evaluations of a type for a person. querydatabaseVigentes adds the
        // condition fechaexpiracion >= now(), so expired approvals are left out. An error gives 0.
        try {
            EvaluacionController cc = new EvaluacionController();
            cc.init();
            cc.recperpage = 300000;
            cc.addFilter("resultado", "APROBADO");
            cc.addFilter("personcode", personcode);
            cc.addFilter("tipoevaluacion", tipoevaluacion);
            cc.querydatabaseVigentes(personcode, tipoevaluacion);
            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return 0;
            } else {
                return cc.lrecord.size();
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return 0;
        }
    }

    /**
     * findIntentosReprobados.
     *
     * @param personcode the personcode
     * @param tipoevaluacion the tipoevaluacion
     * @return the integer
     */
    public static Integer findIntentosReprobados(String personcode, String tipoevaluacion) {
        // Same as findIntentos but with resultado REPROBADO added to the filters, so only failed
        // attempts are counted; an error gives 0.
        try {
            EvaluacionController cc = new EvaluacionController();
            cc.init();
            cc.recperpage = 300000;
            cc.addFilter("resultado", "REPROBADO");
            cc.addFilter("personcode", personcode);
            cc.addFilter("tipoevaluacion", tipoevaluacion);
            cc.querydata(personcode, tipoevaluacion);
            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return 0;
            } else {
                return cc.lrecord.size();
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return 0;
        }
    }

    /**
     * Limpiar.
     */
    public void limpiar() {
        // Clears the person, file, upload state and deposit fields. Because init also empties
        // lrecord and creates a new record, the list stays empty and unsaved edits are dropped
        // until the next query.
        personafiltro = null;
        file = null;
        tipoPersona = null;
        subio = false;
        fechadeposito = new Date();
        empresa = new TcustPersonDetail();
        deposito = "";
        nombreArchivo=null;
        // init runs again after the reset, so personafiltro and tipoPersona are reloaded from the
        // logged-in user.
        init();
    }

    /**
     * findFecha.
     *
     * @param personcode the personcode
     * @param tipoevaluacion the tipoevaluacion
     * @return the tarm evaluacion
     */
    public static TarmEvaluacion findFecha(String personcode, String tipoevaluacion) {
        // Returns the first row among the person's evaluations of the type with the greatest
        // fecha, in fechapreox order, with a page of at most 300 rows. It gives null when nothing
        // matches or on error.
        try {
            EvaluacionController cc = new EvaluacionController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("personcode", personcode);
            cc.addFilter("tipoevaluacion", tipoevaluacion);
            cc.querydat(personcode, tipoevaluacion);

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            } else {
                return cc.lrecord.get(0);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    /**
     * findEvaluacionesVigentes.
     *
     * @param personcode the personcode
     * @param tipoevaluacion the tipoevaluacion
     * @return the tarm evaluacion
     */
    public static TarmEvaluacion findEvaluacionesVigentes(String personcode, String tipoevaluacion) {
        // Returns the most recent approved evaluation of the type, since querydataVigentes sorts
        // by fecha descending and the first row is taken. The page holds at most 100 rows, and the
        // result is null when nothing matches or on error.
        try {
            EvaluacionController cc = new EvaluacionController();
            cc.init();
            cc.recperpage = 100;
            cc.addFilter("resultado", "APROBADO");
            cc.addFilter("personcode", personcode);
            cc.addFilter("tipoevaluacion", tipoevaluacion);
            cc.querydataVigentes(personcode, tipoevaluacion);

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            } else {
                return cc.lrecord.get(0);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    /**
     * querydataVigentes.
     *
     * @param personcode the personcode
     * @param tipoevaluacion the tipoevaluacion
     */
    public void querydataVigentes(String personcode, String tipoevaluacion) {
        // Runs the instance's registered filters ordered by fecha descending, with no subqueries,
        // leaving the rows in lrecord; an error response empties the list.
        try {
            Request request = super.callerhelper.getRequest();
            DtoQuery dto = super.getDtoQuery(true);

            // Criterio de ordenamiento
            dto.setOrderby("t.fecha desc");

            // Consulta HQL
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);

            request.setQueryTables(mtables);

            Response resp = super.callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List) resp.get(beanalias);
                super.postQuery(lrecord);
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * findVigencia.
     *
     * @param personcode the personcode
     * @param tipoevaluacion the tipoevaluacion
     * @return the tarm evaluacion
     */
    public static TarmEvaluacion findVigencia(String personcode, String tipoevaluacion) {
        // Adds vigente Y to the person and type filters, and querydat restricts the rows to the
        // latest fecha, so the result is null when the newest evaluation of the type is not
        // vigente.
        try {
            EvaluacionController cc = new EvaluacionController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("personcode", personcode);
            cc.addFilter("tipoevaluacion", tipoevaluacion);
            cc.addFilter("vigente", "Y");
            cc.querydat(personcode, tipoevaluacion);

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            } else {
                return cc.lrecord.get(0);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    /**
     * find.
     *
     * @param personcode the personcode
     * @param tipoevaluacion the tipoevaluacion
     * @return the tarm evaluacion
     */
    public static TarmEvaluacion find(String personcode, String tipoevaluacion) {
        // Takes the evaluation with the latest fecha and returns it only when its expiry date is
        // after now. Null therefore means either that no evaluation exists or that the latest one
        // has expired.
        try {
            EvaluacionController cc = new EvaluacionController();
            cc.init();
            cc.recperpage = 300000;
            cc.addFilter("personcode", personcode);
            cc.addFilter("tipoevaluacion", tipoevaluacion);
            cc.querydat(personcode, tipoevaluacion);

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            } else {
                if (cc.lrecord.get(0).getFechaexpiracion() != null && cc.lrecord.get(0).getFechaexpiracion().after(new Date())) {
                    return cc.lrecord.get(0);
                } else {
                    return null;
                }
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    /**
     * querydat.
     *
     * @param personcode the personcode
     * @param tipoevaluacion the tipoevaluacion
     */
    public void querydat(String personcode, String tipoevaluacion) {
        // Keeps only rows whose fecha equals the greatest fecha stored for the person and type,
        // both quoted and escaped. If two evaluations share that exact fecha, both come back,
        // ordered by fechapreox.
        try {
            Request request = super.callerhelper.getRequest();
            DtoQuery dto = super.getDtoQuery(true);
            // CRITERIO DE ORDENAMIENTO
            dto.setOrderby("t.fechapreox");
            // FILTRO: ultima evaluacion de la persona para el tipo dado
            Filter sql = new Filter();
            sql.setSql("t.fecha=(select max(fecha) from TarmEvaluacion where personcode='" + escaparComillas(personcode) + "' and tipoevaluacion='" + escaparComillas(tipoevaluacion) + "')");
            dto.addFiltro(sql);
            // CONSULTA HQL
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);

            request.setQueryTables(mtables);

            Response resp = super.callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List) resp.get(beanalias);
                super.postQuery(lrecord);
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * queryByTipoEvaluacion.
     *
     * @param personcode the personcode
     * @param tipoevaluacion the tipoevaluacion
     */
    public void queryByTipoEvaluacion(String personcode, String tipoevaluacion) {
        // Same listing as querydatabase, but for the given person and type, with a page of 300000
        // rows and ordered by expiry date descending; completar then adds the display keys.
        try {
            Request request = super.callerhelper.getRequest();
            lrecord = new ArrayList<>();
            DtoQuery dto = super.getDtoQuery(true);
            recperpage = 300000;
            // CONSULTA DE SUB QUERIES SQ
            SubQuery snombre = new SubQuery("TcustPersonDetail", "name", "nombre",
                    "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
            SubQuery snumerodocumento = new SubQuery("TcustPersonDetail", "identification",
                    "identificacion",
                    "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
            SubQuery persontipe = new SubQuery("TcustPersonDetail", "persontypecatalog", "tipopersona",
                    "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
            SubQuery persontipecode = new SubQuery("TcustPersonDetail", "persontypecatalogcode", "tipopersonacode",
                    "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
            SubQuery identificationcatalogcode = new SubQuery("TcustPersonDetail", "identificationcatalogcode",
                    "identificationcatalogcode",
                    "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");

            SubQuery tipoevaluacionSQ = new SubQuery("TgeneCatalogDetail", "description", "tipoevaluaciondesc",
                    "i.pk.catalog=t.tipoevaluacion and i.pk.catalogcode=t.tipoevaluacioncodigo");

            // Filtros para cuando se filtra una persona
            Filter filtropersona = new Filter();
            filtropersona.setSql("t.personcode=" + personcode + " and t.tipoevaluacion='" + escaparComillas(tipoevaluacion) + "' ");
            dto.addFiltro(filtropersona);
            // incertando columnas al dto
            dto.addSubQuery(snombre);
            dto.addSubQuery(snumerodocumento);
            dto.addSubQuery(persontipe);
            dto.addSubQuery(identificationcatalogcode);
            dto.addSubQuery(persontipecode);
            dto.addSubQuery(tipoevaluacionSQ);
            // CRITERIO
            dto.setOrderby("t.fechaexpiracion desc");
            // CONSULTA HQL
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);

            request.setQueryTables(mtables);

            Response resp = super.callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List) resp.get(beanalias);
                super.postQuery(lrecord);
            }
            completar();
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * querydata.
     *
     * @param personcode the personcode
     * @param tipoevaluacion the tipoevaluacion
     */
    public void querydata(String personcode, String tipoevaluacion) {
        // Runs only the filters registered on the instance, ordered by fechapreox. The static
        // finders pass the person and type through addFilter before calling this.
        try {
            Request request = super.callerhelper.getRequest();
            DtoQuery dto = super.getDtoQuery(true);
            // CRITERIO DE ORDENAMIENTO
            dto.setOrderby("t.fechapreox");
            // CONSULTA HQL
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);

            request.setQueryTables(mtables);

            Response resp = super.callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List) resp.get(beanalias);
                super.postQuery(lrecord);
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Metodo para obtener los registros vigentes de acuerdo al dto.
     */
    public void querydatabaseVigentes(String personcode, String tipoevaluacion) {
        // Adds fechaexpiracion >= now() to the registered filters. The current time comes from the
        // database, and an expiry exactly equal to it still counts.
        try {
            Request request = super.callerhelper.getRequest();
            DtoQuery dto = super.getDtoQuery(true);

            // PREGUNTA POR LA VIGENCIA DE LA EVALUACIÓN
            Filter filtro = new Filter();
            filtro.setSql("t.fechaexpiracion>=now()");
            dto.addFiltro(filtro);

            dto.setOrderby("t.fechapreox");

            // Consulta HQL
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);

            request.setQueryTables(mtables);

            Response resp = super.callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List) resp.get(beanalias);
                super.postQuery(lrecord);
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Metodo para obtener los registros de acuerdo al dto.
     *
     */
    public void querybase() {
        // Runs the registered filters ordered by fecha, without subqueries or completar, leaving
        // the raw rows in lrecord.
        try {
            Request request = super.callerhelper.getRequest();
            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.fecha");
            // Consulta HQL
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);

            request.setQueryTables(mtables);

            Response resp = super.callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List) resp.get(beanalias);
                super.postQuery(lrecord);
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * For CED or RUC (any case) the document number and psychologist name are cleared and
     * isPasaporte is set to false; any other type sets it to true and keeps both fields. The type
     * must be non-null.
     */
    public void onChangeTipoDocumento() {
        if (getRecord().getTipdocpsicologo().equalsIgnoreCase("CED") || getRecord().getTipdocpsicologo().equalsIgnoreCase("RUC")) {
            setIsPasaporte(Boolean.FALSE);
            getRecord().setNumdocpsicologo(null);
            getRecord().setPsicologoresponsable(null);
        } else {
            setIsPasaporte(Boolean.TRUE);
        }
    }

    /**
     * Needs both the psychologist's document type and number. A cedula or RUC code is validated
     * and then looked up through buscarPersonaSnap; an invalid number shows an error and returns
     * before the name is touched.
     */
    public void validarPsicologoResponsable() {
        if (getRecord().getNumdocpsicologo() != null && getRecord().getTipdocpsicologo() != null) {
            tcustPersonDetailPsicologo = null;
            if (getRecord().getTipdocpsicologo().equals(codigoCedula)) {
                if (ValidateIdentification.cedula(getRecord().getNumdocpsicologo())) {
                    tcustPersonDetailPsicologo = buscarPersonaSnap(getRecord().getNumdocpsicologo(), getRecord().getTipdocpsicologo());
                } else {
                    MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
                    return;
                }
            } else {
                if (getRecord().getTipdocpsicologo().equals(codigoRuc)) {
                    if (ValidateIdentification.ruc(getRecord().getNumdocpsicologo())) {
                        tcustPersonDetailPsicologo = buscarPersonaSnap(getRecord().getNumdocpsicologo(), getRecord().getTipdocpsicologo());
                    } else {
                        MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
                        return;
                    }
                }
            }

            // tcustPersonDetailPsicologo is cleared above, so a result from an earlier lookup is
            // not copied. For a type that is neither cedula nor RUC, the typed name is kept.
            if(tcustPersonDetailPsicologo != null){
                record.setPsicologoresponsable(tcustPersonDetailPsicologo.getName());
            } else{
                if(getRecord().getTipdocpsicologo().equals(codigoCedula) || getRecord().getTipdocpsicologo().equals(codigoRuc)){
                    MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_psicologoinvalido"));
                    record.setPsicologoresponsable(null);
                }
            }
        } else {
            MessageHelper.setMessageError(MsgControlArmas.getProperty("mg_error_seleccioneeltipodedocumentooingreselacedula"));
            return;
        }
    }

    /**
     * CED queries the civil registry client and every other type queries the tax-payer client. A
     * found person is mapped to a new TcustPersonDetail with catalog IDENTIFICATION, and null is
     * returned when the service finds nothing.
     */
    public TcustPersonDetail buscarPersonaSnap(String documento, String tipoDocumento){
        if(tipoDocumento.equals("CED")){
            Cedula cedula = ClienteCedula.obtenerCedula(documento);
            if(cedula != null){
                TcustPersonDetail detail = new TcustPersonDetail();
                detail.setName(cedula.getNombre());
                detail.setIdentification(cedula.getCedula());
                detail.setIdentificationcatalog("CED");
                detail.setIdentificationcatalogcode("IDENTIFICATION");
                return detail;
            } else{
                return null;
            }
        } else {
            Contribuyente contribuyente = ClienteRUC.obtenerRUC(documento);
            if(contribuyente !=null){
                TcustPersonDetail detail = new TcustPersonDetail();
                detail.setName(contribuyente.getRazonSocial());
                detail.setIdentification(contribuyente.getNumeroRuc());
                detail.setIdentificationcatalog("RUC");
                detail.setIdentificationcatalogcode("IDENTIFICATION");
                return detail;
            } else {
                return null;
            }
        }
    }

    /**
     * Bound to the approval checkbox; aprobar reads it when actualizar runs.
     */
    public Boolean getAprobado() {
        return aprobado;
    }

    public void setAprobado(Boolean aprobado) {
        this.aprobado = aprobado;
    }

    // tipo de persona catalog detail get & set
    public TgeneCatalogDetail getTipoPersona() {
        return tipoPersona;
    }

    public void setTipoPersona(TgeneCatalogDetail tipoPersona) {
        this.tipoPersona = tipoPersona;
    }

    public UploadedFile getFile() {
        return file;
    }

    public void setFile(UploadedFile file) {
        this.file = file;
    }

    public AlfrescoController getAlfrescoController() {
        return alfrescoController;
    }

    public void setAlfrescoController(AlfrescoController alfrescoController) {
        this.alfrescoController = alfrescoController;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public TcustPersonDetail getPersonafiltro() {
        return personafiltro;
    }

    public void setPersonafiltro(TcustPersonDetail personafiltro) {
        this.personafiltro = personafiltro;
    }

    public Date getFechaactual() {
        return fechaactual;
    }

    public void setFechaactual(Date fechaactual) {
        this.fechaactual = fechaactual;
    }

    public List<String> getEliminar() {
        return eliminar;
    }

    public void setEliminar(List<String> eliminar) {
        this.eliminar = eliminar;
    }

    // para tipoevaluacion
    public TgeneCatalogDetail getTipoEvaluacion() {
        return tipoEvaluacion;
    }

    public void setTipoEvaluacion(TgeneCatalogDetail tipoEvaluacion) {
        this.tipoEvaluacion = tipoEvaluacion;
    }

    public boolean isSubio() {
        return subio;
    }

    public void setSubio(boolean subio) {
        this.subio = subio;
    }

	/**
	 * @return the empresa
	 */
	public TcustPersonDetail getEmpresa() {
		return empresa;
	}

	/**
	 * @param empresa
	 *            the empresa to set
	 */
	public void setEmpresa(TcustPersonDetail empresa) {
		this.empresa = empresa;
	}

    /**
     * Read by actualizar, which needs it non-null when the evaluation is staged.
     */
    public Date getFechadeposito() {
        return fechadeposito;
    }

    public void setFechadeposito(Date fechadeposito) {
        this.fechadeposito = fechadeposito;
    }

    public String getDeposito() {
        return deposito;
    }

    public void setDeposito(String deposito) {
        this.deposito = deposito;
    }

    public TgeneCatalogDetail getCentromed() {
        return centromed;
    }

    public void setCentromed(TgeneCatalogDetail centromed) {
        this.centromed = centromed;
    }

    public String getPapeleta() {
        return papeleta;
    }

    public void setPapeleta(String papeleta) {
        this.papeleta = papeleta;
    }

    /**
     * Tells the view whether the chosen center matched CODIGO.OTROS in the last cargarDeposito
     * call.
     */
    public Boolean getCentroMedico() {
        return centroMedico;
    }

    public void setCentroMedico(Boolean centroMedico) {
        this.centroMedico = centroMedico;
    }

    public String getNombreArchivo() {
        return nombreArchivo;
    }

    public void setNombreArchivo(String nombreArchivo) {
        this.nombreArchivo = nombreArchivo;
    }

    public Boolean getIsGuardia() {
        return isGuardia;
    }

    public void setIsGuardia(Boolean isGuardia) {
        this.isGuardia = isGuardia;
    }

    /**
     * Holds the registry or tax detail found by init for the logged-in person, or the local
     * passport detail; it stays unset when the identification is missing or invalid.
     */
    public TcustPersonDetail getPersonafiltroSNAP() {
        return personafiltroSNAP;
    }

    public void setPersonafiltroSNAP(TcustPersonDetail personafiltroSNAP) {
        this.personafiltroSNAP = personafiltroSNAP;
    }

    public String getTipoTest() {
        return tipoTest;
    }

    public void setTipoTest(String tipoTest) {
        this.tipoTest = tipoTest;
    }

    public List<TgeneCatalogDetail> getTipoDocumentoLst() {
        return tipoDocumentoLst;
    }

    public void setTipoDocumentoLst(List<TgeneCatalogDetail> tipoDocumentoLst) {
        this.tipoDocumentoLst = tipoDocumentoLst;
    }

    public TcustPersonDetail getTcustPersonDetailPsicologo() {
        return tcustPersonDetailPsicologo;
    }

    public void setTcustPersonDetailPsicologo(TcustPersonDetail tcustPersonDetailPsicologo) {
        this.tcustPersonDetailPsicologo = tcustPersonDetailPsicologo;
    }

    /**
     * Null until onChangeTipoDocumento first runs, then false for CED or RUC and true for any
     * other document type.
     */
    public Boolean getIsPasaporte() {
        return isPasaporte;
    }

    public void setIsPasaporte(Boolean isPasaporte) {
        this.isPasaporte = isPasaporte;
    }
}
