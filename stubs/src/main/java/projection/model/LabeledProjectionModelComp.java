/*
 * Stand-in for the framework's projection library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package projection.model;

import matrix.AbstractMatrix;
import matrix.AbstractVector;

/**
 * Builds a projection model from a 2-column projection matrix: a labelled point a row, coloured
 * by the row's class.
 */
public class LabeledProjectionModelComp {

    private AbstractMatrix placement;
    private ProjectionModel model;

    public void input(AbstractMatrix placement) {
        this.placement = placement;
    }

    public void execute() {
        model = new ProjectionModel();
        Scalar cdata = model.addScalar("cdata");
        for (int i = 0; i < placement.getRowCount(); i++) {
            AbstractVector row = placement.getRow(i);
            CircledProjectionInstance pi = new CircledProjectionInstance(placement.getLabel(i),
                    row.getId(), row.getValue(0), row.getValue(1));
            model.addInstance(pi);
            pi.setScalarValue(cdata, row.getKlass());
        }
        model.setSelectedScalar(cdata);
    }

    public ProjectionModel output() {
        return model;
    }
}
