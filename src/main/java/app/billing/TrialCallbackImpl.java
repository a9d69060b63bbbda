package app.billing;

/**
 * Keeps the CreditManager passed in, for album menu trial callbacks.
 */
public class TrialCallbackImpl implements AlbumMoreMenu.TrialListener {
    public final CreditManager creditManager;

    public TrialCallbackImpl(CreditManager creditManager) {
        this.creditManager = creditManager;
    }
}
