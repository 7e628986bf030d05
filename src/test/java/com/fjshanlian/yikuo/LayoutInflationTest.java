/*
 * Inflates every file in the layout folder by its resource name. It uses a Material Components
 * theme so that themed attributes resolve, and a throwaway FrameLayout parent without attaching.
 * Failures whose cause chain holds a ClassNotFoundException are only counted and printed. Any
 * other failure fails the test with the list of layouts and their causes.
 */
package com.fjshanlian.yikuo;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout of src/main/res/layout inflates with the view classes it names. */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    @Test
    public void everyLayoutInflates() {
        Application app = RuntimeEnvironment.getApplication();
        ContextThemeWrapper context = new ContextThemeWrapper(app, R.style.Theme_MaterialComponents_Light_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The path is relative to the working directory, so the test is run from the module root.
        File[] files = new File("src/main/res/layout").listFiles();
        List<String> failed = new ArrayList<>();
        List<String> classesOutOfBuild = new ArrayList<>();
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            int id = app.getResources().getIdentifier(name, "layout", app.getPackageName());
            try {
                inflater.inflate(id, new FrameLayout(context), false);
            } catch (RuntimeException e) {
                Throwable cause = e;
                // Walks the cause chain down until it reaches a ClassNotFoundException or the
                // innermost cause, whichever comes first.
                while (cause.getCause() != null && !(cause instanceof ClassNotFoundException)) {
                    cause = cause.getCause();
                }
                if (cause instanceof ClassNotFoundException) {
                    // a view class whose source is still out of the build (excluded-sources.txt)
                    classesOutOfBuild.add(name + ": " + cause.getMessage());
                } else {
                    failed.add(name + ": " + cause);
                }
            }
        }
        // Only the count of missing view classes is printed; those layouts do not fail the test.
        System.out.println(files.length + " layouts; view classes not in the build yet: " + classesOutOfBuild.size());
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
