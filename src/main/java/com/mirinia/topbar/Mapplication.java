/*
 * Application subclass that only prints a line to standard output when created.
 */
package com.mirinia.topbar;

import android.app.Application;

public class Mapplication extends Application {

    @Override
    public void onCreate() {
        System.out.println("Mapplication_create");
    }

}
