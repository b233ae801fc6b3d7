package unnamed;

/**
 * One choice of a SelectDialog: the name shown and the value submitted.
 */
public class SelectOption {

    private final String name;
    public final String value;

    public SelectOption(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
