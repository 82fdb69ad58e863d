package org.belnelia.parse;

/**
 * Interface used by the RecordReader classes to notify the user level program when data records have been successfully parsed and
 * when data records have been rejected.
 */
public interface InputRecordHandler {
   /**
    * This method is called exactly once before any records are parsed from a data file.
    */
   public void start();
   
   /**
    * This method is called every time a record is successfully parsed from a data file.
    * @param recordNumber The record number (1 based)
    * @param record An instance of a RecordData object constructed from the parsed data source using the format definition
    * @param rawData A raw data object representing the parsed raw data before it was converted to RecordData
    * @return true if you wish to continue parsing records, false if you wish to stop parsing records
    */
   public boolean newRecord(int recordNumber, RecordData record, String[] rawData) throws RecordDataInputException;
   
   /**
    * This method is called every time a record is not successfully parsed from a data file.
    * It indicates some sort of format error in the data source that prevented the valid construction
    * of a RecordData object.
    * @param recordNumber The record number (1 based)
    * @param rejectMessage An explanation for why the record was rejected
    * @param rawData A raw data object representing the parsed raw data
    */
   public void error(int recordNumber, String rejectMessage, String[] rawData);
   
   /**
    * This method is called exactly once after all records have been parsed from a data source.
    */
   public void end();
}
