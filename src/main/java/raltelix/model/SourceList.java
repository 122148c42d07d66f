/*
 * Read-only holder of one string, which is null until filled from outside.
 */
package raltelix.model;

/**
 * Fee detail answer; source is the bill-to text.
 */
public class SourceList {

    private String source;

    public String getSource() {
        return source;
    }
}
