/*
 * Checked exception carrying a message, a cause or both; StoredValues catches it around its
 * JsonMapper calls.
 */
package app.json;

public class SerializationException extends Exception {
	public SerializationException(String message) {
		super(message);
	}

	public SerializationException(Throwable cause) {
		super(cause);
	}

	public SerializationException(String message, Throwable cause) {
		super(message, cause);
	}
}
