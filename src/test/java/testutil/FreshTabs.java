package testutil;

import java.lang.reflect.Field;

import activity_main.RadioGroupDown;

/** The bottom bar keeps its tab fragments in statics: a test's fresh main screen starts without the named ones. */
public class FreshTabs {
	public static void reset(String... tabs) {
		try {
			for (String name : tabs) {
				Field f = RadioGroupDown.class.getDeclaredField(name);
				f.setAccessible(true);
				f.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
