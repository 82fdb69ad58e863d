package org.belnelia.parse;

/**
 * <p>
 * Tokenizer in the spirit of {@link java.util.StringTokenizer} but where a delimiter is specified 
 * (which is a character, not a string) and where multiple delimiter characters in a row
 * return an empty (not null) token.
 * </p><p>
 * Example:
 * <pre>
 * DelimitedTokenizer tokenizer = new DelimitedTokenizer("ABC,,XX", (int) ',');
 * ...while tokenizer has tokens...
 * String token = tokenizer.nextToken();
 * // FIRST ITERATION:  token = "ABC";
 * // SECOND ITERATION:  token = "";
 * // THIRD ITERATION:  token = "XX";
 * </pre>
 * </p>
 */
public class DelimitedTokenizer {
	String tokenString;
	int delimiter;
	int currOffset;

	/**
	 * Creates a new DelimitedTokenizer from the given string using the given delimiter character.
	 * @param aTokenString The string to tokenize
	 * @param aDelimiter The delimiter to use
	 */
	public DelimitedTokenizer(String aTokenString, int aDelimiter) {
		tokenString = aTokenString;
		delimiter = aDelimiter;
		currOffset = 0;
	}

	/**
	 * Returns true if there are one or more tokens left, false otherwise.
	 * @return true if there are one or more tokens left, false otherwise
	 */
	public boolean hasMoreTokens() {
		// An empty string has no tokens at all, and a delimiter at the end is followed by one empty token.
		return (currOffset < tokenString.length() || (currOffset == tokenString.length() && currOffset > 0
			&& tokenString.charAt(currOffset - 1) == delimiter));
	}

	/**
	 * Returns the next token or null if there is no next token.
	 * @return The next token or null if there is no next token
	 */
	public String nextToken() {
		// Returns null once exhausted, so callers check hasMoreTokens first.
		String newToken = null;
		if (hasMoreTokens()) {
			// For "ABC,,XX": the delimiter at 3 yields "ABC" and moves the offset to 4. The one at
			// 4 yields "" and moves it to 5. No delimiter remains, so "XX" is the rest.
			int nextDelimIndex = tokenString.indexOf(delimiter, currOffset);
			if (nextDelimIndex == -1) {
				newToken = tokenString.substring(currOffset);
				currOffset = tokenString.length() + 1;
			} else {
				newToken = tokenString.substring(currOffset, nextDelimIndex);
				currOffset = nextDelimIndex + 1;
			}
		}
		return newToken;
	}
}
