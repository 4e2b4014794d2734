/*
 * Shows the activity_main layout and wires its two buttons: buttonwal starts WalActivity and
 * buttonhelp starts HelpActivity, each opened on top of this activity, which never finishes
 * itself.
 */
package com.PelsaZo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.restartrouter.R;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The views exist only after setContentView has inflated the layout, so these lookups must
		// follow it or they would return null.
		findViewById(R.id.buttonwal).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, WalActivity.class));
			}
		});
		findViewById(R.id.buttonhelp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, HelpActivity.class));
			}
		});
	}
}
