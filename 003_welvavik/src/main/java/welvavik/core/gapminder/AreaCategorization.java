package welvavik.core.gapminder;

/**
 * An area categorization named by its id; "None" stands for no categorization and has no groups.
 */
public class AreaCategorization extends welvavik.core.gapminderNew.AreaCategorization {

    public AreaCategorization(String id) {
        super(id);
    }

    public String getId() {
        return getName();
    }
}
