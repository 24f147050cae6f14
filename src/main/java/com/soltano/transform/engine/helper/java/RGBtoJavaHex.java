/*
 * Exposes the inherited RGBtoHex conversion as a one-argument Conversion, always passing false for
 * both flags.
 */
package com.soltano.transform.engine.helper.java;

import com.soltano.transform.engine.Conversion;
import com.soltano.transform.engine.helper.common.RGBtoHex;

import java.util.Vector;

public class RGBtoJavaHex extends RGBtoHex implements Conversion {
  public Vector convert(String propertyValue) throws Exception
  {
    return super.convert(propertyValue,false,false);
  }
}
