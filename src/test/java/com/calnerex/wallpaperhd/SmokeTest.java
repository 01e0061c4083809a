package com.calnerex.wallpaperhd;

import android.widget.Gallery;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        workgroup a = Robolectric.buildActivity(workgroup.class).setup().get();
        Gallery g = a.findViewById(R.id.sega);
        System.out.println("items " + g.getCount() + " prefs " + a.prefs.getAll().size() + " treat " + a.prefs.getString("treat", "?"));
    }
}
