/*
 * Reads and writes fields and calls methods through reflection, finding the class by name or from
 * an object's runtime class. Field lookups use getDeclaredField with setAccessible, so they reach
 * private fields, but only fields declared on that exact class and not inherited ones. Method
 * lookups use getMethod, so only public methods are found, inherited ones included. Every helper
 * swallows any failure and returns null, or false from setInstanceField, so a failed lookup looks
 * the same as a member whose value is null.
 */
package com.tencent.mtt.uifw2.base.ui.utilsv2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UIReflectionUtils {
	private UIReflectionUtils() {
	}

	/**
	 * 静态变量
	 * @param className
	 * @param fieldName
	 * @param obj
	 * @param value
     */
	public static void setStaticField(String className, String fieldName,
									  Object obj, Object value) {

		try {
			Class<?> clz = Class.forName(className);
			Field f = clz.getDeclaredField(fieldName);
			f.setAccessible(true);
			// Field.set ignores obj when the field is static, so null is fine there; passing an
			// instance instead lets this write an instance field of that object.
			f.set(obj, value);
		} catch (Throwable e) {
		}
	}

	/**
	 * 静态变量
	 * @param className
	 * @param fieldName
	 * @return
     */
	public static Object getStaticField(String className, String fieldName) {
		Object ret = null;
		try {
			Class<?> clz = Class.forName(className);
			Field f = clz.getDeclaredField(fieldName);
			f.setAccessible(true);
			// The null receiver only works for static fields; for an instance field get throws,
			// and that is swallowed into a null result.
			ret = f.get(null);
		} catch (Throwable e) {
		}
		return ret;
	}

	/**
	 * 设置类成员变量
	 * @param object
	 * @param fieldName
	 * @param value
	 * @return
     */
	public static boolean setInstanceField(Object object, String fieldName,
			Object value) {
		boolean set = false;
		if (object != null) {
			// This uses the runtime class, so a field declared in a superclass is not found and
			// the method returns false.
			Class<? extends Object> clz = object.getClass();
			try {
				Field f = clz.getDeclaredField(fieldName);
				f.setAccessible(true);
				f.set(object, value);
				set = true;
			} catch (Exception e) {
			}
		}
		return set;
	}

	/**
	 * 获取类成员变量
	 * @param object
	 * @param fieldName
	 * @return
     */
	public static Object getInstanceField(Object object, String fieldName) {
		return getInstanceField(object, null, fieldName);
	}

	/**
	 * 获取类成员变量
	 * @param object
	 * @param className
	 * @param fieldName
	 * @return
     */
	public static Object getInstanceField(Object object, String className,
			String fieldName) {
		Object ret = null;
		if (object != null) {
			try {
				// Passing className lets the caller name the declaring class, which reaches a
				// superclass's private field; object must then be an instance of that class, or
				// get fails and null is returned.
				Class<? extends Object> clz = className == null ? object
						.getClass() : Class.forName(className);
				Field f = clz.getDeclaredField(fieldName);
				f.setAccessible(true);
				ret = f.get(object);
			} catch (Throwable e) {
			}
		}
		return ret;
	}

	/**
	 * 静态方法
	 * @param className
	 * @param methodName
	 * @return
     */
	public static Object invokeStatic(String className, String methodName) {
		Object ret = null;
		try {
			Class<?> clz = Class.forName(className);
			// Only public methods with no parameters match this lookup.
			Method m = clz.getMethod(methodName);
			ret = m.invoke(null);
		} catch (Throwable e) {
		}
		return ret;
	}

	public static Object invokeStatic(Class<?> classObj, String methodName,
			Class<?>[] paramClz, Object... param) {
		Object ret = null;
		try {
			Method m = classObj.getMethod(methodName, paramClz);
			m.setAccessible(true);
			// The null receiver means the method must be static; otherwise invoke throws and null
			// is returned.
			ret = m.invoke(null, param);
		} catch (Throwable e) {
		}
		return ret;
	}

	public static Object invokeInstance(Object object, String methodName) {
		// With paramClz null and no varargs, param arrives as an empty array, which the overload
		// below turns into a no-argument call.
		return invokeInstance(object, methodName, null);
	}

	public static Object invokeInstance(Object object, String methodName,
			Class<?>[] paramClz, Object... param) {
		Object ret = null;
		if (object != null) {
			try {
				Class<?> clz = object.getClass();
				Method m = clz.getMethod(methodName, paramClz);
				m.setAccessible(true);
				// paramClz must match the declared parameter types exactly; an empty param array
				// is passed as null, which invoke treats as no arguments.
				ret = m.invoke(object, param.length == 0 ? null : param);
			} catch (Throwable e) {
			}
		}
		return ret;
	}
}
