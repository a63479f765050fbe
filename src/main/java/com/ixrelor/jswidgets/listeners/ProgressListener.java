/*
 * Callback pair taking a progress value and a progress text.
 */
package com.ixrelor.jswidgets.listeners;

public interface ProgressListener {
	public void setProgress(int progress);
	public void setProgressText(String progressText);
}
