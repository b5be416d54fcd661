package com.brisaro.common.platform.requests;

import android.util.Pair;

import com.brisaro.common.platform.RestClient;
import com.brisaro.common.util.Log;

/**
 * A blocking platform request. call() runs it and never throws: a failed exchange gives a null
 * response with the HTTP code, or -1 when no answer came.
 */
public abstract class AbstractRequest<T> {

    protected String query;
    private final RestClient.RequestMethod method;
    private final int timeout;

    public AbstractRequest(RestClient.RequestMethod method, int timeout) {
        this.method = method;
        this.timeout = timeout;
    }

    public abstract RestClient getClient();

    public abstract T getResponse();

    public Pair<T, Integer> call() {
        RestClient client = getClient();
        try {
            client.execute(method, timeout);
            return new Pair<>(getResponse(), client.getResponseCode());
        } catch (Exception e) {
            Log.error("AbstractRequest", query + ": " + e);
            return new Pair<>(null, -1);
        }
    }
}
