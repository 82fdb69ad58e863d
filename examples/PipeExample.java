/*
 * Builds one definition node for each of name, amount and date, and uses those same nodes in two
 * formats. The reader format has no Delimiter child. The writer format adds a | Delimiter, so both
 * sides share field names, types and the date pattern. main passes the file named by its first
 * argument to the reader, which calls PipeHandler once per record. The handler writes and flushes
 * each good record and prints each reject. The writer's format must be set before read starts,
 * because newRecord writes through it.
 */
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.belnelia.parse.DelimitedRecordReader;
import org.belnelia.parse.DelimitedRecordWriter;
import org.belnelia.parse.InputRecordHandler;
import org.belnelia.parse.RecordData;
import org.belnelia.parse.RecordDataInputException;
import org.belnelia.propertytree.ReadOnlyProperty;

/**
 * Example caller of the library: reads a comma delimited file of name, amount and date, writes each good
 * record to standard output with | between its fields, and reports each rejected record on standard error.
 * Usage: java -cp target/classes examples/PipeExample.java examples/sample.csv
 */
public class PipeExample {

   public static void main(String[] aArgs) throws Exception {
      ReadOnlyProperty name = new ReadOnlyProperty("DelimitedField", "Name");
      ReadOnlyProperty amount = new ReadOnlyProperty("DelimitedField", "Amount", new ReadOnlyProperty("DataType", "Number"));
      ReadOnlyProperty paid = new ReadOnlyProperty("DelimitedField", "Paid", new ReadOnlyProperty("DataType", "Date"),
         new ReadOnlyProperty("DateFormat", "yyyy-MM-dd"));
      DelimitedRecordReader reader = new DelimitedRecordReader(new ReadOnlyProperty("DataFormat", "",
         new ReadOnlyProperty("DelimitedRecord", "", name, amount, paid)));
      DelimitedRecordWriter writer = new DelimitedRecordWriter(System.out);
      writer.setFormat(new ReadOnlyProperty("DataFormat", "",
         new ReadOnlyProperty("DelimitedRecord", "", new ReadOnlyProperty("Delimiter", "|"), name, amount, paid)));
      // try-with-resources closes the file even when read throws. With no argument, aArgs[0]
      // throws ArrayIndexOutOfBoundsException before any output.
      try (InputStream input = new FileInputStream(aArgs[0])) {
         // System.err is also passed as the reject stream, so rejected raw lines and the handler's
         // messages both appear on standard error.
         reader.read(input, System.err, new PipeHandler(writer));
      }
   }
}

/**
 * Writes each good record with the given writer and reports each rejected one on standard error.
 */
class PipeHandler implements InputRecordHandler {
   private DelimitedRecordWriter writer;

   PipeHandler(DelimitedRecordWriter aWriter) {
      writer = aWriter;
   }

   public void start() {
   }

   public boolean newRecord(int aRecordNumber, RecordData aRecord, String[] aRawData) throws RecordDataInputException {
      try {
         writer.write(aRecord);
         // Flushing after each record sends each line out as soon as it is read, not only when the
         // stream is flushed later.
         writer.flush();
      } catch (IOException ioe) {
         // newRecord may throw only RecordDataInputException, so the checked IOException is
         // wrapped as its cause.
         throw new RecordDataInputException(ioe);
      }
      // Returning true lets reading go on; RecordReaderTest shows that false stops after the
      // current record.
      return true;
   }

   public void error(int aRecordNumber, String aRejectMessage, String[] aRawData) {
      System.err.println("Record " + aRecordNumber + " rejected: " + aRejectMessage);
   }

   public void end() {
   }
}
