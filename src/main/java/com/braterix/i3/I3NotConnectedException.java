/*
 * Checked exception with an optional message and cause; each constructor passes its arguments
 * unchanged to the matching Exception constructor.
 */
package com.braterix.i3;

public class I3NotConnectedException extends Exception {

	private static final long serialVersionUID = 4049641195846317365L;

	public I3NotConnectedException() {
		super();
	}

	public I3NotConnectedException(String message, Throwable cause) {
		super(message, cause);
	}

	public I3NotConnectedException(String message) {
		super(message);
	}

	public I3NotConnectedException(Throwable cause) {
		super(cause);
	}

}
