/*
 * The three bottom-bar tabs; each TabActivity subclass reports which one it shows.
 */
package pj.fontmarket.ui;

public enum Tab {
	Online,
	Local,
	More
}
