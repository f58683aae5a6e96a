package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A field JsonMapper writes and reads under key. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {
	String key();

	/**
	 * Whether null is allowed for this field; false unless set.
	 */
	boolean allowNull() default false;

	/** The class to create for an interface-typed field or array element; void.class for none. */
	Class<?> interfaceImplType() default void.class;
}
