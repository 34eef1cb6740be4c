package com.fp.frontend.utility;

import java.lang.reflect.Method;

import org.apache.commons.collections.FunctorException;
import org.apache.commons.collections.Transformer;

/**
 * Transforma un objeto en el valor de una de sus propiedades, que puede ser anidada (por ejemplo
 * "pk.cempresa"), llamando a los getters. Se usa con los predicados de commons-collections para
 * buscar registros en una lista.
 */
public class CommonTransformer implements Transformer {

    /** Nombres de las propiedades de la ruta, en orden. */
    private final String[] propiedades;

    /**
     * @param propertyPath ruta de la propiedad separada por puntos, por ejemplo "pk.cguardia"
     */
    public CommonTransformer(String propertyPath) {
        // split takes a regex, so the dot is escaped; "pk.cguardia" gives ["pk", "cguardia"].
        this.propiedades = propertyPath.split("\\.");
    }

    /**
     * Devuelve el valor de la propiedad; null si el objeto o un valor intermedio es null.
     *
     * @throws FunctorException si una propiedad no tiene getter o el getter falla
     */
    @Override
    public Object transform(Object input) {
        Object valor = input;
        for (String propiedad : propiedades) {
            // A null anywhere along the path returns null instead of failing.
            if (valor == null) {
                return null;
            }
            valor = leer(valor, propiedad);
        }
        return valor;
    }

    /** Llama al getter get<Propiedad> o is<Propiedad>. */
    private static Object leer(Object objeto, String propiedad) {
        // "cguardia" becomes "Cguardia", so the method called is getCguardia or isCguardia.
        String sufijo = Character.toUpperCase(propiedad.charAt(0)) + propiedad.substring(1);
        try {
            Method getter;
            try {
                // getMethod sees only public methods, inherited ones included, and the get form is
                // tried before the is form.
                getter = objeto.getClass().getMethod("get" + sufijo);
            } catch (NoSuchMethodException e) {
                getter = objeto.getClass().getMethod("is" + sufijo);
            }
            return getter.invoke(objeto);
        } catch (Exception e) {
            // Any reflection failure, including an exception thrown by the getter itself, comes
            // out as a FunctorException.
            throw new FunctorException("No se pudo leer la propiedad " + propiedad + " de "
                    + objeto.getClass().getName(), e);
        }
    }
}
