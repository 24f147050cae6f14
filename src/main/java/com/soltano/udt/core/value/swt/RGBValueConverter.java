package com.soltano.udt.core.value.swt;

import com.soltano.udt.core.util.CommonUtils;
import com.soltano.udt.core.value.ColorValueConverter;

import org.eclipse.swt.graphics.RGB;

public class RGBValueConverter extends ColorValueConverter{

    public RGBValueConverter() {
        super();
    }

    public Object convertToObject(Object value) {

        String [] val=((String)value).split(",");
        int r=new Integer(val[0]);
        int g=new Integer(val[1]);
        int b=new Integer(val[2]);
        return new RGB(r, g, b);
    }
    
    
    public String convertToString(Object value) {
        return RGBToHex((RGB)value);
    }

 private RGB HexToRGB(String Hex) {
	// Strip a leading '#'
	if (Hex.startsWith("#"))
		Hex = Hex.substring(1,Hex.length());
	Hex = Hex.toUpperCase();
	// Get first character (Red)
	int a = CommonUtils.GiveDec(Hex.substring(0,1));
	// Get second character (Red continued)
	int b = CommonUtils.GiveDec(Hex.substring(1,2));
	// Get third character (Green)
	int c = CommonUtils.GiveDec(Hex.substring(2,3));
	// Get fourth character (Green continued)
	int d = CommonUtils.GiveDec(Hex.substring(3,4));
	// Get fifth character (Blue)
	int e = CommonUtils.GiveDec(Hex.substring(4,5));
	// Get sixth character (Blue continued)
	int f = CommonUtils.GiveDec(Hex.substring(5,6));
	// Multiply first character by 16
	int x = a*16+b;
	// Multiply third character by 16
	int y = c*16+d;
	// Multiply fifth character by 16
	int z = e*16+f;
	// Return RGB object to calling class
	return new RGB(x,y,z);

 }
 private String RGBToHex(RGB color){
	int Red = color.red;
	int Green = color.green;
	int Blue = color.blue;
	return RGBToHex(Red,Green,Blue);

 }

 

}
