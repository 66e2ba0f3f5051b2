package com.dordevo.adx.sdk;

import com.dordevo.adx.sdk.model.AdBase;

/**
 * Callbacks that an ad format raises as its ad loads, is shown, is clicked, is closed, or is not
 * found.
 */
public interface AdListener {

    void adLoadSucceeded(AdBase adBase);

    void adClicked();

    void adShown(AdBase adBase);

    void adClosed(AdBase adBase);

    void noAdFound();
}
