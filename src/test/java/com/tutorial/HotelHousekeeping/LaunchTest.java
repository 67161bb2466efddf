/*
 * Finds the manifest's launcher activity through the package manager and builds that class with
 * the launcher intent. It prints the screen's title, loaded URL and menu titles, then checks that
 * the screen loaded the Html49710_webview_content string and that the index.html asset exists.
 */
package com.tutorial.HotelHousekeeping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its manifest's launcher activity and shows its page (the README runs this). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherActivityShowsTheDefaultPage() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity returns null when no launcher activity is declared, and the next line
        // then fails.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();

        String url = shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl();
        Menu menu = shadowOf(activity).getOptionsMenu();
        System.out.println("Screen: " + activity.getTitle() + " (" + info.activityInfo.name + ")");
        System.out.println("Loaded URL: " + url);
        for (int i = 0; i < menu.size(); ++i) {
            System.out.println("Menu item: " + menu.getItem(i).getTitle());
        }

        assertEquals(activity.getString(R.string.Html49710_webview_content), url);
        // Opening the asset throws IOException when the file is missing; it is closed at once
        // because only its presence is checked.
        activity.getAssets().open("Html49710/index.html").close();
    }
}
