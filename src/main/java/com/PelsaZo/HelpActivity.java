/*
 * Shows the help screen, starts loading a full-screen ad in the background, and wires two buttons.
 * One opens an external download page in whatever app handles ACTION_VIEW. The other returns to
 * MainActivity. The ad appears only if displayInterstitial is called after loading has finished.
 */
package com.PelsaZo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.restartrouter.R;

public class HelpActivity extends Activity {
	private InterstitialAd interstitial;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);
	    interstitial = new InterstitialAd(this);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest);
		
				
		find_and_modify_buttonpcdownload();
				
	    ImageButton btnreturn = findViewById(R.id.imageButtonReturn);
	    btnreturn.setOnTouchListener(new ImageButton.OnTouchListener(){
	    @Override
		public boolean onTouch(View v, MotionEvent event) {
	    	// Navigation happens on the press itself, not on release. finish() removes this
	    	// screen, so Back from MainActivity does not come here. Returning false leaves the
	    	// touch event unconsumed.
	    	if (event.getAction() == MotionEvent.ACTION_DOWN) {		    		
		    	Intent intent = new Intent();
		    	intent.setClass(HelpActivity.this, MainActivity.class);
				startActivityForResult(intent,101);
				finish();
	    	}else if(event.getAction()==MotionEvent.ACTION_UP){
	    	}
	    	return false;
	    }
	    });
	}
	   //for interstitial
	public void displayInterstitial() {
	  // If the ad has not finished loading, the call does nothing and no retry is made.
	  if (interstitial.isLoaded()) {
	    interstitial.show();
	  }
	}
	
	private View.OnClickListener button_listenerpcdownload = new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
		  String url = "https://skydrive.live.com/redir?resid=0000000000000000!000" ;
		  Intent inte = new Intent(Intent.ACTION_VIEW);
		  inte.setData(Uri.parse(url));
		  startActivity(inte);
		 }
	};
	private void find_and_modify_buttonpcdownload(){
		Button button = findViewById(R.id.pcdownload);
		  button.setOnClickListener(button_listenerpcdownload);
	}
}
