/*
 * A single host Activity that forwards its create, resume, pause and destroy steps to SDKAgent and
 * sends the back key through SDKAgent's exit dialog. The activity closes only when that dialog
 * calls the listener's exit.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.dordevo.adx.sdk.ExitListener;
import com.dordevo.adx.sdk.SDKAgent;

/**
 * The example host's one Activity: it hands its lifecycle to SDKAgent and asks for the exit dialog
 * on back.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKAgent.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // SDKAgent hears of pause and destroy before super runs, and of create and resume after
        // it.
        SDKAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        SDKAgent.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        SDKAgent.showExit(this, new ExitListener() {
            @Override
            public void exit() {
                finish();
                SDKAgent.exit(ExampleActivity.this);
            }
        });
    }
}
