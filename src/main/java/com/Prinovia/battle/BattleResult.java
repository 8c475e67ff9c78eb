/*
 * Shows the result screen of a battle game: onCreate reads the mode and five per-game results from
 * the launching intent's extras, hands them to the BattleResultView declared in the battle_result
 * layout, and adds a MicroAdLayout banner. A touch on the view or the back key starts the Prinovia
 * activity and finishes this one. The menu's exit item also finishes it. The sound flag lives in
 * the "SoundFlg" entry of the "prefkey" preferences; the view holds a copy that onCreate,
 * onPrepareOptionsMenu and the menu toggle keep in step. onDestroy calls the view's
 * finishActivity, which stops its draw thread and frees its images and sounds.
 */
package com.Prinovia.battle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Prinovia.Prinovia;
import com.Prinovia.R;
import com.Prinovia.util.BaseActivity;
import com.Prinovia.util.MyCustomAdWhrilInterface;
import com.adwhirl.AdWhirlLayout;
import com.directtap.DirectTap;

import jp.Adlantis.Android.AdlantisView;
import jp.co.microad.smartphone.sdk.MicroAdLayout;

import mediba.ad.sdk.android.MasAdView;

/**
*
* バトルゲーム　結果画面
*
*/
public class BattleResult extends BaseActivity implements MyCustomAdWhrilInterface {

	private BattleResultView		view;
	
	private AdWhirlLayout adWhirlLayout;

	/**
	 * Game count handed to the view, which draws the three-game layout for 3 and the five-game
	 * layout for any other value.
	 */
	private int		setting_game = 0;
	/**
	 * Per-round outcomes; the view draws the OK mark for 0 and the NG mark for any other value.
	 */
	private int		result_1	= 0;
	private int		result_2	= 0;
	private int		result_3	= 0;
	private int		result_4	= 0;
	private int		result_5	= 0;

	/***************************************************************************
	 * バトルゲーム開始用ボタンをタッチした時
	 * (オーバーライド)
	 ***************************************************************************/
	private BattleResultView.OnGameStartListener onGameStartListener = new BattleResultView.OnGameStartListener() {

		@Override
		public void onGameStart() {
			
			// Starting the title activity and then finishing keeps this result screen off the back
			// stack.
			Intent intent = new Intent(BattleResult.this, Prinovia.class);
			startActivity(intent);
			finish();
		}
	};

	/***************************************************************************
	 * 生成
	 ***************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		/* 親の呼び出し */
		super.onCreate(savedInstanceState);
		
		/* intentからゲームのモードと結果を取得 */
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();		
		// Bundle.getInt gives 0 for a missing key, so a missing result is drawn as an OK mark. A
		// missing mode of 0 falls into the five-game layout with no marks, since the drawing loop
		// then runs zero times.
		setting_game = extras.getInt("GameMode"); 
		result_1 = extras.getInt("Result1"); 
		result_2 = extras.getInt("Result2"); 
		result_3 = extras.getInt("Result3"); 
		result_4 = extras.getInt("Result4"); 
		result_5 = extras.getInt("Result5"); 

		/* アクティビティの初期化 */
		setContentView(R.layout.battle_result);
	    
		/* BattleResultの初期化 */
		view = (BattleResultView) findViewById(R.id.result_view);
		// These values are only stored in the view's fields; its draw thread reads the mode and
		// results again on every frame.
		view.setOnGameStartListener(onGameStartListener);
		view.setGameMode(setting_game);
		view.setResult1(result_1);
		view.setResult2(result_2);
		view.setResult3(result_3);
		view.setResult4(result_4);
		view.setResult5(result_5);
		
		/* SharedPreferences の取得 */
		SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		// The sound flag defaults to true when the preference has never been written.
		view.setSoundFlg(pref.getBoolean("SoundFlg", true));
		
