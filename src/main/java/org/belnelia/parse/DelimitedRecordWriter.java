/*
 * Builds one output line per RecordData by walking the DelimitedField entries of the single
 * DelimitedRecord in the format tree, in order, and joining their text with the delimiter;
 * RecordWriter.write then writes that line. setFormat must be called before write, since the
 * constructor only opens the stream and recordFormat is set in initFormatData.
 */
package org.belnelia.parse;

import java.io.OutputStream;

import org.belnelia.propertytree.FormatException;
import org.belnelia.propertytree.ReadOnlyProperty;

public class DelimitedRecordWriter extends RecordWriter {
   public static final String DEFAULT_DELIMITER = ",";
   private ReadOnlyProperty recordFormat;
   private String delimiter;

   public DelimitedRecordWriter(OutputStream destination) {
      super(destination);
   }
   
   protected String[] createRawData(RecordData record) {
      String[] rawData = new String[1];
      StringBuffer outputStr = new StringBuffer();
      ReadOnlyProperty[] fields = recordFormat.getReadOnlyChildren("DelimitedField");
      for (int i=0; i < fields.length; i++) {
         String fieldName = fields[i].getValue().trim();
         String dateFormat = fields[i].getChildValue("DateFormat", DEFAULT_DATE_FORMAT);
         String openBracket = fields[i].getChildValue("OpenBracket", DEFAULT_OPEN_BRACKET);
         String closeBracket = fields[i].getChildValue("CloseBracket", DEFAULT_CLOSE_BRACKET);
         // A field missing from the record comes back null and is written as its brackets around
         // empty text. Text is chosen by the value's class, not by a DataType entry. With Name "A"
         // bracketed by double quotes, Qty 12 unbracketed and delimiter "|", the line is "A"|12.
         Object value = record.get(fieldName);
         String fieldText = openBracket + convertObjectToText(value, dateFormat) + closeBracket;
         if (i > 0) {
            outputStr.append(delimiter);
         }
         outputStr.append(fieldText);
      }
      rawData[0] = outputStr.toString();
      return rawData;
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
            // The whole Delimiter value is kept as a string and written between fields.
            delimiter = delimiterProp.getValue();
         }
      } else if (recordFormats.length == 0) {
         throw new FormatException("Expected at least one DelimitedRecord element in format definition");
      } else {
         throw new FormatException("Expected at only one DelimitedRecord element in format definition");
      }
   }
}
