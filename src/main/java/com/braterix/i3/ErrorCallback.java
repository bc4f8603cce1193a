package com.braterix.i3;

/**
 * <p>Simple error callback to indicate a failure to an I3EventListener.</p>
 */
public interface ErrorCallback {
	/**
	 * <p>The error callback function.</p>
	 * @param reason The reason why the operation failed.
	 */
	void returnError(final String reason);
}
