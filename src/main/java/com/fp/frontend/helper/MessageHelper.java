/*
 * Static helpers that turn text, exceptions and service responses into error, info or warning
 * messages. Each one goes through add, which attaches the message to the current JSF request or
 * prints it to standard error when no request is active.
 */
package com.fp.frontend.helper;

import com.fp.dto.Response;

import java.text.MessageFormat;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * Mensajes al usuario en la pagina actual.
 */
public final class MessageHelper {

    private MessageHelper() {
    }

    public static void setMessageError(String message) {
        add(FacesMessage.SEVERITY_ERROR, message);
    }

    /**
     * The text is a MessageFormat pattern, so {0} takes the first argument and a single quote must
     * be doubled to show.
     */
    public static void setMessageError(String message, Object... args) {
        add(FacesMessage.SEVERITY_ERROR, MessageFormat.format(message, args));
    }

    public static void setMessageError(Throwable e) {
        // The stack trace goes to standard error; the user sees the exception message, or the
        // class name when that message is null.
        e.printStackTrace();
        add(FacesMessage.SEVERITY_ERROR, e.getMessage() == null ? e.getClass().getName() : e.getMessage());
    }

    public static void setMessageError(Response response) {
        add(FacesMessage.SEVERITY_ERROR, response.getResponseUserMessage());
    }

    public static void setMessageInfo(String message) {
        add(FacesMessage.SEVERITY_INFO, message);
    }

    public static void setMessageInfo(Response response) {
        add(FacesMessage.SEVERITY_INFO, response.getResponseUserMessage());
    }

    public static void setMessageInfo(Response response, String message) {
        add(FacesMessage.SEVERITY_INFO, message);
    }

    public static void setMessageWarn(String message) {
        add(FacesMessage.SEVERITY_WARN, message);
    }

    public static void setMessageWarn(String message, Object... args) {
        add(FacesMessage.SEVERITY_WARN, MessageFormat.format(message, args));
    }

    private static void add(FacesMessage.Severity severity, String message) {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context == null) {
            System.err.println(message);
            return;
        }
        // A null client id makes the message global to the page rather than tied to one component.
        context.addMessage(null, new FacesMessage(severity, message, null));
    }
}
