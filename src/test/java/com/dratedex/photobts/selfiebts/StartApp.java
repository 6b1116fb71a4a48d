package com.dratedex.photobts.selfiebts;

import com.dratedex.photobts.selfiebts.untils.UntilBTS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README), not a test: opens the launcher under Robolectric and writes its screen to
 * target/screen.png. Real drawing needs the native graphics mode (x86-64 Linux only).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() {
        PhotoBTSActivity activity = Robolectric.setupActivity(PhotoBTSActivity.class);
        UntilBTS.saveBm(UntilBTS.loadBitmapFromView(activity.getWindow().getDecorView()), "target", "screen.png");
    }
}
