/*
 * Calls createDataBase on the main thread, then a background thread waits two seconds, opens
 * DashBoardActivity and finishes the splash. The back key is consumed meanwhile, so the wait can't
 * be cut short.
 */
package com.garvalix.with.khmer.translation.bestinapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.garvalix.with.khmer.translation.bestinapp.DataBaseManager.Db_ManagerEc;

import java.io.IOException;

public class Splash_Activity extends AppCompatActivity {

    private Db_ManagerEc mdb_helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mdb_helper = new Db_ManagerEc(this);

        try {
            mdb_helper.createDataBase();

        } catch (IOException e) {
            e.printStackTrace();
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    Intent intent = new Intent(Splash_Activity.this, DashBoardActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        thread.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes back, so the splash can't be left before the dashboard
                // opens.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
