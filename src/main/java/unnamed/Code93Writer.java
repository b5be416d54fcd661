/*
 * Encodes a string as a Code 93 module pattern: start symbol, each character, two check characters
 * and stop symbol, nine modules each from a bit-pattern table, then one closing bar.
 * encodeWithFormat accepts only CODE_93 and defers the rest to the base class.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;

import java.util.Map;

/**
 * This object renders a CODE93 code as a {@link BarcodeMatrix}.
 *
 */
public class Code93Writer extends BarcodeWriterBase {

  @Override
  public BarcodeMatrix encodeWithFormat(String contents,
                         BarcodeFormat format,
                         int width,
                         int height,
                         Map hints) {
    if (format != BarcodeFormat.CODE_93) {
      throw new IllegalArgumentException("Can only encode CODE_93, but got " + format);
    }
    return super.encodeWithFormat(contents, format, width, height, hints);
  }

  @Override
  public boolean[] encodeContents(String contents) {
    int length = contents.length();
    // Check length
    if (length > 80) {
      throw new IllegalArgumentException("Requested contents should be less than 80 digits long, but got " + length);
    }

    int[] widths = new int[9];
    // Nine modules for each content character plus start, stop and both checks, plus the final
    // bar: 10 characters need 9*14+1 = 127.
    boolean[] result = new boolean[9 * (length + 2 + 2) + 1];
    int pos = 0;

    // start character (*)
    int startEncode = 47;
    expandPattern(Code93Tables.patterns[startEncode], widths);
    pos += appendPattern(result, pos, widths);

    int check;
    for (int i = 0; i < length; i++) {
      // A character outside this alphabet gives -1, and indexing the table with it throws
      // ArrayIndexOutOfBoundsException.
      check = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".indexOf(contents.charAt(i));
      expandPattern(Code93Tables.patterns[check], widths);
      pos += appendPattern(result, pos, widths);
    }

    // add two check digits to the end
    // 'C' Checksum
    check = computeCheckIndex(contents, 20);
    expandPattern(Code93Tables.patterns[check], widths);
    pos += appendPattern(result, pos, widths);

    // 'K' Checksum
    contents += "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".charAt(check);
    check = computeCheckIndex(contents, 15);
    expandPattern(Code93Tables.patterns[check], widths);
    pos += appendPattern(result, pos, widths);

    // append stop character, a bar, and exit
    expandPattern(Code93Tables.patterns[startEncode], widths);
    pos += appendPattern(result, pos, widths);

    result[pos] = true;

    return result;
  }

  public static int computeCheckIndex(String contents, int maxWeight) {
    int check=0, weight = 1;

    // Weights run 1, 2, … from the rightmost character and wrap back to 1 after maxWeight.
    for (int i = contents.length() - 1; i >= 0; i--) {
      check += weight * "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".indexOf(contents.charAt(i));
      if (++weight > maxWeight) {
        weight = 1;
      }
    }

    return check % 47;
  }

  /**
   * @param pattern integer encoding of CODE93 symbol, MSB first
   * @param widths widths array to mutate (must be of length 9).
   */
  public static void expandPattern(int pattern, int[] widths) {
    for (int i = 0; i < 9; i++) {
      // Bits 8 down to 0 of the pattern become widths[0..8], 1 for a set bit.
      widths[i] = (((1 << (8 - i)) & pattern) == 0) ? 0 : 1;
    }
  }

  public static int appendPattern(boolean[] target, int pos, int[] pattern) {
    for (int bit : pattern) {
      target[pos++] = bit != 0;
    }
    // Always 9, so the caller advances pos past the symbol just written.
    return 9;
  }

}
