/*
 * Gives the application's checked exceptions one parent, so a caller can catch them all in one
 * clause. Each constructor passes its message and cause straight to Exception and adds no state.
 */
package org.belnelia.core;

/**
 * Checked exception that is the parent of the application's own exceptions, such as RecordDataInputException
 * and FormatException.
 */
public class BaseApplicationException extends Exception {

   /**
    * Constructor for BaseApplicationException.
    */
   public BaseApplicationException() {
      super();
   }

   /**
    * Constructor for BaseApplicationException.
    * @param message The reason for the exception
    */
   public BaseApplicationException(String message) {
      super(message);
   }

   /**
    * Constructor for BaseApplicationException.
    * @param exception The exception that resulted in this exception being thrown
    */
   public BaseApplicationException(Throwable exception) {
      // Exception(Throwable) sets the message to the cause's toString, so a wrapped exception
      // keeps its text.
      super(exception);
   }

   /**
    * Constructor for BaseApplicationException.
    * @param message The reason for the exception
    * @param exception The exception that resulted in this exception being thrown
    */
   public BaseApplicationException(String message, Throwable exception) {
      super(message, exception);
   }
}
