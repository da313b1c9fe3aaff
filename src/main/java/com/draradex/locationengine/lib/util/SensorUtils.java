/*
 * Computes motion features from a window of three-axis sensor samples, ModelSensorDataArray,
 * reading each sample's x, y and z. Most features return per-axis arrays of length 3 or single
 * scores, and a null or too-short window gives zeros. The exception is computeEuclideanNorm, which
 * returns null for an empty window. Several features reuse computeMean or computeEuclideanNorm,
 * and the norm reductions delegate to ArrayUtils. The correlation-style features,
 * computeCrossCorr, computeRm and computeTempCorr, map a similarity c in [0, 1] through −log(1 −
 * c), clamped at 1e-10, so scores run from 0 up to about 23.
 */
package com.draradex.locationengine.lib.util;

import com.draradex.locationengine.lib.model.ModelSensorData;
import com.draradex.locationengine.lib.model.ModelSensorDataArray;

public class SensorUtils {
    private SensorUtils() {}

    /**
     * Computes the Average Absolute Difference (AAD) feature.
     */
    public static double[] computeAbsDiffMean(
            ModelSensorDataArray sensorSamples
    ) {
        // Sums each axis's absolute deviation from that axis's mean over the window.
        double absDiffMean[] = new double[3];
        int n  = sensorSamples != null ? sensorSamples.size() : 0;

        if (n > 1) {
            double mean[] = computeMean(sensorSamples);

            for (int i = 0; i < n; i++) {
                ModelSensorData sensorData = sensorSamples.get(i);

                absDiffMean[0] += Math.abs(sensorData.getX() - mean[0]);
                absDiffMean[1] += Math.abs(sensorData.getY() - mean[1]);
                absDiffMean[2] += Math.abs(sensorData.getZ() - mean[2]);
            }

            // Divides by n - 1 rather than n, so it needs two samples. Fewer give zeros on
            // every axis.
            absDiffMean[0] /= (n - 1.);
            absDiffMean[1] /= (n - 1.);
            absDiffMean[2] /= (n - 1.);
        }

        return absDiffMean;
    }

    /**
     * Computes the Cross Correlation (CC) feature.
     */
    public static double computeCrossCorr(
            ModelSensorDataArray sensorSamples
    ) {
        double crossCorr = 0.;
        int n = sensorSamples != null ? sensorSamples.size() : 0;

        if (n > 0) {
            // Each series holds every sample's offset from the first sample on one axis. Index 0
            // stays zero.
            double diffSeries[][] = new double[3][n];

            for (int i = 1; i < n; i++) {
                diffSeries[0][i] = sensorSamples.get(i).getX() - sensorSamples.get(0).getX();
                diffSeries[1][i] = sensorSamples.get(i).getY() - sensorSamples.get(0).getY();
                diffSeries[2][i] = sensorSamples.get(i).getZ() - sensorSamples.get(0).getZ();
            }

            // Averages the absolute cosine similarity of the three axis pairs, x–y, x–z and y–z.
            // With a single sample, every series is zero, so the result is 0.
            crossCorr += (Math.abs(ArrayUtils.innerProduct(diffSeries[0], diffSeries[1]))
                    + Math.abs(ArrayUtils.innerProduct(diffSeries[0], diffSeries[2]))
                    + Math.abs(ArrayUtils.innerProduct(diffSeries[1], diffSeries[2]))) / 3.;

            // For example, an average similarity of 0.5 gives −ln(0.5) ≈ 0.693. A similarity of 1
            // is clamped to −ln(1e-10) ≈ 23.03.
            double inverseCrossCorr = 1. - crossCorr;
            crossCorr = -Math.log(Math.max(inverseCrossCorr, 1e-10));
        }

        return crossCorr;
    }

    /**
     * Computes the Euclidean Norm feature.
     */
    public static double[] computeEuclideanNorm(
            ModelSensorDataArray sensorSamples
    ) {
        // Gives each sample's vector magnitude, not a sum. It stays null for an empty window,
        // which is why the callers below check n > 0 before reducing it.
        double sumOfSquares[] = null;
        int n = sensorSamples != null ? sensorSamples.size() : 0;

        if (n > 0) {
            sumOfSquares = new double[n];

            for (int i = 0; i < n; i++) {
                double x = sensorSamples.get(i).getX();
                double y = sensorSamples.get(i).getY();
                double z = sensorSamples.get(i).getZ();

                sumOfSquares[i] = Math.sqrt(x * x + y * y + z * z);
            }
        }

        return sumOfSquares;
    }

