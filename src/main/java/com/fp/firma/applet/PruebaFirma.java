/*
 * Reads a PDF from a fixed local path, passes its stream to CertificateUtils.sign with fixed
 * texts, flags, a Rectangle and numeric arguments, and, when sign returns bytes, writes them back
 * over the same path.
 */
package com.fp.firma.applet;

import com.fp.firma.common.CertificateUtils;
import com.itextpdf.text.Rectangle;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PruebaFirma {
	public static void main(String[] args) {
		try {
			InputStream is = new FileInputStream("C:\\Users\\usuario\\Downloads\\documento_prueba.pdf");
			String password = "CHANGE_ME";
			byte[] array;
			try {
				// The input stream is closed in the finally block before the output stream is
				// opened, so the same path can then be overwritten.
				array = CertificateUtils.sign(is, null, password, "Firmado digitalmente", "Por firmar", Boolean.FALSE, Boolean.FALSE, new Rectangle(50, 50, 200, 200), 1, "Firma 2","2");
			} finally {
				is.close();
			}
			
			// Prints 0 when sign returns no array; the original file is then left as it is.
			System.out.println("Tam array " + (array != null ? array.length : 0));
			if (array != null) {
				FileOutputStream os = new FileOutputStream("C:\\Users\\usuario\\Downloads\\documento_prueba.pdf");
				try {
					os.write(array);
					os.flush();
				} finally {
					os.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
