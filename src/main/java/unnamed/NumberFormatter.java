/*
 * Turns long amounts into short display strings. Each formatter picks a band by magnitude, using
 * K, M, B, T and Q as powers of 1000 or the words Million and Billion. It divides by the band's
 * unit and formats with three, two or one decimals, so the integer part plus the decimals keeps
 * four digits, then strips trailing zeros with trimTrailingZeros. The formatters differ in where
 * abbreviation starts and how small values look: plain digits, a single comma, or full separators
 * from addThousandsSeparators. Values past the last band come back as plain digits, and
 * formatCountWithLabel attaches a singular or plural word to a count.
 */
package unnamed;

import com.brisaro.common.CommonApplication;

import java.util.Locale;

public abstract class NumberFormatter {
   /**
    * The US locale keeps '.' as the decimal separator in every String.format call, which
    * trimTrailingZeros looks for.
    */
   public static final Locale LOCALE = Locale.US;
   /**
    * Below 1,000 the value is printed as is, negatives included, and 1,000 to 9,999 gets one comma
    * after the first digit, e.g. "1,234". From 10,000 on, 12,300 becomes 12.30, trimmed to
    * "12.3K", and 1,500,000 becomes 1.500, trimmed to "1.5M". Rounding can spill into the next
    * band's look: 99,999 formats as 100.00 and ends as "100K". 10^18 and above return plain
    * digits.
    */
   public static String formatShort(long value) {
      if (value < 1000L) {
         return String.valueOf(value);
      } else if (value < 10000L) {
         String digits = String.valueOf(value);
         return digits.substring(0, 1) + "," + digits.substring(1);
      } else if (value < 100000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.2f", (double)value / 1000.0D)) + "K";
      } else if (value < 1000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.1f", (double)value / 1000.0D)) + "K";
      } else if (value < 10000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.3f", (double)value / 1000000.0D)) + "M";
      } else if (value < 100000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.2f", (double)value / 1000000.0D)) + "M";
      } else if (value < 1000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.1f", (double)value / 1000000.0D)) + "M";
      } else if (value < 10000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.3f", (double)value / 1.0E9D)) + "B";
      } else if (value < 100000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.2f", (double)value / 1.0E9D)) + "B";
      } else if (value < 1000000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.1f", (double)value / 1.0E9D)) + "B";
      } else if (value < 10000000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.3f", (double)value / 1.0E12D)) + "T";
      } else if (value < 100000000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.2f", (double)value / 1.0E12D)) + "T";
      } else if (value < 1000000000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.1f", (double)value / 1.0E12D)) + "T";
      } else if (value < 10000000000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.3f", (double)value / 1.0E15D)) + "Q";
      } else if (value < 100000000000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.2f", (double)value / 1.0E15D)) + "Q";
      } else {
         return value < 1000000000000000000L ? trimTrailingZeros(String.format(LOCALE, "%.1f", (double)value / 1.0E15D)) + "Q" : String.valueOf(value);
      }
   }

   /**
    * Everything below a million is written with full separators, e.g. 654321 becomes "654,321".
    * The first million band uses two decimals, so 1,234,567 gives 1.23 and "1.23M". From 10^8 up,
    * the bands match formatShort.
    */
   public static String formatAbbreviated(long value) {
      if (value < 1000L) {
         return String.valueOf(value);
      } else if (value < 1000000L) {
         return String.valueOf(addThousandsSeparators(value));
      } else if (value < 100000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.2f", (double)value / 1000000.0D)) + "M";
      } else if (value < 1000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.1f", (double)value / 1000000.0D)) + "M";
      } else if (value < 10000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.3f", (double)value / 1.0E9D)) + "B";
      } else if (value < 100000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.2f", (double)value / 1.0E9D)) + "B";
      } else if (value < 1000000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.1f", (double)value / 1.0E9D)) + "B";
      } else if (value < 10000000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.3f", (double)value / 1.0E12D)) + "T";
      } else if (value < 100000000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.2f", (double)value / 1.0E12D)) + "T";
      } else if (value < 1000000000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.1f", (double)value / 1.0E12D)) + "T";
      } else if (value < 10000000000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.3f", (double)value / 1.0E15D)) + "Q";
      } else if (value < 100000000000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.2f", (double)value / 1.0E15D)) + "Q";
      } else {
         return value < 1000000000000000000L ? trimTrailingZeros(String.format(LOCALE, "%.1f", (double)value / 1.0E15D)) + "Q" : String.valueOf(value);
      }
   }
   /**
    * Spells the unit as " Million" or " Billion" with three, two or one decimals by magnitude,
    * e.g. 2,500,000 gives 2.500, trimmed to "2.5 Million". There is no trillion band, so 10^12 and
    * above come back as plain digits.
    */
   public static String formatWithWords(long value) {
      if (value < 1000L) {
         return String.valueOf(value);
      } else if (value < 1000000L) {
         return String.valueOf(addThousandsSeparators(value));
      } else if (value < 10000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.3f", (double)value / 1000000.0D)) + " Million";
      } else if (value < 100000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.2f", (double)value / 1000000.0D)) + " Million";
      } else if (value < 1000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.1f", (double)value / 1000000.0D)) + " Million";
      } else if (value < 10000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.3f", (double)value / 1.0E9D)) + " Billion";
      } else if (value < 100000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.2f", (double)value / 1.0E9D)) + " Billion";
      } else {
         return value < 1000000000000L ? trimTrailingZeros(String.format(LOCALE, "%.1f", (double)value / 1.0E9D)) + " Billion" : String.valueOf(value);
      }
   }

