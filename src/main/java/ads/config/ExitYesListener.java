/*
 * Routes a click on the exit dialog's yes button to onExitConfirm, which dismisses and notifies.
 */
package ads.config;

import android.view.View;

class ExitYesListener implements View.OnClickListener {
    final ExitDialog dialog;

    ExitYesListener(ExitDialog exitDialog) {
        dialog = exitDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onExitConfirm();
    }
}
