/*
 * A RequestClient whose default host is the production microservice host.
 */
package com.dorletix.android.renlebex.client;

/**
 * Production类型的HttpClient
 */
public class ProductionHttpClient extends RequestClient {
    public ProductionHttpClient() {
        host = ApiPaths.MS_HOST;
    }
}
