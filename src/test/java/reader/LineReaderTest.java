/*
 * Checks a line reader over a byte stream: lines end in \n or \r\n, an unterminated tail raises
 * EOFException and sets end of file, a line may span several buffer fills, a closed reader refuses
 * reads, and UTF-8 and capacities below 1 are refused.
 */
package reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class LineReaderTest {
  /**
   * The capacity is the reader's buffer size, and the text is encoded as US-ASCII to match the
   * charset handed to the reader.
   */
  private static LineReader reader(String text, int capacity) {
    return new LineReader(new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII)), capacity,
        StandardCharsets.US_ASCII);
  }

  @Test
  public void readsLinesEndingInNewlineOrCarriageReturnNewline() throws IOException {
    LineReader lines = reader("one\ntwo\r\n\nthree", 64);
    assertEquals("one", lines.readLine());
    assertEquals("two", lines.readLine());
    // The blank line between \r\n and \n comes back as an empty string, not skipped.
    assertEquals("", lines.readLine());
    // The last line has no end: it is not a line.
    assertThrows(EOFException.class, lines::readLine);
    assertTrue(lines.isEof());
  }

  @Test
  public void readsLinesAcrossBufferFills() throws IOException {
    // A 4-byte buffer is far shorter than the first line, so the reader must keep joining fills
    // until it sees \n.
    LineReader lines = reader("a much longer line\nab\r\ncd\n", 4);
    assertEquals("a much longer line", lines.readLine());
    // "ab\r" ends one fill and "\n" starts the next.
    assertEquals("ab", lines.readLine());
    assertEquals("cd", lines.readLine());
  }

  @Test
  public void closedReaderRefusesToRead() throws IOException {
    LineReader lines = reader("one\n", 16);
    lines.close();
    // A second close does not throw.
    lines.close();
    assertThrows(IOException.class, lines::readLine);
  }

  @Test
  public void refusesOtherCharsetsAndCapacitiesBelowOne() {
    // The constructor without a capacity rejects UTF-8.
    assertThrows(IllegalArgumentException.class, () -> new LineReader(new ByteArrayInputStream(new byte[0]),
        StandardCharsets.UTF_8));
    assertThrows(IllegalArgumentException.class, () -> reader("", -1));
    assertThrows(IllegalArgumentException.class, () -> reader("a\n", 0));
  }
}
