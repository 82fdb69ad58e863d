/*
 * Runs DelimitedRecordReader and FixedRecordReader over in-memory input and checks three things:
 * the order of handler calls, the parsed values and the reject stream. LoggingHandler turns every
 * callback into a string, so one list comparison checks both call order and record numbers. read
 * returns whatever the reader wrote to its reject stream. delimitedFormat builds a three-field ';'
 * record whose Amount type is the parameter. fixedFormat builds a two-line record of positioned
 * fields.
 */
package org.belnelia.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.belnelia.propertytree.FormatException;
import org.belnelia.propertytree.ReadOnlyProperty;
import org.junit.Test;

public class RecordReaderTest {
   /**
    * In the reject stream, each rejected record is expected as this prefix, the reject message and
    * *** on one line, followed by the record's raw lines.
    */
   static final String MARKER = "*** Delete this line after fixing the following: ";

   /**
    * Handler that logs every call and keeps the good records.
    */
   static class LoggingHandler implements InputRecordHandler {
      List<String> log = new ArrayList<String>();
      List<RecordData> records = new ArrayList<RecordData>();
      /**
       * Returned from every newRecord. Setting it to false lets a test check that reading stops
       * after the first good record.
       */
      boolean keepGoing = true;

      public void start() {
         log.add("start");
      }

      public boolean newRecord(int aRecordNumber, RecordData aRecord, String[] aRawData) {
         log.add("new " + aRecordNumber);
         // Records are kept even when keepGoing is false, so tests can still inspect the parsed
         // values.
         records.add(aRecord);
         return keepGoing;
      }

      public void error(int aRecordNumber, String aRejectMessage, String[] aRawData) {
         log.add("error " + aRecordNumber + ": " + aRejectMessage);
      }

      public void end() {
         log.add("end");
      }
   }

   static ReadOnlyProperty delimitedFormat(String aType) {
      return new ReadOnlyProperty("DataFormat", "",
         new ReadOnlyProperty("DelimitedRecord", "",
            new ReadOnlyProperty("Delimiter", ";"),
            new ReadOnlyProperty("DelimitedField", "Name"),
            new ReadOnlyProperty("DelimitedField", "Amount", new ReadOnlyProperty("DataType", aType)),
            new ReadOnlyProperty("DelimitedField", "Paid", new ReadOnlyProperty("DataType", "Date"),
               new ReadOnlyProperty("DateFormat", "yyyy-MM-dd"))));
   }

   static ReadOnlyProperty fixedFormat() {
      return new ReadOnlyProperty("DataFormat", "",
         new ReadOnlyProperty("FixedRecord", "",
            new ReadOnlyProperty("Lines", "2"),
            new ReadOnlyProperty("FixedField", "Name", new ReadOnlyProperty("StartPosition", "1"),
               new ReadOnlyProperty("Length", "5")),
            new ReadOnlyProperty("FixedField", "Amount", new ReadOnlyProperty("Line", "2"),
               new ReadOnlyProperty("StartPosition", "2"), new ReadOnlyProperty("Length", "3"),
               new ReadOnlyProperty("DataType", "Number"))));
   }

   static String read(RecordReader aReader, String aInput, LoggingHandler aHandler) throws Exception {
      ByteArrayOutputStream reject = new ByteArrayOutputStream();
      // The inputs are plain ASCII, so the platform charset used by getBytes does not change the
      // bytes.
      aReader.read(new ByteArrayInputStream(aInput.getBytes()), reject, aHandler);
      return reject.toString();
   }

   @Test
   public void readsTypedDelimitedFields() throws Exception {
      LoggingHandler handler = new LoggingHandler();
      // The quotes and the spaces around them are stripped, giving Ann Lee with its inner space.
      // The third line's empty Paid is read as null, not rejected.
      String reject = read(new DelimitedRecordReader(delimitedFormat("Number")), " \"Ann Lee\" ;12.50;2026-01-15\nBob;7;2026-02-01\nCy;3;\n", handler);
      assertEquals(Arrays.asList("start", "new 1", "new 2", "new 3", "end"), handler.log);
      assertEquals("", reject);
      RecordData ann = handler.records.get(0);
      assertEquals("Ann Lee", ann.getString("Name"));
      assertEquals(new BigDecimal("12.50"), ann.getBigDecimal("Amount"));
      assertEquals(new SimpleDateFormat("yyyyMMdd").parse("20260115"), ann.getDate("Paid"));
      // Record numbers count from 1 in input order, so the second line is record 2.
      assertEquals(2, handler.records.get(1).getRecordNumber());
      assertEquals(null, handler.records.get(2).getDate("Paid"));
   }

