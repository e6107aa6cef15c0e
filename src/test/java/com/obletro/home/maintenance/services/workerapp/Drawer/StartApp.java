package com.obletro.home.maintenance.services.workerapp.Drawer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import backend.BackendStub;
import com.obletro.home.maintenance.services.workerapp.Fragment.FragmentOrderHistoryTest;
import com.obletro.home.maintenance.services.workerapp.R;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here, by name and not part of the test run (see README):
 * {@code mvn -B -q test -Dtest=StartApp -Dworker_id=7 -Dorders=stubs/orders.json}. It starts the
 * backend stand-in on the orders file, keeps worker_id in the session store as the login would,
 * launches MainActivity, waits for the answer and prints what the screen shows: the toolbar title,
 * then a line per listed row. A screenshot goes to target/order-history.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStub backend = new BackendStub(System.getProperty("orders", "stubs/orders.json"));
        try {
            Activity activity = FragmentOrderHistoryTest.open(System.getProperty("worker_id", "7"));
            System.out.println(((TextView) activity.findViewById(R.id.tv_home)).getText());
            for (String row : FragmentOrderHistoryTest.rows(activity)) {
                System.out.println(row);
            }
            View window = activity.getWindow().getDecorView();
            Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(screen));
            try (OutputStream out = new FileOutputStream("target/order-history.png")) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            backend.stop();
        }
    }
}
