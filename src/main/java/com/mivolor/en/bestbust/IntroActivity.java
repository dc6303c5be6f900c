/*
 * Shows the intro HTML text and a start button that opens MainActivity with nav_cat 1 using a
 * slide transition; going back uses the reverse slide.
 */
package com.mivolor.en.bestbust;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class IntroActivity extends Activity {

    private TextView contentText;
    private Intent mainIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.intro_activity);
        contentText = (TextView) findViewById(R.id.introContent);
        contentText.setText(Html.fromHtml(getResources().getString(R.string.intro_content)));
        Button startButton = (Button) findViewById(R.id.startExercises);
        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainIntent = new Intent(getBaseContext(), MainActivity.class);
                mainIntent.putExtra("nav_cat", 1);
                startActivity(mainIntent);
                // overridePendingTransition has to follow startActivity directly to apply to this
                // transition.
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has finished the activity, so the reverse slide applies
        // to that finish.
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

}
