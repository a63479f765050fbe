package com.ixrelor.pdfspicer;

/**
 * Used to update a progress event via this callback
 */
public interface ProgressListener {

    /**
     * Receives a percentage from 0 to 100.
     */
    void setProgress(int progress);
    /**
     * Receives a status message to show alongside the progress.
     */
    void setProgressText(String progressText);
    
}
