package com.dormetro.movietrailers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Shows RunningFragment, the trailers of the films now running, from the main screen's menu. */
public class RunningActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running);
    }
}
