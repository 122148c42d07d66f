/*
 * Shared mutable static strings: draft title and body, call-log URL, cache path.
 */
package raltelix.halarada.sckp;

public final class AppConstants {

	static public String draftTitle = "";
	static public String draftBody = "";
	public static String callLogUrl = "http://calllog.example/calllog.php";
    public static String cachePath = "";
}
