/*
 * Element-wise and linear-algebra helpers over rectangular double arrays, plus boolean masks and
 * int index lists. Most element-wise operations go through the private map (one input) and combine
 * (two inputs), which size the result from the first argument, and the row and column reductions
 * go through sums. The only state is one seeded Random, read only by randomMatrix, so its draws
 * depend on how many this instance has already made.
 */
package com.daltevex.mds.tsne;

import java.util.Random;
import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleUnaryOperator;

/**
 * Matrix arithmetic on double[][] for TSNEMDSEngine. A vector is a 1×n (row) or n×1 (column)
 * matrix. Every method returns a new matrix unless it says it works in place.
 */
public class MatrixOps {
    /**
     * The same seed as SimpleTSNEModel's starting layout.
     */
    private final Random random = new Random(123);

    /**
     * Standard-normal draws.
     */
    public double[][] randomMatrix(int rows, int cols) {
        // Each call continues the instance's single Random sequence, so repeated calls on one
        // instance give different matrices, while a fresh instance repeats the same first matrix.
        double[][] result = new double[rows][cols];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                result[i][j] = random.nextGaussian();
            }
        }
        return result;
    }

    public double[][] filledMatrix(int rows, int cols, double value) {
        // The new array is all zeros and map ignores each entry, returning value instead, so the
        // result is rows×cols of value.
        return map(new double[rows][cols], x -> value);
    }

    public double[][] plus(double[][] a, double[][] b) {
        return combine(a, b, (x, y) -> x + y);
    }

    public double[][] minus(double[][] a, double[][] b) {
        return combine(a, b, (x, y) -> x - y);
    }

    public double[][] elementMultiply(double[][] a, double[][] b) {
        return combine(a, b, (x, y) -> x * y);
    }

    /**
     * Matrix product.
     */
    public double[][] times(double[][] a, double[][] b) {
        // The rows of a and the columns of b set the shape. The column count of a must equal
        // b.length, because k runs over b's rows and also indexes a[i][k]. The result starts at
        // zero, so += adds up the products.
        double[][] result = new double[a.length][b[0].length];
        for (int i = 0; i < a.length; i++) {
            // The i-k-j order keeps the innermost loop walking along one row of b and one row of
            // result. Example: [[1,2]] times [[3],[4]] gives 1·3 + 2·4, that is [[11]].
            for (int k = 0; k < b.length; k++) {
                for (int j = 0; j < b[0].length; j++) {
                    result[i][j] += a[i][k] * b[k][j];
                }
            }
        }
        return result;
    }

    public double[][] transpose(double[][] a) {
        // The shape comes from the first row, so a must not be empty and every row must be as long
        // as a[0]; a 2×3 input gives a 3×2 result.
        double[][] result = new double[a[0].length][a.length];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a[0].length; j++) {
                result[j][i] = a[i][j];
            }
        }
        return result;
    }

    public double[][] scalarPlus(double[][] a, double s) {
        return map(a, x -> x + s);
    }

    public double[][] scalarMultiply(double[][] a, double s) {
        return map(a, x -> x * s);
    }

    public double[][] scalarDivide(double[][] a, double s) {
        // Division follows IEEE doubles: dividing by zero gives an infinity, or NaN for a zero
        // entry, and does not throw.
        return map(a, x -> x / s);
    }

    /**
     * max(a, s) for each entry.
     */
    public double[][] scalarMax(double[][] a, double s) {
        return map(a, x -> Math.max(x, s));
    }

    public double[][] square(double[][] a) {
        return map(a, x -> x * x);
    }

    public double[][] exp(double[][] a) {
        return map(a, Math::exp);
    }

    public double[][] reciprocal(double[][] a) {
        return map(a, x -> 1.0 / x);
    }

    public double sum(double[][] a) {
        double sum = 0;
        for (double[] row : a) {
            for (double value : row) {
                sum += value;
            }
        }
        return sum;
    }

    /**
     * Axis 1 gives the row sums as n×1, axis 0 the column sums as 1×m.
     */
    public double[][] sumAlong(double[][] a, int axis) {
        return sums(a, axis);
    }

    /**
     * Axis 1 gives the row means as n×1, axis 0 the column means as 1×m.
     */
    public static double[][] mean(double[][] a, int axis) {
        // Axis 1 averages across each row, so it divides by the column count; any other axis
        // divides by the row count. Example: [[1,2],[3,4]] along axis 1 sums to [[3],[7]] and
        // becomes [[1.5],[3.5]].
        int count = axis == 1 ? a[0].length : a.length;
        double[][] result = sums(a, axis);
        for (double[] row : result) {
            for (int j = 0; j < row.length; j++) {
                row[j] /= count;
            }
        }
        return result;
    }

    private static double[][] sums(double[][] a, int axis) {
        // Any axis other than 1 is treated as 0. One index expression adds a[i][j] either into row
        // i's single cell (axis 1) or into column j's cell of the single row.
        double[][] result = axis == 1 ? new double[a.length][1] : new double[1][a[0].length];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a[0].length; j++) {
                result[axis == 1 ? i : 0][axis == 1 ? 0 : j] += a[i][j];
            }
        }
        return result;
    }

    /**
     * Adds the 1×m vector to every row.
     */
    public double[][] addRowVector(double[][] a, double[][] rowVector) {
        double[][] result = new double[a.length][];
        for (int i = 0; i < a.length; i++) {
            // Each row is wrapped as a 1×m matrix so that plus can add it. combine walks the row's
            // length, so rowVector needs at least that many entries.
            result[i] = plus(new double[][]{a[i]}, rowVector)[0];
        }
        return result;
    }

    /**
     * Adds the n×1 vector to every column.
     */
    public double[][] addColumnVector(double[][] a, double[][] columnVector) {
        // Transposing turns the columns into rows so addRowVector can be reused, then the result
        // is transposed back; a 2×3 matrix takes a 2×1 vector.
        return transpose(addRowVector(transpose(a), transpose(columnVector)));
    }

    /**
     * The n×n matrix with the n×1 vector on its diagonal.
     */
    public double[][] diag(double[][] columnVector) {
        double[][] result = new double[columnVector.length][columnVector.length];
        for (int i = 0; i < columnVector.length; i++) {
            result[i][i] = columnVector[i][0];
        }
        return result;
    }

    /**
     * rowTimes copies of a stacked down, colTimes across.
     */
    public double[][] tile(double[][] a, int rowTimes, int colTimes) {
        double[][] result = new double[a.length * rowTimes][a[0].length * colTimes];
        for (int i = 0; i < result.length; i++) {
            for (int j = 0; j < result[0].length; j++) {
                // The modulo maps each result cell back to a source cell. Tiling [[1],[2]] 2 down
                // and 3 across gives four rows 1, 2, 1, 2, each repeated across three columns.
                result[i][j] = a[i % a.length][j % a[0].length];
            }
        }
        return result;
    }

    public boolean[][] greaterThan(double[][] a, double s) {
        boolean[][] result = new boolean[a.length][a[0].length];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a[0].length; j++) {
                result[i][j] = a[i][j] > s;
            }
        }
        return result;
    }

    public boolean[][] equal(boolean[][] a, boolean[][] b) {
        boolean[][] result = new boolean[a.length][a[0].length];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a[0].length; j++) {
                result[i][j] = a[i][j] == b[i][j];
            }
        }
        return result;
    }

    public boolean[][] negate(boolean[][] a) {
        boolean[][] result = new boolean[a.length][a[0].length];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a[0].length; j++) {
                result[i][j] = !a[i][j];
            }
        }
        return result;
    }

    /**
     * 1 for true and 0 for false.
     */
    public double[][] toDouble(boolean[][] a) {
        double[][] result = new double[a.length][a[0].length];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a[0].length; j++) {
                result[i][j] = a[i][j] ? 1 : 0;
            }
        }
        return result;
    }

    /**
     * In place: every entry below threshold becomes value.
     */
    public void replaceBelow(double[][] a, double threshold, double value) {
        for (double[] row : a) {
            for (int j = 0; j < row.length; j++) {
                // NaN fails the < test, so NaN entries are left as they are.
                if (row[j] < threshold) {
                    row[j] = value;
                }
            }
        }
    }

    /**
     * 0 to n-1.
     */
    public int[] indices(int n) {
        return indexRange(0, n);
    }

    /**
     * from to to-1.
     */
    public int[] indexRange(int from, int to) {
        // from equal to to gives an empty array; to below from gives a negative size, which Java
        // rejects with NegativeArraySizeException.
        int[] result = new int[to - from];
        for (int i = 0; i < result.length; i++) {
            result[i] = from + i;
        }
        return result;
    }

    public int[] concatenate(int[] a, int[] b) {
        int[] result = new int[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /**
     * The entries of one row at the given columns, as 1×k.
     */
    public double[][] rowValues(double[][] a, int row, int[] cols) {
        double[][] result = new double[1][cols.length];
        for (int k = 0; k < cols.length; k++) {
            result[0][k] = a[row][cols[k]];
        }
        return result;
    }

    /**
     * In place: a[row][cols[k]] = values[k].
     */
    public void assignRow(double[][] a, int row, int[] cols, double[] values) {
        for (int k = 0; k < cols.length; k++) {
            a[row][cols[k]] = values[k];
        }
    }

    /**
     * In place: a[rows[k]][cols[k]] = value for each k, pairwise.
     */
    public void assignValues(double[][] a, int[] rows, int[] cols, double value) {
        for (int k = 0; k < rows.length; k++) {
            // rows and cols pair up by position, so cols needs at least rows.length entries; a
            // repeated pair just writes the same value again.
            a[rows[k]][cols[k]] = value;
        }
    }

    private static double[][] map(double[][] a, DoubleUnaryOperator operator) {
        double[][] result = new double[a.length][];
        for (int i = 0; i < a.length; i++) {
            // Each row is sized from a's own row, so ragged input stays ragged and the result
            // shares no row array with a.
            result[i] = new double[a[i].length];
            for (int j = 0; j < a[i].length; j++) {
                result[i][j] = operator.applyAsDouble(a[i][j]);
            }
        }
        return result;
    }

    private static double[][] combine(double[][] a, double[][] b, DoubleBinaryOperator operator) {
        double[][] result = new double[a.length][];
        for (int i = 0; i < a.length; i++) {
            result[i] = new double[a[i].length];
            for (int j = 0; j < a[i].length; j++) {
                // b is read at a's positions, so each row of b must be at least as long as the
                // matching row of a; extra entries of b are ignored.
                result[i][j] = operator.applyAsDouble(a[i][j], b[i][j]);
            }
        }
        return result;
    }
}
