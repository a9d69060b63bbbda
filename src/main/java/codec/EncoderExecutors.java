/*
 * Fixed pool of six threads; each live encoder's drain loop holds one.
 */
package codec;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 编码线程池
public class EncoderExecutors {
	public static ExecutorService executor = Executors.newFixedThreadPool(6);
}
