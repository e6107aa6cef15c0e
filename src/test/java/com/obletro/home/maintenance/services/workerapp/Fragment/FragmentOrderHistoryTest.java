/*
 * Drives MainActivity's order history screen against BackendStub on the loopback address and reads
 * back the listed rows. Each test writes an orders file, starts the server on it, stores a worker
 * id in the session, opens the activity and waits until the loader dialog closes. rows then turns
 * the list adapter's views into text. The cases cover a worker with orders, one with none, no
 * server, a body that isn't JSON, a row missing a key and no network. StartApp also uses the
 * public open(String) and rows.
 */
package com.obletro.home.maintenance.services.workerapp.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.obletro.home.maintenance.services.workerapp.Drawer.MainActivity;
import com.obletro.home.maintenance.services.workerapp.R;
import com.obletro.home.maintenance.services.workerapp.Utils.Dialogs;
import com.obletro.home.maintenance.services.workerapp.Utils.UserSessionManager;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentOrderHistoryTest {

    /**
     * Workers 7 and 8 share the file, so worker 7's list should hold orders 1 and 3 only, in file
     * order. Single quotes are turned into double ones before the file is written.
     */
    private static final String ORDERS = "[{'worker_id':'7','order_id':'1','cat_type':'1','order_created_date':'2026-01-05',"
            + "'amount':'450','cat_name':'Plumbing','sub_cat_name':'Taps','sub_sub_cat_name':'Leak'},"
            + "{'worker_id':'8','order_id':'2','cat_type':'1','order_created_date':'2026-02-01',"
            + "'amount':'90','cat_name':'Electrical','sub_cat_name':'Wiring','sub_sub_cat_name':'Socket'},"
            + "{'worker_id':'7','order_id':'3','cat_type':'2','order_created_date':'2026-03-09',"
            + "'amount':'800','cat_name':'Painting','sub_cat_name':'Walls','sub_sub_cat_name':'Room'}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Null in tests that start no BackendStub, which is why stopBackend checks it.
     */
    private BackendStub backend;

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void listsTheSessionWorkersOrdersInOrder() throws Exception {
        Activity activity = open("7", ORDERS);
        assertEquals(Arrays.asList("1 | 2026-01-05 | 450 | Plumbing | Taps | Leak",
                "3 | 2026-03-09 | 800 | Painting | Walls | Room"), rows(activity));
        // A dialog exists, so the loader was shown, and it has since been dismissed.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(Dialogs.INSTANCE.isShowing());
        // One opening of the screen sends one request to the server.
        assertEquals(1, backend.requests.get());

        // The same fragment's view made again fetches again and lists each order once.
        FragmentManager fragments = ((AppCompatActivity) activity).getSupportFragmentManager();
        Fragment fragment = fragments.findFragmentById(R.id.container);
        // Detaching and reattaching destroys and recreates the fragment's view without making a
        // new fragment. The second load must therefore replace the list rather than add to it.
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        idleWhileTheLoaderShows();
        assertEquals(2, backend.requests.get());
        assertEquals(Arrays.asList("1 | 2026-01-05 | 450 | Plumbing | Taps | Leak",
                "3 | 2026-03-09 | 800 | Painting | Walls | Room"), rows(activity));
    }

    @Test
    public void startsOnTheToolbarAndDismissesTheLoaderWhenTheServerIsUnreachable() throws Exception {
        // Without orders no BackendStub is started, so nothing listens on port 443 and the request
        // fails. The loader must still close.
        Activity activity = open("7", null);
        assertEquals("Order History", ((TextView) activity.findViewById(R.id.tv_home)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_options).getVisibility());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(Dialogs.INSTANCE.isShowing());
        assertEquals(Collections.emptyList(), rows(activity));
    }

    @Test
    public void answerFalseAddsNoRowAndDismissesTheLoader() throws Exception {
        // Worker 9 has no orders in the file, so BackendStub answers with its "false" reply
        // instead of a list.
        Activity activity = open("9", ORDERS);
        assertEquals(1, backend.requests.get());
        assertFalse(Dialogs.INSTANCE.isShowing());
        assertEquals(Collections.emptyList(), rows(activity));
    }

    @Test
    public void bodyThatIsNotJsonAddsNoRowAndDismissesTheLoader() throws Exception {
        // Takes port 443 itself and answers any path with status 200 and an HTML body, so the app
        // gets a success it cannot parse.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", exchange -> {
            byte[] body = "<html>Server error</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Activity activity = open("7");
            assertFalse(Dialogs.INSTANCE.isShowing());
            assertEquals(Collections.emptyList(), rows(activity));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void rowMissingAKeyKeepsTheRowsBeforeIt() throws Exception {
        // Removing amount from order 3 leaves order 1 complete. The app keeps the rows it parsed
        // before the broken one and drops that one.
        Activity activity = open("7", ORDERS.replace("'amount':'800',", ""));
        assertEquals(Arrays.asList("1 | 2026-01-05 | 450 | Plumbing | Taps | Leak"), rows(activity));
    }

    @Test
    public void withoutANetworkOnlyAToastIsShown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With Robolectric's connectivity shadow reporting no active network,
        // Constant.isNetworkAvailable returns false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity activity = open("7", ORDERS);
        assertEquals("Check the internet Connection...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.requests.get());
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(Collections.emptyList(), rows(activity));
    }

    /** Starts the backend stand-in on the given orders (none: no server), then opens the app. */
    private Activity open(String workerId, String orders) throws Exception {
        if (orders != null) {
            File file = folder.newFile();
            // The file holds JSON with double quotes, and BackendStub reads it afresh on each
            // request.
            Files.writeString(file.toPath(), orders.replace('\'', '"'));
            backend = new BackendStub(file.getPath());
        }
        return open(workerId);
    }

    /**
     * Keeps the worker's id in the session as the login would, opens the app and waits until the
     * loader is dismissed.
     */
    public static Activity open(String workerId) throws InterruptedException {
        // Written before the activity starts, so the first load already finds the worker id in the
        // session.
        new UserSessionManager().setUserName(RuntimeEnvironment.getApplication(), "worker_id", workerId);
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        idleWhileTheLoaderShows();
        return activity;
    }

    private static void idleWhileTheLoaderShows() throws InterruptedException {
        // Waits up to 300 rounds of 50 ms, about 15 seconds. The sleep gives the network thread
        // time, and idling the main looper delivers the reply. If the loader never shows, as with
        // no network, the loop returns at once.
        for (int i = 0; i < 300 && Dialogs.INSTANCE.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Each listed row's six texts, as OrderHistoryAdapter set them, in the screen's order. */
    public static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.hlist);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // A list with no adapter yet yields no rows.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row view for each position.
            View row = adapter.getView(i, null, list);
            List<String> texts = new ArrayList<>();
            for (int id : new int[] {R.id.order_id, R.id.created_datev, R.id.pricev, R.id.main_cat, R.id.subcate, R.id.sub_subcate}) {
                texts.add(((TextView) row.findViewById(id)).getText().toString());
            }
            // Joins the six texts in this order: order id, created date, price, category,
            // subcategory, sub-subcategory.
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }
}
