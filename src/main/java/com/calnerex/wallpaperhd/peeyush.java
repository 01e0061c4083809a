package com.calnerex.wallpaperhd;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * Shows the "realtors" wait text, then after "isabella" milliseconds returns RESULT_OK to the
 * activity that opened it, whose onActivityResult hands it to AdController.onActivityResult.
 */
public class peeyush extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peeyush);
        ((TextView) findViewById(R.id.wait)).setText(getIntent().getStringExtra("realtors"));
        new Handler().postDelayed(new Runnable() { public void run() {
            setResult(RESULT_OK);
            finish();
        } }, getIntent().getLongExtra("isabella", 0));
    }
}
