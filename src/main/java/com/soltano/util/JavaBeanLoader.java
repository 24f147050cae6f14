/*
 * Adds JAR URLs to one static ExtendedClassLoader, creating it on the first loadBean call with
 * this class's own loader as parent.
 */
package com.soltano.util;

import java.net.URL;

public class JavaBeanLoader{
	private static ExtendedClassLoader classLoader=null;
	
	public JavaBeanLoader(){}
	
	public ExtendedClassLoader getJarClassLoader(){
		return ExtendedClassLoader.getJarClassLoader();
	}
	
	public void loadBean(URL jar){
		if(classLoader==null){
			classLoader=new ExtendedClassLoader(jar,getClass().getClassLoader());
		}
		else{
			classLoader.addJar(jar);
		}
	}
	
}
