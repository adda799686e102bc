/*
 * Shows a full-screen view with one centred white line of text from the "enthusiast" extra. When
 * the "basically" extra is positive, the screen closes itself after that many milliseconds with
 * RESULT_OK. The returned Intent carries one extra, keyed by the stored "trim" string, with an
 * empty value. On creation it copies the "housewives" preference into "hama" in the shared "cathy"
 * file, which is the state invested.onResume later compares.
 */
package com.Jalsarix.wallpaper.image.background.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class chronic extends Activity {


    String message;
    long durationMillis;
    String resultKey;
    SharedPreferences prefs;
    Bundle extras;
    CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        if (extras == null) {
            durationMillis = 0;
            message = "";
        } else {
            // getLong yields 0 when the key is absent, so a missing duration behaves like missing
            // extras and no timer is started.
            durationMillis = extras.getLong("basically");
            message = extras.getString("enthusiast");
        }
        prefs = getSharedPreferences("cathy", MODE_PRIVATE);
        resultKey = prefs.getString("trim","");
        // Written before the screen is shown, so whatever screen resumes after this one reads
        // "hama" as the "housewives" value.
        prefs.edit().putString("hama",prefs.getString("housewives","")).apply();

        // Window features must be requested before setContentView; requesting one afterwards
        // throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        RelativeLayout layout = new RelativeLayout(this);
        TextView textView = new TextView(this);


        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);

        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        textView.setTextColor(Color.WHITE);


        RelativeLayout.LayoutParams textParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        textParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(textView,textParams);

        setContentView(layout);
        // Return RESULT_OK once the given duration has elapsed
        if(durationMillis>0) {
            // The tick interval equals the whole duration, so only onFinish does work. For
            // example, basically = 5000 closes the screen about five seconds after creation.
            timer = new CountDownTimer(durationMillis, durationMillis) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    Intent oIntent = new Intent();
                    // The caller receives the result through onActivityResult; here the key comes
                    // from preferences rather than a constant.
                    oIntent.putExtra(resultKey,"");
                    setResult(RESULT_OK, oIntent);
                    chronic.this.finish();
                }
            }.start();
        }

    }

    @Override
    protected void onDestroy() {
        // A screen closed before the time is up returns no result.
        if (timer != null) {
            // Cancelling stops a pending onFinish from calling setResult and finish on an activity
            // that is already being destroyed.
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
