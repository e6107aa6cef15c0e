/*
 * Checks the shared Dialogs helper on a plain activity: how the loader looks, that it survives
 * back press and repeated showing until dismissDialog closes it, and that showToast gives a short
 * toast.
 */
package com.obletro.home.maintenance.services.workerapp.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obletro.home.maintenance.services.workerapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void loaderStaysUntilDismissedAndToastShows() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Dialogs.INSTANCE.showLoader(activity);
        Dialog loader = ShadowDialog.getLatestDialog();
        // The loader's context is themed with actionSheetTheme, and its only content view is a
        // ProgressBar.
        assertEquals(R.style.actionSheetTheme, ((ContextThemeWrapper) loader.getContext()).getThemeResId());
        assertTrue(((ViewGroup) loader.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);

        // Back press leaves the loader open, so only dismissDialog closes it.
        loader.onBackPressed();
        assertTrue(loader.isShowing());
        Dialogs.INSTANCE.showLoader(activity);
        assertTrue(Dialogs.INSTANCE.isShowing());
        // This is the same instance as before: showing the loader again creates no second dialog.
        assertSame(loader, ShadowDialog.getLatestDialog());

        Dialogs.INSTANCE.dismissDialog();
        assertFalse(loader.isShowing());
        assertFalse(Dialogs.INSTANCE.isShowing());

        Dialogs.INSTANCE.showToast(activity, "Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
