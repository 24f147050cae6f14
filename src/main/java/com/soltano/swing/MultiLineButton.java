/*
 * A JButton whose text may use '|' as a line break. setText keeps the caller's text, builds an
 * HTML copy with Utility.convertPlainToHtml, and hands that copy to the superclass. A PaintSentry
 * counter decides which copy getText returns: while painting, setting text, firing property
 * changes or updating the UI, the counter is raised, so Swing internals read the HTML. At other
 * times callers get back their own text. Every raise is paired with a lower in a finally block, so
 * the count returns to its earlier level even on an exception.
 */
package com.soltano.swing;

import com.soltano.swing.support.PaintSentry;
import com.soltano.swing.support.Utility;

import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * @see MultiLineLabel
 */
public class MultiLineButton extends JButton
{
   /**
    * Has no initializer, so a sentry created while the superclass constructor runs is not reset
    * afterwards.
    */
   private PaintSentry paintSentry;
   private String userText;
   private String htmlText;

   public MultiLineButton()
   {
      super();
      // The sentry always starts raised at one, whether or not the superclass constructor created
      // it, so this lower leaves it at zero once construction ends.
      getPaintSentry().lower();
   }

   public MultiLineButton(String text)
   {
      super(text);
      getPaintSentry().lower();
   }

   public MultiLineButton(String text, Icon icon)
   {
      super(text, icon);
      getPaintSentry().lower();
   }

   public MultiLineButton(Action a)
   {
      super(a);
      getPaintSentry().lower();
   }

   public MultiLineButton(Icon icon)
   {
      super(icon);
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

      // A raised count means the call comes from Swing's own painting or update path, which must
      // see the HTML.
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
         super.updateUI();
      }
      finally
      {
         getPaintSentry().lower();
      }
   }
}
