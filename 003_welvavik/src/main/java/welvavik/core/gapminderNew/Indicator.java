/*
 * Plain holder for one indicator: OverviewReader builds it from id, name and scale. The setters
 * take the first and last time, the limits and the observations once the indicator's data is read,
 * matching what IndicatorReader's getters return.
 */
package welvavik.core.gapminderNew;

import java.util.List;

/**
 * An indicator of the database. Id, display name and scale come from overview.xml; the times,
 * limits and observations stay null until the indicator's data is read.
 */
public class Indicator {

    private String id;
    private String displayName;
    private String firstTime;
    private String lastTime;
    /**
     * min and max are floats, so before setMin and setMax they read 0.0, which cannot be told
     * apart from a real limit of zero.
     */
    private float min;
    private float max;
    private List<Observation> observations;
    private String scale;

    public Indicator(String id, String displayName, String scale) {
        this.id = id;
        this.displayName = displayName;
        this.scale = scale;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public List<Observation> getObservations() {
        return observations;
    }

    public void setObservations(List<Observation> observations) {
        // The list is stored as given, and getObservations returns that same object.
        this.observations = observations;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }
}
