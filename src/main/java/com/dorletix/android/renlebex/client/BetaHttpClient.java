/*
 * A RequestClient whose default host is the beta microservice host.
 */
package com.dorletix.android.renlebex.client;

/**
 * Beta类型的HttpClient
 */
public class BetaHttpClient extends RequestClient {

    public BetaHttpClient() {
        host = ApiPaths.BETA_MS_HOST;
    }
}
