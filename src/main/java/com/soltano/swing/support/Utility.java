/*
 * Static helpers that convert between the '|'-separated multi-line text used by the label and
 * button classes and the HTML form Swing renders. They also test for an unescaped pipe and format
 * a color as six hex digits.
 */
package com.soltano.swing.support;

import java.awt.Color;

public class Utility
{
   public static String convertHtmlToPlain(String htmlText)
   {
      if (htmlText == null)
      {
         return null;
      }

      String plain = htmlText;

      plain = plain.replaceAll("<html>", "");
      // Every '<br>' becomes '|', so '<html>a<br>b' gives 'a|b'.
      plain = plain.replaceAll("<br>", "|");

      return plain;
   }

   public static String convertPlainToHtml(String plainText)
   {
      if (plainText == null)
      {
         return null;
      }

      String htmlText;

      // Text that already starts with '<html>' is passed through unchanged, pipes included.
      if (plainText.startsWith("<html>"))
      {
         htmlText = plainText;
      }
      else
      {
         // A '|' becomes <br> only when the character before it is not a backslash; a leading '|'
         // is never converted, and in "a||b" both pipes change.
         htmlText = new StringBuffer("<html>").append(
            plainText.replaceAll("(?<=[^\\\\])\\|", "<br>")).toString();

         // Each remaining escaped '\|' becomes a bare '|'; for example, 'a|b\|c' ends as
         // '<html>a<br>b|c'.
         htmlText = htmlText.replaceAll("\\\\\\|", "\\|");
      }

      return htmlText;
   }

   public static boolean needsMarkup(String plainText)
   {
      // does not look for begin HTML tag

      if (plainText == null)
      {
         return false;
      }

      // The pipe must follow a character other than a backslash, so 'a|b' is true while '|a' and
      // 'a\|b' are false.
      if (plainText.matches(".*[^\\\\]\\|.*"))
      {
         return true;
      }

      return false;
   }

   public static String convertToHex(Color color)
   {
      String red = Integer.toHexString(color.getRed());
      String green = Integer.toHexString(color.getGreen());
      String blue = Integer.toHexString(color.getBlue());

      // Each channel is padded to two lowercase hex digits; red 10, green 255, blue 0 gives
      // '0aff00'.
      return new StringBuffer(red.length() < 2 ? new StringBuffer("0").append(
         red).toString() : red).append(
         green.length() < 2 ? new StringBuffer("0").append(green).toString()
            : green).append(
         blue.length() < 2 ? new StringBuffer("0").append(blue).toString()
            : blue).toString();
   }

} // end class Utility
