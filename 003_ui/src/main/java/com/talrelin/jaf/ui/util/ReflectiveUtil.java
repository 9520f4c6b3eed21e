/*
 * Calls methods, constructors and constant fields named by strings through Java reflection.
 * Classes are loaded with Class.forName, and members are chosen by the runtime classes of the
 * arguments unless the caller gives the types.
 */
package com.talrelin.jaf.ui.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectiveUtil {

	
	public static Object reflectMethod(String methodfullname, Object[] args) 
	throws Exception {
		Object[] actualArgs = args;
		// "com.x.Foo.bar" splits at its last dot into class "com.x.Foo" and method "bar". A name
		// with no dot is rejected.
		int lastPeriod = methodfullname.lastIndexOf('.');
		
		if (lastPeriod == -1 || lastPeriod == methodfullname.length()) {
			throw new IllegalArgumentException("methodfullname is required");
		}
		
		String classname = methodfullname.substring(0, lastPeriod);
		String methodname = methodfullname.substring(lastPeriod + 1);
		
		Class clazz = Class.forName(classname);
		
		//不考虑重载，假定方法唯一
		String targetMethod = methodname;
		Class targetClass = clazz;
		if (targetClass == null) {
			throw new IllegalArgumentException("targetClass must not be null");
		}
		if (targetMethod == null) {
			throw new IllegalArgumentException("targetMethod must not be null");
		}
		if (actualArgs == null) {
			actualArgs = new Object[0];
		}

		Class[] argTypes = new Class[actualArgs.length];
		for (int i = 0; i < actualArgs.length; ++i) {
			// Parameter types come from each argument's runtime class, and null maps to
			// Object.class. getMethod then finds only a public method declared with exactly these
			// types, so a parameter of type int or of a supertype is not matched by an Integer or
			// a subclass argument.
			argTypes[i] = actualArgs[i] != null ? actualArgs[i].getClass() : Object.class;
		}
		
		Method method =	targetClass.getMethod(targetMethod, argTypes);
		// Invokes on a fresh instance made by the public no-argument constructor, so the target
		// class needs one even when the method is static.
		return method.invoke(targetClass.newInstance(), actualArgs);
	}

	public static Object reflectInstance(String classname, Object[] args) 
		throws Exception {
		Class clazz = Class.forName(classname);
		
		// Unlike reflectMethod, null args are not replaced, so args must be non-null. Constructors
		// are matched by exact runtime classes, as above.
		Class[] argTypes = new Class[args.length];
		for (int i = 0; i < args.length; ++i) {
			argTypes[i] = args[i] != null ? args[i].getClass() : Object.class;
		}
		
		Constructor constructor = clazz.getConstructor(argTypes);
		return constructor.newInstance(args);
		
	}
	
	
	
	public static Object reflectInstance(String classname, Class[] argclass, Object[] args) 
	throws Exception {
	Class clazz = Class.forName(classname);
	
	Class[] argTypes = argclass;

	
	// Here the caller supplies the parameter types, which allows primitive or supertype
	// parameters.
	Constructor constructor = clazz.getConstructor(argTypes);
	return constructor.newInstance(args);
	
}
	
	public static Object reflectGetMethod(Object obj, String methodname) 
	throws Exception {
		Method method = obj.getClass().getMethod(methodname);
		return method.invoke(obj);
	}
	
	
	public static Object reflectField(String classname, String fieldname)
		throws Exception {
		Class clazz = Class.forName(classname);
		Field field = clazz.getField(fieldname);
		int mod = field.getModifiers();
		// Only public static final fields are read; get(null) works because the field is static.
		if (! (Modifier.isPublic(mod) && Modifier.isStatic(mod) 
			&& Modifier.isFinal(mod))) {
				throw new IllegalAccessException("Field's Modifer is not " +
						"public static");
		}
		return field.get(null);
	}
	
	public static Object reflectField(String fieldfullname) throws Exception {
		// "a.b.C.NAME" gives class "a.b.C" and field "NAME". With no dot, substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		String classname = fieldfullname.substring(0, 
				fieldfullname.lastIndexOf("."));
		String fieldname = fieldfullname.substring(fieldfullname.lastIndexOf(".")
				+ ".".length());

		return reflectField(classname, fieldname);
	}
	
	
	
}
