/*
 * Adapts the singleton gapminderNew reader into this package's types. The constructor copies the
 * indicators, folds the flat indicator categorization list into a two-level tree and wraps each
 * area categorization; the getters then return these lists as built. Countries are not copied but
 * read through to the singleton on each call.
 */
package welvavik.core.gapminder;

import java.util.ArrayList;
import java.util.List;

import welvavik.core.AreaLatLon;

/**
 * The Gapminder database's overview in the form the XML views use, built on the one reading of
 * gapminderNew's OverviewReader.
 */
public class OverviewReader {

    private welvavik.core.gapminderNew.OverviewReader ovr = welvavik.core.gapminderNew.OverviewReader.getInstance();
    private List<Indicator> indicators = new ArrayList<>();
    private List<IndicatorCategorization> categories = new ArrayList<>();
    private List<AreaCategorization> areaCategorizations = new ArrayList<>();

    public OverviewReader() {
        for (welvavik.core.gapminderNew.Indicator i : ovr.getIndicators()) {
            indicators.add(new Indicator(i.getId(), i.getDisplayName()));
        }
        for (welvavik.core.gapminderNew.IndicatorCategorization ic : ovr.getIndicatorCategorization()) {
            // Only entries with no main category become top-level. Each one rescans the whole list
            // for entries whose main category is that same object, compared by identity, so any
            // level below the second is not kept.
            if (ic.getMainCategory() == null) {
                List<IndicatorCategorization> subCategories = null;
                for (welvavik.core.gapminderNew.IndicatorCategorization sub : ovr.getIndicatorCategorization()) {
                    if (sub.getMainCategory() == ic) {
                        // subCategories stays null when no child is found, which
                        // IndicatorCategorization treats as no subcategories.
                        if (subCategories == null) {
                            subCategories = new ArrayList<>();
                        }
                        subCategories.add(new IndicatorCategorization(sub.getId(), null, sub.getIndicators()));
                    }
                }
                categories.add(new IndicatorCategorization(ic.getId(), subCategories, ic.getIndicators()));
            }
        }
        for (welvavik.core.gapminderNew.AreaCategorization ac : ovr.getAreaCategorization()) {
            AreaCategorization areaCategorization = new AreaCategorization(ac.getName());
            // addAll copies references, so both readers share the same AreaGroup objects and their
            // area lists.
            areaCategorization.getGroups().addAll(ac.getGroups());
            areaCategorizations.add(areaCategorization);
        }
    }

    public List<Indicator> getIndicators() {
        return indicators;
    }

    /**
     * The top-level indicator categories.
     */
    public List<IndicatorCategorization> getCategories() {
        return categories;
    }

    public List<AreaCategorization> getAreaCategorization() {
        return areaCategorizations;
    }

    public List<AreaLatLon> getCountries() {
        return ovr.getCountries();
    }
}
