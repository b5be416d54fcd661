package com.brisaro.common.platform.requests;

import com.brisaro.common.platform.RestResource;

/** A category's icon: state 0 is the plain one, 1 the checked one. */
public class GetGiftsCategoryImageRequest extends ImageRequest {

    public GetGiftsCategoryImageRequest(String accessCode, int categoryId, int state) {
        super(RestResource.GIFTS_CATEGORY_IMAGE, accessCode, categoryId, state);
    }
}
