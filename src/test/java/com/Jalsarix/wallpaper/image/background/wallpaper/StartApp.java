package com.Jalsarix.wallpaper.image.background.wallpaper;

import android.app.Activity;
import android.widget.Button;
import android.widget.Gallery;

import org.junit.Test;

/** The README's start command: starts the app from its launcher entry and prints its first screen. */
public class StartApp extends Device {
    @Test
    public void start() throws Exception {
        Activity screen = start(true).get();
        System.out.println("Gallery: " + ((Gallery) screen.findViewById(R.id.darkness)).getCount() + " wallpapers");
        for (int id : new int[] {R.id.emacs, R.id.prasanna, R.id.unnat}) {
            System.out.println("Button: " + ((Button) screen.findViewById(id)).getText());
        }
    }
}
