/*
 * Holds the app-wide mode setting; in LITE mode the main screen shows banner ads.
 */
package com.talvitro.commons.util;

public class Constants {

	public static APP_MODE MODE = APP_MODE.LITE;

	public enum APP_MODE {
		PRO, LITE
	}
}
