/*
 * Publishes the build's debug flag, set false here, as a shared constant.
 */
package com.drarefen.laligaquiz;

public interface Constantes {
	
	boolean DEBUG = BuildConfig.DEBUG;
}
