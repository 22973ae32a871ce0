/*
 * Stand-in for xUtils' ViewUtils (the library is not served): binds the fields annotated
 * @ViewInject to their views and the methods annotated @OnClick to their views' clicks, by
 * plain reflection over the handler's class and its superclasses up to the framework classes.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	private ViewUtils() {
	}

	/** Binds the activity's annotated members to the views of its content. */
	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/** Binds the handler's annotated members to the views found under root. */
	public static void inject(Object handler, View root) {
		for (Class<?> c = handler.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = root.findViewById(inject.value());
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(handler, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("cannot inject " + field, e);
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				method.setAccessible(true);
				for (int id : onClick.value()) {
					View view = root.findViewById(id);
					if (view != null) {
						view.setOnClickListener(new MethodClickListener(handler, method));
					}
				}
			}
		}
	}

	private static boolean isFrameworkClass(Class<?> c) {
		String name = c.getName();
		return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
	}

	/** Calls the annotated method, handing it the clicked view. */
	private static class MethodClickListener implements View.OnClickListener {
		private final Object handler;
		private final Method method;

		MethodClickListener(Object handler, Method method) {
			this.handler = handler;
			this.method = method;
		}

		@Override
		public void onClick(View v) {
			try {
				method.invoke(handler, v);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new IllegalStateException(cause);
			}
		}
	}
}
