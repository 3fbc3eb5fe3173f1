package au.com.valdaria.adapter.exceptions;

/**
 * Exception that will throw when no new data is available.
 * 
 */
public class NoNewDataException extends Exception {

}
