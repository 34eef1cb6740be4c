/*
 * STAND-IN: reemplaza al contenedor del servidor de aplicaciones en la llamada a los metodos
 * @PostConstruct de los beans de JSF. Mojarra en un contenedor web solo llama a los que no declaran
 * excepciones (aviso JSF1047); el contenedor original llamaba tambien a los que declaran
 * "throws Exception" (RecepcionArmasController).
 */
package com.fp.stubs.contenedor;

import com.sun.faces.spi.InjectionProviderException;
import com.sun.faces.vendor.WebContainerInjectionProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.PostConstruct;

/**
 * Proveedor de inyeccion de Mojarra (parametro com.sun.faces.injectionProvider de web.xml): llama
 * al metodo @PostConstruct del bean aunque declare excepciones; lo demas queda como en Mojarra.
 */
public class InyeccionContenedor extends WebContainerInjectionProvider {

    @Override
    public void invokePostConstruct(Object managedBean) throws InjectionProviderException {
        for (Class<?> c = managedBean.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(PostConstruct.class)) {
                    try {
                        m.setAccessible(true);
                        m.invoke(managedBean);
                    } catch (InvocationTargetException e) {
                        throw new InjectionProviderException(e.getCause());
                    } catch (ReflectiveOperationException e) {
                        throw new InjectionProviderException(e);
                    }
                    return;
                }
            }
        }
    }
}
