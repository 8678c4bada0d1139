/*
 * Remplaçant du serveur de chantiers : il tient lieu, sur cette machine, du serveur que l'application
 * appelle (Parameters.BASE_URL). Il sert les chantiers d'un fichier de données (stubs/chantiers.tsv)
 * sur 127.0.0.1, au port donné :
 *   GET  auth/chantier/{codes}  200 si {codes} est le code d'activation d'un chantier, 404 sinon
 *   GET  get/chantier/{clef}    le chantier en JSON, 404 pour une clef inconnue
 *   POST save/numbadge/         enregistre numBadgeDecheterie sur le chantier clefChantier : 1, ou 0
 * Lancement : java stubs/siteserver/SiteServer.java PORT [stubs/chantiers.tsv]
 */
package siteserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SiteServer {
    public static final String BASE = "/EcoMobile/rest/ecomobile/ecoaccessmobile/";
    private static final String CODE = "codeActivation";
    private static final String CLEF = "clefChantier";
    private static final String BADGE = "numBadgeDecheterie";

    /** Chantiers par clef, chacun ses champs dans l'ordre du fichier. */
    private final Map<String, Map<String, String>> sites = new LinkedHashMap<>();
    /** Chaque requête reçue et ce qu'elle a enregistré, dans l'ordre. */
    public final List<String> journal = new ArrayList<>();
    private final HttpServer server;

    public SiteServer(int port, Path data) throws IOException {
        List<String> lines = Files.readAllLines(data, StandardCharsets.UTF_8);
        String[] header = lines.get(0).split("\t", -1);
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) continue;
            String[] cells = line.split("\t", -1);
            Map<String, String> site = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) site.put(header[i], i < cells.length ? cells[i] : "");
            sites.put(site.get(CLEF), site);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        String method = exchange.getRequestMethod();
        int status = 404;
        String body = "";
        String recorded = "";
        if (method.equals("GET") && path.startsWith("auth/chantier/")) {
            String codes = path.substring("auth/chantier/".length());
            for (Map<String, String> site : sites.values()) {
                if (site.get(CODE).equals(codes)) status = 200;
            }
        } else if (method.equals("GET") && path.startsWith("get/chantier/")) {
            Map<String, String> site = sites.get(path.substring("get/chantier/".length()));
            if (site != null) {
                status = 200;
                body = toJson(site);
            }
        } else if (method.equals("POST") && path.equals("save/numbadge/")) {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Map<String, String> site = form.get(CLEF) == null ? null : sites.get(form.get(CLEF));
            status = 200;
            body = "0";
            if (site != null && form.get(BADGE) != null) {
                site.put(BADGE, form.get(BADGE));
                body = "1";
                recorded = " -> chantier " + form.get(CLEF) + " : " + BADGE + "=" + form.get(BADGE);
            }
        }
        String entry = method + " " + path + " " + status + " " + body + recorded;
        journal.add(entry);
        System.out.println("[serveur chantiers] " + entry);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Les champs du chantier, sans le code d'activation ; clefChantier en nombre. */
    private static String toJson(Map<String, String> site) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> field : site.entrySet()) {
            if (field.getKey().equals(CODE)) continue;
            if (json.length() > 1) json.append(',');
            json.append('"').append(field.getKey()).append("\":");
            if (field.getKey().equals(CLEF)) {
                json.append(field.getValue());
            } else {
                json.append('"').append(field.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
        }
        return json.append('}').toString();
    }

    public static void main(String[] args) throws IOException {
        SiteServer server = new SiteServer(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "stubs/chantiers.tsv"));
        System.out.println("[serveur chantiers] à l'écoute sur 127.0.0.1:" + server.port());
    }
}
