/*
 * Returns (var − a)·b/c; for example (5, 1, 2, 4) gives 2.0.
 */
package app.render2;

/**
 * 数学计算工具
 */
public final class MathUtils {

    public static float interpolate(float var, float a, float b, float c){
        return (var - a) * b / c;
    }
}
