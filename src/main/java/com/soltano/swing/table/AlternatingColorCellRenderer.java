/*
 * Renders each cell's String value centered on an opaque label. Even rows are shaded light gray
 * and odd rows white. Selected cells get a two-pixel border in the selection color, darkened when
 * the cell has focus.
 */
package com.soltano.swing.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class AlternatingColorCellRenderer extends JLabel implements
   TableCellRenderer
{
   Border selectedBorder = null;
   Border unselectedBorder = null;
   int borderSize = 2;

   public Component getTableCellRendererComponent(JTable table, Object data,
      boolean isSelected, boolean hasFocus, int row, int col)
   {
      // The cast requires the cell value to be a String or null.
      setText((String) data);
      setOpaque(true);
      setHorizontalAlignment(SwingConstants.CENTER);

      // row is the view row, so the first visible row is gray.
      if (row % 2 == 0)
      {
         // even row
         setBackground(new Color(Color.lightGray.getRGB()));
      }
      else
      {
         // odd row
         setBackground(new Color(Color.white.getRGB()));
      }

      if (isSelected)
      {
         setBorder(BorderFactory.createMatteBorder(2, 2,
            2, 2, hasFocus ? table.getSelectionBackground()
               .darker() : table.getSelectionBackground()));
      }
      else
      {
         // An unselected cell's border matches its background, keeping the same inset as a
         // selected cell without showing a frame.
         setBorder(BorderFactory.createMatteBorder(2, 2,
            2, 2, getBackground()));
      }

      return this;
   }
}
