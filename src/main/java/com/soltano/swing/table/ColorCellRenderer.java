package com.soltano.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.lang.reflect.Field;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * ColorCellRenderer
 */
public class ColorCellRenderer extends JLabel implements TableCellRenderer
{
   /**
    * Creates a new ColorCellRenderer object.
    */
   public ColorCellRenderer()
   {
      super();
      setOpaque(true);
   }

   /**
    * Returns a label painted in the cell value's color.
    * The value may be a Color, a hex integer String, a String of comma
    * delimited r,g,b values, or a color field name.
    */
   public Component getTableCellRendererComponent(JTable table,
      Object value, boolean isSelected, boolean hasFocus,
      int row, int col)
   {
      Color color = valueToColor(value);
      setBackground( color == null?new Color(SystemColor.control.getRGB()):color);
      return this;
   }

   /**
    *  Convert a value to a color.
    *  The color can either be a hex number, a color name, or a
    *  comma separated rgb triple.
    */
   private Color valueToColor( Object argument )
   {
      Color tObj = null;

      // Non-String, non-Color values make the String casts below throw ClassCastException.
      if (argument instanceof Color) return  (Color)argument;
      if (argument == null) return null;

      try {
         // A bare hex string such as "ff0000" is tried first, so an input that is only digits is
         // always read as hex.
         tObj = new Color(Integer.parseInt((String)argument, 16));
         return tObj;
      } catch (NumberFormatException ignore) {}

      String[] val = ((String) argument).split(",");

      // Three comma parts are parsed as decimal; a non-number or a part out of 0-255 yields null.
      if ( val.length == 3 )
      {
         try
         {
            int r = (new Integer(val[0].trim())).intValue();
            int g = (new Integer(val[1].trim())).intValue();
            int b = (new Integer(val[2].trim())).intValue();

            return(new Color(r,g,b));
         }
         catch (IllegalArgumentException e)
         {
            return(null);
         }
      }

      try
      {
         String s = (String) argument;
         // Any failure during field lookup, such as an unknown name, yields null.
         tObj = (Color) getFieldValue(s, Color.class);
         return(tObj);
      }
      catch (Exception e)
      {
         return(null);
      }
   }

    /**
     * Used by valueToColor()
     */
    public Object getFieldValue(String fieldName, Class fieldClass) throws Exception
    {
        Object fieldValue = null;

        // A dotted name like "java.awt.Color.red" replaces the passed class with the class named
        // before the last dot.
        if (fieldName.indexOf('.') != -1)
        {
            int  splitPoint = fieldName.lastIndexOf('.');
            String fieldClassString = fieldName.substring(0, splitPoint);
            fieldName = fieldName.substring(splitPoint + 1);
            fieldClass = Class.forName(fieldClassString);
        }

        if (fieldClass == null)
        {
            throw new NoSuchFieldException();
        }

        Field f = fieldClass.getField(fieldName);
        // Reads a static field only; an instance field makes get throw.
        fieldValue = f.get(null);

        return(fieldValue);
    }
} // end class ColorCellRenderer
