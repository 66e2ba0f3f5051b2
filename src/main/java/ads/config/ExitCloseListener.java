/*
 * Routes a click on the exit dialog's cancel button to close, which dismisses it.
 */
package ads.config;

import android.view.View;

class ExitCloseListener implements View.OnClickListener {
    final ExitDialog dialog;

    ExitCloseListener(ExitDialog exitDialog) {
        this.dialog = exitDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.close();
    }
}
