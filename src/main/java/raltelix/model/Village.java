package raltelix.model;

/**
 * A village whose name the registration form offers.
 */
public class Village {

    private String name;

    public String getName() {
        return name;
    }
}
