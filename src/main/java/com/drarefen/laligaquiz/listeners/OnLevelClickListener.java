/*
 * Callback for a tapped level, given its id and display name.
 */
package com.drarefen.laligaquiz.listeners;

public interface OnLevelClickListener {
	public void onLevelClick(int idLevel, String levelName);
}
