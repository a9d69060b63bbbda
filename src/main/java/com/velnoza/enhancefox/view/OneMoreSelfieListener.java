/*
 * Passes a click on a contrast view to the panel's module listener as code 4; nothing happens
 * while that listener is null.
 */
package com.velnoza.enhancefox.view;

import com.velnoza.enhancefox.view.contrast.OneMoreContrastView;

public class OneMoreSelfieListener implements OneMoreContrastView.ClickCallback {

    public final OneMorePanel panel;

    public OneMoreSelfieListener(OneMorePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick() {
        if (this.panel.moduleListener != null) {
            this.panel.moduleListener.onModuleSelected(4);
        }
    }
}
