package com.syretra.location.api.delegate;

/**
 * Callback for a file write; each attempt should end in exactly one of these two methods.
 */
public interface IFileWriterDelegate {
	
	/**
	 * Success writing
	 */
	void onSuccess();
	
	/**
	 * Error while trying to write
	 * @param t
	 */
	void onError(Throwable t);
}