    /**
     * Computes the Euclidean Norm Max feature.
     */
    public static double computeEuclideanNormMax(
            ModelSensorDataArray sensorSamples
    ) {
        double eucNormMax = 0.;
        int n = sensorSamples != null ? sensorSamples.size() : 0;

        if (n > 0) {
            // A zero-sample window skips the reduction and returns 0.
            eucNormMax = ArrayUtils.max(computeEuclideanNorm(sensorSamples));
        }

        return eucNormMax;
    }

    /**
     * Computes the Euclidean Norm Mean feature.
     */
    public static double computeEuclideanNormMean(
            ModelSensorDataArray sensorSamples
    ) {
        double eucNormMean = 0.;
        int n = sensorSamples != null ? sensorSamples.size() : 0;

        if (n > 0) {
            eucNormMean = ArrayUtils.mean(computeEuclideanNorm(sensorSamples));
        }

        return eucNormMean;
    }

    /**
     * Computes the Euclidean Norm Min feature
     */
    public static double computeEuclideanNormMin(
            ModelSensorDataArray sensorSamples
    ) {
        double eucNormMin = 0.;
        int n = sensorSamples != null ? sensorSamples.size() : 0;

        if (n > 0) {
            eucNormMin = ArrayUtils.min(computeEuclideanNorm(sensorSamples));
        }

        return eucNormMin;
    }

    /**
     * Computes the Euclidean Norm Standard Deviation feature.
     */
    public static double computeEuclideanNormStandardDeviation(
            ModelSensorDataArray sensorSamples
    ) {
        // The window needs two samples because ArrayUtils.var uses n − 1. A single sample would
        // give 0 anyway.
        double eucNormStdDevation = 0.;
        int n = sensorSamples != null ? sensorSamples.size() : 0;

        if (n > 1) {
            eucNormStdDevation = ArrayUtils.standardDeviation(computeEuclideanNorm(sensorSamples));
        }

        return eucNormStdDevation;
    }

    /**
     * Computes the Frequency feature.
     */
    public static int[] computeFrequency(
            ModelSensorDataArray sensorSamples
    ) {
        // Counts, per axis, how often the samples cross that axis's mean.
        int freq[] = new int[3];
        int n = sensorSamples != null ? sensorSamples.size() : 0;

        if (n > 1) {
            double mean[] = computeMean(sensorSamples);

            int axisSign[] = new int[3];
            ModelSensorData sensorData = sensorSamples.get(0);

            double x = sensorData.getX();
            double y = sensorData.getY();
            double z = sensorData.getZ();

            // A first sample lying exactly on the mean starts with sign 0, so the first non-zero
            // sign afterwards is counted as a crossing.
            axisSign[0] = x > mean[0] ? 1 : x < mean[0] ? -1 : 0;
            axisSign[1] = y > mean[1] ? 1 : y < mean[1] ? -1 : 0;
            axisSign[2] = z > mean[2] ? 1 : z < mean[2] ? -1 : 0;

            for (int i = 1; i < n; i++) {
                sensorData = sensorSamples.get(i);

                x = sensorData.getX();
                y = sensorData.getY();
                z = sensorData.getZ();

                int sign[] = new int[3];
                sign[0] = x > mean[0] ? 1 : x < mean[0] ? -1 : 0;
                sign[1] = y > mean[1] ? 1 : y < mean[1] ? -1 : 0;
                sign[2] = z > mean[2] ? 1 : z < mean[2] ? -1 : 0;

                // Samples exactly on the mean are skipped and keep the previous sign. For example,
                // x values 1, 3, 1, 3 have mean 2 and signs −, +, −, +, which count 3 crossings.
                if (sign[0] != 0 && sign[0] != axisSign[0]) {
                    freq[0]++;
                    axisSign[0] = sign[0];
                }
                if (sign[1] != 0 && sign[1] != axisSign[1]) {
                    freq[1]++;
                    axisSign[1] = sign[1];
                }
                if (sign[2] != 0 && sign[2] != axisSign[2]) {
                    freq[2]++;
                    axisSign[2] = sign[2];
                }
            }
        }

        return freq;
    }

