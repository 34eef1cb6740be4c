package com.fp.firma.common;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.security.BouncyCastleDigest;
import com.itextpdf.text.pdf.security.CertificateInfo;
import com.itextpdf.text.pdf.security.DigestAlgorithms;
import com.itextpdf.text.pdf.security.ExternalDigest;
import com.itextpdf.text.pdf.security.ExternalSignature;
import com.itextpdf.text.pdf.security.MakeSignature;
import com.itextpdf.text.pdf.security.MakeSignature.CryptoStandard;
import com.itextpdf.text.pdf.security.PrivateKeySignature;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Enumeration;

/**
 * Firma digital de documentos PDF con un certificado del almacen de claves del firmante.
 */
public final class CertificateUtils {

    /** Propiedad del sistema con el archivo PKCS#12 que reemplaza al token del firmante. */
    public static final String PROPIEDAD_KEYSTORE = "armas.firma.keystore";

    private CertificateUtils() {
    }

    /**
     * Firma el PDF con una firma CMS separada (adbe.pkcs7.detached, SHA-256) visible en el
     * rectangulo de la pagina indicada, dentro de un campo de firma con el nombre dado.
     *
     * @param pdf documento a firmar; se lee completo y no se cierra
     * @param keystore almacen con la clave privada y la cadena de certificados del firmante; si es
     *        null se abre el archivo PKCS#12 indicado por la propiedad del sistema
     *        {@code armas.firma.keystore}. Se usa el primer alias que tenga clave privada
     * @param password clave del almacen y de la clave privada
     * @param reason razon de la firma
     * @param location lugar de la firma
     * @param certificar TRUE: firma de certificacion que no admite cambios posteriores
     *        (CERTIFIED_NO_CHANGES_ALLOWED); FALSE o null: firma de aprobacion comun
     * @param agregar TRUE: la firma se agrega como revision incremental y conserva validas las
     *        firmas anteriores del documento; FALSE o null: el documento se reescribe completo
     * @param rect posicion de la firma visible en la pagina
     * @param page pagina de la firma visible, desde 1
     * @param fieldName nombre del campo de firma
     * @param etiqueta texto de la primera linea de la firma visible, antes de los datos del
     *        firmante; null o vacio no agrega nada
     * @return el documento firmado completo
     * @throws Exception si no se puede abrir el almacen, no hay clave privada o falla la firma
     */
    public static byte[] sign(InputStream pdf, KeyStore keystore, String password, String reason, String location,
            Boolean certificar, Boolean agregar, Rectangle rect, int page, String fieldName, String etiqueta)
            throws Exception {
        // A keystore passed in wins; the system property is read only when it is null.
        KeyStore almacen = keystore != null ? keystore : abrirAlmacen(password);
        String alias = aliasConClave(almacen);
        // One password opens both the store and the key. A null password throws
        // NullPointerException here or in abrirAlmacen.
        PrivateKey clave = (PrivateKey) almacen.getKey(alias, password.toCharArray());
        // The first certificate of the chain is treated below as the signer's, for the visible
        // text.
        Certificate[] cadena = almacen.getCertificateChain(alias);

        PdfReader reader = new PdfReader(pdf);
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        // '\0' keeps the PDF version of the source, and the null temp file keeps the whole result
        // in memory. The last argument turns on append mode, which earlier signatures need in
        // order to stay valid.
        PdfStamper stamper = PdfStamper.createSignature(reader, salida, '\0', null, Boolean.TRUE.equals(agregar));
        PdfSignatureAppearance apariencia = stamper.getSignatureAppearance();
        apariencia.setReason(reason);
        apariencia.setLocation(location);
        apariencia.setVisibleSignature(rect, page, fieldName);
        apariencia.setCertificationLevel(Boolean.TRUE.equals(certificar)
                ? PdfSignatureAppearance.CERTIFIED_NO_CHANGES_ALLOWED : PdfSignatureAppearance.NOT_CERTIFIED);
        // The date comes from the appearance's sign date, so the visible text carries the same
        // time as the signature.
        apariencia.setLayer2Text(textoVisible((X509Certificate) cadena[0], apariencia, etiqueta, reason, location));

        ExternalDigest digest = new BouncyCastleDigest();
        ExternalSignature firma = new PrivateKeySignature(clave, DigestAlgorithms.SHA256, null);
        // Size 0 leaves the reserved space to iText. No CRL, OCSP or timestamp is added.
        MakeSignature.signDetached(apariencia, digest, firma, cadena, null, null, null, 0, CryptoStandard.CMS);
        reader.close();
        return salida.toByteArray();
    }

    /** Abre el archivo PKCS#12 de la propiedad {@code armas.firma.keystore}. */
    private static KeyStore abrirAlmacen(String password) throws Exception {
        String archivo = System.getProperty(PROPIEDAD_KEYSTORE);
        // A missing or blank path fails here with a message that names the property, rather than
        // with a file-not-found error.
        if (archivo == null || archivo.trim().isEmpty()) {
            throw new Exception("No se indico el almacen de claves: propiedad " + PROPIEDAD_KEYSTORE);
        }
        KeyStore almacen = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(archivo)) {
            almacen.load(in, password.toCharArray());
        }
        return almacen;
    }

    /** Primer alias del almacen que tiene una clave privada. */
    private static String aliasConClave(KeyStore almacen) throws Exception {
        Enumeration<String> aliases = almacen.aliases();
        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            // Aliases are checked in the store's enumeration order, so with several keys that
            // order decides which one signs.
            if (almacen.isKeyEntry(alias)) {
                return alias;
            }
        }
        throw new Exception("El almacen de claves no tiene una clave privada");
    }

    /** Texto de la firma visible: etiqueta, firmante, fecha, razon y lugar. */
    private static String textoVisible(X509Certificate certificado, PdfSignatureAppearance apariencia,
            String etiqueta, String reason, String location) {
        StringBuilder texto = new StringBuilder();
        // A null or empty label adds no line, so the text then starts at the signer.
        if (etiqueta != null && !etiqueta.isEmpty()) {
            texto.append(etiqueta).append('\n');
        }
        texto.append("Firmado por: ").append(CertificateInfo.getSubjectFields(certificado).getField("CN"));
        // The pattern is formatted in the JVM's default time zone.
        texto.append("\nFecha: ").append(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(apariencia.getSignDate().getTime()));
        if (reason != null) {
            texto.append("\nRazon: ").append(reason);
        }
        if (location != null) {
            texto.append("\nLugar: ").append(location);
        }
        return texto.toString();
    }
}
