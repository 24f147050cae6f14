package com.soltano.swing.support;

/**
 * PaintSentry - Sometimes a method that is called by the paint() method will
 * cause paint() to be called again. In many of these cases, there is no way to
 * detect that this is happening. One example is the setText() method of JLabel,
 * when called by the paint() method of an extended JLabel component (or
 * extended subclass). This paint-protector class fills this void. <br>
 * <br>
 * You create one of these in any class with a method or section of code that
 * can get called over and over during painting, then you surround that call
 * with raise/lower methods. This will allow you to then detect paint-probable
 * states, and even nesting.
 * 
 * One advantage of making these utility functions state-able is they can be
 * passed around to even non-swing classes that may influence paint behavor.
 * Much simpler than custom event notification systems, no?
 * 
 * @see javax.swing.JLabel#setText(String)
 */
public class PaintSentry
{
   /**
    * Nesting depth of raise calls; it never goes below zero.
    */
   private int nPaintProbable = 0;

   /**
    * Construct as lowered.
    */
   public PaintSentry()
   {
      super();
   }

   /**
    * Construct with a given state.
    */
   public PaintSentry(boolean raised)
   {
      // Passing true starts the count at one, so a matching lower is needed to end the raised
      // state.
      super();
      if (raised)
      {
         raise();
      }
   }

   /**
    * Call this at the beginning of the in-paint method that can invoke the
    * paint method again.
    */
   public void raise()
   {
      nPaintProbable++;
   }

   /**
    * Call this at the end of the in-paint method that can invoke the paint
    * method again.
    */
   public void lower()
   {
      // Extra lower calls are ignored rather than driving the count negative.
      if (nPaintProbable > 0)
      {
         nPaintProbable--;
      }
   }

   /**
    * Call this to see if the paint method may be invoked again.
    */
   public boolean isPaintProbable()
   {
      // True at any nesting depth above zero.
      if (nPaintProbable > 0)
      {
         return true;
      }

      return false;
   }
} // end class PaintSentry
