/*
 * Package-private subclass of the shared main response whose constructor only delegates to the
 * parent.
 */
package com.brisaro.baccarat.responses;

import com.brisaro.common.platform.responses.MainResponse;

class MainResponse_8 extends MainResponse {
	public MainResponse_8(){
		super();
	}
}
