package au.com.valdaria.adapter.exceptions;

/**
 * Exception that will throw when no connection is available.
 * 
 */
public class NoConnectionException extends Exception {

}
