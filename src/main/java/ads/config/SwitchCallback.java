/*
 * Host code implements this to react when the user leaves the app.
 */
package ads.config;

/**
 * Told when the user leaves the app for the home screen.
 */
public interface SwitchCallback {
    void onSwitch();
}
