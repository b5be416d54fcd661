/*
 * Builds a GET request for the snakes buy-in options of the current user's access code and the
 * upper-cased game name, and parses the JSON reply into a SnakesBuyInsResponse. The constructor
 * fixes the URL and its RestClient once, and getResponse parses whatever body that client returns.
 */
package com.brisaro.common.platform.requests;

import com.brisaro.common.CommonApplication;
import com.brisaro.common.platform.Constants;
import com.brisaro.common.platform.RestClient;
import com.brisaro.common.platform.RestResource;
import com.brisaro.common.platform.RestServer;
import com.brisaro.common.platform.responses.SnakesBuyInsResponse;
import com.google.gson.Gson;

public class GetSnakesBuyInOptionsRequest extends AbstractRequest<SnakesBuyInsResponse> {

    private final RestClient client;
    private final Gson gson;
    public GetSnakesBuyInOptionsRequest() {
        // Falls back to the shared default server from Constants.
        this(Constants.REST_SERVER);
    }
    public GetSnakesBuyInOptionsRequest(RestServer tick) {
        super ( RestClient.RequestMethod.GET, Constants.DEFAULT_NORMAL_TIME_OUT);
        // The replace calls bind to the path literal before the concatenation, so only the path's
        // placeholders are filled and the prefix and server URL are never scanned.
        this.query = RestResource._URL_PREFIX.getResource() + tick.getUrl() + "/snakes/buyInOptions/%1/%2"
                .replace("%1", CommonApplication.getInstance().getCurrentUser().access_code)
                .replace("%2", Constants.GAME_ID.getGameNameForRequests().toUpperCase());
        this.client = new RestClient(this.query);
        this.gson = new Gson();
    }
    @Override
    public RestClient getClient() {
        return this.client;
    }

    @Override
    public SnakesBuyInsResponse getResponse() {
        String json = this.client.getResponse();
        // Gson maps the body onto SnakesBuyInsResponse fields by name.
        return this.gson.fromJson(json, SnakesBuyInsResponse.class);
    }
}
