// Stand-in for the old AdMob SDK (com.google.ads), which no registry serves: a request carries
// nothing here, since no ad server is asked.
package com.google.ads;

public class AdRequest {

	/**
	 * Empty here, unlike the SDK's enum of error codes.
	 */
	public enum ErrorCode {
	}
}
