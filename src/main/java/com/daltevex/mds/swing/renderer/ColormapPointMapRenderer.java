/*
 * Draws each map point coloured by its value in the first column of a matrix. The value's position
 * within that column's minimum-to-maximum range picks an entry from a colormap, and points with no
 * value are drawn black.
 */
package com.daltevex.mds.swing.renderer;

import com.daltevex.color.BtyColormapModel;
import com.daltevex.color.ColormapModel;
import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.vector.VectorHelper;
import com.daltevex.data.matrix.vector.VectorModel;
import com.daltevex.mds.MDSModel;
import com.daltevex.mds.swing.MapView;

import java.awt.Color;
import java.awt.Graphics2D;

public class ColormapPointMapRenderer implements PointMapRenderer {
    private final ColormapModel colormap;
    private VectorModel valueModel;
    private double minValue;
    private double maxValue;

    public ColormapPointMapRenderer(MatrixModel matrixModel) {
        colormap = new BtyColormapModel();
        valueModel = matrixModel.getColumnVectorModel(0);
        System.err.println(valueModel.getName());

        // The value range is fixed when the renderer is constructed and is not updated if the
        // matrix changes later.
        minValue = VectorHelper.getMimimum(valueModel);
        maxValue = VectorHelper.getMaximum(valueModel);
    }

    @Override
    public void drawPoint(Graphics2D g, MDSModel mdsModel, MapView mapView, int index) {
        int vx = mapView.getX(index)-1;
        int vy = mapView.getY(index)-1;

        if (valueModel.isAvailable(index)) {
            // Scales the value linearly onto colour indices 0 to count - 1. Example: range [0, 10]
            // with 256 colours maps the value 5 to (5 * 255) / 10 = 127.5, truncated to 127.
            int colorIndex = (int) (((valueModel.getDouble(index) - minValue) * (colormap.getColorCount() - 1)) / (maxValue - minValue));
            g.setColor(colormap.getColorModel(colorIndex).getColor());
        } else {
            g.setColor(Color.black);
        }
        // A 5-pixel oval is drawn, then a 2x2 square at its centre in the same colour.
        g.fillOval(vx - 1, vy - 1, 5, 5);
        g.fillRect(vx, vy, 2, 2);
    }
}
