/*
 * Builds a GET URL from the scheme, the server, the resource path and each segment's text joined
 * by slashes, then decodes the answer's bytes into a bitmap.
 */
package com.brisaro.common.platform.requests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brisaro.common.platform.Constants;
import com.brisaro.common.platform.RestClient;
import com.brisaro.common.platform.RestResource;

/**
 * A GET of one of the platform's images; the path segments follow the resource.
 */
public class ImageRequest extends AbstractRequest<Bitmap> {

    private final RestClient client;

    public ImageRequest(RestResource resource, Object... segments) {
        super(RestClient.RequestMethod.GET, Constants.DEFAULT_NORMAL_TIME_OUT);
        StringBuilder path = new StringBuilder(RestResource._URL_PREFIX.getResource() + Constants.REST_SERVER.getUrl() + "/" + resource.getResource());
        for (Object segment : segments) {
            path.append('/').append(segment);
        }
        // This is also the label AbstractRequest logs on failure. For
        // GetVirtualGiftImageRequest(5, 128) the path ends in gifts/image/5/128.
        query = path.toString();
        client = new RestClient(query);
    }

    @Override
    public RestClient getClient() {
        return client;
    }

    @Override
    public Bitmap getResponse() {
        byte[] bytes = client.getResponseBytes();
        // Null when the status wasn't 200 or the bytes don't decode.
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
