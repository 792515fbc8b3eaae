/*
 * stubClass is static, so the latest require call decides which class every later lookup reads,
 * whoever calls.
 */
package unnamed;

/**
 * Reads binder transaction codes from a stub class's static int fields. require picks the class;
 * lookup then reads from it and falls back to the default when the class or the field is missing.
 */
final class TransactionLookup {
	private static Class<?> stubClass;

	static void require(String className) {
		try {
			stubClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			stubClass = null;
		}
	}

	static int lookup(String fieldName, int defaultCode) {
		try {
			// A null stubClass also ends in the catch and gives defaultCode.
			return stubClass.getDeclaredField(fieldName).getInt(null);
		} catch (Exception e) {
			return defaultCode;
		}
	}
}
