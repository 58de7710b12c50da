/*
 * Geofence transition codes as distinct bits: enter 1, exit 2, dwell 4.
 */
package com.zenbevo.homeoffice.utils;

public class Geofence {
	
	public static final int GEOFENCE_TRANSITION_ENTER = 1;
	public static final int GEOFENCE_TRANSITION_EXIT = 2;
	public static final int GEOFENCE_TRANSITION_DWELL = 4;

}
