package org.belnelia.parse;

import org.belnelia.core.BaseApplicationException;

/**
 * Exception subclass that is thrown by RecordReader subclasses when a record in a data source cannot be successfully parsed.
 */
public class RecordDataInputException extends BaseApplicationException {
   /**
    * The lines read for a record that getRawRecord could not complete, or null.
    */
   String[] rawData;

   /**
    * Constructor for RecordDataInputException.
    */
   public RecordDataInputException() {
      super();
   }

   /**
    * Constructor for RecordDataInputException.
    * @param message The reason for the exception
    */
   public RecordDataInputException(String message) {
      // The message is passed to InputRecordHandler.error and written into the reject file's
      // marker line. read then carries on with the next record.
      super(message);
   }

   /**
    * Constructor for RecordDataInputException.
    * @param message The reason for the exception
    * @param aRawData The lines read for the record before it failed
    */
   public RecordDataInputException(String message, String[] aRawData) {
      super(message);
      rawData = aRawData;
   }

   /**
    * Constructor for RecordDataInputException.
    * @param exception The exception that resulted in this exception being thrown
    */
   public RecordDataInputException(Throwable exception) {
      super(exception);
   }

   /**
    * Constructor for RecordDataInputException.
    * @param message The reason for the exception
    * @param exception The exception that resulted in this exception being thrown
    */
   public RecordDataInputException(String message, Throwable exception) {
      super(message, exception);
   }
}
