package com.soltano.peers;

import com.soltano.dom.Action;
import com.soltano.dom.Condition;
import com.soltano.dom.UIMLElement;
import com.soltano.proxies.Proxy;
import com.soltano.renderer.NoWindowsHandler;
import com.soltano.renderer.PresentationObject;
import com.soltano.renderer.Render2JFC;
import com.soltano.renderer.UIRegistry;
import com.soltano.util.PropertyOperations;

import java.lang.reflect.Method;
import java.util.EventObject;

/**
 * The listener for a rule whose condition is an &lt;equal&gt;: the value the
 * event gives through eventMethod (e.g. getActionCommand for
 * &lt;event class="actionPerformed" name="actionCommand"&gt;) must equal the
 * value of the other operand (a constant, a reference or a property) for the
 * condition to hold.
 */
public class ListenerForEquals extends Listener {

   /** the operand the event's value is compared with */
   UIMLElement _otherChild = null;
   /** the method of the event object that gives its value */
   Method _eventMethod = null;

   public ListenerForEquals(PresentationCapsule pc,
                            UIRegistry partRegistry,
                            Condition condition,
                            Action action,
                            Proxy proxy,
                            UIMLElement otherChild,
                            Method eventMethod,
                            String eventClassName,
                            PresentationObject pO,
                            NoWindowsHandler handler,
                            Render2JFC renderer,
                            EventClassDictionary evcd,
                            PropertyOperations propOps) {
      super(pc, partRegistry, condition, action, proxy, eventClassName, pO, handler, renderer, evcd, propOps);
      _otherChild = otherChild;
      _eventMethod = eventMethod;
   }

   /**
    * True if the event's value, as text, equals the other operand's value.
    */
   public boolean evaluateCondition(EventObject event) {
      Object eventValue;
      try {
         eventValue = _eventMethod.invoke(event);
      } catch (Exception e) {
         System.err.println("");
         System.err.println("Error:  Could not get the value of " + _eventMethod.getName()
                            + " from this event:  " + event);
         return false;
      }
      String otherValue = operandValue(_otherChild, event);
      if (eventValue == null || otherValue == null) return false;
      return eventValue.toString().equals(otherValue);
   }
}
