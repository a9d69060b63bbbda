/*
 * Trial dialog listener that stores the given CreditManager and defines no callbacks here.
 */
package app.billing;

import app.dialog4.TrialDialog;

public class TrialCallbackImpl implements TrialDialog.TrialListener {
    public final CreditManager creditManager;

    public TrialCallbackImpl(CreditManager creditManager) {
        this.creditManager = creditManager;
    }
}
