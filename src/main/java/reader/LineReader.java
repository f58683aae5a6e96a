package reader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Buffered reader that splits a byte stream into lines on '\n'; the stream lock guards the buffer,
 * and a null buffer marks the reader as closed.
 */
public class LineReader implements Closeable {
  public final InputStream stream;
  public final Charset charset;
  public byte[] buffer;
  public int pos;
  public int limit;

  public LineReader(InputStream in, Charset charset) {
    this(in, 8192, charset);
  }

  public LineReader(InputStream in, int capacity, Charset charset) {
    if (in == null || charset == null) {
      throw null;
    }
    if (capacity <= 0) {
      throw new IllegalArgumentException("capacity <= 0");
    }
    if (!(charset.equals(TextEncodings.SUPPORTED))) {
      throw new IllegalArgumentException("Unsupported encoding");
    }
    this.stream = in;
    this.charset = charset;
    this.buffer = new byte[capacity];
  }

  /**
   * Refills the buffer from the source stream.
   *
   * @exception  EOFException  If the end of the stream has been reached
   */
  public final void fill() throws IOException {
    // A read of 0 bytes leaves pos == limit, so the next readLine call fills again.
    int result = this.stream.read(this.buffer, 0, this.buffer.length);
    if (result == -1) {
      throw new EOFException();
    } else {
      this.pos = 0;
      this.limit = result;
    }
  }

  public boolean isEof() {
    return this.limit == -1;
  }

  /**
   * Reads a line of text.  A line is terminated by a line feed ('\n'); a
   * carriage return ('\r') directly before it is dropped as well.
   *
   * @return     A String containing the contents of the line, not including
   *             any line-termination characters
   *
   * @exception  EOFException  If the end of the stream has been reached
   * @exception  IOException  If the reader is closed or an I/O error occurs
   */
  public String readLine() throws IOException {
    synchronized (this.stream) {
      if (this.buffer == null) {
        throw new IOException("LineReader is closed");
      }

      // Refill only once every buffered byte has been consumed; fill() throws EOFException at end
      // of stream.
      if (this.pos >= this.limit) {
        fill();
      }

      int end = pos;
      while (end != limit) {
        if (this.buffer[end] == '\n') {
          int start = pos;
          int lineEnd = end;
          // if line ends with \r\n, ignore \r
          if (end != start && this.buffer[end-1] == '\r') {
            lineEnd--;
          }

          String result = new String(this.buffer, start, lineEnd - start, this.charset.name());
          // Skip past the '\n' so the next call starts on the following line.
          pos = end+1;
          return result;
        }
        end++;
      }

      // The line spans more than one buffer fill; collect it in a growing stream.
      ByteArrayOutputStream out = new ByteArrayOutputStream(this.limit - this.pos + 80) {
        @Override
        public String toString() {
          //strip '\r' at the end of string
          int limit = this.count;

          // A '\r' that ended one fill and is followed by '\n' in the next one is dropped here
          // rather than in the single-buffer path.
          if (limit > 0 && this.buf[limit - 1] == '\r') {
            limit--;
          }

          String result;
          try {
            result = new String(this.buf, 0, limit, getCharset(LineReader.this).name());
          } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
          }

          return result;
        }
      };
      while(true) {
        // Copy everything still unconsumed before fill() overwrites the buffer from index 0.
        out.write(this.buffer, this.pos, this.limit - this.pos);
        // If fill() throws EOFException, limit stays -1, so isEof() reports true and the partial
        // line is discarded.
        limit = -1;
        fill();
        int remaining = this.pos;
        while (remaining != this.limit) {
          if (this.buffer[remaining] == '\n') {
            // A '\n' at the very start of the new fill adds nothing, since the line was already
            // copied.
            if (remaining != pos) {
              out.write(this.buffer, pos, remaining - pos);
            }
            int newPos = remaining+1;
            this.pos = newPos;
            return out.toString();
          }
          remaining++;
        }
      }
    }
  }

  public static Charset getCharset(final LineReader lineReaderIn) {
    return lineReaderIn.charset;
  }

  @Override
  public void close() throws IOException {
    // Takes the same lock as readLine so a close cannot null the buffer in the middle of a read.
    synchronized (this.stream) {
      // Guards against a second close, so the stream is closed at most once.
      if (this.buffer != null) {
        this.buffer = null;
        this.stream.close();
      }
    }
  }

}
