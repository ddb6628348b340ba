/*
 * Calls a public method, chosen by name, on a tool class picked at runtime from a peripheral name.
 * The public entry hands off to FuncInvoke, which finds the class, matches the method to the
 * arguments' runtime classes and invokes it on a new instance. Reflection failures are printed and
 * give null.
 */
package com.cyralix.conflict.reflectionfunction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InvokeReflectionFunc {
	
	public static Object InvokeReflectionFunction(String PeriName,String methodName,Object[] args) {
		 
		// Stays null when a listed exception is caught, just as for a method that returns null.
		Object result = null;
		try {
			result = FuncInvoke(PeriName,methodName,args);
		} catch(ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException | InstantiationException e) {
			System.out.println("Error methodName:  " + methodName);
			e.printStackTrace();
		}
		return result;
		
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Object FuncInvoke(String PeriName, String methodName,Object[] args) throws ClassNotFoundException,
	        NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException 
	{
		
		Class<?> aClass = null;
		
		try {
			// Looks for a class named "com.cyralix.conflict.tool." + PeriName +
			// "ReflectionFunc", e.g. "ADC" gives ...tool.ADCReflectionFunc; an empty name goes
			// straight to the generic class.
			aClass = Class.forName("com.cyralix.conflict.tool." + PeriName + "ReflectionFunc" );
		}catch (ClassNotFoundException e) {
			// No peripheral-specific class, use the generic one
			aClass = Class.forName("com.cyralix.conflict.tool.ReflectionFunc" ); 
		}
		
	    // Each argument's runtime class becomes a parameter type, so a String and an Integer
	    // argument match only (String, Integer).
	    Class[] paraTypes = new Class[args.length];
	    
	    for (int i = 0; i < args.length; i ++) {
	        paraTypes[i] = args[i].getClass();
	    }
	
	    Method method = aClass.getMethod(methodName, paraTypes);
	    if (method == null) {
	    	System.out.println(methodName);
	    	return null;
	    }
	    // Each call builds a new instance through the no-argument constructor, so no state carries
	    // over between calls.
	    return method.invoke(aClass.newInstance(), args);
	}

}
