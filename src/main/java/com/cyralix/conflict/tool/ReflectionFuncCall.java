/*
 * Calls a named public method by reflection on a class chosen by a name prefix, returning its
 * result, or null on failure.
 */
package com.cyralix.conflict.tool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionFuncCall
{
    /**
     * The listed failures are printed with the method name and return null, just as a method that
     * itself returns null would.
     */
    public static Object ReflectionFuncCall(String PeriName,String methodName, Object[] args)
    {
        try
        {
            return FuncCall(PeriName,methodName, args);
        }
        catch (ClassNotFoundException | NoSuchMethodException
                | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException | InstantiationException e)
        {
        	System.out.println("Error methodName:  "+methodName);
            e.printStackTrace();
        }
        return null;
    }

    private static Object FuncCall(String PeriName,String methodName, Object[] args) throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException
    {
        Class<?> aClass = null;
        try
        {
          // Tries the prefixed class in this package first and falls back to the plain
          // ReflectionFunc class.
          aClass = Class.forName("com.cyralix.conflict.tool."+PeriName+ "ReflectionFunc");  // 包名+类名,   
        }
        catch (ClassNotFoundException e)
        {
            aClass = Class.forName("com.cyralix.conflict.tool.ReflectionFunc");  // 包名+类名,
        }
        
        //获取方法的参数类型实参
        Class[] paraTypes = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            // Parameter types come from the arguments' runtime classes, so an Integer argument
            // does not match a method declared with an int parameter.
            paraTypes[i] = args[i].getClass();
        }
        //获取参数类型匹配的方法
        Method method = aClass.getMethod(methodName,paraTypes);
        if(method==null)
        {
        	System.out.println(methodName);
        	return null;
        }

        // A new instance is built on every call, so instance fields do not carry over between
        // calls.
        Object aInstance = aClass.newInstance();//需要借助class对象去新建对象。
        return method.invoke(aInstance,args);
    }
}
