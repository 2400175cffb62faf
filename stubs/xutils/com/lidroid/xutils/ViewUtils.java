// Stand-in for xUtils 2's ViewUtils: fills the @ViewInject fields of an Activity or a holder object by
// findViewById, and wires its @OnClick and @OnRadioGroupCheckedChange methods as listeners, by reflection.
package com.lidroid.xutils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity, null);
	}

	/** Injects the views found under {@code view} into {@code handler} (a view holder, say). */
	public static void inject(Object handler, View view) {
		inject(handler, null, view);
	}

	/** Looks ids up in the activity if there is one, else under the view. A missing id leaves its field or listener unset. */
	private static void inject(final Object handler, Activity activity, View root) {
		Class<?> type = handler.getClass();
		try {
			for (Field field : type.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = find(activity, root, inject.value());
				if (view != null) {
					field.setAccessible(true);
					field.set(handler, view);
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		// Only @OnClick and @OnRadioGroupCheckedChange are wired here; xUtils also wires its other
		// event annotations, such as @OnLongClick and @OnItemClick.
		for (final Method method : type.getDeclaredMethods()) {
			method.setAccessible(true);
			OnClick click = method.getAnnotation(OnClick.class);
			if (click != null) {
				for (int id : click.value()) {
					View view = find(activity, root, id);
					if (view != null) {
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								call(method, handler, v);
							}
						});
					}
				}
			}
			OnRadioGroupCheckedChange checked = method.getAnnotation(OnRadioGroupCheckedChange.class);
			if (checked != null) {
				for (int id : checked.value()) {
					RadioGroup group = (RadioGroup) find(activity, root, id);
					if (group != null) {
						group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(RadioGroup g, int checkedId) {
								call(method, handler, g, checkedId);
							}
						});
					}
				}
			}
		}
	}

	private static View find(Activity activity, View root, int id) {
		return activity != null ? activity.findViewById(id) : root.findViewById(id);
	}

	private static void call(Method method, Object handler, Object... args) {
		try {
			method.invoke(handler, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
