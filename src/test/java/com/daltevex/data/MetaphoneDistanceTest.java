package com.daltevex.data;

import com.daltevex.data.metaphone.MetaphoneModel;
import com.daltevex.mds.distance.DataDistanceMatrixModel;
import com.daltevex.mds.distance.EuclideanDistanceStrategy;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Text cells compared by sound through EuclideanDistanceStrategy, as LevensteinOMatic does.
 */
class MetaphoneDistanceTest {
    @Test
    void namesAreComparedByTheirMetaphoneCodes() {
        String[] names = {"Smith", "Smyth", "Johnson", "Smithers"};
        DynamicMutableDataModel data = new DynamicMutableDataModel(names.length, 1);
        for (int row = 0; row < names.length; row++) {
            data.setObject(row, 0, new MetaphoneModel(names[row]));
        }
        DataDistanceMatrixModel distances = new DataDistanceMatrixModel(data, data, new EuclideanDistanceStrategy());

        // SM0 = SM0
        assertEquals(0.0, distances.getDouble(0, 1), 1e-12);
        // SM0 to JNSN: 4 edits over length 4, the largest a value can be
        assertEquals(1.0, distances.getDouble(0, 2), 1e-12);
        // SM0 to SM0R: 1 edit over the longer length 4
        assertEquals(0.25, distances.getDouble(0, 3), 1e-12);
        assertEquals(0.25, distances.getDouble(3, 0), 1e-12);
    }
}
