package tmpres;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TmpResInflateAll {
    @Test
    public void all() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        int ok = 0;
        StringBuilder sb = new StringBuilder();
        for (Field f : Class.forName("com.velnoza.enhancefox.cn.R$layout").getFields()) {
            try {
                inflater.inflate(f.getInt(null), new FrameLayout(RuntimeEnvironment.getApplication()), false);
                ok++;
            } catch (Throwable e) {
                Throwable c = e;
                while (c.getCause() != null && c.getCause() != c) c = c.getCause();
                sb.append("LAYOUTFAIL ").append(f.getName()).append(" : ").append(c).append('\n');
            }
        }
        System.out.println("LAYOUTOK " + ok + "\n" + sb);
    }
}
