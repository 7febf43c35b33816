package com.syretra.location.api.delegate;

/**
 * Callback for the login flow; onFinishProcess fires on success and on failure alike.
 */
public interface ILoginDelegate {
	/**
	 * Login process is ended (either success or failure)
	 */
	void onFinishProcess();
	
	/**
	 * An error occured while login in
	 * @param t
	 */
	void onError(Throwable t);
}
