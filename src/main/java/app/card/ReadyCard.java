package app.card;

import android.content.Context;

/**
 * Upload stage card, shown while the photo is handed to the server.
 */
public class ReadyCard extends TextCard {
    public ReadyCard(Context context) {
        super(context, 0);
    }
}
