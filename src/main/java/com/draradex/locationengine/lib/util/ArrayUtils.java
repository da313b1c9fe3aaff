/*
 * Stateless numeric helpers over double arrays, used as plain vectors: element-wise arithmetic,
 * reductions (sum, mean, min, max, variance) and vector similarity. Most methods return a new
 * array and leave the input unchanged; normalize is the exception because it rewrites its argument
 * in place. The derived statistics build on each other: mean calls sum, standardDeviation calls
 * var, and innerProduct combines product with euclideanNorm.
 */
package com.draradex.locationengine.lib.util;

public class ArrayUtils {
    private ArrayUtils() {}

    public static double[] add(double[] x, double c) {
        double y[] = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            y[i] = x[i] + c;
        }
        return y;
    }

    public static double[] add(double[] x, double y[]) {
        if (x.length != y.length)
            throw new IllegalArgumentException("x and y are not the same length");
        double[] addition = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            addition[i] = x[i] + y[i];
        }
        return addition;
    }

    /**
     * Any divisor that is not above zero, negative ones included, is replaced by 1e-10, so
     * dividing by 0 returns huge finite values instead of infinities or NaN.
     */
    public static double[] divide(double[] x, double c) {
        double[] quotient = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            quotient[i] = x[i] / (c > 0 ? c : 1e-10);
        }
        return quotient;
    }

    /**
     * Two nulls count as equal. Elements match when they differ by at most 0.001, so {1.0} equals
     * {1.0005} but not {1.002}.
     */
    public static boolean equals(double[] x, double y[]) {
        if (x == null && y == null)
            return true;
        if (x == null && y != null || x != null && y == null)
            return false;
        if (x.length != y.length)
            return false;
        for (int i = 0; i < x.length; i++) {
            if (Math.abs(x[i] - y[i]) > 0.001)
                return false;
        }
        return true;
    }

    public static double euclideanNorm(double[] x) {
        double norm = 0.;
        for (int i = 0; i < x.length; i++) {
            norm += x[i] * x[i];
        }
        return Math.sqrt(norm);
    }

    public static double[] exp(double[] x) {
        double[] exp = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            exp[i] = Math.exp(x[i]);
        }
        return exp;
    }

    /**
     * Returns the cosine of the angle between x and y rather than the raw dot product. The 1e-10
     * added to each norm keeps zero vectors from causing a division by zero, and they yield 0. For
     * example, (1,0) against (1,1) gives 1 / 1 / 1.414 ≈ 0.707.
     */
    public static double innerProduct(double[] x, double[] y) {
        return product(x, y) / (euclideanNorm(x) + 1e-10) / (euclideanNorm(y) + 1e-10);
    }

    public static double[] log(double[] x) {
        double[] log = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            log[i] = Math.log(x[i]);
        }
        return log;
    }

    /**
     * An empty array returns -Double.MAX_VALUE, the starting value.
     */
    public static double max(double[] x) {
        double max = -Double.MAX_VALUE;

        for (int i = 0; i < x.length; i++) {
            if (x[i] > max) {
                max = x[i];
            }
        }

        return max;
    }

    /**
     * The index == -1 test makes the first element the initial maximum, so arrays of only negative
     * values still work. Ties keep the earliest index, and an empty array returns -1.
     */
    public static int maxArg(double[] x) {
        int index = -1;
        double max  = 0.;

        for (int i = 0; i < x.length; i++) {
            if (index == -1 || x[i] > max) {
                index = i;
                max = x[i];
            }
        }

        return index;
    }

    /**
     * An empty array gives 0/0, which is NaN.
     */
    public static double mean(double[] x) {
        return sum(x) / x.length;
    }

    public static double min(double[] x) {
        double min = Double.MAX_VALUE;

        for (int i = 0; i < x.length; i++) {
            if (x[i] < min) {
                min = x[i];
            }
        }

        return min;
    }

    /**
     * Divides in place and returns the same array. A sum that is not above zero is replaced by
     * 1e-10, in the same way as divide.
     */
    public static double[] normalize(double[] x) {
        double sum = sum(x);

        for (int i = 0; i < x.length; i++) {
            x[i] /= sum > 0 ? sum : 1e-10;
        }

        return x;
    }

    public static double product(double[] x, double[] y) {
        double product = 0.;

        if (x.length != y.length) {
            throw new RuntimeException("vectors have incompatible dimensions");
        }

        for (int i = 0; i < x.length; i++) {
            product += (x[i] * y[i]);
        }

        return product;
    }

    public static double standardDeviation(double[] x) {
        return Math.sqrt(var(x));
    }

    public static double sum(double[] x) {
        double sum = 0.;

        for (int i = 0; i < x.length; i++) {
            sum += x[i];
        }

        return sum;
    }

    /**
     * Sample variance, computed as (Σx² − (Σx)²/n) / (n − 1). Arrays shorter than two return 0.
     * For example, {1, 3} gives (10 − 16/2) / 1 = 2.
     */
    public static double var(double[] x) {
        double sum  = 0.;
        double sumsq = 0.;
        double var = 0.;

        if (x.length > 1) {
            for (int i = 0; i < x.length; i++) {
                sum   += x[i];
                sumsq += (x[i] * x[i]);
            }

            var = (sumsq - (sum * sum / x.length))
                    / (x.length - 1);
        }

        return var;
    }
}