    /**
     * Computes the Mean (MEAN) feature.
     */
    public static double[] computeMean(
            ModelSensorDataArray sensorSamples
    ) {
        // An empty or null window returns {0, 0, 0}.
        double mean[] = new double[3];
        int n = sensorSamples != null ? sensorSamples.size() : 0;

        if (n > 0) {
            for (int i = 0; i < n; i++) {
                ModelSensorData sensorData = sensorSamples.get(i);

                mean[0] += sensorData.getX();
                mean[1] += sensorData.getY();
                mean[2] += sensorData.getZ();
            }

            mean[0] /= n;
            mean[1] /= n;
            mean[2] /= n;
        }

        return mean;
    }

    /**
     * Computes the mean absolute difference between consecutive samples.
     */
    public static double[] computeMeanAbsDiff(
            ModelSensorDataArray sensorSamples
    ) {
        // Unlike computeAbsDiffMean, this averages the jumps between neighbouring samples, n − 1
        // of them, not deviations from the mean.
        double meanAbsDiff[] = new double[3];
        int n = sensorSamples != null ? sensorSamples.size() : 0;

        if (n > 1) {
            for (int i = 1; i < n; i++) {
                ModelSensorData previous = sensorSamples.get(i - 1);
                ModelSensorData current  = sensorSamples.get(i);

                meanAbsDiff[0] += Math.abs(current.getX() - previous.getX());
                meanAbsDiff[1] += Math.abs(current.getY() - previous.getY());
                meanAbsDiff[2] += Math.abs(current.getZ() - previous.getZ());
            }

            meanAbsDiff[0] /= (n - 1.);
            meanAbsDiff[1] /= (n - 1.);
            meanAbsDiff[2] /= (n - 1.);
        }

        return meanAbsDiff;
    }

    /**
     * Computes the Norm Velocity (NV) feature.
     */
    public static double computeNormVel(
            ModelSensorDataArray sensorSamples
    ) {
        double normVel = 0.;
        int n = sensorSamples != null ? sensorSamples.size() : 0;

        if (n > 0) {
            // Weights sample i by its 1-based position and divides by n, then takes the magnitude.
            // For example, one sample (3, 4, 0) gives 5.
            double modReading[] = new double[3];

            for (int i = 0; i < n; i++) {
                ModelSensorData sensorData = sensorSamples.get(i);

                modReading[0] += sensorData.getX() * (i + 1);
                modReading[1] += sensorData.getY() * (i + 1);
                modReading[2] += sensorData.getZ() * (i + 1);
            }

            modReading[0] /= n;
            modReading[1] /= n;
            modReading[2] /= n;

            normVel = Math.sqrt(modReading[0] * modReading[0] + modReading[1] * modReading[1]
                    + modReading[2] * modReading[2]);
        }

        return normVel;
    }

    /**
     * Computes the per-axis range (max - min) feature.
     */
    public static double[] computeRange(
            ModelSensorDataArray sensorSamples
    ) {
        double[] range = new double[3];
        int n = sensorSamples != null ? sensorSamples.size() : 0;

        // A single sample would have zero range, so the window needs at least two. Extremes are
        // seeded from the first sample.
        if (n > 1) {
            double max_val[] = new double[3];
            double min_val[] = new double[3];
            ModelSensorData sensorData = sensorSamples.get(0);

            max_val[0] = min_val[0] = sensorData.getX();
            max_val[1] = min_val[1] = sensorData.getY();
            max_val[2] = min_val[2] = sensorData.getZ();

            for (int i = 1; i < n; i++) {
                sensorData = sensorSamples.get(i);

                double x = sensorData.getX();
                double y = sensorData.getY();
                double z = sensorData.getZ();

                max_val[0] = Math.max(max_val[0], x);
                min_val[0] = Math.min(min_val[0], x);

                max_val[1] = Math.max(max_val[1], y);
                min_val[1] = Math.min(min_val[1], y);

                max_val[2] = Math.max(max_val[2], z);
                min_val[2] = Math.min(min_val[2], z);
            }

            range[0] = max_val[0] - min_val[0];
            range[1] = max_val[1] - min_val[1];
            range[2] = max_val[2] - min_val[2];
        }

        return range;
    }

