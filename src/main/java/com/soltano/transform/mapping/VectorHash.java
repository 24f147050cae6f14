package com.soltano.transform.mapping;

import java.util.Hashtable;
import java.util.Vector;

/**
 * VectorHash is a hashtable of vectors.
 */
class VectorHash extends Hashtable {

    public VectorHash() {

    }

    /**
     * This overload only narrows the types; the inherited put(Object, Object) still accepts values
     * that are not Vectors.
     */
    public void put(String key, Vector vector) {
        super.put(key, vector);
    }

    public Vector get(String key) {
        // The cast throws ClassCastException if a value other than a Vector was stored through the
        // inherited put.
        return (Vector) (super.get(key));
    }

}//end VectorHash class
