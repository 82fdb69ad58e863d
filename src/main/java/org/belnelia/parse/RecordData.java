package org.belnelia.parse;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * A HashMap used by RecordReader and RecordWriter subclasses to hold the parsing results of a record in a data source.
 */
@SuppressWarnings("unchecked")
public class RecordData extends HashMap {
	/**
	 * Set by RecordReader.read to the same 1-based number passed to the handler.
	 */
	int recordNumber;
	
	/**
	 * Sets the record number associated with this record
	 * @param aRecordNumber The record number to set
	 */
	public void setRecordNumber(int aRecordNumber) {
		recordNumber = aRecordNumber;
	}
	
	/**
	 * Returns the record number associated with this record
	 * @return The record number
	 */
	public int getRecordNumber() {
		return recordNumber;
	}
	
	/**
	 * Returns the data identified by the key as a BigDecimal
	 * @param aKey The key to retrieve
	 * @return The data associated with the key as a BigDecimal
	 * @throws RecordDataInputException if the data cannot be accessed as a BigDecimal
	 */
	public BigDecimal getBigDecimal(Object aKey) throws RecordDataInputException { 
		try {
			// A missing key returns null without error. Only a value of another type, such as a
			// String from a Text field, raises the exception.
			return (BigDecimal) this.get(aKey);
		} catch (ClassCastException cce) {
			throw new RecordDataInputException("Could not access record field " + aKey + " as a number");
		}
	}
	
	/**
	 * Returns the data identified by the key as a Date
	 * @param aKey The key to retrieve
	 * @return The data associated with the key as a Date
	 * @throws RecordDataInputException if the data cannot be accessed as a Date
	 */
	public Date getDate(Object aKey) throws RecordDataInputException { 
		try {
			return (Date) this.get(aKey);
		} catch (ClassCastException cce) {
			throw new RecordDataInputException("Could not access record field " + aKey + " as a date");
		}
	}
	
	/**
	 * Returns the data identified by the key as a String
	 * @param aKey The key to retrieve
	 * @return The data associated with the key as a String
	 */
	public String getString(Object aKey) {
		Object value = this.get(aKey);
		if (value == null) {
			return null;
		}
		// Works for any stored type, so Number and Date fields come back through toString rather
		// than as their original file text.
		return value.toString();
	}
	
}
