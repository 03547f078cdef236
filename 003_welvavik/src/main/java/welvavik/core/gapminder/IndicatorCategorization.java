package welvavik.core.gapminder;

import java.util.List;

/**
 * A top-level indicator category with its subcategories; either list is null when the category
 * has none.
 */
public class IndicatorCategorization {

    private String id;
    private List<IndicatorCategorization> subCategories;
    private List<String> indicators; //Ids dos indicadores

    public IndicatorCategorization(String id, List<IndicatorCategorization> subCategories, List<String> indicators) {
        this.id = id;
        this.subCategories = subCategories;
        this.indicators = indicators;
    }

    public String getId() {
        return id;
    }

    public List<IndicatorCategorization> getSubCategories() {
        return subCategories;
    }

    public List<String> getIndicators() {
        return indicators;
    }
}