    /**
     * Computes the Resultant Magnitude (RM) feature.
     */
    public static double computeRm(
            ModelSensorDataArray sensorSamples
    ) {
        double rm = 0.;
        int n = sensorSamples != null ? sensorSamples.size() : 0;

        if (n > 0) {
            double mean[] = computeMean(sensorSamples);
            // Compares the magnitude of the mean vector with the mean of the magnitudes. That
            // ratio is at most 1, and it reaches 1 when all samples point the same way.
            double magMean = Math.sqrt(mean[0] * mean[0] + mean[1] * mean[1] + mean[2] * mean[2]);
            double cumSqMag = 0.;

            for (int i = 0; i < n; i++) {
                ModelSensorData sensorData = sensorSamples.get(i);

                double x = sensorData.getX();
                double y = sensorData.getY();
                double z = sensorData.getZ();

                cumSqMag += Math.sqrt(x * x + y * y + z * z);
            }

            // The 1e-10 avoids dividing by zero for all-zero samples. For example, samples (1, 0,
            // 0) and (−1, 0, 0) give a ratio of 0 and RM = 0, while identical non-zero samples
            // give the clamped value of about 23.03.
            rm = -Math.log(Math.max(1. - magMean / (cumSqMag / n + 1e-10), 1e-10));
        }

        return rm;
    }

    /**
     * Computes the Temporal Correlation (TC) feature.
     */
    public static double computeTempCorr(
            ModelSensorDataArray sensorSamples
    ) {
        double tempCorr = 0.;
        int n = sensorSamples != null ? sensorSamples.size() : 0;

        // The window needs three samples so that at least one pair of non-zero displacement
        // vectors exists. Row 0 stays zero and is never read.
        if (n > 2) {
            double diffSamples[][] = new double[n][3];

            for (int i = 1; i < n; i++) {
                diffSamples[i][0] = sensorSamples.get(i).getX() - sensorSamples.get(0).getX();
                diffSamples[i][1] = sensorSamples.get(i).getY() - sensorSamples.get(0).getY();
                diffSamples[i][2] = sensorSamples.get(i).getZ() - sensorSamples.get(0).getZ();
            }

            // Averages the absolute cosine similarity of consecutive displacements, one pair for
            // each i from 2 to n − 1, which makes n − 2 pairs.
            for (int i = 2; i < n; i++) {
                tempCorr += Math.abs(ArrayUtils.innerProduct(diffSamples[i], diffSamples[i - 1]))
                        / (n - 2);
            }

            double inverseTempCorr = 1. - tempCorr;
            tempCorr = -Math.log(Math.max(inverseTempCorr, 1e-10));
        }

        return tempCorr;
    }

    /**
     * Computes the statistical Variance (VAR) feature.
     */
    public static double[] computeVariance(
            ModelSensorDataArray sensorSamples
    ) {
        double variance[] = new double[3];
        int n = sensorSamples != null ? sensorSamples.size() : 0;

        if (n > 1) {
            double cumVal[] = new double[3];
            double cumValSq[] = new double[3];

            for (int i = 0; i < n; i++) {
                ModelSensorData sensorData = sensorSamples.get(i);
                double x = sensorData.getX();
                double y = sensorData.getY();
                double z = sensorData.getZ();

                cumVal[0] += x;
                cumVal[1] += y;
                cumVal[2] += z;

                cumValSq[0] += x * x;
                cumValSq[1] += y * y;
                cumValSq[2] += z * z;
            }

            // Applies the same n − 1 sample-variance formula as ArrayUtils.var, per axis.
            variance[0] = (cumValSq[0] - (cumVal[0] * cumVal[0] / n)) / (n - 1.);
            variance[1] = (cumValSq[1] - (cumVal[1] * cumVal[1] / n)) / (n - 1.);
            variance[2] = (cumValSq[2] - (cumVal[2] * cumVal[2] / n)) / (n - 1.);
        }

        return variance;
    }
}
