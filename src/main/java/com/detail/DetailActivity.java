/*
 * Shows a page for an address passed in the launching intent. It puts the address as the title,
 * wires a close button and loads the address into a WebView.
 */
package com.detail;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jh.mhyymj.vivo.R;

import util.strings.StringDecoder2;

/**
 * The detail page RouterServiceImpl.showDetail opens: loads the address it was given.
 */
public class DetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the extra under the key RouterServiceImpl.showDetail puts it
        String url = getIntent().getStringExtra(StringDecoder2.decodeString(new byte[0], 55));
        // A missing or empty address ends the activity before the layout is inflated, so there is
        // no blank page.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_detail);
        ((TextView) findViewById(R.id.detail_title)).setText(url);
        findViewById(R.id.detail_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((WebView) findViewById(R.id.detail_web)).loadUrl(url);
    }
}
