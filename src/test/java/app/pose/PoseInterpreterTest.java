/*
 * Builds the pose interpreter on a model that cannot be built, in two delegate modes. The GPU mode
 * drops to raw mode and gives no interpreter. The XNNPACK mode keeps its mode and also gives no
 * interpreter.
 */
package app.pose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PoseInterpreterTest {

    @Test
    public void gpuModeFallsBackToRawWhenTheModelCannotBeBuilt() throws Exception {
        PoseInterpreter gpu = new PoseInterpreter(RuntimeEnvironment.getApplication(), "pose/missing.tflite", PoseInterpreter.DELEGATE_GPU);
        assertNull(gpu.getInterpreter());
        assertEquals(PoseInterpreter.DELEGATE_RAW, gpu.delegateMode);
        // close is called even though no interpreter was built, and the test expects it not to
        // throw.
        gpu.close();

        // other modes keep their mode and give no interpreter
        PoseInterpreter xnn = new PoseInterpreter(RuntimeEnvironment.getApplication(), "pose/missing.tflite", PoseInterpreter.DELEGATE_XNNPACK);
        assertNull(xnn.getInterpreter());
        assertEquals(PoseInterpreter.DELEGATE_XNNPACK, xnn.delegateMode);
        xnn.close();
    }
}
