package com.rennonix.sdk;

import android.app.Application;

/**
 * Application base class for hosts of the SDK; a channel's application extends it.
 */
public class QLApplication extends Application {
}
