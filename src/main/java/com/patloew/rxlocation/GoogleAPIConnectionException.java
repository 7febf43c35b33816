/*
 * Unchecked exception that carries a detail message together with the ConnectionResult of a failed
 * connection, built only within its package.
 */
package com.patloew.rxlocation;

import com.google.android.gms.common.ConnectionResult;

public class GoogleAPIConnectionException extends RuntimeException {
	private final ConnectionResult connectionResult;

	GoogleAPIConnectionException(String detailMessage, ConnectionResult connectionResult) {
		super(detailMessage);
		this.connectionResult = connectionResult;
	}
}
