package reader;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class TextEncodings {
  /** The one charset LineReader accepts. */
  public static final Charset SUPPORTED = StandardCharsets.US_ASCII;
}
