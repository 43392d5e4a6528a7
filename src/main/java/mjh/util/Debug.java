package mjh.util;

/** Prints debug messages when the system property debug is true. */
public class Debug {

    /** prints the class name of the object and the message */
    public static void message(Object object, String message) {
        // Prints only if the system property is "true" (case ignored), e.g. -Ddebug=true.
        if (Boolean.getBoolean("debug")) {
            System.out.println(object.getClass().getName() + ": " + message);
        }
    }
}
