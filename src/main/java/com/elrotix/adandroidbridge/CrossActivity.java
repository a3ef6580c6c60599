/*
 * Opens a screen holding a Crosswalk XWalkView and, on creation, loads a fixed remote web page
 * into it with a uin query parameter.
 */
package com.elrotix.adandroidbridge;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rcsoft.jinwan.news.R;

import org.xwalk.core.XWalkView;

public class CrossActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cross);
        XWalkView xWalkView = findViewById(R.id.xwalkview);
        xWalkView.loadUrl("http://program.guangdianyun.tv/app.index/index.html?uin=YOUR_UIN");
    }
}
