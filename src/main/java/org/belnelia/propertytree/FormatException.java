/*
 * Reports a bad format definition as a checked exception that carries only a message, never a
 * cause.
 */
package org.belnelia.propertytree;

import org.belnelia.core.BaseApplicationException;

/**
 * Exception subclass that is thrown when a format definition is not correct, or holds a value that its reader
 * cannot use.
 */
public class FormatException extends BaseApplicationException {

   /**
    * Constructor for FormatException.
    * @param message The reason for the exception
    */
   public FormatException(String message) {
      super(message);
   }
}
