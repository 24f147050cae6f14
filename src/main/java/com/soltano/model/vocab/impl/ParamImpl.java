/*
 * Holds a d-param's name, type and optional value, and turns them back into a d-param. hasValue
 * records whether the parsed value was non-null, and getValue throws NoSuchElementException rather
 * than returning null when it was not.
 */
package com.soltano.model.vocab.impl;

import com.soltano.dom.D_Param;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.model.vocab.Param;
import com.soltano.model.vocab.VocabModel;

import java.util.NoSuchElementException;

public class ParamImpl implements Param {

	private String name = null;

	private String type = null;

	private Object value = null;
	
	private boolean hasValue = false;

	public Param parse(D_Param p) {
		this.name = p.getID();
		this.type = p.getType();
		this.value = p.getValue();
		// A null value from the d-param means no value, so hasValue is set to false and getValue
		// will throw.
		if (value == null) {
			hasValue = false;
		} else {
			hasValue = true;
		}
		return this;
	}

	public String getName() {
		return this.name;
	}

	public String getType() {
		return this.type;
	}

	public Object getValue() throws NoSuchElementException {
		if (hasValue()) {
			return this.value;
		} else {
			throw new NoSuchElementException("No Value Set");
		}
	}

	public boolean hasValue() {
		return this.hasValue;
	}

	public String toString() {
		String indent = VocabModel.getIndent();
		return indent + getName() + " (" + getType() + ")"
				+ ((hasValue()) ? "=" + value : ""); 
	}

	public D_Param write(boolean needid) {
		UIMLDocument doc = new UIMLDocumentImpl();
	    D_Param param = (D_Param) doc.createUIMLElement("d-param");
	    param.init();
	    // With needid false the d-param is written without its name.
	    if (needid) {
	    	param.setID(getName());
	    }
	    param.setType(getType());
	    if (hasValue()) {
	    	// The stored value must be a String here, or the cast throws ClassCastException.
	    	param.setValue((String) getValue());
	    }
		return param;
	}

}
