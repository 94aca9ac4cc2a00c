/*
 * Units for UrlHelper.formatSize, which divides by 1024 or 1048576.
 */
package framework.util;

public enum SizeUnit {
	KB, MB;
}
