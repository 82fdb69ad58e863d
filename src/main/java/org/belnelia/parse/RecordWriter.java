package org.belnelia.parse;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.belnelia.propertytree.FormatException;
import org.belnelia.propertytree.ReadOnlyProperty;

/**
 * Abstract class that is the parent for all classes that will write data sources from RecordData data objects.  
 * These classes are the mirror images of the RecordReader classes.
 */
public abstract class RecordWriter {
   public static final String DATA_TYPE_TEXT = "Text";
   public static final String DATA_TYPE_DATE = "Date";
   public static final String DATA_TYPE_NUMBER = "Number";
   public static final String DEFAULT_OPEN_BRACKET = "";
   public static final String DEFAULT_CLOSE_BRACKET = "";
   
   static final String DEFAULT_DATE_FORMAT = "yyyyMMdd";
   protected ReadOnlyProperty format;
   protected BufferedWriter writer;
   
	/**
	 * Constructs a RecordWriter that writes to the destination stream
	 * @param destination The stream to write to
	 */
   RecordWriter(OutputStream destination) {
      // Package-private, so only writers in this package can extend RecordWriter. Output is
      // buffered; nothing reaches the destination until flush or close.
      writer = new BufferedWriter(new OutputStreamWriter(destination));
   }
   
	/**
	 * Describes the file layout of the data.  This includes the name, data type, etc. for every field in the record.
	 * @param formatProps A ReadOnlyProperty that contains the format definition for the data source
	 * @exception FormatException Thrown if the format definition is not correct (or is not correct for the derived subclass)
	 */
   public void setFormat(ReadOnlyProperty formatProps) throws FormatException {
      format = formatProps;
      // initFormatData runs on every setFormat, so a writer can be switched to a new format.
      initFormatData();
   }
   
	/**
	 * Writes the data contained within the RecordData object to this writer's stream
	 * @param record A RecordData object that contains the data to write
	 * @exception IOException Thrown if an I/O error occurred while writing the data to the output stream
	 */
   public void write(RecordData record) throws IOException {
      // createRawData reads the format, so setFormat must be called first.
      String[] rawData = createRawData(record);
      writeRawData(rawData);
   }

	/**
	 * Writes the string to this writer's output stream
	 * @param formattedRecord A String that will be written to the output stream as a single line
	 */
   public void writeRecord(String formattedRecord) {
      String[] rawData = new String[1];
      rawData[0] = formattedRecord;
      writeRawData(rawData);
   }

	/**
	 * Writes the date to this writer's output stream
	 * @param date A Date object that will be formatted via the format parameter and then written to the output stream
	 * @param format The format string to use to output the date (per SimpleDateFormat)
	 */
   public void writeDateRecord(java.util.Date date, String format) {
      String[] rawData = new String[1];
      rawData[0] = convertObjectToText(date, format);
      writeRawData(rawData);
   }

	/**
	 * Flushes this writer's underlying stream
	 * @exception IOException Thrown if an I/O error occurred while writing the data to the output stream
	 */
   public void flush() throws IOException {
      writer.flush();
   }

	/**
	 * Flushes this writer's underlying stream; the stream itself is left open
	 * @exception IOException Thrown if an I/O error occurred while writing the data to the output stream
	 */
   public void close() throws IOException {
      // Only flushes. The destination stream belongs to the caller, who closes it.
      writer.flush();
   }
   
   /**
    * Converts a RecordData object into a String[] representing its raw data
    */
   protected abstract String[] createRawData(RecordData record);

   /**
    * Writes the String[] to this writer's output stream
    */
   protected void writeRawData(String[] rawBuffer) {
      try {
         for (int i=0; i < rawBuffer.length; i++) {
            writer.write(rawBuffer[i]);
            writer.newLine();
         }
      } catch (IOException ioe) {
         // The IOException becomes unchecked, so writeRecord and writeDateRecord need no throws
         // clause.
         throw new RuntimeException(ioe.toString());
      }
   }

   /**
    * Called once when setFormat is called to store the format definition in a format
    * useful for to the derived class
    * @exception FormatException Thrown if the format definition is not correct (or is not correct for the derived subclass)
    */
   protected abstract void initFormatData() throws FormatException;
   
   /**
    * Converts a single object into a data string based on its type
    */
   protected String convertObjectToText(Object value, String aDateFormat) {
      // Null and any type other than String, Number or Date all become an empty string.
      String returnText = "";
      if (value == null) {
         returnText = "";
      } else if (value instanceof String) {
         returnText = (String) value;
      } else if (value instanceof Number) {
         // BigDecimal.toString can give exponent form, e.g. new BigDecimal("1E+3") is written as
         // 1E+3.
         returnText = value.toString();
      } else if (value instanceof java.util.Date) {
         // aDateFormat must be a SimpleDateFormat pattern. Subclasses pass the field's DateFormat,
         // which defaults to yyyyMMdd.
         SimpleDateFormat dateFormat = new SimpleDateFormat(aDateFormat);
         returnText = dateFormat.format( (java.util.Date) value);
      } 
      return returnText;
   }
   
}
