/*
 * Builds a POST request that looks up one baccarat table by ID and parses the JSON reply into the
 * same TablesResponse_8 type used for table lists. The constructor builds the URL into the
 * inherited query field, creates a RestClient for it, and attaches the access code and the same
 * client-identity parameters as the list request. getResponse hands the client's response text to
 * Gson.
 */
package com.brisaro.baccarat.requests;

import com.brisaro.baccarat.responses.TablesResponse_8;
import com.brisaro.common.platform.Constants;
import com.brisaro.common.platform.Parameter;
import com.brisaro.common.platform.RestClient;
import com.brisaro.common.platform.RestResource;
import com.brisaro.common.platform.RestServer;
import com.brisaro.common.platform.requests.AbstractRequest;
import com.google.gson.Gson;

public class PlayLiveBaccaratRequest extends AbstractRequest<TablesResponse_8> {

    public final RestClient client;
    public final Gson gson;

    public PlayLiveBaccaratRequest(String access_code, int tableId) {
        // Targets the default server from Constants.REST_SERVER.
        this(Constants.REST_SERVER, access_code, tableId);
    }

    public PlayLiveBaccaratRequest(RestServer srv, String access_code, int tableId) {
        super(RestClient.RequestMethod.POST, Constants.DEFAULT_NORMAL_TIME_OUT);
        // The URL ends in "/find/" plus the table ID, so tableId 42 gives a URL ending in
        // "/find/42" under the tables resource.
        query = RestResource._URL_PREFIX.getResource() + srv.getUrl()+"/"+ RestResource.BACCARAT_TABLES.getResource()+"/find/" + String.valueOf(tableId);

        // This local shadows the field until it is stored at the end of the constructor.
        RestClient client = new RestClient(query);
        client.AddParam( Parameter.ACCESS_CODE.toString(), access_code );
        client.AddParam( Parameter.UDID.toString(), Constants.UDID );
        client.AddParam( Parameter.PLATFORM.toString(), Constants.PLATFORM.getId() );
        client.AddParam( Parameter.GAME_ID.toString(), Constants.GAME_ID.getId() );
        client.AddParam( Parameter.GAME_SUB_ID.toString(), Constants.GAME_SUB_ID.getId() );
        client.AddParam( Parameter.GAME_VERSION_NAME.toString(), Constants.GAME_VERSION_NAME );
        client.AddParam( Parameter.GAME_VERSION_NUMBER.toString(), Constants.GAME_VERSION_NUMBER );
        client.AddParam(Parameter.GAME_PACKAGE.toString(), Constants.GAME_PACKAGE);
        client.AddParam(Parameter.API_VERSION_NAME.toString(), Constants.API_VERSION_NAME);
        client.AddParam(Parameter.API_VERSION_NUMBER.toString(), Constants.API_VERSION_NUMBER);
        this.client = client;
        gson = new Gson();
    }

    @Override
    public TablesResponse_8 getResponse() {
        // For a null response text, Gson returns null, so callers must handle a null result.
        return gson.fromJson(client.getResponse(), TablesResponse_8.class);
    }

    @Override
    public RestClient getClient() {
        return client;
    }

}
