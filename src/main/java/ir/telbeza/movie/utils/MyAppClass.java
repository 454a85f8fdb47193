/*
 * Runs once per process before any activity, preparing state that the rest of the app reads
 * statically.
 */
package ir.telbeza.movie.utils;

import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;

import ir.telbeza.movie.AppConfig;
import ir.telbeza.movie.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The application. Sets up Hawk, keeps the application context for the rest of the app and fills
 * the server base URLs from the server_urls setting.
 */
public class MyAppClass extends Application {

    /**
     * Holds the application context, which lives as long as the process; getContext returns null
     * until onCreate has run.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Hawk must be initialized before anything reads or writes through it, so this runs at
        // startup.
        Hawk.init(this).build();
        // Arrays.asList gives a fixed-size list; copying it into an ArrayList lets other code add
        // or remove entries in AppConfig.laist.
        AppConfig.laist = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.server_urls)));
    }

    public static Context getContext() {
        return context;
    }
}
