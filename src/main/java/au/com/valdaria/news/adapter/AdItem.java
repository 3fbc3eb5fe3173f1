/*
 * Declares an empty public class with no fields or methods.
 */
package au.com.valdaria.news.adapter;

public class AdItem {
}
