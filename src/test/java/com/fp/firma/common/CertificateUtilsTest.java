/*
 * Exercises CertificateUtils.sign end to end. A class-level setup builds an RSA self-signed
 * certificate and an in-memory PKCS12 key store. Each test renders a fresh one-page PDF, signs it,
 * and reopens the result with PdfReader to inspect its signature fields. The cases are a key store
 * passed directly, a store loaded from the file named by the PROPIEDAD_KEYSTORE system property
 * when null is passed, and a second signature added to an already signed document. verificarFirma
 * is the shared check that a field's signature is intact, made with the test certificate and
 * hashed with SHA256.
 */
package com.fp.firma.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.security.PdfPKCS7;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Firma de PDF con un certificado autofirmado creado en la prueba.
 */
public class CertificateUtilsTest {

    /**
     * One password protects the key entry and the saved .p12 file, and it is passed to sign so the
     * key can be unlocked.
     */
    private static final String CLAVE = "CHANGE_ME";

    /**
     * These are static so the 2048-bit key generation runs once per class. verificarFirma compares
     * each signer certificate against this one.
     */
    private static X509Certificate certificado;
    private static KeyStore almacen;

    /**
     * JUnit deletes this folder after each test, so the .p12 written by the property test does not
     * outlive it.
     */
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @BeforeClass
    public static void crearCertificado() throws Exception {
        // La verificacion de iText lee la clave publica del certificado con BouncyCastle.
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        KeyPairGenerator generador = KeyPairGenerator.getInstance("RSA");
        generador.initialize(2048);
        KeyPair par = generador.generateKeyPair();
        X500Name nombre = new X500Name("CN=Firmante de Prueba, O=Control de Armas, C=EC");
        // Validity starts one day (86,400,000 ms) before now, so the certificate is already valid
        // when the tests sign with it.
        Date desde = new Date(System.currentTimeMillis() - 86_400_000L);
        // The L suffix makes the product long: 365 × 86,400,000 = 31,536,000,000 ms, a value that
        // would overflow int.
        Date hasta = new Date(System.currentTimeMillis() + 365 * 86_400_000L);
        // Issuer and subject are the same name, which makes the certificate self-signed. The
        // current time in milliseconds serves as the serial number.
        JcaX509v3CertificateBuilder constructor = new JcaX509v3CertificateBuilder(nombre,
                BigInteger.valueOf(System.currentTimeMillis()), desde, hasta, nombre, par.getPublic());
        certificado = new JcaX509CertificateConverter().getCertificate(
                constructor.build(new JcaContentSignerBuilder("SHA256withRSA").build(par.getPrivate())));
        almacen = KeyStore.getInstance("PKCS12");
        // A KeyStore must be loaded before entries can be set; a null stream and password create
        // an empty store.
        almacen.load(null, null);
        // The private key is stored with a one-element chain that holds only the self-signed
        // certificate.
        almacen.setKeyEntry("firma", par.getPrivate(), CLAVE.toCharArray(), new Certificate[] {certificado});
    }

    @Test
    public void firmaVisibleConAlmacenDado() throws Exception {
        // After the store and password come the reason, the location, two Boolean flags, the
        // visible rectangle, page 1, the field name and one more string. The assertions below tie
        // the reason, location, page and rectangle to what ends up in the PDF.
        byte[] firmado = CertificateUtils.sign(new ByteArrayInputStream(crearPdf()), almacen, CLAVE,
                "Firmado digitalmente", "Por firmar", Boolean.FALSE, Boolean.FALSE, new Rectangle(50, 50, 200, 200), 1,
                "Firma 2", "2");

        PdfReader reader = new PdfReader(firmado);
        AcroFields campos = reader.getAcroFields();
        verificarFirma(campos, "Firma 2");
        // The only signature must cover the whole file, meaning no bytes were appended after it
        // was applied.
        assertTrue(campos.signatureCoversWholeDocument("Firma 2"));
        List<AcroFields.FieldPosition> posiciones = campos.getFieldPositions("Firma 2");
        assertEquals(1, posiciones.size());
        assertEquals(1, posiciones.get(0).page);
        // Rectangle(50, 50, 200, 200) has its lower-left corner at (50,50) and its upper-right
        // corner at (200,200), so the field's left edge is 50 and its top is 200. The 0.01
        // tolerance absorbs float rounding.
        assertEquals(50f, posiciones.get(0).position.getLeft(), 0.01f);
        assertEquals(200f, posiciones.get(0).position.getTop(), 0.01f);
        assertEquals("Firmado digitalmente", campos.verifySignature("Firma 2").getReason());
        assertEquals("Por firmar", campos.verifySignature("Firma 2").getLocation());
        reader.close();
    }

