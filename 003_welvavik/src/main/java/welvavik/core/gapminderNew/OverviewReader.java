/*
 * Parses overview.xml with the DOM parser on the first getInstance call and keeps four lists that
 * later callers share. Each top section is found as a direct child of the root, and its entries
 * are read in document order. Categories go through readCategory, which records each category
 * before its children and links each child to its parent. The area groups read here are what
 * isGroup tests, both in getCountries and, through the list a caller hands to IndicatorReader,
 * when group rows are left out of indicator data.
 */
package welvavik.core.gapminderNew;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import welvavik.core.AreaLatLon;

/**
 * Reads the overview of the Gapminder database (the resource gapminder/overview.xml) once: its
 * indicators, indicator categories (nested one level), areas and area categorizations.
 */
public class OverviewReader {

    private static OverviewReader instance = null;
    private List<Indicator> indicators = new ArrayList<>();
    private List<IndicatorCategorization> indicatorCategorizations = new ArrayList<>();
    private List<AreaLatLon> areas = new ArrayList<>(); //Todas as areas, grupos inclusive
    private List<AreaCategorization> areaCategorizations = new ArrayList<>();

    private OverviewReader() {
        try (InputStream in = OverviewReader.class.getResourceAsStream("/gapminder/overview.xml")) {
            // The sections below are looked up only among the direct children of this root
            // element.
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();

            // get(0) takes the first section of that name; a missing section throws
            // IndexOutOfBoundsException, which none of the catch blocks handles, so no instance is
            // stored.
            for (Element e : getChildren(getChildren(root, "indicators").get(0), "indicator")) {
                indicators.add(new Indicator(e.getAttribute("id"), e.getAttribute("name"), e.getAttribute("scale")));
            }
            for (Element e : getChildren(getChildren(root, "categories").get(0), "category")) {
                readCategory(e, null);
            }
            for (Element e : getChildren(getChildren(root, "areas").get(0), "area")) {
                AreaLatLon aLL = new AreaLatLon();
                aLL.setId(e.getAttribute("id"));
                aLL.setName(e.getAttribute("name"));
                aLL.setLatitude(e.getAttribute("latitude"));
                aLL.setLongitude(e.getAttribute("longitude"));
                areas.add(aLL);
            }
            for (Element e : getChildren(getChildren(root, "areaCategorizations").get(0), "areaCategorization")) {
                // Each group holds only area ids as strings, not the AreaLatLon objects.
                AreaCategorization ac = new AreaCategorization(e.getAttribute("id"));
                for (Element g : getChildren(e, "group")) {
                    AreaGroup ag = new AreaGroup(g.getAttribute("id"));
                    for (Element a : getChildren(g, "area")) {
                        ag.getAreas().add(a.getAttribute("id"));
                    }
                    ac.getGroups().add(ag);
                }
                areaCategorizations.add(ac);
            }
        } catch (ParserConfigurationException ex) {
            Logger.getLogger(OverviewReader.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SAXException ex) {
            Logger.getLogger(OverviewReader.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(OverviewReader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static synchronized OverviewReader getInstance() {
        if (instance == null) {
            instance = new OverviewReader();
        }
        return instance;
    }

    /**
     * Adds the category, then its subcategories, to the list.
     */
    private void readCategory(Element e, IndicatorCategorization mainCategory) {
        // ids stays null for a category with no indicator elements instead of becoming an empty
        // list.
        List<String> ids = null;
        for (Element i : getChildren(e, "indicator")) {
            if (ids == null) {
                ids = new ArrayList<>();
            }
            ids.add(i.getAttribute("id"));
        }
        IndicatorCategorization ic = new IndicatorCategorization(e.getAttribute("id"), mainCategory, ids);
        // Adding before recursing is what places each category ahead of its subcategories.
        indicatorCategorizations.add(ic);
        for (Element sub : getChildren(e, "category")) {
            readCategory(sub, ic);
        }
    }

    /**
     * Returns only direct children whose node name equals tag exactly, in document order; an
     * element with none gives an empty list.
     */
    private static List<Element> getChildren(Element parent, String tag) {
        List<Element> children = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().compareTo(tag) == 0) {
                children.add((Element) node);
            }
        }
        return children;
    }

    public List<Indicator> getIndicators() {
        return indicators;
    }

    /**
     * All indicator categories, each top-level category followed by its subcategories.
     */
    public List<IndicatorCategorization> getIndicatorCategorization() {
        return indicatorCategorizations;
    }

    public List<AreaCategorization> getAreaCategorization() {
        return areaCategorizations;
    }

    /**
     * Returns null for an unknown id.
     */
    public String getAreaName(String id) {
        // Linear scan; the first area with an equal id wins.
        for (AreaLatLon area : areas) {
            if (area.getId().compareTo(id) == 0) {
                return area.getName();
            }
        }
        return null;
    }

    /**
     * The areas that are no group of an area categorization, in the order overview.xml lists
     * them.
     */
    public List<AreaLatLon> getCountries() {
        // A new list is built on each call, holding the same AreaLatLon objects that areas holds.
        List<AreaLatLon> countries = new ArrayList<>();
        for (AreaLatLon area : areas) {
            if (!isGroup(area.getId(), areaCategorizations)) {
                countries.add(area);
            }
        }
        return countries;
    }

    /**
     * Package-private and static so IndicatorReader can pass its own list. Ids must match exactly,
     * case included, and an empty list means no id is a group.
     */
    static boolean isGroup(String areaId, List<AreaCategorization> categorizations) {
        for (AreaCategorization ac : categorizations) {
            for (AreaGroup ag : ac.getGroups()) {
                if (ag.getGroupId().compareTo(areaId) == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
