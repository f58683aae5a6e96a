/*
 * Builds instances reflectively through a declared no-argument constructor; any reflective or
 * runtime failure, such as a missing constructor, becomes an InstantiationException that carries
 * the original cause.
 */
package util;

import java.lang.reflect.Constructor;

public final class ObjectCreator {
	/** A new instance through the no-argument constructor, private ones included. */
	public static <T> T create(Class<? extends T> type) throws InstantiationException {
		try {
			Constructor<? extends T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (ReflectiveOperationException | RuntimeException e) {
			InstantiationException failure = new InstantiationException("Cannot create " + type.getName());
			failure.initCause(e);
			throw failure;
		}
	}
}
