/*
 * Subclassing TypeToken with the full generic argument lets Gson see List<TotalTutorial> at
 * runtime; type caches that Type, and manager is only stored.
 */
package tutorial;

import com.google.gson.reflect.TypeToken;
import com.velnoza.enhancefox.bean.TotalTutorial;

import java.lang.reflect.Type;
import java.util.List;

import app.billing.TutorialManager;

/**
 * Gson type of a tutorial page list (TotalTutorial entries).
 */
public class TutorialListToken extends TypeToken<List<TotalTutorial>> {
    public final TutorialManager manager;
    public final Type type = getType();

    public TutorialListToken(TutorialManager manager) {
        this.manager = manager;
    }
}
