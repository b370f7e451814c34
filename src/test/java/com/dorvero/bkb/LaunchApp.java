package com.dorvero.bkb;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The start: launches the app under Robolectric as Android's launcher does (the manifest's
 * Application, then its LAUNCHER activity) against the stand-in server, and lets it move on by
 * itself for some seconds, printing each activity it reaches and saving its screen under
 * target/screens/. Run by the README's start command; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        StandInServer server = AppTestBase.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(AppTestBase.app().getPackageName());
        List<ResolveInfo> launchers = AppTestBase.app().getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(AppTestBase.app(), launchers.get(0).activityInfo.name);
        List<Activity> reached = new ArrayList<>();
        reached.add(show(Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get(), 0));
        long end = System.currentTimeMillis() + Long.getLong("bkb.seconds", 20) * 1000;
        while (System.currentTimeMillis() < end) {
            AppTestBase.idleUntil(() -> true);
            for (Intent next; (next = AppTestBase.nextStarted()) != null; ) {
                if (next.getComponent() == null || !next.getComponent().getPackageName().equals(AppTestBase.app().getPackageName())) {
                    System.out.println("start: the app asks for " + next);
                    continue;
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                reached.add(show(Robolectric.buildActivity(type, next).setup().get(), reached.size()));
            }
            Thread.sleep(50);
        }
        server.stop();
    }

    private static Activity show(Activity activity, int index) throws Exception {
        // Lets the screen settle (its replies arrive, its views fill) before it is drawn.
        for (int i = 0; i < 20; i++) {
            AppTestBase.idleUntil(() -> true);
            Thread.sleep(50);
        }
        System.out.println("start: reached " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", index, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: saved " + file);
        return activity;
    }
}
