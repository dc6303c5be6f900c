/*
 * Shows two HTML-formatted texts from string resources and a confirm button. Confirming stores the
 * firstTime preference and opens MainActivity with nav_cat 0.
 */
package com.mivolor.en.bestbust;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ConfirmActivity extends Activity implements View.OnClickListener {

    private Intent intent;


    private Button buttonConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_activity);
        TextView contentText = (TextView) findViewById(R.id.textView);
        contentText.setText(Html.fromHtml(getResources().getString(R.string.confirm_content_top)));
        TextView contentTextBottom = (TextView) findViewById(R.id.textView2);
        contentTextBottom.setText(Html.fromHtml(getResources().getString(R.string.confirm_content_bottom)));
        buttonConfirm = (Button) findViewById(R.id.confirmButton);
        buttonConfirm.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.confirmButton:
                // The preference is saved with commit, which writes synchronously, so the value is
                // stored before MainActivity starts.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("firstTime", true);
                editor.commit();
                Intent i = new Intent(this, MainActivity.class);
                i.putExtra("nav_cat", 0);
                startActivity(i);
                break;
        }
    }
}
