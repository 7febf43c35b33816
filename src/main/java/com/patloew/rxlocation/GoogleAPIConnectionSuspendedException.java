/*
 * Unchecked exception that keeps just an integer cause code and sets no detail message.
 */
package com.patloew.rxlocation;

public class GoogleAPIConnectionSuspendedException extends RuntimeException {
	private final int cause;

	GoogleAPIConnectionSuspendedException(int cause) {
		this.cause = cause;
	}
}
