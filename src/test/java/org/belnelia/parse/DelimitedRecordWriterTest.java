/*
 * Checks that DelimitedRecordWriter turns one record into a delimited line, then writes two
 * single-value lines. Name is wrapped in its brackets and the BigDecimal keeps its scale as 12.50.
 * Paid follows its DateFormat, the null Note writes as nothing after the last ' | ', and every
 * line ends with \n.
 */
package org.belnelia.parse;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.belnelia.propertytree.ReadOnlyProperty;
import org.junit.Test;

public class DelimitedRecordWriterTest {

   @Test
   public void writesRecordsAsDelimitedLines() throws Exception {
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      DelimitedRecordWriter writer = new DelimitedRecordWriter(output);
      writer.setFormat(new ReadOnlyProperty("DataFormat", "",
         new ReadOnlyProperty("DelimitedRecord", "",
            new ReadOnlyProperty("Delimiter", " | "),
            new ReadOnlyProperty("DelimitedField", "Name", new ReadOnlyProperty("OpenBracket", "["),
               new ReadOnlyProperty("CloseBracket", "]")),
            new ReadOnlyProperty("DelimitedField", "Amount"),
            new ReadOnlyProperty("DelimitedField", "Paid", new ReadOnlyProperty("DateFormat", "dd/MM/yyyy")),
            new ReadOnlyProperty("DelimitedField", "Note"))));
      Date paid = new SimpleDateFormat("yyyyMMdd").parse("20260115");
      RecordData record = new RecordData();
      record.put("Name", "Ann");
      record.put("Amount", new BigDecimal("12.50"));
      record.put("Paid", paid);
      record.put("Note", null);
      writer.write(record);
      writer.writeRecord("END");
      // The pattern passed here is used, not Paid's dd/MM/yyyy, so the same date prints as
      // 2026-01-15.
      writer.writeDateRecord(paid, "yyyy-MM-dd");
      // close comes before the output is read, so the comparison sees everything the writer
      // produced.
      writer.close();
      assertEquals("[Ann] | 12.50 | 15/01/2026 | \nEND\n2026-01-15\n", output.toString());
   }
}
