/*
 * Lifecycle states of a task; the database stores its own codes for them, not these ordinals.
 */
package framework.download;

public enum DownloadState {
    Downloading, 
    Complete, 
    Error, 
    Pause, 
    Waiting
}
