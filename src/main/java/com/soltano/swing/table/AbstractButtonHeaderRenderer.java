/*
 * A table header renderer that draws its column as a raised multi-line label and turns clicks on
 * that column into a call to the subclass's exec method. Rendering records the table and the
 * rendered column's model index, and registers this object as a mouse listener on the header.
 * mouseClicked maps the click's x position back to a model column and calls exec only when it
 * matches the stored one.
 */
package com.soltano.swing.table;

import com.soltano.swing.MultiLineLabel;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public abstract class AbstractButtonHeaderRenderer extends MultiLineLabel
   implements TableCellRenderer, MouseListener
{
   protected JTable table = null;
   private int col = -1;

   public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int col)
   {
      this.table = table;
      // The column is stored as a model index, and clicks are converted to model indexes before comparing.
      this.col = table.convertColumnIndexToModel(col);

      // Removing before adding keeps a single registration, even though rendering runs on every
      // header repaint.
      table.getTableHeader().removeMouseListener(this);
      table.getTableHeader().addMouseListener(this);

      setText((String) value);
      setBorder(BorderFactory.createRaisedBevelBorder());
      setBackground(table.getTableHeader().getBackground());

      table.getTableHeader().revalidate();

      return this;
   }

   public final void mouseClicked(MouseEvent e)
   {
      JTableHeader h = (JTableHeader) e.getSource();
      TableColumnModel columnModel = h.getColumnModel();
      // A click beyond the last column gives -1, which never equals a stored model index.
      int viewCol = columnModel.getColumnIndexAtX(e.getX());
      int modelCol = h.getTable().convertColumnIndexToModel(viewCol);

      if (modelCol == col)
      {
         // exec receives the view index, not the model index used for the match.
         exec(h.getTable(), viewCol);
      }
   }

   public abstract void exec(JTable table, int col);

   public void mouseEntered(MouseEvent e)
   {
   }

   public void mouseExited(MouseEvent e)
   {
   }

   public void mousePressed(MouseEvent e)
   {
   }

   public void mouseReleased(MouseEvent e)
   {
   }

}
