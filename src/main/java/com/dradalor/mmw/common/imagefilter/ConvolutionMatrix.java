/*
 * Applies a 3x3 convolution kernel to a bitmap. Callers fill a ConvolutionMatrix through
 * applyConfig or setAll, then pass it to the static computeConvolution3x3. That method reads each
 * 3x3 neighbourhood of the source and writes one filtered pixel into a new bitmap.
 */
package com.dradalor.mmw.common.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ConvolutionMatrix {
    public static final int SIZE = 3;
    public final double[][] matrix;
    /**
     * Each channel sum is divided by factor and then has offset added, so with these fixed values
     * a summed channel of 100.4 becomes (int)(100.4 / 1.0 + 1.0) = 101.
     */
    public final double factor = 1.0;
    public final double offset = 1.0;

    /**
     * applyConfig and setAll always work on SIZE rows and columns, so both need a size of at least
     * 3.
     */
    public ConvolutionMatrix(int size) {
        matrix = new double[size][size];
    }

    public static Bitmap computeConvolution3x3(Bitmap src, ConvolutionMatrix matrix) {

        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, src.getConfig());

        int A, R, G, B;
        double sumR, sumG, sumB;
        int[][] pixels = new int[SIZE][SIZE];

        // Stopping two short of each edge keeps x + 2 and y + 2 inside the bitmap, so this loop
        // never writes the outermost rows and columns of the result.
        for (int y = 0; y < height - 2; ++y) {
            for (int x = 0; x < width - 2; ++x) {

                // получаем матрицу пикселей размера 3х3
                for (int i = 0; i < SIZE; ++i) {
                    for (int j = 0; j < SIZE; ++j) {
                        // The first index is the horizontal offset and the second the vertical
                        // one, so matrix.matrix[i][j] weights the pixel i columns right and j rows
                        // down from (x, y).
                        pixels[i][j] = src.getPixel(x + i, y + j);
                    }
                }

                // Alpha is copied unchanged from the centre pixel; only red, green and blue go
                // through the kernel.
                A = Color.alpha(pixels[1][1]);
                sumR = sumG = sumB = 0;

                // вычисляем суммы по цветам
                for (int i = 0; i < SIZE; ++i) {
                    for (int j = 0; j < SIZE; ++j) {
                        // Each running total is kept as a double across all terms.
                        sumR += (Color.red(pixels[i][j]) * matrix.matrix[i][j]);
                        sumG += (Color.green(pixels[i][j]) * matrix.matrix[i][j]);
                        sumB += (Color.blue(pixels[i][j]) * matrix.matrix[i][j]);
                    }
                }

                // если цвет выходит за пределы, то округляем
                R = (int) (sumR / matrix.factor + matrix.offset);
                if (R < 0) { R = 0; }
                else if (R > 255) { R = 255; }

                G = (int) (sumG / matrix.factor + matrix.offset);
                if (G < 0) { G = 0; }
                else if (G > 255) { G = 255; }

                B = (int) (sumB / matrix.factor + matrix.offset);
                if (B < 0) { B = 0; }
                else if (B > 255) { B = 255; }

                // применяем полученные значения для центрального пикселя из матрицы 3 на 3
                result.setPixel(x + 1, y + 1, Color.argb(A, R, G, B));
            }
        }
        return result;
    }

    public void applyConfig(double[][] config) {
        for (int x = 0; x < SIZE; ++x) {
            System.arraycopy(config[x], 0, matrix[x], 0, SIZE);
        }
    }

    public void setAll(final double value) {
        for (int x = 0; x < SIZE; ++x) {
            for (int y = 0; y < SIZE; ++y) {
                matrix[x][y] = value;
            }
        }
    }
}
