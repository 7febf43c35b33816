/*
 * Callback pair for a registration outcome: success, or failure carrying an ApiError.
 */
package com.syretra.location.api.delegate;

import com.syretra.location.error.ApiError;

public interface IRegisterDelegate {
	void onSuccess();
	
	void onError(ApiError error);
}
