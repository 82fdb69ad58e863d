/*
 * Checks that adjacent delimiters give an empty token rather than being skipped, and that
 * nextToken returns null once hasMoreTokens is false.
 */
package org.belnelia.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DelimitedTokenizerTest {

   @Test
   public void returnsEmptyTokenBetweenTwoDelimiters() {
      DelimitedTokenizer tokenizer = new DelimitedTokenizer("ABC,,XX", (int) ',');
      assertEquals("ABC", tokenizer.nextToken());
      assertEquals("", tokenizer.nextToken());
      assertEquals("XX", tokenizer.nextToken());
      assertFalse(tokenizer.hasMoreTokens());
      assertNull(tokenizer.nextToken());
   }
}
