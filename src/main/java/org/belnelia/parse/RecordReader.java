package org.belnelia.parse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import org.belnelia.propertytree.FormatException;
import org.belnelia.propertytree.ReadOnlyProperty;

/**
 * Abstract class that is the parent for all classes that will read data sources and convert them into RecordData
 * objects based on a given format definition.  Examples include DelimitedRecordReader and FixedRecordReader.
 * The way data records are individually identified depend on the implementation, but once a data record has been isolated
 * (as a String[]) then it is parsed into a RecordData object and passed to the user level program.
 * In addition, rejected records are written back to a reject file that is passed into this class's read method.
 */
public abstract class RecordReader {
   public static final String DATA_TYPE_TEXT = "Text";
   public static final String DATA_TYPE_DATE = "Date";
   public static final String DATA_TYPE_NUMBER = "Number";
   static final String DEFAULT_DATE_FORMAT = "yyyyMMdd";
   static final char QUOTE_CHAR = '\"';
   /**
    * One dot per 1000 records and a line break after every 50 dots, i.e. every 50,000 records. The
    * count includes the final pass that finds end of input.
    */
   static final int TICK_SIZE = 1000;                    // How often to print a . to the screen to indicate progress
   protected ReadOnlyProperty format;
   
	/**
	 * Describes the file layout of the data.  This includes the name, data type, etc. for every field in the record.
	 * @param formatProps A ReadOnlyProperty that contains the format definition for the data source
	 * @exception FormatException Thrown if the format definition is not correct (or is not correct for the derived subclass)
	 */
   public void setFormat(ReadOnlyProperty formatProps) throws FormatException {
      format = formatProps;
      initFormatData();
   }
   
	/**
	 * Reads the contents of an InputStream and writes rejected records to the given output stream.
	 * @param input An InputStream object that contains the data to be parsed
	 * @param reject An OutputStream object that gets the rejected records written to it
	 * @param handler An instance of an InputRecordHandler that is used to notify the calling program of successful and rejected records
	 * @exception FormatException Thrown if the format definition is not correct (or is not correct for the derived subclass)
	 * @exception IOException Thrown if an I/O error occurred while reading the input stream
	 * @see InputRecordHandler
	 */
   public void read(InputStream input, OutputStream reject, InputRecordHandler handler) throws IOException, FormatException {
      String[] rawData = null;
      int recordNumber = 0;
      boolean moreRecords = true;
      BufferedReader reader = new BufferedReader(new InputStreamReader(input));
      BufferedWriter rejectWriter = new BufferedWriter(new OutputStreamWriter(reject));
      handler.start();
      while (moreRecords) {
         recordNumber++;
         if ((recordNumber % TICK_SIZE) == 0) {
            System.out.print(".");
            if (((recordNumber / TICK_SIZE) % 50) == 0) {
               System.out.println();
            }
            System.out.flush();
         }
         try {
            // The previous array is passed back so subclasses can reuse it. A handler that keeps
            // rawData after newRecord returns must copy it.
            rawData = getRawRecord(reader, rawData);
            if (rawData == null) {
               moreRecords = false;
               // continue re-tests moreRecords, which is now false, so the loop ends.
               continue;
            }
            RecordData record = createRecord(rawData);
            record.setRecordNumber(recordNumber);
            boolean continue_parsing = handler.newRecord(recordNumber, record, rawData);
            if (! continue_parsing) {
               // Stopping early still falls through to handler.end().
               break;
            }
         } catch (RecordDataInputException rdie) {
            // When getRawRecord fails, rawData still holds the previous record (null for the first),
            // so the lines read for the failed record come with the exception.
            if (rdie.rawData != null) {
               rawData = rdie.rawData;
            }
            handler.error(recordNumber, rdie.getMessage(), rawData);
            rejectRecord(rawData, rdie.getMessage(), rejectWriter);
         }
      }
      System.out.println();
      handler.end();
   }
   
   protected void rejectRecord(String[] rawData, String rejectMessage, BufferedWriter rejectWriter) throws IOException {
      // Reject output is this marker line followed by the raw lines, so the file can be corrected
      // and fed back in once the marker is removed. A partial record gives its lines up to the first
      // missing one, and none when rawData is null because no lines came with the failure.
      rejectWriter.write("*** Delete this line after fixing the following: " + rejectMessage + "***");
      rejectWriter.newLine();
      for (int i=0; rawData != null && i < rawData.length && rawData[i] != null; i++) {
         rejectWriter.write(rawData[i]);
         rejectWriter.newLine();
      }
      rejectWriter.flush();
   }

   protected Object convertType(String textValue, String type, String dateFormat) throws RecordDataInputException, FormatException {
      String trimText = textValue.trim();
      // A blank field is null whatever its type, and this check runs before the type is validated.
      if ("".equals(trimText)) {
         return null;
      } else if (type.equalsIgnoreCase(DATA_TYPE_TEXT)) {
         // Text keeps the untrimmed value, while Number and Date use the trimmed one.
         return textValue;
      } else if (type.equalsIgnoreCase(DATA_TYPE_NUMBER)) {
         try {
            return new BigDecimal(trimText);
         } catch (NumberFormatException nfe) {
            throw new RecordDataInputException("could not convert numeric field [" + textValue + "]");
         }
      } else if (type.equalsIgnoreCase(DATA_TYPE_DATE)) {
         try {
            // A new formatter is built per call because SimpleDateFormat is not thread-safe. It is
            // strict and must use the whole text, so 2026-02-30 or 2026-01-15x is rejected.
            SimpleDateFormat parser = new SimpleDateFormat(dateFormat);
            parser.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Object date = parser.parse(trimText, position);
            if (date == null || position.getIndex() != trimText.length()) {
               throw new ParseException(trimText, position.getIndex());
            }
            return date;
         } catch (ParseException pe) {
            throw new RecordDataInputException("could not convert date field [" + textValue + "] using format " + dateFormat);
         }
      } else {
         throw new FormatException("Unknown field type " + type + " in file definition");
      }
   }
   
   protected String removeQuotes(String qStr) {
      // At least two characters are needed, so a lone quote is left alone. Only one outer pair is
      // removed: ""a"" becomes "a".
      if (qStr == null || qStr.length() < 2) {
         return qStr;
      } else if (qStr.charAt(0) == QUOTE_CHAR && qStr.charAt(qStr.length()-1) == QUOTE_CHAR) {
         return qStr.substring(1, qStr.length()-1);
      } else {
         return qStr;
      }
   }

   // SUBCLASSES MUST IMPLEMENT //
   protected abstract String[] getRawRecord(BufferedReader reader, String[] rawBuffer) throws RecordDataInputException, IOException;
   protected abstract RecordData createRecord(String[] rawData) throws FormatException, RecordDataInputException;
   protected abstract void initFormatData() throws FormatException;
}
