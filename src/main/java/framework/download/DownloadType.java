/*
 * Kinds of downloadable item; Font is the only one and is stored as 1.
 */
package framework.download;

public enum DownloadType {
    Font
}
