/*
 * Hosts the battle game setup screen. onCreate shows the GameBattleView from the battle layout,
 * gives it the stored sound flag and a start listener, and adds a MicroAdLayout banner. When the
 * view reports a start, the listener reads the chosen mode and the per-game speed and time values
 * from the view, passes them as extras to BattleGame, and finishes this screen. The back key
 * returns to Prinovia, and the options menu shares the "prefkey"/"SoundFlg" sound setting with the
 * other screens. onDestroy has the view release its resources.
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

import jp.Adlantis.Android.AdlantisView;
import jp.co.microad.smartphone.sdk.MicroAdLayout;

import mediba.ad.sdk.android.MasAdView;

/**
*
* バトルゲーム画面
*
*/
public class GameBattle extends BaseActivity implements MyCustomAdWhrilInterface {

	private GameBattleView		view;
	
	private AdWhirlLayout adWhirlLayout;

	/***************************************************************************
	 * バトルゲーム開始用ボタンをタッチした時
	 * (オーバーライド)
	 ***************************************************************************/
	private GameBattleView.OnGameStartListener onGameStartListener = new GameBattleView.OnGameStartListener() {

		@Override
		public void onGameStart() {
			
			Intent intent = new Intent(GameBattle.this, BattleGame.class);

			//モードの取得
			int game_mode = view.getGameMode();
			// The mode decides how many Speed and Time pairs follow: 3 sends Speed1 to Speed3 and
			// Time1 to Time3, and any other value sends five of each.
			intent.putExtra("GameMode", game_mode);

			//3ゲームモードの時
			if (game_mode == 3){
				//3つ分の速度設定、回転時間の登録
				for(int i = 0; i < 3; i ++){
					// Extra names count from 1 while the view's getters take a 0-based index, so i
					// = 0 stores getSpeed(0) under "Speed1".
					intent.putExtra("Speed" + (i + 1), view.getSpeed(i));
					intent.putExtra("Time" + (i + 1), view.getTime(i));
				}
			} else {
				//5つ分の速度設定、回転時間の登録
				for(int i = 0; i < 5; i ++){
					intent.putExtra("Speed" + (i + 1), view.getSpeed(i));
					intent.putExtra("Time" + (i + 1), view.getTime(i));
				}
			}

			startActivity(intent);
			// Finishing here removes the setup screen so it is not left underneath BattleGame.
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
		
		/* アクティビティの初期化 */
		setContentView(R.layout.battle);
	    
		/* BattleViewの初期化 */
		view = (GameBattleView) findViewById(R.id.battle_view);
		view.setOnGameStartListener(onGameStartListener);

		/* SharedPreferences の取得 */
		SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		// The flag defaults to true when the preference has never been written.
		view.setSoundFlg(pref.getBoolean("SoundFlg", true));
		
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

		// Back goes to the title activity and finishes this one; returning true stops the default
		// back handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {

			/* インテント クラス(タイトル画面)の呼び出し */
			Intent intent = new Intent(GameBattle.this, Prinovia.class);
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
		
		/* BattleViewの終了処理 */
		// The view's finishActivity releases its resources before super.onDestroy runs.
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
		// The flag is read fresh each time the menu opens, so a toggle made on another screen
		// gives the right title here.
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
			// Toggles the view's copy and commits it, so every screen reading "SoundFlg" sees the
			// new value.
			view.setSoundFlg(!view.getSoundFlg());
			editor.putBoolean("SoundFlg", view.getSoundFlg());
			editor.commit();
			break;

		default:
			break;
		}
		// The superclass result is returned for every item.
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
		
		// The maximum height is 50 times the display density in pixels, for example 75 at density
		// 1.5.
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
