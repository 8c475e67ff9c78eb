/*
 * Runs the battle screen. It reads the game mode and the per-slot speed and time values from the
 * launching intent and hands them to the BattleGame_pen view taken from the layout. When that view
 * calls back through its listener, the mode and five results go on to BattleResult and this screen
 * closes. The sound flag is kept in shared preferences under "SoundFlg" with a default of true; it
 * is pushed into the view on create and before the menu shows, and the menu flips and saves it.
 */
package com.Prinovia.battle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.Prinovia.R;
import com.Prinovia.util.BaseActivity;

public class BattleGame extends BaseActivity {

	private BattleGame_pen view = null; 
	private int setting_game = 0;
	private int[] setting_speed;
	private int[] setting_time;
	private void getIntentData(){

		Bundle extra = this.getIntent().getExtras();
		setting_game = extra.getInt("GameMode");
		// Mode 3 reads only the keys Speed1–Speed3 and Time1–Time3, so slots 3 and 4 keep the
		// array default of 0 and still reach the view as 0; every other mode reads five slots.
		if(setting_game==3){
			for(int i=0;i<3;i++){
				setting_speed[i] = extra.getInt("Speed"+(i+1));
				setting_time[i] = extra.getInt("Time"+(i+1));
			}
		}else{
			for(int i=0;i<5;i++){
				setting_speed[i] = extra.getInt("Speed"+(i+1));
				setting_time[i] = extra.getInt("Time"+(i+1));
			}
		}
	}
	public void onCreate(Bundle savedInstanceState) {

		// Both arrays must exist before getIntentData writes into them; index 5 is never filled or
		// read.
		setting_speed = new int[6];
		setting_time = new int[6];

		// This only needs getIntent, so it can run before super.onCreate and the layout.
		getIntentData();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.battle_game);
	    

		// Must follow setContentView, since the battle_view id is only found once the layout is
		// inflated.
		view = (BattleGame_pen)findViewById(R.id.battle_view);
		view.setGameMode(setting_game);
		view.setSpeed1(setting_speed[0]);
		view.setSpeed2(setting_speed[1]);
		view.setSpeed3(setting_speed[2]);
		view.setSpeed4(setting_speed[3]);
		view.setSpeed5(setting_speed[4]);
		view.setTime1(setting_time[0]);
		view.setTime2(setting_time[1]);
		view.setTime3(setting_time[2]);
		view.setTime4(setting_time[3]);
		view.setTime5(setting_time[4]);
		view.setOnSettingListener(onSettingListener);

		final SharedPreferences spref = this.getSharedPreferences("prefkey", Context.MODE_PRIVATE);
        view.setSoundFlg(spref.getBoolean("SoundFlg", true));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the view's bitmaps once the activity itself is torn down.
		view.destroyBITMAP();

	}


	/** バックキーが押下された時 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens GameBattle and finishes this activity, instead of leaving the battle on the
		// back stack.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, GameBattle.class);
			startActivity(intent);
			finish();
			return true;	
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}





	/** オプションメニューを生成する */
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Re-read on every menu opening, so the title matches the stored flag: "On→Off" means a
		// tap will turn sound off.
		final SharedPreferences spref = this.getSharedPreferences("prefkey", Context.MODE_PRIVATE);
        view.setSoundFlg(spref.getBoolean("SoundFlg", true));
		if(view.getSoundFlg())
			menu.findItem(R.id.menu_sound_switch).setTitle("Sound\n(On→Off)");
		else
			menu.findItem(R.id.menu_sound_switch).setTitle("Sound\n(Off→On)");
		return super.onPrepareOptionsMenu(menu);
	}

	// メニューが選択された場合の動作設定
	@Override
	public synchronized boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean ret = super.onMenuItemSelected(featureId, item);

		final SharedPreferences spref = this.getSharedPreferences("prefkey", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spref.edit();

		switch (item.getItemId()) {



		case R.id.menu_hp:

			Intent HP_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example/home/"));
			startActivity(HP_intent);
			break;

		case R.id.menu_apk:

			Intent androidMarket_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample-Studio"));
			startActivity(androidMarket_intent);				

			break;

		case R.id.menu_end:
			finish();
			break;

		case R.id.menu_sound_switch:
			// commit writes the new flag at once, so the next onPrepareOptionsMenu reads it back
			// and shows the new title.
			if(view.getSoundFlg()){
				view.setSoundFlg(false);
			}
			else{
				view.setSoundFlg(true);
			}
			editor.putBoolean("SoundFlg", view.getSoundFlg());
			editor.commit();
			break;
		default:
			break;

		}

		return ret;  

	}



	/**
	 * The view calls onSetting; the mode and Result1–Result5 are copied as extras, and finish
	 * keeps the battle from being returned to from the results screen.
	 */
	private BattleGame_pen.OnSettingListener onSettingListener = 
			new BattleGame_pen.OnSettingListener(){

		@Override
		public void onSetting() {
			Intent intent = new Intent(BattleGame.this, BattleResult.class);
			intent.putExtra("GameMode", view.getGameMode());
			intent.putExtra("Result1", view.getResult1());
			intent.putExtra("Result2", view.getResult2());
			intent.putExtra("Result3", view.getResult3());
			intent.putExtra("Result4", view.getResult4());
			intent.putExtra("Result5", view.getResult5());

			startActivity(intent);

			finish();

		}    	
	};
}
