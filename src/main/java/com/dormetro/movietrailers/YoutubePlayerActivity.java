package com.dormetro.movietrailers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/** Plays the trailer whose YouTube ID comes in the extra "video_id", in YouTube's embedded player. */
public class YoutubePlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        WebView webView = findViewById(R.id.youtube_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("video_id"));
    }
}
