package com.brisaro.common.platform.requests;

import com.brisaro.common.platform.Parameter;
import com.brisaro.common.platform.RestResource;
import com.brisaro.common.platform.responses.CheckoutPricePointResponse;

/** Has the platform credit a pack the store has charged for. */
public class PurchaseRequest extends PlatformRequest<CheckoutPricePointResponse> {

    public PurchaseRequest(String accessCode, String productId) {
        super(RestResource.PURCHASE, accessCode, CheckoutPricePointResponse.class);
        client.AddParam(Parameter.PRODUCT_ID.toString(), productId);
    }
}
