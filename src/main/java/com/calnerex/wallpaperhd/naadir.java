package com.calnerex.wallpaperhd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the message that the last set or save stored under "mahith", and leads on to pleasant.
 */
public class naadir extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.naadir);
        ((TextView) findViewById(R.id.message)).setText(getSharedPreferences("chemically", MODE_PRIVATE).getString("mahith", ""));
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            startActivity(new Intent(naadir.this, pleasant.class));
        } });
    }
}
