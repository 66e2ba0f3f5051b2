/*
 * Runnable that keeps a Context and passes it to AdInitializer.start when run.
 */
package ads.config;

import android.content.Context;

final class ContextRunner implements Runnable {
    final Context context;

    ContextRunner(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AdInitializer.start(context);
    }
}
