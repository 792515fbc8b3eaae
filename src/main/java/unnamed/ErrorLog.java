/*
 * Static front for one shared LogWriter, created when the class is loaded. write converts any
 * content object to text before handing it over together with the module name.
 */
package unnamed;

public final class ErrorLog {
    private static LogWriter writer;

    static {
        writer = new LogWriter();
    }

    /**
     * StringBuilder.append turns null into "null", so a null content is logged as the text "null"
     * and never reaches LogWriter's null check.
     */
    public static void write(String modName, Object content) {
        writer.write(modName, new StringBuilder().append(content).toString());
    }
}
