/*
 * Checks that UserSessionManager keeps values across instances, so they live in shared storage
 * rather than in the object. It also checks that unset keys read as an empty string or false.
 */
package com.obletro.home.maintenance.services.workerapp.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSessionManagerTest {

    @Test
    public void keepsStringsAndTheLoginFlagAndReadsMissingKeysAsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        new UserSessionManager().setUserName(context, "worker_id", "7");
        new UserSessionManager().setLogin(context, "login", true);

        // A fresh instance reads what the two earlier ones wrote.
        UserSessionManager later = new UserSessionManager();
        assertEquals("7", later.getUserName(context, "worker_id"));
        assertTrue(later.getLogin(context, "login"));
        assertEquals("", later.getUserName(context, "name"));
        assertFalse(later.getLogin(context, "visited"));
    }
}
