package app.billing;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilaren.utils.FileUtil;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.TotalTutorial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the bundled tutorial and demo-photo configs from assets. Tutorial lists are kept per
 * mode until reset(); a missing or malformed config gives an empty list.
 */
public class TutorialManager {
    private static final TutorialManager instance = new TutorialManager();

    public final Gson jsonParser = new Gson();
    private final Map<Integer, List<TotalTutorial>> tutorialCache = new HashMap<>();

    public static TutorialManager getInstance() {
        return instance;
    }

    /**
     * Tutorials of one function mode, from assets "tutorials/config/tutorials_MODE.json".
     */
    public synchronized List<TotalTutorial> getTutorials(int mode) {
        List<TotalTutorial> list = tutorialCache.get(mode);
        if (list == null) {
            list = readAsset("tutorials/config/tutorials_" + mode + ".json",
                    new TypeToken<List<TotalTutorial>>() {
                    }.getType());
            tutorialCache.put(mode, list);
        }
        return list;
    }

    /**
     * Demo photos listed in assets "demo/NAME".
     */
    public List<Photo> loadDemoPhotos(String name) {
        return readAsset("demo/" + name, new TypeToken<List<Photo>>() {
        }.getType());
    }

    public synchronized void reset() {
        tutorialCache.clear();
    }

    private <T> List<T> readAsset(String path, java.lang.reflect.Type type) {
        List<T> list = null;
        try {
            String json = FileUtil.readString(BaseApplication.context.getAssets().open(path));
            list = jsonParser.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<>() : list;
    }
}
