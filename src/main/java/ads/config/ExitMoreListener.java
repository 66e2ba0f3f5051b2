/*
 * Routes a click on the exit dialog's more button to showMoreApps on that dialog.
 */
package ads.config;

import android.view.View;

class ExitMoreListener implements View.OnClickListener {
    final ExitDialog dialog;

    ExitMoreListener(ExitDialog exitDialog) {
        dialog = exitDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.showMoreApps();
    }
}
