/*
 * Three private strings with no accessors, so only reflection can read them.
 */
package raltelix.model;

/**
 * A member's biodata as the unmarried-members list returns it, filled by Gson.
 */
public class Biodata {

    private String name;
    private String village;
    private String contact;
}
