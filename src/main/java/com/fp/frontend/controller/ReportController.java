package com.fp.frontend.controller;

import com.fp.frontend.controller.security.LoginController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;

/**
 * Generacion de reportes JasperReports. Las plantillas son archivos {@code <path>.jrxml} del
 * classpath (src/main/resources), se compilan, se llenan con los parametros y una fuente de datos
 * vacia (los datos los consulta la propia plantilla o llegan como parametros) y se exportan al
 * formato pedido: "pdf", "docx" o "rtf".
 */
@ManagedBean
@SessionScoped
public class ReportController implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Genera el reporte y devuelve su contenido.
     *
     * @param path ruta de la plantilla en el classpath sin la extension .jrxml, por ejemplo
     *        "armas/reports/repo"
     * @param params parametros del reporte
     * @param format formato de salida: "pdf", "docx" o "rtf"
     * @param filename nombre del archivo sin extension (no se usa al generar el contenido)
     * @param login sesion del usuario (no se usa)
     * @return el reporte exportado
     * @throws Exception si no existe la plantilla, no compila, falla el llenado o el formato no
     *         esta soportado
     */
    public InputStream jaspertoInputstream(String path, HashMap<String, Object> params, String format, String filename,
            LoginController login) throws Exception {
        // The whole report is built in memory before the stream is returned.
        return new ByteArrayInputStream(generar(path, params, format));
    }

    /**
     * Genera el reporte y lo envia como descarga en la respuesta JSF actual (archivo
     * {@code filename.format}); luego da la respuesta por terminada. La accion que lo llama debe
     * ser una peticion no ajax.
     *
     * @param path ruta de la plantilla en el classpath sin la extension .jrxml
     * @param params parametros del reporte
     * @param format formato de salida: "pdf", "docx" o "rtf"
     * @param filename nombre del archivo descargado, sin extension
     * @param login sesion del usuario (no se usa)
     * @throws Exception si falla la generacion o la escritura de la respuesta
     */
    public void execute(String path, HashMap<String, Object> params, String format, String filename,
            LoginController login) throws Exception {
        // The report is generated before the response is touched, so a failure leaves the response
        // unchanged.
        byte[] contenido = generar(path, params, format);
        FacesContext fc = FacesContext.getCurrentInstance();
        ExternalContext ec = fc.getExternalContext();
        // Discards anything already buffered. It must come before the headers and fails if the
        // response is already committed.
        ec.responseReset();
        ec.setResponseContentType(tipoContenido(format));
        ec.setResponseContentLength(contenido.length);
        // For example, filename "informe" with format "pdf" downloads as informe.pdf.
        ec.setResponseHeader("Content-Disposition", "attachment; filename=\"" + filename + "." + format + "\"");
        OutputStream os = ec.getResponseOutputStream();
        os.write(contenido);
        os.flush();
        // Marks the response complete so JSF renders no view over the bytes just written.
        fc.responseComplete();
    }

    /**
     * Compila, llena y exporta la plantilla.
     */
    private byte[] generar(String path, HashMap<String, Object> params, String format) throws Exception {
        // The leading slash makes the lookup start at the classpath root. For example,
        // "armas/reports/repo" becomes "/armas/reports/repo.jrxml".
        String recurso = "/" + path + ".jrxml";
        JasperReport reporte;
        try (InputStream plantilla = ReportController.class.getResourceAsStream(recurso)) {
            if (plantilla == null) {
                throw new Exception("No existe la plantilla del reporte " + recurso);
            }
            // The template is compiled again on every call; nothing is cached.
            reporte = JasperCompileManager.compileReport(plantilla);
        }
        JasperPrint impresion = JasperFillManager.fillReport(reporte,
                params == null ? new HashMap<>() : params, new JREmptyDataSource());
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        // The format is checked only after filling, so an unsupported one throws after all that
        // work. A null format throws NullPointerException.
        switch (format) {
        case "pdf":
            JasperExportManager.exportReportToPdfStream(impresion, salida);
            break;
        case "docx":
            JRDocxExporter docx = new JRDocxExporter();
            docx.setExporterInput(new SimpleExporterInput(impresion));
            docx.setExporterOutput(new SimpleOutputStreamExporterOutput(salida));
            docx.exportReport();
            break;
        case "rtf":
            JRRtfExporter rtf = new JRRtfExporter();
            rtf.setExporterInput(new SimpleExporterInput(impresion));
            rtf.setExporterOutput(new SimpleWriterExporterOutput(salida));
            rtf.exportReport();
            break;
        default:
            throw new Exception("Formato de reporte no soportado: " + format);
        }
        return salida.toByteArray();
    }

    /** Tipo de contenido de la descarga segun el formato. */
    private static String tipoContenido(String format) {
        switch (format) {
        case "docx":
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        case "rtf":
            return "application/rtf";
        // Any other format gets PDF here, although generar has already rejected formats other than
        // pdf, docx and rtf before execute reaches this.
        default:
            return "application/pdf";
        }
    }
}
