/*
 * Unchecked exception that wraps a message with a NumberFormatException cause.
 */
package org.apache.commons.lang;

public class NestableRuntimeException extends RuntimeException {
  public NestableRuntimeException(final String message, final NumberFormatException cause) {
    super(message, cause);
  }
}