   @Test
   public void rejectsBadRecordsAndGoesOn() throws Exception {
      LoggingHandler handler = new LoggingHandler();
      // One case per line: x1 is not a number, 15.01.2026 does not fit yyyy-MM-dd, d;1 has too few
      // fields, 2026-02-30 is not a real date and 2026-01-15x has trailing text. Records 1 and 5
      // are good, and reading goes on past every reject.
      String reject = read(new DelimitedRecordReader(delimitedFormat("Number")), "a;1;2026-01-01\nb;x1;2026-01-01\nc;1;15.01.2026\nd;1\ne;2;2026-01-02\nf;1;2026-02-30\ng;1;2026-01-15x\n", handler);
      assertEquals(Arrays.asList("start", "new 1",
         "error 2: could not convert numeric field [x1]",
         "error 3: could not convert date field [15.01.2026] using format yyyy-MM-dd",
         "error 4: Record ends before field Paid", "new 5",
         "error 6: could not convert date field [2026-02-30] using format yyyy-MM-dd",
         "error 7: could not convert date field [2026-01-15x] using format yyyy-MM-dd", "end"), handler.log);
      // Good records write nothing here. Each reject's raw line is copied as read, after its
      // marker line.
      assertEquals(MARKER + "could not convert numeric field [x1]***\nb;x1;2026-01-01\n"
         + MARKER + "could not convert date field [15.01.2026] using format yyyy-MM-dd***\nc;1;15.01.2026\n"
         + MARKER + "Record ends before field Paid***\nd;1\n"
         + MARKER + "could not convert date field [2026-02-30] using format yyyy-MM-dd***\nf;1;2026-02-30\n"
         + MARKER + "could not convert date field [2026-01-15x] using format yyyy-MM-dd***\ng;1;2026-01-15x\n", reject);
   }

   @Test
   public void stopsWhenHandlerReturnsFalse() throws Exception {
      LoggingHandler handler = new LoggingHandler();
      handler.keepGoing = false;
      read(new DelimitedRecordReader(delimitedFormat("Number")), "a;1;2026-01-01\nb;2;2026-01-02\n", handler);
      // end is still called after the handler stops reading, and the second record is never passed
      // on.
      assertEquals(Arrays.asList("start", "new 1", "end"), handler.log);
   }

   @Test
   public void readsFixedRecordsOfTwoLines() throws Exception {
      LoggingHandler handler = new LoggingHandler();
      // Each record takes two input lines, so four lines give records 1 and 2. The trailing spaces
      // of "bob  " are trimmed from Name.
      read(new FixedRecordReader(fixedFormat()), "alice\n 012\nbob  \n 340\n", handler);
      assertEquals(Arrays.asList("start", "new 1", "new 2", "end"), handler.log);
      assertEquals("bob", handler.records.get(1).getString("Name"));
      assertEquals(new BigDecimal("340"), handler.records.get(1).getBigDecimal("Amount"));
   }

   @Test
   public void rejectsTruncatedLastFixedRecord() throws Exception {
      String message = "Too few lines in last record of file";
      LoggingHandler handler = new LoggingHandler();
      // bob is shorter than Name's five-character span, so record 2 is rejected with both of its
      // lines. carol cannot fill a two-line record, so record 3 gets the too-few-lines message
      // with its single line.
      String reject = read(new FixedRecordReader(fixedFormat()), "alice\n 012\nbob\n 340\ncarol\n", handler);
      assertEquals(Arrays.asList("start", "new 1", "error 2: Record ends before field Name", "error 3: " + message, "end"), handler.log);
      assertEquals(MARKER + "Record ends before field Name***\nbob\n 340\n" + MARKER + message + "***\ncarol\n", reject);

      handler = new LoggingHandler();
      // Input shorter than one record gives no good record, only that message, numbered 1.
      reject = read(new FixedRecordReader(fixedFormat()), "alice\n", handler);
      assertEquals(Arrays.asList("start", "error 1: " + message, "end"), handler.log);
      assertEquals(MARKER + message + "***\nalice\n", reject);
   }

   @Test
   public void rejectsWrongFormats() throws Exception {
      ReadOnlyProperty field = new ReadOnlyProperty("DelimitedField", "Name");
      ReadOnlyProperty record = new ReadOnlyProperty("DelimitedRecord", "", field);
      // Three broken trees: a root not named DataFormat, a FixedRecord passed to the delimited
      // reader, and two DelimitedRecord children. Each must make the constructor throw
      // FormatException.
      ReadOnlyProperty[] wrongFormats = {
         new ReadOnlyProperty("Format", "", record),
         new ReadOnlyProperty("DataFormat", "", new ReadOnlyProperty("FixedRecord", "", field)),
         new ReadOnlyProperty("DataFormat", "", record, record) };
      for (int i=0; i < wrongFormats.length; i++) {
         try {
            new DelimitedRecordReader(wrongFormats[i]);
            // The index in the message shows which format failed to throw.
            fail("no FormatException for format " + i);
         } catch (FormatException fe) {
         }
      }
      try {
         // Both the constructor and read are inside this try. An unknown DataType must raise
         // FormatException from one of them, with exactly this message.
         read(new DelimitedRecordReader(delimitedFormat("Money")), "a;1;2026-01-01\n", new LoggingHandler());
         fail("no FormatException for DataType Money");
      } catch (FormatException fe) {
         assertEquals("Unknown field type Money in file definition", fe.getMessage());
      }
   }
}
