/*
 * Returns a random int in [0, bound); nextInt rejects a bound below one.
 */
package app.dispatch2;

import java.util.Random;

public final class RandomUtil {

    /**
     * 随便生成指定限制边界内的随机整数
     *
     * @param data 上边界值
     */
    public static int nextRandomInt(int data) {
        Random random = new Random();
        return random.nextInt(data);
    }
}
