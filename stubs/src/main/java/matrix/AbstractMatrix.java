/*
 * Stand-in for the framework's matrix library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package matrix;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import matrix.dense.DenseVector;

/**
 * Rows with labels, attribute names and classes, kept in the .data format: a line "D" then
 * "Y" or "N" (classified or not), the row count, the dimension count, the attribute names
 * separated by ';', then one row a line, "label;v1;...;vn[;class]".
 */
public abstract class AbstractMatrix {

    protected ArrayList<AbstractVector> rows = new ArrayList<>();
    protected ArrayList<String> labels = new ArrayList<>();
    protected ArrayList<String> attributes = new ArrayList<>();
    protected int dimensions;

    public void load(String filename) throws IOException {
        try (BufferedReader in = new BufferedReader(new FileReader(filename))) {
            read(in);
        }
    }

    /**
     * Reads the .data format; a row's id is its index.
     */
    protected void read(BufferedReader in) throws IOException {
        rows.clear();
        labels.clear();
        attributes.clear();
        try {
            String type = in.readLine();
            if (type == null || !type.trim().startsWith("D")) {
                throw new IOException("Not a dense .data file: " + type);
            }
            boolean classified = type.trim().endsWith("Y");
            in.readLine(); // row count: the rows themselves are counted
            dimensions = Integer.parseInt(in.readLine().trim());
            String names = in.readLine();
            if (names != null) {
                for (String name : names.split(";")) {
                    if (!name.trim().isEmpty()) {
                        attributes.add(name.trim());
                    }
                }
            }
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                String[] fields = line.split(";");
                float[] values = new float[dimensions];
                for (int i = 0; i < dimensions; i++) {
                    values[i] = Float.parseFloat(fields[i + 1].trim());
                }
                float klass = classified ? Float.parseFloat(fields[dimensions + 1].trim()) : 0.0f;
                labels.add(fields[0].trim());
                rows.add(new DenseVector(values, rows.size(), klass));
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException | NullPointerException ex) {
            throw new IOException("Malformed .data file", ex);
        }
    }

    /**
     * Writes the .data format; the class column is written when any row has a class.
     */
    public void save(String filename) throws IOException {
        boolean classified = false;
        for (AbstractVector row : rows) {
            classified |= row.getKlass() != 0.0f;
        }
        try (PrintWriter out = new PrintWriter(new FileWriter(filename))) {
            out.println(classified ? "DY" : "DN");
            out.println(rows.size());
            out.println(getDimensions());
            out.println(String.join(";", attributes));
            for (int i = 0; i < rows.size(); i++) {
                StringBuilder line = new StringBuilder(labels.get(i));
                AbstractVector row = rows.get(i);
                for (int j = 0; j < row.size(); j++) {
                    line.append(';').append(row.getValue(j));
                }
                if (classified) {
                    line.append(';').append(row.getKlass());
                }
                out.println(line);
            }
            if (out.checkError()) {
                throw new IOException("Could not write " + filename);
            }
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getDimensions() {
        return dimensions;
    }

    public AbstractVector getRow(int row) {
        return rows.get(row);
    }

    public void setRow(int row, AbstractVector vector) {
        rows.set(row, vector);
    }

    public void addRow(AbstractVector vector, String label) {
        if (rows.isEmpty()) {
            dimensions = vector.size();
        }
        rows.add(vector);
        labels.add(label);
    }

    public String getLabel(int row) {
        return labels.get(row);
    }

    public ArrayList<String> getLabels() {
        return labels;
    }

    public ArrayList<String> getAttributes() {
        return attributes;
    }

    public void setAttributes(ArrayList<String> attributes) {
        this.attributes = attributes;
    }

    public float[] getClassData() {
        float[] cdata = new float[rows.size()];
        for (int i = 0; i < cdata.length; i++) {
            cdata[i] = rows.get(i).getKlass();
        }
        return cdata;
    }

    public float[][] toMatrix() {
        float[][] values = new float[rows.size()][];
        for (int i = 0; i < values.length; i++) {
            values[i] = rows.get(i).toArray();
        }
        return values;
    }
}
