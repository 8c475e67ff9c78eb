/*
 * Runs one puzzle stage. It reads the stage number from the launching intent, picks a background
 * by stage band, and hands the number and the stored sound setting to the Game_pen view. When the
 * view reports a finished stage through its OnSettingListener, the view's score and two rev values
 * go to Setting and this screen finishes. Back also leads to Setting. The options menu shares the
 * "SoundFlg" preference in "prefkey" with the other screens, and the ExchangerListener callbacks
 * show or hide a spinner while an interstitial is prepared.
 */
package com.Prinovia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.Prinovia.util.BaseActivity;
import com.cyvenor.Exchanger;
import com.cyvenor.ExchangerListener;

//
//　Game.java
//

public class Game extends BaseActivity implements ExchangerListener{
	//セーブ用
	private int stage_number = 1; 
	private int stage_clear = 0;
	private int stage_rev = 0;
	private int stage_rev_num = 0;
	
	// アプリケーションコード
	private static final String APPLICATION_CODE = "YOUR_APPLICATION_CODE";
	private ProgressDialog progressDialog = null;
	public boolean ExchangerListenerFlg = false;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        //画面遷移のintentからデータ受け取る
    	Bundle extras = getIntent().getExtras(); 
        // The launching intent must carry "Stage_Number". getInt gives 0 when the key is absent,
        // and 0 falls in no background band below.
        stage_number = extras.getInt("Stage_Number");				//出題する番号
    	
        super.onCreate (savedInstanceState);
        setContentView(R.layout.game);
        
        // findViewById only finds the layout's views after setContentView on the line above has
        // run.
        BackLayout = (FrameLayout) findViewById(R.id.gameback);
		// Stages form two sets of 25 (1-25 and 26-50), each cut into five bands of five. For
		// example, stage 33 lies in 31-35 and gets the normal background. A number outside 1-50
		// matches no branch and keeps the layout's own background.
		if(stage_number >= 1 && stage_number <= 5 || stage_number >= 26 && stage_number <= 30){
			BackLayout.setBackgroundResource(R.drawable.gameback_easy);
		}else if(stage_number >= 6 && stage_number <= 10 || stage_number >= 31 && stage_number <= 35){
			BackLayout.setBackgroundResource(R.drawable.gameback_normal);
		}else if(stage_number >= 11 && stage_number <= 15 || stage_number >= 36 && stage_number <= 40){
			BackLayout.setBackgroundResource(R.drawable.gameback_hard);
		}else if(stage_number >= 16 && stage_number <= 20 || stage_number >= 41 && stage_number <= 45){
			BackLayout.setBackgroundResource(R.drawable.gameback_extra);
		}else if(stage_number >= 21 && stage_number <= 25 || stage_number >= 46 && stage_number <= 50){
			BackLayout.setBackgroundResource(R.drawable.gameback_special);
		}
        
        // 描画クラス
        view = (Game_pen)findViewById(R.id.play_view);
        view.setStage(stage_number); //ゲーム画面へ
        
        //クリックリスナー登録
        view.setOnSettingListener(onSettingListener);
        
        //音のオンオフ
        SharedPreferences pref = getSharedPreferences(
		"prefkey",
		MODE_PRIVATE);
        // The default of true means sound is on until the user has switched it off once.
        view.setSoundFlg(pref.getBoolean("SoundFlg", true));

        //CyvenorExchanger モジュール
        Exchanger.start(this, APPLICATION_CODE, false);
        ExchangerListenerFlg = false;
        
        mMainActivity = this;
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	view.destroyBITMAP();
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret;
		switch(keyCode){
		// Back opens Setting and finishes this activity, so the stage is not left under Setting.
		// Returning true consumes the key.
		case KeyEvent.KEYCODE_BACK: //戻るボタンで設定画面へ
			
			Intent intent;
			intent = new Intent(this, Setting.class);
			startActivity(intent);
        	finish();
			
			ret = true;

			break;
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public boolean onCreateOptionsMenu(Menu menu){
    	super.onCreateOptionsMenu(menu);
    	MenuInflater mInflater = getMenuInflater();
    	mInflater.inflate(R.menu.menu,menu);
    	return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * The preference is read again each time the menu opens, because another screen may have
     * changed it. The title names the current state and the state a tap switches to.
     */
    public boolean onPrepareOptionsMenu(Menu menu){
    	SharedPreferences pref = getSharedPreferences(
				"prefkey",
				MODE_PRIVATE);
    	view.setSoundFlg(pref.getBoolean("SoundFlg", true));
    	if(view.getSoundFlg()){
    		menu.findItem(R.id.menu_sound_switch).setTitle("Sound\n(On→Off)");
    	}
    	else{
    		menu.findItem(R.id.menu_sound_switch).setTitle("Sound\n(Off→On)");
    	}
    	return super.onPrepareOptionsMenu(menu);
    }
   
    /**
     * The sound toggle flips the flag held by the view and saves the new value with commit, which
     * writes before returning. The other items only start an activity or finish.
     */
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
    		view.setSoundFlg(!view.getSoundFlg());
    		editor.putBoolean("SoundFlg", view.getSoundFlg());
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
    
	/**
	 * Passing null as the listener means onStartWaiting, onShow and onShowNotPossible are not
	 * called, so no spinner appears.
	 */
	public void showFullScreenWithout(View v){
    	// インタースティシャル広告を表示します。
		Exchanger.showFullScreen(this, null);
	}
     
    public void showFullScreenWith(View v){
    	// インタースティシャル広告を表示します。
    	Exchanger.showFullScreen(this, this);
    }
	

	public void onDismiss(Activity activity_dismiss, int type) {
		switch (type) {
		default:
			break;
		}
	}
    	
		public void onShow(Activity activity) {
		// インタースティシャル広告が表示された。 プログレスダイアログを表示していた場合は非表示にします。
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void onShowNotPossible(Activity activity, int errorCode) {
		// インタースティシャル広告が表示できなかった。 プログレスダイアログを表示していた場合は非表示にします。
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	/**
	 * The spinner cannot be cancelled by the user, so it stays until onShow or onShowNotPossible
	 * dismisses it. The guard keeps a second dialog from opening over one that is already showing.
	 */
	public void onStartWaiting(Activity activity) {
		// インタースティシャル広告準備中。 プログレスダイアログを表示します（まだ表示されていない場合のみ）。
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
	
    /**
     * Called by Game_pen when a stage ends. The values are read from the view at that moment,
     * before Game is finished and the view goes away.
     */
    private Game_pen.OnSettingListener onSettingListener = new Game_pen.OnSettingListener() {
        @Override
        public void onSetting() {
        	//クリア点数呼び出し
            // Score and the two rev values go to Setting under "SCORE", "REV" and "REV_NUM".
            // Setting must read these exact keys.
            stage_clear = view.getScore();
            stage_rev = view.getRev();
            stage_rev_num = view.getRevNum();
            //クリアの値渡して画面遷移
            Intent intent = new Intent(Game.this, Setting.class);
            intent.putExtra("SCORE", stage_clear);
            intent.putExtra("REV", stage_rev);
            intent.putExtra("REV_NUM", stage_rev_num);
            Log.d("stage_clear",stage_clear+"");
            Log.d("stage_rev",stage_rev+"");
            Log.d("stage_rev_num",stage_rev_num+"");
            startActivityForResult(intent, 0);
            // Finishing right after starting Setting means Back from Setting cannot return to this
            // finished stage.
            finish();
        }
    };
    
	FrameLayout BackLayout;
	
    public Activity mMainActivity;
    // Game View
    private Game_pen view;
}
