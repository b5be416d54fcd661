/*
 * Fetches a user's profile image as a bitmap from users/image/userId/size.
 */
package com.brisaro.common.platform.requests;

import com.brisaro.common.platform.RestResource;

public class GetGeneralUserProfileImageRequest extends ImageRequest {

    public GetGeneralUserProfileImageRequest(long userId, int size) {
        super(RestResource.PROFILE_IMAGE, userId, size);
    }
}