		// The banner takes the full width and its own height inside the layout_adwhirl container.
		RelativeLayout.LayoutParams adWhirlLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		MicroAdLayout micro_ad = new MicroAdLayout(this);
		micro_ad.init(this);
		LinearLayout layout = (LinearLayout)findViewById(R.id.layout_adwhirl);
		layout.addView(micro_ad, adWhirlLayoutParams);
		layout.invalidate();
	}

	/**
	 *****************************************************
	 * keyDown
	 ****
	 * @param keyCode		キーコード
	 * @param event			イベント層
	 * @return				bool型
	 *****************************************************
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		/* 変数宣言 */
		boolean return_flg;

		// Back returns to the title activity instead of the previous screen; returning true keeps
		// the default back handling from also running.
		if(keyCode == KeyEvent.KEYCODE_BACK) {

			/* インテント クラス(タイトル画面)の呼び出し */
			Intent intent = new Intent(BattleResult.this, Prinovia.class);
			startActivity(intent);
			finish();
			
			/* 戻す */
			return_flg = true;
		} else {
			
			/* 戻す */
			return_flg = super.onKeyDown(keyCode, event);
		}
		return return_flg;
	}

	@Override
	protected void onResume() {
		
		/* 親メソッドの呼び出し */
		super.onResume();

		// Every time the activity resumes, a DirectTap icon overlay is shown with these fixed
		// settings for icon size, count, orientation and position.
		new DirectTap.Icon(this)
		// Icon Size
		.setIconSize(100)
		// Icon Number
		.setIconNumber(3)
		// Layout Orientation
		.setIconOrientation(0)
		// Layout Position
		.setIconPosition(80)
		.showOverlay();
	}

	@Override
	protected void onPause() {
	
		/* 親メソッドの呼び出し */
		super.onPause();
	}

	/***************************************************************************
	 * 破棄された時
	 ***************************************************************************/
	@Override
	public void onDestroy() {
		
		/* BattleResultViewの終了処理 */
		// Stops the draw loop and releases bitmaps and the SoundPool before the activity itself is
		// torn down.
		view.finishActivity();
		
		/* 親ｸﾗｽの呼び出し */
		super.onDestroy();
		
	}

	/*
	 * 生成したときの処理
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		// Inflates the shared menu resource whose app, web, exit and sound items are handled in
		// onMenuItemSelected.
		inflater.inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/***************************************************************************
	 * 
	 * @param Menu
	 * @return onPrepareOptionsMenu: flag
	 ***************************************************************************/
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		/* SharedPreferences の取得 */
		SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		// The stored flag is re-read every time the menu opens, so a change made on another screen
		// shows up in the title: stored true gives "On→Off", stored false gives "Off→On".
		view.setSoundFlg(pref.getBoolean("SoundFlg", true));
		if (view.getSoundFlg() == true) {

			/* 文字列の設定 */
			menu.findItem(R.id.menu_sound_switch).setTitle("Sound\n(On\u2192Off)");

		} else {

			/* 文字列の設定 */
			menu.findItem(R.id.menu_sound_switch).setTitle("Sound\n(Off\u2192On)");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/***************************************************************************
	 * pref (同期あり)
	 * @param featureId , item
	 * @return boolean
	 ***************************************************************************/
	@Override
	synchronized public boolean onMenuItemSelected(int featureId,
			final MenuItem item) {
		
		/* ローカル変数宣言 */
		boolean flg = super.onMenuItemSelected(featureId, item);
		SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		Intent intent;

		/* アイテムの種類取得 */
		switch (item.getItemId()) {

		/* 自分のアプリへ */
		case R.id.menu_apk:
			intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:SAMPLE-PUB"));
			startActivity(intent);
			break;

		/* Webへ */
		case R.id.menu_hp:
			intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.studio.example/games/"));
			startActivity(intent);
			break;

		/* 終了 */
		case R.id.menu_end:
			finish();
			break;

		/* サウンドOn/Off */
		case R.id.menu_sound_switch:
			// Flips the view's copy, then writes it back with commit, which saves synchronously,
			// so the next onPrepareOptionsMenu on any screen reads the new value.
			view.setSoundFlg(!view.getSoundFlg());
			editor.putBoolean("SoundFlg", view.getSoundFlg());
			editor.commit();
			break;

		default:
			break;
		}
		// The superclass result is returned whichever item was handled here.
		return flg;
	}

	@Override
	public void adWhirlGeneric() {
		
	}

	/***************************************************************************
	 * microAd実行
	 ***************************************************************************/
	@Override
	public void performEventMicroAd() {
		
		MicroAdLayout micro_ad = new MicroAdLayout(this);
		micro_ad.init(this);
		adWhirlLayout.addView(micro_ad);
	}

	/***************************************************************************
	 * AdLantis実行
	 ***************************************************************************/
	@Override
	public void performEventAdLantis() {
		
		// The ad height is capped at 50 density-independent pixels converted to pixels: at density
		// 2.0 the cap is 100.
		final int diHeight = 50;
		AdlantisView adlantis = new AdlantisView(this);
		float density = getResources().getDisplayMetrics().density;
		adWhirlLayout.addView(adlantis);
		adWhirlLayout.setMaxHeight((int) (diHeight * density));
	}

	/*
	 * mediba実行
	 */
	@Override
	public void performEventMediba() {
		
		MasAdView mediba = new MasAdView(this);
		adWhirlLayout.addView(mediba);
	}
}
