package com.soltano.swing;

import com.soltano.swing.support.PaintSentry;
import com.soltano.swing.support.Utility;

import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * JLabel with multi-line formatting support.
 * 
 * Use the pipe symbol '|' to separate lines in the constructors and setText
 * method to have the label be drawn with a new line between them. You can also
 * escape it '\|' if you want a vertical pipe symbol to be used.
 */
public class MultiLineLabel extends JLabel
{
   private PaintSentry paintSentry;
   private String userText;
   private String htmlText;

   public MultiLineLabel()
   {
      super();
      // Ends the raised state set when the sentry was created, so later getText calls from callers
      // return the plain text.
      getPaintSentry().lower();
   }

   public MultiLineLabel(String text)
   {
      super(text);
      getPaintSentry().lower();
   }

   public MultiLineLabel(String text, int horizontalAlignment)
   {
      super(text, horizontalAlignment);
      getPaintSentry().lower();
   }

   public MultiLineLabel(String text, Icon icon, int horizontalAlignment)
   {
      super(text, icon, horizontalAlignment);
      getPaintSentry().lower();
   }

   public MultiLineLabel(Icon image)
   {
      super(image);
      getPaintSentry().lower();
   }

   public MultiLineLabel(Icon image, int horizontalAlignment)
   {
      super(image, horizontalAlignment);
      getPaintSentry().lower();
   }

   public void paint(Graphics g)
   {
      try
      {
         getPaintSentry().raise();
         super.paint(g);
      }
      finally
      {
         getPaintSentry().lower();
      }
   }

   public void setText(String text)
   {
      userText = text;
      htmlText = Utility.convertPlainToHtml(text);

      try
      {
         getPaintSentry().raise();
         // The HTML form is passed to JLabel so the '|' separators render as line breaks.
         super.setText(htmlText);
      }
      finally
      {
         getPaintSentry().lower();
      }
   }

   public String getText()
   {
      String text;

      // Inside paint, setText, property-change firing or updateUI, the HTML form is returned;
      // outside them, the original text.
      if (getPaintSentry().isPaintProbable())
      {
         text = htmlText;
      }
      else
      {
         text = userText;
      }

      return text;
   }

   protected void firePropertyChange(String propertyName, Object oldValue,
      Object newValue)
   {
      try
      {
         getPaintSentry().raise();
         // Listeners and the UI delegate may call getText while the event fires; raising makes
         // them see the HTML form.
         super.firePropertyChange(propertyName, oldValue, newValue);
      }
      finally
      {
         getPaintSentry().lower();
      }
   }

   private PaintSentry getPaintSentry()
   {
      if (paintSentry == null)
      {
         // required because this is called over and over in super constructor

         paintSentry = new PaintSentry(true);
      }

      return paintSentry;
   }

   public void updateUI()
   {
      try
      {
         getPaintSentry().raise();
         // The UI delegate reads the text while installing, so it must get the HTML form.
         super.updateUI();
      }
      finally
      {
         getPaintSentry().lower();
      }
   }
}
