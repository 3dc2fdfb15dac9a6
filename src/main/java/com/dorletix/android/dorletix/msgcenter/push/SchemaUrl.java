package com.dorletix.android.dorletix.msgcenter.push;

import java.util.HashMap;

/**
 * An app link such as "dorletix://tripmaster/favorite?needLogin=true": scheme, host, the first
 * path segment (which picks the route handler) and the query parameters. Parameter values are
 * kept as written (still URL-encoded); handlers that carry encoded URLs decode them themselves.
 */
public class SchemaUrl {
    private final String schemaUrl;
    private String scheme = "";
    private String host = "";
    private String path = "";
    private final HashMap<String, String> params = new HashMap<>();

    public SchemaUrl(String schemaUrl) {
        this.schemaUrl = schemaUrl;
        // A null link leaves every part empty and params empty, while getSchemaUrl returns null.
        if (schemaUrl == null) {
            return;
        }
        String rest = schemaUrl;
        int schemeEnd = rest.indexOf("://");
        if (schemeEnd >= 0) {
            scheme = rest.substring(0, schemeEnd);
            rest = rest.substring(schemeEnd + 3);
        }
        String query = null;
        // The query is cut off before the path is parsed, so a '/' inside a parameter value cannot
        // change host or path.
        int queryStart = rest.indexOf('?');
        if (queryStart >= 0) {
            query = rest.substring(queryStart + 1);
            rest = rest.substring(0, queryStart);
        }
        int slash = rest.indexOf('/');
        if (slash >= 0) {
            host = rest.substring(0, slash);
            String segments = rest.substring(slash + 1);
            int next = segments.indexOf('/');
            path = next >= 0 ? segments.substring(0, next) : segments;
        } else {
            // With no slash the whole rest is the host and path stays "", which matches no route.
            host = rest;
        }
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                if (eq >= 0) {
                    // Splits at the first '=', so "a=b=c" maps a to "b=c". For a repeated key the
                    // last pair wins.
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                } else {
                    params.put(pair, "");
                }
            }
        }
    }

    public String getSchemaUrl() {
        return schemaUrl;
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public HashMap<String, String> getParams() {
        return params;
    }
}
