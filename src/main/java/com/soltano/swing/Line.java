/*
 * Paints a straight line across the label's width or height in one of five stroke styles, on top
 * of whatever the label itself paints. On every paint, the axis and style fields decide which
 * dimension gives the length and which strokes are used. The three single-stroke styles only pick
 * a stroke inside the switch and are drawn after the foreground color is set. The two multi-stroke
 * styles draw their parallel lines inside the switch itself.
 */
package com.soltano.swing;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

public class Line extends JLabel
{
  /**
   * Expected to be HORIZONTAL or VERTICAL.
   */
  int axis;
  /**
   * Expected to be one of the five style constants; any other value draws nothing.
   */
  int style;
  /**
   * Recomputed on every paint from the current size along the axis.
   */
  int length;

  public final static int HORIZONTAL = 0;
  public final static int VERTICAL = 1;

  public final static int SOLID = 0;
  public final static int DASHED = 1;
  public final static int DOTTED = 2;
  public final static int THICK_AND_THIN = 3;
  public final static int TRIPLE = 4;

  // Default axis and style
  public Line()
  {
    this(HORIZONTAL, SOLID);
  }

  // Custom axis and style
  public Line(int axis, int style)
  {
    this.axis = axis;
    this.style = style;
  }

  public void paint(Graphics g)
  {
    super.paint(g);

    if (axis == HORIZONTAL)
    {
      length = getSize().width;
    }
    else
    {
      // Any axis other than HORIZONTAL takes the height, but lines are drawn only for HORIZONTAL
      // or VERTICAL.
      length = getSize().height;
    }

    Graphics2D g2 = (Graphics2D) g;
    switch (style)
    {
      case SOLID:
        g2.setStroke(new BasicStroke());
        break;

      case DASHED:
        // Dash array {5}: 5 pixels drawn, then 5 skipped, with phase 5 shifting where the pattern
        // starts.
        g2.setStroke(new BasicStroke(0.1f,BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, new float[] { 5f }, 5f));
        break;

      case DOTTED:
        // 1 pixel drawn, then 5 skipped, giving a dot every 6 pixels.
        g2.setStroke(new BasicStroke(0.1f,BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, new float[] {1f, 5f},5f));
        break;

      // Draws a thin line at offset 0 and a 2-pixel line at offset 3, so the component needs about
      // five pixels across the axis.
      case THICK_AND_THIN:
        g2.setStroke(new BasicStroke(0.1f));
        if (axis == HORIZONTAL)
        {
          g2.drawLine(0, 0, length, 0);
        }
        else if (axis == VERTICAL)
        {
          g2.drawLine(0, 0, 0, length);
        }
        g2.setStroke(new BasicStroke(2.0f));
        if (axis == HORIZONTAL)
        {
          g2.drawLine(0, 3, length, 3);
        }
        else if (axis == VERTICAL)
        {
          g2.drawLine(3, 0, 3, length);
        }
        break;

      // Draws thin lines at offsets 0 and 5 with a 1.5-pixel line between them at offset 3.
      case TRIPLE:
        g2.setStroke(new BasicStroke(0.1f));
        if (axis == HORIZONTAL)
        {
          g2.drawLine(0, 0, length, 0);
        }
        else if (axis == VERTICAL)
        {
          g2.drawLine(0, 0, 0, length);
        }
        if (axis == HORIZONTAL)
        {
          g2.drawLine(0, 5, length, 5);
        }
        else if (axis == VERTICAL)
        {
          g2.drawLine(5, 0, 5, length);
        }
        g2.setStroke(new BasicStroke(1.5f));
        if (axis == HORIZONTAL)
        {
          g2.drawLine(0, 3, length, 3);
        }
        else if (axis == VERTICAL)
        {
          g2.drawLine(3, 0, 3, length);
        }
        break;
    }

    g2.setColor(this.getForeground());

    // Only the single-stroke styles are drawn here, using the stroke chosen in the switch.
    if (style == DOTTED || style == DASHED || style == SOLID)
    {
      if (axis == HORIZONTAL)
      {
        g2.drawLine(0, 0, length, 0);
      }
      else if (axis == VERTICAL)
      {
        g2.drawLine(0, 0, 0, length);
      }
    }
  }

  /**
   * Get the axis property.
   * @return int - information from axis
   */
  public int getAxis()
  {
    return axis;
  }

  /**
   * Set the axis property.
   * @param newValue information that should be placed in axis
   */
  public void setAxis(int newValue)
  {
    // Does not repaint, so the new axis shows at the next paint.
    this.axis = newValue;
 }

  /**
   * Get the style property.
   * @return int - information from style
   */
  public int getStyle()
  {
    return style;
  }

  /**
   * Set the style property.
   * @param newValue information that should be placed in style
   */
  public void setStyle(int newValue)
  {
    // Does not repaint, so the new style shows at the next paint.
    this.style = newValue;
 }

}
