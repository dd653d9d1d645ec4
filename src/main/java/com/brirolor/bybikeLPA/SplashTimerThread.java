package com.brirolor.bybikeLPA;

import android.content.Intent;

class SplashTimerThread extends Thread {
	final SplashScreen screen;
    SplashTimerThread(SplashScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void run() {
        int settingsTime = 0;
        // Control the time to show the splash screen
        try {
            while (screen.waiting
                    && (settingsTime < screen.delayMillis)) {

                sleep(100);
                // If the user touched the splash screen, do not count the seconds
                if (screen.waiting) {
                    settingsTime += 100;
                }
            }
        } catch (InterruptedException e) {
        } finally {
            screen.finish();
            Intent i = new Intent(SplashScreen.activity, MenuPrincipal.class);
            screen.startActivityForResult(i, 0);
        }
    }
}
