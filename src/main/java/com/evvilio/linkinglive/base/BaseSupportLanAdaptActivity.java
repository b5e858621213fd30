package com.evvilio.linkinglive.base;

/**
 * Base of the card camera screen: everything of BaseSupportActivity.
 */
public abstract class BaseSupportLanAdaptActivity extends BaseSupportActivity {
}
