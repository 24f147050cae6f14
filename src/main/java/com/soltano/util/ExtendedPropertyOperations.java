package com.soltano.util;

import com.soltano.dom.Event;

import java.lang.reflect.Method;
import java.util.EventObject;

public interface ExtendedPropertyOperations extends PropertyOperations {


    /**
     *  Returns the method on the underlying object that belongs
     *  to the given event, if any.
     *
     * @param event
     * @param eventObject
     */
    public Method getEventMethod(Event event, EventObject eventObject);
    

}