   /**
    * Keeps plain digits without any separator up to 9,999, e.g. "9999", then follows the same K to
    * Q bands as formatShort.
    */
   public static String formatCompactSmall(long value) {
      if (value < 10000L) {
         return String.valueOf(value);
      } else if (value < 100000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.2f", (double)value / 1000.0D)) + "K";
      } else if (value < 1000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.1f", (double)value / 1000.0D)) + "K";
      } else if (value < 10000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.3f", (double)value / 1000000.0D)) + "M";
      } else if (value < 100000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.2f", (double)value / 1000000.0D)) + "M";
      } else if (value < 1000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.1f", (double)value / 1000000.0D)) + "M";
      } else if (value < 10000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.3f", (double)value / 1.0E9D)) + "B";
      } else if (value < 100000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.2f", (double)value / 1.0E9D)) + "B";
      } else if (value < 1000000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.1f", (double)value / 1.0E9D)) + "B";
      } else if (value < 10000000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.3f", (double)value / 1.0E12D)) + "T";
      } else if (value < 100000000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.2f", (double)value / 1.0E12D)) + "T";
      } else if (value < 1000000000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.1f", (double)value / 1.0E12D)) + "T";
      } else if (value < 10000000000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.3f", (double)value / 1.0E15D)) + "Q";
      } else if (value < 100000000000000000L) {
         return trimTrailingZeros(String.format(LOCALE, "%.2f", (double)value / 1.0E15D)) + "Q";
      } else {
         return value < 1000000000000000000L ? trimTrailingZeros(String.format(LOCALE, "%.1f", (double)value / 1.0E15D)) + "Q" : String.valueOf(value);
      }
   }

   /**
    * Example: 1234567 is walked as 7, 6, 5, 4, 3, 2, 1 with a comma before the fourth and seventh
    * digits, giving "765,432,1", which reversed reads "1,234,567".
    */
   public static String addThousandsSeparators(long value) {
      StringBuilder builder = new StringBuilder();
      String digits = String.valueOf(value);
      int length = digits.length();

      // Digits are appended in reverse, with a comma every three, then reversed back
      for(int i = 0; i < digits.length(); ++i) {
         if (i > 0 && i % 3 == 0) {
            builder.append(",");
         }

         builder.append(digits.charAt(length - i - 1));
      }

      return builder.reverse().toString();
   }

   public static String formatCountWithLabel(int count) {
      // Only a count of exactly 1 takes the singular label; 0 and every other count use the
      // plural, with both texts fetched through CommonApplication at call time.
      return count == 1 ? count + " " + CommonApplication.getInstance().getString(StringIds.countLabelSingular) : count + " " + CommonApplication.getInstance().getString(StringIds.countLabelPlural);
   }

   /**
    * Drops up to three trailing zeros, and the '.' too when only zeros followed it. Every call in
    * this class passes %.1f, %.2f or %.3f output, so a '.' sits one to three places from the end.
    * Examples: "1.500" becomes "1.5", "12.30" becomes "12.3", "12.00" becomes "12" and "12.0"
    * becomes "12".
    */
   public static String trimTrailingZeros(String value) {
      int length = value.length();
      int last = length - 1;
      if (value.charAt(last) == '0') {
         int secondLast = length - 2;
         char secondLastChar = value.charAt(secondLast);
         if (secondLastChar == '0') {
            int thirdLast = length - 3;
            char thirdLastChar = value.charAt(thirdLast);
            // With three trailing zeros, the fraction goes only if the '.' sits just before them,
            // as in "2.000" becoming "2"; otherwise the string is kept as is.
            if (thirdLastChar == '0') {
               length -= 4;
               return value.charAt(length) == '.' ? value.substring(0, length) : value;
            }
            if (thirdLastChar == '.') {
               return value.substring(0, thirdLast);
            }
            return value.substring(0, secondLast);
         }
         if (secondLastChar == '.') {
            return value.substring(0, secondLast);
         }
         value = value.substring(0, last);
      }
      return value;
   }
}
