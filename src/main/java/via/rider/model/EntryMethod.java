/*
 * Maps each entry method constant to the lowercase string returned by getValue.
 */
package via.rider.model;

public enum EntryMethod{

    SIGNUP("signup"),
    AUTO("auto"),
    MANUAL("manual");

    private final String value;

    EntryMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
