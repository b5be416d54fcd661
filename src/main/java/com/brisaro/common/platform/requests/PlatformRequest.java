package com.brisaro.common.platform.requests;

import com.brisaro.common.platform.Constants;
import com.brisaro.common.platform.Parameter;
import com.brisaro.common.platform.RestClient;
import com.brisaro.common.platform.RestResource;
import com.google.gson.Gson;

/**
 * A POST to one of the platform's resources, with the session's access code, whose JSON answer
 * is read as the given type.
 */
public class PlatformRequest<T> extends AbstractRequest<T> {

    protected final RestClient client;
    private final Class<T> type;
    private final Gson gson = new Gson();

    public PlatformRequest(RestResource resource, String accessCode, Class<T> type) {
        super(RestClient.RequestMethod.POST, Constants.DEFAULT_NORMAL_TIME_OUT);
        query = RestResource._URL_PREFIX.getResource() + Constants.REST_SERVER.getUrl() + "/" + resource.getResource();
        client = new RestClient(query);
        client.AddParam(Parameter.ACCESS_CODE.toString(), accessCode);
        this.type = type;
    }

    @Override
    public RestClient getClient() {
        return client;
    }

    @Override
    public T getResponse() {
        return gson.fromJson(client.getResponse(), type);
    }
}
