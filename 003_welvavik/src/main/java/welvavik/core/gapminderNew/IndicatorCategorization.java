package welvavik.core.gapminderNew;

import java.util.List;

/**
 * An indicator category. A top-level category has no main category; a subcategory names the
 * category it belongs to.
 */
public class IndicatorCategorization {

    private String id;
    private IndicatorCategorization mainCategory;
    private List<String> indicators; //Ids dos indicadores; null quando a categoria nao lista nenhum

    public IndicatorCategorization(String id, IndicatorCategorization mainCategory, List<String> indicators) {
        this.id = id;
        this.mainCategory = mainCategory;
        this.indicators = indicators;
    }

    public String getId() {
        return id;
    }

    public IndicatorCategorization getMainCategory() {
        return mainCategory;
    }

    public List<String> getIndicators() {
        return indicators;
    }
}
