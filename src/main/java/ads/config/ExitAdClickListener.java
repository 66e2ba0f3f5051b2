/*
 * Routes a click on the exit dialog's ad image to that dialog's onAdClick handler.
 */
package ads.config;

import android.view.View;

class ExitAdClickListener implements View.OnClickListener {
    final ExitDialog dialog;

    ExitAdClickListener(ExitDialog exitDialog) {
        dialog = exitDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onAdClick();
    }
}
