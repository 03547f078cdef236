/*
 * Holds a parsed .data file as plain mutable fields: header counts, dimension names and element
 * rows. Nothing here keeps qtdElements or dim in step with the list sizes, so whoever fills it
 * must set them to match.
 */
package welvavik.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The contents of a ".data" file: its element count, dimension count, dimension names and
 * elements.
 */
public class DataFile {

    private int qtdElements;
    private int dim;
    /**
     * Both lists start empty rather than null, so a fresh instance can be filled through the
     * getters, which return the live lists.
     */
    private List<String> dimNames = new ArrayList<>();
    private List<DataFileElement> elements = new ArrayList<>();

    public int getQtdElements() {
        return qtdElements;
    }

    public void setQtdElements(int qtdElements) {
        this.qtdElements = qtdElements;
    }

    public int getDim() {
        return dim;
    }

    public void setDim(int dim) {
        this.dim = dim;
    }

    public List<String> getDimNames() {
        return dimNames;
    }

    public void setDimNames(List<String> dimNames) {
        this.dimNames = dimNames;
    }

    public List<DataFileElement> getElements() {
        return elements;
    }

    public void setElements(List<DataFileElement> elements) {
        this.elements = elements;
    }
}
