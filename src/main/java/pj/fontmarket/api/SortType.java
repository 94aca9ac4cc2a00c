/*
 * Three orderings for listing fonts: all, latest and rank.
 */
package pj.fontmarket.api;

public enum SortType
{
	All,
	Latest,
	Rank;
}
