package com.obletro.home.maintenance.services.workerapp.Drawer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obletro.home.maintenance.services.workerapp.Fragment.FragmentOrderHistory;
import com.obletro.home.maintenance.services.workerapp.R;

/**
 * The launcher: its toolbar is the one the fragments set up, and it opens on the order history.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new FragmentOrderHistory())
                    .commit();
        }
    }
}
