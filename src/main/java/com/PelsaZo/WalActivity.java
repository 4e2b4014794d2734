/*
 * Lets the user step through a ring of bundled images named f0 to f15, save the current one as a
 * JPEG on external storage, and set it as the wallpaper. Each prev or next press moves the index
 * WhichWallpageNo and the name WhichWallpage together. The decoded image goes into savebitmap,
 * which the background, the download and the dialog all share. Setting goes through
 * dialogsetwallpage, which decodes the current name again. It then either calls WallpaperManager
 * directly or, when SetWallaperMode is not 1, writes a file and hands it to another app through a
 * chooser.
 */
package com.PelsaZo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.restartrouter.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class WalActivity extends Activity {
    private static final String TEST_DEVICE_ID = "INSERT_YOUR_TEST_DEVICE_ID_HERE";    

	private WallpaperManager wallpaperManager;
	private Bitmap savebitmap;
	/**
	 * This is static, so it outlives the activity. onCreate resets it to f0 to match
	 * WhichWallpageNo starting at 0 and the layout's first background.
	 */
	private static String WhichWallpage="f0";
	private ScrollView bkscrolview;
	DisplayMetrics dm;
	/**
	 * Mode 1 sets the wallpaper directly. Any other value routes through the saved file and the
	 * chooser in dialogsetwallpage.
	 */
	int SetWallaperMode=1;
	private int WallpageSize=0;
	private int WhichWallpageNo=0;
	/**
	 * This is the highest index. Counting from 0 it gives 16 images, f0 to f15, and both
	 * navigation buttons wrap at these ends.
	 */
	private int WhichWallpageMax=15;
	private String picsubpath="/wallpapers/";
	private String PackageName="";
	/**
	 * These defaults hold only until onCreate reads the real display size. Their sum picks the
	 * decode sample size.
	 */
	private int screenwidth=480;
	private int screenheight=800;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.main_wal);
    	
	    AdView adView = this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    
	    DisplayMetrics dm = new DisplayMetrics(); 
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    screenwidth = dm.widthPixels;
	    screenheight = dm.heightPixels;
	    PackageName=getPackageName();
	    
		wallpaperManager=WallpaperManager.getInstance(this);
		WhichWallpage="f0";
		bkscrolview=findViewById(R.id.myscrollview);		
		// The layout shows f0 first; keeping it in savebitmap lets download and set use it too.
		savebitmap=((BitmapDrawable)bkscrolview.getBackground()).getBitmap();
	    ImageButton btnprev = findViewById(R.id.imgwalprev);
	    btnprev.setOnTouchListener(new ImageButton.OnTouchListener(){
	    @Override
		public boolean onTouch(View v, MotionEvent event) {
	    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    		((TextView)findViewById(R.id.texttcblank)).setText(" ");
	    		// Steps back one image, wrapping from 0 to 15 so the buttons move round a ring.
	    		if(WhichWallpageNo>0){
					WhichWallpageNo-=1;
		    	}else if(WhichWallpageNo==0){
		    		WhichWallpageNo=WhichWallpageMax;
		    	}
				WhichWallpage="f"+String.valueOf(WhichWallpageNo);
				
		    	// decode at half size on small screens
		    	BitmapFactory.Options option = new BitmapFactory.Options();   
		    	// The sum of width and height picks the sample size. For 480x800 the sum is 1280,
		    	// which is at most 1400, so inSampleSize is 2: each side is halved and a quarter
		    	// of the pixels are decoded. For 720x1280 the sum is 2000, so the image decodes at
		    	// full size. Both upper branches give the same value.
		    	if(screenwidth+screenheight<=1400){
		    		option.inSampleSize = 2;
		    	}else if(screenwidth+screenheight>1400 && screenwidth+screenheight<=2080){
		    		option.inSampleSize = 1;
		    	}else{
		    		option.inSampleSize = 1;
		    	}
				option.inJustDecodeBounds = false;
	    		// getIdentifier turns a name such as f3 into a drawable id. The result replaces
	    		// savebitmap, so download and set both act on the image now on screen.
	    		savebitmap=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(WhichWallpage, "drawable", PackageName),option);
	    		BitmapDrawable db=new BitmapDrawable(getResources(),savebitmap);
				bkscrolview.setBackgroundDrawable(db);
				// Hints the runtime to reclaim the bitmap that was just replaced.
				System.gc();
	    	}else if(event.getAction()==MotionEvent.ACTION_UP){
	    	}
	    	return false;
	    }
	    });
	    
	    ImageButton btnset = findViewById(R.id.imgwalset);
	    btnset.setOnTouchListener(new ImageButton.OnTouchListener(){
	    @Override
		public boolean onTouch(View v, MotionEvent event) {
	    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    		// Only the status text changes on press. The wallpaper work waits for release, so
	    		// the text can be drawn before setting runs.
	    		if(SetWallaperMode==1){
	    			((TextView)findViewById(R.id.texttcblank)).setText(R.string.settingwal);
	    		}
	    	}else if(event.getAction()==MotionEvent.ACTION_UP){
		    		try {
						// The exception is only printed. dialogsetwallpage reports its own set
						// failures with toasts.
						dialogsetwallpage();							
					} catch (IOException e) {						
						e.printStackTrace();
					}
	    	}
	    	return false;
	    }
	    });
	    
	    
	    ImageButton btnpicdownload = findViewById(R.id.imgwaldowload);
	    btnpicdownload.setOnTouchListener(new ImageButton.OnTouchListener(){
	    @Override
		public boolean onTouch(View v, MotionEvent event) {
	    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
	           if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
		    		// The file is named by index, so saving the same image again rewrites a file
		    		// such as wallpapers/f3.jpeg under the storage root.
		    		String fileName=getSDPath()+picsubpath+"f"+WhichWallpageNo+".jpeg";
		    		BitmapFactory.Options option = new BitmapFactory.Options();   
		    		if(screenwidth+screenheight<=1400){
			    		option.inSampleSize = 2;
			    	}else if(screenwidth+screenheight>1400 && screenwidth+screenheight<=2080){
			    		option.inSampleSize = 1;
			    	}else{
			    		option.inSampleSize = 1;
			    	}
					option.inJustDecodeBounds = false;
					if(savebitmap!=null){
						try {
							// On a write failure, a toast reports it and the handler returns
							// before the saved-to message.
							saveBitmapToFile(savebitmap,fileName);
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(),"Picture download fail!",Toast.LENGTH_LONG).show();
							return false;
						}
					}
		    		System.gc();
					// The message is the localized saveto text followed by the full file path.
					String strmsg=RetSavetoString()+fileName;
			    	Toast.makeText(getApplicationContext(), strmsg,Toast.LENGTH_LONG).show();
	           }else{
	        	   Toast.makeText(getApplicationContext(),"No ExternalStorage (SD-Card), picture download fail!",Toast.LENGTH_LONG).show();
	           }
	    	}else if(event.getAction()==MotionEvent.ACTION_UP){
	    	}
	    	return false;
	    }
	    });
	    
	    ImageButton btnnext = findViewById(R.id.imgwalnext);
	    btnnext.setOnTouchListener(new ImageButton.OnTouchListener(){
	    @Override
		public boolean onTouch(View v, MotionEvent event) {
	    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    		((TextView)findViewById(R.id.texttcblank)).setText(" ");
	    		if(WhichWallpageNo<WhichWallpageMax){
					// Steps forward, wrapping from 15 back to 0.
					WhichWallpageNo+=1;
		    	}else if(WhichWallpageNo>=WhichWallpageMax){
		    		WhichWallpageNo=0;
		    	}									    		
				WhichWallpage="f"+String.valueOf(WhichWallpageNo);	
				BitmapFactory.Options option = new BitmapFactory.Options();   
		    	if(screenwidth+screenheight<=1400){
		    		option.inSampleSize = 2;
		    	}else if(screenwidth+screenheight>1400 && screenwidth+screenheight<=2080){
		    		option.inSampleSize = 1;
		    	}else{
		    		option.inSampleSize = 1;
		    	}
				option.inJustDecodeBounds = false;
	    	    // This is the same decode as the previous button, so both buttons keep savebitmap
	    	    // and the background in step.
	    	    savebitmap=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(WhichWallpage, "drawable", PackageName),option);
	    	    BitmapDrawable db=new BitmapDrawable(getResources(),savebitmap);
				bkscrolview.setBackgroundDrawable(db);
				System.gc();
	    	}else if(event.getAction()==MotionEvent.ACTION_UP){
	    	}
	    	return false;
	    }
		});

	
	}
	/**
	 * Returns the external storage root when it is mounted, otherwise the literal string nosdcard.
	 * The download handler checks mounting before calling this.
	 */
	public String getSDPath() {
	  File sdDir = null;
	  boolean sdCardExist = Environment.getExternalStorageState()
	  .equals(Environment.MEDIA_MOUNTED); // judgement is SDcard exist
	  if (sdCardExist) {
	   sdDir = Environment.getExternalStorageDirectory(); //get root path
	   return sdDir.toString();
	  }
	  return "nosdcard";
	 }
	/**
	 * Uses the same check, but falls back to the app's private files directory, so callers get an
	 * absolute path in both cases.
	 */
	public String getSDPath1(){ 
	    File sdDir = null; 
	    boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   //judgement is SDcard exist
	    if(sdCardExist)   
	    {                               
	      sdDir = Environment.getExternalStorageDirectory();//get root path    
	      return sdDir.toString();
	    }else{
		  return  getApplicationContext().getFilesDir().getAbsolutePath();
	    }
	}
	/**
	 * Builds a language tag from the default locale. Chinese and Portuguese get a region suffix
	 * for the listed countries. Other regions, such as zh_SG, keep the bare language code.
	 */
	private String getLanguageEnv() {
		Locale l = Locale.getDefault();
		String language = l.getLanguage();
		// The country is lowercased to match: zh_TW gives zh-TW, zh_HK gives zh-HK, pt_BR gives
		// pt-BR, and any other locale gives only its language, e.g. en_US gives en.
		String country = l.getCountry().toLowerCase();
		if ("zh".equals(language)) {
			if ("cn".equals(country)) {
				language = "zh-CN";
			} else if ("tw".equals(country)) {
				language = "zh-TW";
			} else if ("hk".equals(country)) {
				language = "zh-HK";
			}
		} else if ("pt".equals(language)) {
			if ("br".equals(country)) {
				language = "pt-BR";
			} else if ("pt".equals(country)) {
				language = "pt-PT";
			}
		}
		return language;
	}
	/**
	 * Returns true only for zh-CN, zh-TW or zh-HK. Plain zh from any other region gives false, and
	 * dialogsetwallpage1 then switches to the English texts.
	 */
	public boolean isLunarSetting(){
		String language=getLanguageEnv();
		if(language!=null){
			if(language.trim().equals("zh-CN")
				||language.trim().equals("zh-TW")
				||language.trim().equals("zh-HK")){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	/**
	 * Reports whether the Wi-Fi network is connected, without regard to mobile data.
	 */
	public boolean isWifiConnect() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    
        return mWifi.isConnected();
	}
    /**
     * Writes the bitmap as a quality-100 JPEG, creating missing parent folders first. The parent
     * is the text before the last separator: for /sd/wallpapers/f3.jpeg it is /sd/wallpapers. A
     * path with no separator makes substring throw StringIndexOutOfBoundsException. An existing
     * file is truncated and rewritten.
     */
    public static void saveBitmapToFile(Bitmap bitmap, String _file) throws IOException  {
	BufferedOutputStream os = null;
		try {
		File file = new File(_file);
		int end = _file.lastIndexOf(File.separator);
		String _filePath = _file.substring(0, end);
		File filePath = new File(_filePath);
		if (!filePath.exists()) {
		 filePath.mkdirs();
		}
		file.createNewFile();
		os = new BufferedOutputStream(new FileOutputStream(file));
		// compress returns false instead of throwing when encoding fails, so that result is turned
		// into an IOException for callers.
		if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
			throw new IOException("Could not write " + _file);
		}
		// Flushed here so a write error, e.g. storage full, is thrown from the body.
		os.flush();
		} finally {
		// Errors from close are swallowed so they cannot replace an exception thrown by the body.
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
			}
		}
	}
    }
	/**
	 * Writes a quality-100 JPEG under a plain file name in the app's internal files area via
	 * openFileOutput. It keeps the same false-to-IOException rule as saveBitmapToFile.
	 */
	public void saveBitmapToInternstorageFile(Bitmap bitmap, String filename) throws IOException  {        
		FileOutputStream fos = null;
		try {
	        fos = this.openFileOutput(filename, Context.MODE_WORLD_READABLE);   
	        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
	        	throw new IOException("Could not write " + filename);
	        }
	        fos.close();
	    }finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}            
}
	public static Intent createSetAsIntent(Uri uri, String mimeType) {
		if (uri.getScheme().equals("file")) {
			int index = uri.getPath().lastIndexOf('.');
			if (index != -1) {
				MimeTypeMap.getSingleton().getMimeTypeFromExtension(uri.getPath().substring(index + 1)
						.toLowerCase());
			}
		}
		mimeType = "image/*";       
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		intent.setDataAndType(uri, mimeType);       
		intent.putExtra("mimeType", mimeType);
		return intent;   
}
    
	/**
	 * Decodes the current image afresh into a local bitmap, separate from the savebitmap field. If
	 * storage is mounted and SetWallaperMode is not 1, it saves that bitmap to
	 * wallpapers/landscapeupdate.jpeg and opens a chooser. Otherwise it sets the bitmap with
	 * WallpaperManager and clears the status text shown on press.
	 */
	protected void dialogsetwallpage()throws IOException {


    	BitmapFactory.Options option = new BitmapFactory.Options();   
    	if(screenwidth+screenheight<=1400){
    		option.inSampleSize = 2;
    	}else if(screenwidth+screenheight>1400 && screenwidth+screenheight<=2080){
    		option.inSampleSize = 1;
    	}else{
    		option.inSampleSize = 1;
    	}
		option.inJustDecodeBounds = false;
		    	    
		// Uses the same sample-size rule as the navigation buttons, so the wallpaper has the
		// resolution that was shown.
		Bitmap savebitmap=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(WhichWallpage, "drawable", PackageName),option);
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)&& (SetWallaperMode!=1)){
			
			String savefileName=getSDPath1()+"/wallpapers/"+"landscapeupdate.jpeg";
			if(savebitmap!=null){
				try {
					saveBitmapToFile(savebitmap,savefileName);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// onSetWallpaper goes ahead only if the file exists at that path.
			onSetWallpaper();
		}else{
			try {
				if(savebitmap!=null){
					wallpaperManager.setBitmap(savebitmap);
				}
				Toast.makeText(getApplicationContext(), R.string.setwalok,Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),"Set wallpaper fail!",Toast.LENGTH_LONG).show();
			}	
			((TextView)findViewById(R.id.texttcblank)).setText(" ");
		}
    }   
	public void onSetWallpaper(){
		// This path must match the one dialogsetwallpage writes. If the file is absent, no chooser
		// appears.
		String filename=getSDPath1()+"/wallpapers/"+"landscapeupdate.jpeg";
	    File file = new File(filename);
	    if (file.exists()) {
			Intent intent = createSetAsIntent(Uri.fromFile(file), "image/*");
			// Lets the chosen app read the file through the intent's URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(intent,getString(R.string.set_as)));
	    }
	    
	}
	/**
	 * Returns the localized prefix for the saved-to toast.
	 */
	public String RetSavetoString(){
		return getString(R.string.saveto);
	}
	/**
	 * Shows a confirm dialog. The positive button sets the wallpaper from savebitmap, the image
	 * currently shown. The negative button opens this package's store page.
	 */
	protected void dialogsetwallpage1(){
		String message="\u8bbe\u7f6e\u5f53\u524d\u56fe\u7247\u4e3a\u58c1\u7eb8\uff01";
		String okText="\u786e\u5b9a";
		String rateText="\u8bc4\u5206";
		// The default texts are kept for the three Chinese locales matched by isLunarSetting.
		// Every other locale gets the English texts.
		if(isLunarSetting()==false){
			message="Set current image as wallpaper!";
			okText="Ok";
			rateText="Rate us on google play";
		} 	
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(message);
    	builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
    	    	
    	         public void onClick(DialogInterface dialog, int which) {
    	        	 
    	         BitmapFactory.Options option = new BitmapFactory.Options();   
    	    	 if(screenwidth+screenheight<=1400){
    	    		option.inSampleSize = 2;
    	    	 }else if(screenwidth+screenheight>1400 && screenwidth+screenheight<=2080){
    	    		option.inSampleSize = 1;
    	    	 }else{
    	    		option.inSampleSize = 1;
    	    	 }
    			option.inJustDecodeBounds = false;
    			
    	        // Uses the bitmap currently shown.
    	        if(savebitmap!=null){
    				try {
						wallpaperManager.setBitmap(savebitmap);
				    } catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(),"Set wallpaper fail!",Toast.LENGTH_LONG).show();
    				}
    	        }
    	        System.gc();
    	        	dialog.dismiss();
    	         }
 			});
    	builder.setNegativeButton(rateText,new DialogInterface.OnClickListener() {
    	      	 
   	         public void onClick(DialogInterface dialog, int which) {
   	        	 Intent intent = new Intent(Intent.ACTION_VIEW);
   	        	 // The market scheme is handled by the store app, which opens the listing for this
   	        	 // package id.
   	        	 intent.setData(Uri.parse("market://details?id=com.PelsaZo"));
   	        	 startActivity(intent);
   	        	 dialog.dismiss();
   	         }
    		});
    	AlertDialog dialogSet=builder.create();
    	dialogSet.show();
	 }
	
}
