/*
 * Callback taking one argument and returning nothing, used to deliver asynchronous results.
 */
package com.drarefen.laligaquiz.utils;

public interface Procedure1<Arg> {
	public void call(Arg arg);
}
