package app.billing;

import com.velnoza.enhancefox.util.SpUtil;

/**
 * The billing experiment's ratios from the server; once set, the experiment config is not fetched
 * again.
 */
public class AreaRange {
    private static final AreaRange instance = new AreaRange();

    public float monthRatio;
    public float weekRatio;

    public static AreaRange getInstance() {
        return instance;
    }

    public void setBillingRatios(float monthRatio, float weekRatio) {
        this.monthRatio = monthRatio;
        this.weekRatio = weekRatio;
        SpUtil.putBoolean2("KEY_BILLING_EXPERIMENT_INITED", true);
    }
}
