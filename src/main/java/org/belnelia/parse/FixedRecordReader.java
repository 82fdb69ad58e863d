/*
 * Cuts records out of fixed-column text, where one record spans a set number of lines and each
 * field sits at a given line, start column and length. initFormatData, run through setFormat,
 * caches the single FixedRecord entry and its Lines count. The base read loop then calls
 * getRawRecord to gather that many lines and createRecord to slice and convert them. Each field is
 * located by its own position, so field order in the format tree does not matter and fields may
 * overlap.
 */
package org.belnelia.parse;

import java.io.BufferedReader;
import java.io.IOException;

import org.belnelia.propertytree.FormatException;
import org.belnelia.propertytree.ReadOnlyProperty;

/**
 * A record data reader that reads fixed length data sources and converts them into RecordData
 * objects based on a given format definition.  This reader also allows a record to span
 * multiple lines in the file.
 */
public class FixedRecordReader extends RecordReader {
   int linesPerRecord = 0;
   ReadOnlyProperty recordFormat = null;

   public FixedRecordReader() {
   }
   
   public FixedRecordReader(ReadOnlyProperty aFormat) throws FormatException {
      setFormat(aFormat);
   }
   
   public void setFormat(ReadOnlyProperty aFormat) throws FormatException {
      super.setFormat(aFormat);
   }
   
   protected void initFormatData() throws FormatException {
      if ("DataFormat".equals(format.getName()) == false) {
         throw new FormatException("Expected Root Property of DataFormat in format definition, found " + format.getName());
      }
      ReadOnlyProperty[] recordFormats = format.getReadOnlyChildren("FixedRecord");
      if (recordFormats.length == 1) {
         recordFormat = recordFormats[0];
         ReadOnlyProperty linesProp = recordFormat.getReadOnlyChild("Lines");
         if (linesProp == null) {
            // Without a Lines entry each record is a single line.
            linesPerRecord = 1;
         } else {
            linesPerRecord = Integer.parseInt(linesProp.getValue());
         }
      } else if (recordFormats.length == 0) {
         throw new FormatException("Expected at least one FixedRecord element in format definition");
      } else {
         throw new FormatException("Expected at only one FixedRecord element in format definition");
      }      
   }
   
   protected String[] getRawRecord(BufferedReader reader, String[] rawBuffer) throws RecordDataInputException, IOException {
      String[] returnBuffer;
      if (rawBuffer != null && rawBuffer.length == linesPerRecord) {
         returnBuffer = rawBuffer;
      } else {
         returnBuffer = new String[linesPerRecord];
      }
      returnBuffer[0] = reader.readLine();
      // End of input before a record's first line ends reading cleanly. Running out after it is an
      // error, and the partial buffer goes with the exception so the read loop can write the lines
      // it did read to the reject output.
      if (returnBuffer[0] == null) {
         return null;
      }
      for (int i=1; i < linesPerRecord; i++) {
         returnBuffer[i] = reader.readLine();
         if (returnBuffer[i] == null) {
            throw new RecordDataInputException("Too few lines in last record of file", returnBuffer);
         }
      }
      return returnBuffer;
   }
   
   protected RecordData createRecord(String[] rawBuffer) throws FormatException, RecordDataInputException {
      RecordData record = new RecordData();
      ReadOnlyProperty[] fields = recordFormat.getReadOnlyChildren("FixedField");
      for (int i=0; i < fields.length; i++) {
         String fieldName = fields[i].getValue().trim();
         // Line and StartPosition are 1-based in the format. For StartPosition 5 and Length 3 the
         // field is substring(4, 7), which is columns 5 to 7, so that line must be at least 7
         // characters long.
         int lineIndex = fields[i].getChildValueAsInt("Line", 1) - 1;      // ZERO BASED
         int startIndex = fields[i].getChildValueAsInt("StartPosition") - 1;    // ZERO BASED
         int length = fields[i].getChildValueAsInt("Length");
         String type = fields[i].getChildValue("DataType", DATA_TYPE_TEXT);
         String dateFormat = fields[i].getChildValue("DateFormat", DEFAULT_DATE_FORMAT);
         // lineIndex must be below Lines. A line shorter than startIndex + length is rejected, as
         // the delimited reader rejects a line with too few fields.
         if (rawBuffer[lineIndex].length() < startIndex + length) {
            throw new RecordDataInputException("Record ends before field " + fieldName);
         }
         String fieldText = rawBuffer[lineIndex].substring(startIndex, startIndex + length);
         // Trimming here strips the padding even for Text fields, because convertType returns Text
         // values untrimmed. Unlike the delimited reader, surrounding quotes are kept.
         Object value = convertType(fieldText.trim(), type, dateFormat);
         record.put(fieldName, value);
      }
      return record;
   }
}
