package com.fp.servidor;

import com.fp.dto.Request;
import com.fp.dto.Response;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;

import org.hibernate.Session;

/**
 * Stand-in del correo saliente (ver README): los datos del correo (datosmail) de una grabacion se
 * escriben como archivo en la carpeta de salida de la propiedad armas.correo.dir (por defecto
 * target/correo). Sin datos no hay correo.
 */
public class Correo implements ReglaServidor {

    @Override
    public void grabar(Session session, Request request, Response response) throws Exception {
        Object datos = request.get("datosmail");
        if (!(datos instanceof Map) || ((Map<?, ?>) datos).isEmpty()) {
            return;
        }
        Path carpeta = Paths.get(System.getProperty("armas.correo.dir", "target/correo"));
        Files.createDirectories(carpeta);
        StringBuilder texto = new StringBuilder();
        texto.append("solicitud: ").append(request.get("csolicitud")).append('\n');
        texto.append("estado: ").append(request.get("BPMStatus")).append('\n');
        for (Map.Entry<?, ?> dato : new TreeMap<>((Map<?, ?>) datos).entrySet()) {
            texto.append(dato.getKey()).append(": ").append(dato.getValue()).append('\n');
        }
        Files.write(carpeta.resolve("correo-" + request.get("csolicitud") + "-" + System.currentTimeMillis() + ".txt"),
                texto.toString().getBytes(StandardCharsets.UTF_8));
    }
}