    @Test
    public void almacenDesdePropiedadDelSistema() throws Exception {
        // Writes the in-memory store to a file, so sign has to locate the key through the system
        // property.
        File p12 = carpeta.newFile("firma.p12");
        try (OutputStream os = new FileOutputStream(p12)) {
            almacen.store(os, CLAVE.toCharArray());
        }
        System.setProperty(CertificateUtils.PROPIEDAD_KEYSTORE, p12.getAbsolutePath());
        try {
            // With null in place of the store, this test expects sign to load the key from the
            // file named by the property.
            byte[] firmado = CertificateUtils.sign(new ByteArrayInputStream(crearPdf()), null, CLAVE,
                    "Firmado digitalmente", "Por firmar", Boolean.FALSE, Boolean.FALSE, new Rectangle(50, 50, 200, 200),
                    1, "Firma 2", "2");
            PdfReader reader = new PdfReader(firmado);
            verificarFirma(reader.getAcroFields(), "Firma 2");
            reader.close();
        } finally {
            // Cleared in finally so a failed assertion cannot leave the property set for later
            // tests in the same JVM.
            System.clearProperty(CertificateUtils.PROPIEDAD_KEYSTORE);
        }
    }

    @Test
    public void segundaFirmaAgregadaConservaLaPrimera() throws Exception {
        byte[] primera = CertificateUtils.sign(new ByteArrayInputStream(crearPdf()), almacen, CLAVE, "Primera", "Quito",
                Boolean.FALSE, Boolean.FALSE, new Rectangle(50, 50, 200, 200), 1, "Firma 1", "1");
        // Signs the already signed bytes again, with the second Boolean flag TRUE and a rectangle
        // to the right of the first one. The test expects both fields to remain.
        byte[] segunda = CertificateUtils.sign(new ByteArrayInputStream(primera), almacen, CLAVE, "Segunda", "Quito",
                Boolean.FALSE, Boolean.TRUE, new Rectangle(250, 50, 400, 200), 1, "Firma 2", "2");

        PdfReader reader = new PdfReader(segunda);
        AcroFields campos = reader.getAcroFields();
        // Two names show the second pass added a field rather than replacing the first. Only the
        // latest signature is checked for whole-document coverage, because the first covers only
        // the revision it signed.
        assertEquals(2, campos.getSignatureNames().size());
        verificarFirma(campos, "Firma 1");
        verificarFirma(campos, "Firma 2");
        assertTrue(campos.signatureCoversWholeDocument("Firma 2"));
        reader.close();
    }

    /** El campo tiene una firma integra hecha con el certificado de la prueba. */
    private static void verificarFirma(AcroFields campos, String nombre) throws Exception {
        assertTrue(campos.getSignatureNames().contains(nombre));
        // verifySignature parses the PKCS#7 data of the named field. verify() then recomputes the
        // digest over the signed byte ranges and checks it against the signature.
        PdfPKCS7 pkcs7 = campos.verifySignature(nombre);
        assertTrue(pkcs7.verify());
        // Certificate equality compares the encoded forms, so this fails if any other certificate
        // signed the field.
        assertEquals(certificado, pkcs7.getSigningCertificate());
        assertEquals("SHA256", pkcs7.getHashAlgorithm());
    }

    /** PDF de una pagina creado con iText. */
    private static byte[] crearPdf() throws Exception {
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        Document documento = new Document();
        PdfWriter.getInstance(documento, salida);
        documento.open();
        documento.add(new Paragraph("Documento de prueba"));
        // Closing the Document writes the end of the PDF into salida, so the bytes must be read
        // only after close.
        documento.close();
        return salida.toByteArray();
    }
}
