/*
 * Turns each line of a text stream into a RecordData map, one field per delimiter-separated token,
 * following the single DelimitedRecord entry of the format tree. setFormat, through the base
 * class, runs initFormatData, which caches that entry and the delimiter character; the base read
 * loop then calls getRawRecord for each line and createRecord on the result. The format must be
 * set before reading, because recordFormat stays null until initFormatData runs.
 */
package org.belnelia.parse;

import java.io.BufferedReader;
import java.io.IOException;

import org.belnelia.propertytree.FormatException;
import org.belnelia.propertytree.ReadOnlyProperty;

/**
 * A record data reader that reads delimited data sources and converts them into RecordData
 * objects based on a given format definition.
 */
public class DelimitedRecordReader extends RecordReader {
   public static final int DEFAULT_DELIMITER = ',';
   private ReadOnlyProperty recordFormat;
   private int delimiter;

   public DelimitedRecordReader() {
   }
   
   public DelimitedRecordReader(ReadOnlyProperty aFormat) throws FormatException {
      setFormat(aFormat);
   }
   
   public void setFormat(ReadOnlyProperty aFormat) throws FormatException {
      super.setFormat(aFormat);
   }
   
   /**
    * Reuses the caller's array when it already has exactly one slot, so the read loop can hand
    * back the previous record's buffer instead of allocating one per line.
    */
   protected String[] getRawRecord(BufferedReader reader, String[] rawBuffer) throws RecordDataInputException, IOException {
      String[] returnBuffer;
      if (rawBuffer != null && rawBuffer.length == 1) {
         returnBuffer = rawBuffer;
      } else {
         returnBuffer = new String[1];
      }
      returnBuffer[0] = reader.readLine();
      if (returnBuffer[0] == null) {
         return null;
      }
      return returnBuffer;
   }
   
   protected RecordData createRecord(String[] rawData) throws FormatException, RecordDataInputException {
      RecordData record = new RecordData();
      // Tokens are matched to DelimitedField entries by position, and tokens past the last field
      // are ignored. An empty line yields no tokens at all, so it fails on the first field.
      DelimitedTokenizer tokenizer = new DelimitedTokenizer(rawData[0], delimiter);
      ReadOnlyProperty[] fields = recordFormat.getReadOnlyChildren("DelimitedField");
      for (int i=0; i < fields.length; i++) {
         String fieldName = fields[i].getValue().trim();
         String type = fields[i].getChildValue("DataType", DATA_TYPE_TEXT);
         String dateFormat = fields[i].getChildValue("DateFormat", DEFAULT_DATE_FORMAT);
         if (tokenizer.hasMoreTokens() == false) {
            throw new RecordDataInputException("Record ends before field " + fieldName);
         }
         String fieldText = tokenizer.nextToken().trim();
         // Quotes are stripped after splitting and trimming, so a token of "A" with spaces around
         // it gives A, while a delimiter inside quotes still splits the text there.
         fieldText = removeQuotes(fieldText);
         Object value = convertType(fieldText, type, dateFormat);
         record.put(fieldName, value);
      }
      return record;
   }
   
   protected void initFormatData() throws FormatException {
      if ("DataFormat".equals(format.getName()) == false) {
         throw new FormatException("Expected Root Property of DataFormat in format definition, found " + format.getName());
      }
      ReadOnlyProperty[] recordFormats = format.getReadOnlyChildren("DelimitedRecord");
      if (recordFormats.length == 1) {
         recordFormat = recordFormats[0];
         ReadOnlyProperty delimiterProp = recordFormat.getReadOnlyChild("Delimiter");
         if (delimiterProp == null) {
            delimiter = DEFAULT_DELIMITER;
         } else {
            // Only the first character of the Delimiter value is used, so a value of "|;" splits
            // on '|' alone.
            delimiter = delimiterProp.getValue().charAt(0);
         }
      } else if (recordFormats.length == 0) {
         throw new FormatException("Expected at least one DelimitedRecord element in format definition");
      } else {
         throw new FormatException("Expected at only one DelimitedRecord element in format definition");
      }
   }
}
