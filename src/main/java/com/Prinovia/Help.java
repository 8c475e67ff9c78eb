/*
 * Shows the help layout and, on every resume, a DirectTap icon overlay. The options menu is the
 * same one the other screens use, and it reads and writes the shared "SoundFlg" preference in
 * "prefkey". Back returns to the Prinovia title screen.
 */
package com.Prinovia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.Prinovia.util.BaseActivity;
import com.directtap.DirectTap;

//
//　Help画面
//

public class Help extends BaseActivity{	
	
	 /**
	  * A local copy of the shared sound preference. It is only used here to label and toggle the
	  * menu item, since this screen plays no sound itself.
	  */
	 boolean SoundFlg;

	//
	//　オンクリエイト
	//
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	       		       
		//音のオンオフ設定
		SharedPreferences pref = getSharedPreferences(
				"prefkey",
				MODE_PRIVATE);
		 SoundFlg = pref.getBoolean("SoundFlg", true);
	 
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		// Built in onResume rather than onCreate, so the overlay is requested again each time the
		// user comes back to this screen.
		new DirectTap.Icon(Help.this)
			.setIconSize(70)
			.setIconNumber(3)
			.setIconOrientation(0)
			.setIconPosition(53)
			.showOverlay();


	}
	
    public boolean onCreateOptionsMenu(Menu menu){
    	super.onCreateOptionsMenu(menu);
    	MenuInflater mInflater = getMenuInflater();
    	mInflater.inflate(R.menu.menu,menu);
    	return super.onCreateOptionsMenu(menu);
    }
    
    public boolean onPrepareOptionsMenu(Menu menu){
		SharedPreferences pref = getSharedPreferences(
				"prefkey",
				MODE_PRIVATE);
		// Reloaded before each menu display so that a change made on another screen shows up in
		// the label.
		SoundFlg = pref.getBoolean("SoundFlg", true);
		Log.d("sound","s"+SoundFlg);
		
    	if(SoundFlg){
    		menu.findItem(R.id.menu_sound_switch).setTitle("Sound\n(On→Off)");
    	}
    	else{
    		menu.findItem(R.id.menu_sound_switch).setTitle("Sound\n(Off→On)");
    	}
    	return super.onPrepareOptionsMenu(menu);
    }


    public synchronized boolean onMenuItemSelected(int featureId,MenuItem item){
    	boolean result = super.onMenuItemSelected(featureId,item);
        Intent intent;
    	SharedPreferences pref = getSharedPreferences(
    			"prefkey",
    			MODE_PRIVATE);
    	SharedPreferences.Editor editor = pref.edit();
    	
    	switch(item.getItemId()){
    	case R.id.menu_apk:
    		intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Apps"));
    		startActivity(intent);
    		break;
		case R.id.menu_hp:
    		intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.apps-studio.example/"));
    		startActivity(intent);
			break;
    	case R.id.menu_sound_switch:
    		// The field is flipped and then committed, so the title screen and the game read the
    		// new value the next time they open.
    		SoundFlg=!SoundFlg;
    		editor.putBoolean("SoundFlg", SoundFlg);
    		editor.commit();
    		break;
    		
    	case R.id.menu_end:
    	    finish();
    		break;
    	default:
    		break;
    	}
    	return result;
    }
	
	 

    //　バックキーが押されたことを想定
    public boolean onKeyDown(int keyCode, KeyEvent event)                        
	{
		boolean ret;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			
			Intent intent;
			// The title screen finishes itself when it opens Help, so Back has to start it again
			// explicitly instead of relying on the back stack.
			intent = new Intent(this, Prinovia.class);
			startActivity(intent);
        	finish();
			
			ret = true;

			break;
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

 

} // class =====================================================================================
