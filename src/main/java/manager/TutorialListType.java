package manager;

import com.google.gson.reflect.TypeToken;
import com.velnoza.enhancefox.bean.Tutorial;

import java.lang.reflect.Type;
import java.util.List;

import app.billing.TutorialManager;

/**
 * Gson type of the items of one tutorial page (Tutorial entries).
 */
public class TutorialListType extends TypeToken<List<Tutorial>> {
    public final TutorialManager manager;
    public final Type type = getType();

    public TutorialListType(TutorialManager manager) {
        this.manager = manager;
    }
}
