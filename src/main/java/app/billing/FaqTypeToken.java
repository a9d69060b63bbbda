package app.billing;

import com.google.gson.reflect.TypeToken;
import com.velnoza.enhancefox.bean.FAQ;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson type of the FAQ list read by the FAQ screen.
 */
public class FaqTypeToken extends TypeToken<List<FAQ>> {
    public final TutorialManager manager;
    public final Type type = getType();

    public FaqTypeToken(TutorialManager manager) {
        this.manager = manager;
    }
}
