/*
 * Inflates the test_main layout, finds its TopBar and passes it string and drawable resource ids
 * for the labels, title and left button, then attaches a listener that shows a long toast when the
 * left button is clicked.
 */
package com.mirinia.topbar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

public class TopBarActivity extends Activity {

    private TopBar mTopBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_main);
        // This lookup must follow setContentView, since before inflation findViewById returns
        // null.
        mTopBar =(TopBar) findViewById(R.id.topbar);
        mTopBar.setLeftButtonText(R.string.back);
        mTopBar.setRightButtonText(R.string.setting);
        mTopBar.showLeftButton(true);
        mTopBar.setLeftButtonBackground(R.drawable.btn_right);
        mTopBar.setTitelText(R.string.home_title);
        mTopBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, plain this is the listener, so the activity is
                // named explicitly as the toast's Context.
                Toast.makeText(TopBarActivity.this, "I am Left Button ", Toast.LENGTH_LONG).show();
                
            }
        });
       
    }

}
