/*
 * Checks that each typed getter refuses a value stored as another type. A String read as
 * BigDecimal and a BigDecimal read as Date must each throw RecordDataInputException; the empty
 * catch blocks count that as a pass.
 */
package org.belnelia.parse;

import static org.junit.Assert.fail;

import java.math.BigDecimal;

import org.junit.Test;

public class RecordDataTest {

   @Test
   public void rejectsFieldOfAnotherType() {
      RecordData record = new RecordData();
      record.put("Name", "Ann");
      record.put("Amount", new BigDecimal("12.50"));
      try {
         record.getBigDecimal("Name");
         fail("no RecordDataInputException for a Text field as a number");
      } catch (RecordDataInputException rdie) {
      }
      try {
         record.getDate("Amount");
         fail("no RecordDataInputException for a Number field as a date");
      } catch (RecordDataInputException rdie) {
      }
   }
}
