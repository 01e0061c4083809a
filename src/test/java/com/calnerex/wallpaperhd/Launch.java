/*
 * Opens the launcher activity and prints its first screen: a depth-first walk over the content
 * view prints each Gallery's count and selection and each TextView's text. A Gallery is handled
 * before the general ViewGroup case, so its item views are not walked; Buttons print too, since
 * they are TextViews.
 */
package com.calnerex.wallpaperhd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: opens the launcher activity and prints what its first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void firstScreen() throws Exception {
        Activity activity = App.launcher().get();
        System.out.println("Started " + activity.getLocalClassName());
        // android.R.id.content is the parent of the layout the activity set, so the walk skips the
        // window decor.
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view instanceof Gallery) {
            Gallery gallery = (Gallery) view;
            System.out.println("Gallery: " + gallery.getCount() + " items, item " + gallery.getSelectedItemPosition() + " selected");
        } else if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Recursion covers nested layouts; leaf views of any other type print nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
