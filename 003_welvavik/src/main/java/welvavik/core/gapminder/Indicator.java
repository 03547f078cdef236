package welvavik.core.gapminder;

/**
 * An indicator of the Gapminder database, by id and display name.
 */
public class Indicator {

    private String id;
    private String displayName;

    public Indicator(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public Indicator clone() {
        return new Indicator(this.id, this.displayName);
    }
}
