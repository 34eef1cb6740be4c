package com.fp.dto;

import java.util.HashMap;

/**
 * Respuesta del servidor de aplicaciones. El codigo "0" indica exito; los resultados van por
 * clave (alias de la tabla consultada, claves generadas, valores calculados).
 */
public class Response extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to "0", so a response that is never marked as failed reads as success.
     */
    private String responseCode = "0";
    private String responseUserMessage;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseUserMessage() {
        return responseUserMessage;
    }

    public void setResponseUserMessage(String responseUserMessage) {
        this.responseUserMessage = responseUserMessage;
    }
}
