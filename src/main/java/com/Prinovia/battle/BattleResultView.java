/*
 * Draws the battle result screen on a SurfaceView from its own thread. The owning activity sets
 * the mode, five results, sound flag and start listener through the setters. surfaceCreated then
 * starts run, which builds scaled images once per start and repaints the background, finish logo,
 * result frame and one OK or NG mark per game until the thread field is cleared. surfaceDestroyed
 * clears that field and joins the thread, and finishActivity does the same before freeing bitmaps,
 * images and the SoundPool, so drawing and release never overlap. Any touch-down calls the start
 * listener.
 */
package com.Prinovia.battle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.Prinovia.R;
import com.Prinovia.util.resizeImage;

/**
*
* バトルゲーム　結果画面
*
*/
public class BattleResultView extends SurfaceView implements
	SurfaceHolder.Callback, Runnable {

	/**
	 * Scaled background, built in run from bmpBack, which initialize decodes once.
	 */
	private resizeImage img_back;//リサイズイメージ(背景)
	private SurfaceHolder holder;//サーフェイスホルダー
	private Bitmap bmpBack;      //Bitmap(背景)

	/**
	 * Scaled images created in run and freed with delete in finishActivity; setting_game picks the
	 * 3 or 5 variant.
	 */
	private resizeImage img_finish3;   //リサイズイメージ(終了)
	private resizeImage img_finish5;   //リサイズイメージ(終了)
	private resizeImage img_r_frame3;  //リサイズイメージ(結果枠)
	private resizeImage img_r_frame5;  //リサイズイメージ(結果枠)
	/**
	 * One OK image and one NG image are shared by every result slot; resultDraw moves them with
	 * setPos before each draw.
	 */
	private resizeImage img_ok;        //リサイズイメージ(OK)
	private resizeImage img_ng;        //リサイズイメージ(NG)

	//リサイズ用変数
	private float re_size_width;//リサイズ幅
	/**
	 * Scale factors of the actual view size against the 480×728 base; both stay at 0 until run
	 * computes them.
	 */
	private float re_size_height;//リサイズ高さ

	private Resources r;
	/**
	 * Set true in initialize and not cleared in this class, so run rebuilds the scaled images at
	 * every thread start.
	 */
	private boolean init_flg;

	private OnGameStartListener onGameStartListener;// ボタンコールバック

	private static final int DEF_WIDTH = 480;//基準View幅
	private static final int DEF_HEIGHT = 728;//基準View高さ

	private SoundPool soundPool;//サウンドプール
	private int soundIds;       //サウンド

	private boolean	SoundFlg;	//サウンドのOnOff

	/**
	 * Written from the UI thread and read by the draw loop; volatile makes clearing it visible to
	 * the loop, which stops once it reads null.
	 */
	private volatile Thread thread;

	/**
	 * 3 selects the three-game layout; any other value selects the five-game layout and sets how
	 * many result slots are drawn.
	 */
	private int setting_game = 0;

	/**
	 * 0 draws this round with the OK mark; any other value draws it with the NG mark.
	 */
	private int	game_result_1 = 0;
	private int game_result_2 = 0;
	private int game_result_3 = 0;
	private int game_result_4 = 0;
	private int game_result_5 = 0;

	/***************************************************************************
	 * コールバックの設定ﾒｿｯﾄﾞ
	 ***************************************************************************/
	public interface OnGameStartListener {
		public void onGameStart();	//スタートボタンを押した時
	}
	
	public interface OnGameHelpListener {
		public void onGameHelp();	//ヘルプボタンを押した時
	}

	/***************************************************************************
	 * 生成
	 ***************************************************************************/
	public BattleResultView(Context context) {
		super(context);

		//初期化
		initialize(context);
	}

	/***************************************************************************
	 * 生成
	 * @param context
	 * @param attrs
	 ***************************************************************************/
	public BattleResultView(Context context, AttributeSet attrs) {
		super(context, attrs);

		//初期化
		initialize(context);
	}

	/***************************************************************************
	 * 生成
	 * @param context
	 * @param attrs
	 * @param defStyle
	 ***************************************************************************/
	public BattleResultView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);

		//初期化
		initialize(context);
	}

	/***************************************************************************
	 * リソースの読み込み等、各種処理初期化
	 * @param context
	 ***************************************************************************/
	private void initialize(Context context){

		//初期化フラグ
		init_flg = true;

		//リソースの取得
		r = context.getResources();

		//サーフェイスホルダーの設定
		holder = getHolder();
		holder.addCallback(this);
		holder.setFixedSize(getWidth(), getHeight());

		//Bitmapの読み込み
		bmpBack = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.battle_back);

		//サウンド関係
		soundPool = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
		// Loads the button sound into a pool limited to one stream; the returned id is kept for
		// finishActivity.
		soundIds = soundPool.load(context, R.raw.button, 1);	
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/***************************************************************************
	 * 生成された時
	 * @param holder		presenter holder
	 ***************************************************************************/
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		//スレッドの開始
		thread = new Thread(this);
		// Each surface creation gets a new thread, and the loop in run continues only while this
		// field still points to a thread.
		thread.start();
	}

	/***************************************************************************
	 * 廃棄された時
	 * @param holder		presenter holder
	 ***************************************************************************/
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the field ends the loop after the current frame, and the join waits for the
		// thread to exit, so nothing draws on the surface or the bitmaps once this returns.
		Thread old = thread;
		// The field must be cleared before the join: the loop checks it at the top of each pass,
		// so without this step join would wait forever.
		thread = null;
		if (old != null) {
			try {
				old.join();
			} catch (InterruptedException e) {
				// Restores the interrupt status for the caller; in this case the loop may still be
				// running when the method returns.
				Thread.currentThread().interrupt();
			}
		}
	}

	/***************************************************************************
	 * タッチした時
	 * 
	 * (オーバーライド)
	 * @param event		イベント
	 * @return	boolean
	 ***************************************************************************/
	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {

		//ローカル変数定義
		boolean ret_flg = false;
		
		// Only ACTION_DOWN is handled and returns true; other actions return false, so each tap
		// calls the listener once.
		switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: 
        	//イベントの実行
        	onGameStartListener.onGameStart();
        	ret_flg = true;
        	break;
		}
		return ret_flg;
	}

	/***************************************************************************
	 * スレッドの処理
	 ***************************************************************************/
	@Override
	public void run() {

		Canvas canvas = null;

		Rect view_size;

		//実際のViewサイズの取得
		if (init_flg == true){

			view_size = new Rect(this.getLeft(), this.getTop(),
					this.getRight(), this.getBottom());

			// The factors start at 0, so for a view with positive right and bottom edges the else
			// branches run and each factor is edge over base. Right 720 and bottom 1092 give 720 /
			// 480 = 1.5 and 1092 / 728 = 1.5.
			if (re_size_width >= view_size.right) {
				re_size_width = (float)DEF_WIDTH / view_size.right;
			} else {
				re_size_width =  (float)view_size.right / DEF_WIDTH ;
			}
			if (re_size_height >= view_size.bottom) {
				re_size_height = (float)DEF_HEIGHT / view_size.bottom;
			} else {
				re_size_height = (float)view_size.bottom / DEF_HEIGHT ;
			}

			// ロゴサイズ(背景)の初期化 
			img_back =  new resizeImage(bmpBack, 0,
					0, re_size_width, re_size_height);

			// ロゴサイズ(finish)の初期化 
			img_finish3 =  new resizeImage(BitmapFactory.decodeResource(r, R.drawable.finish_3game),0,
					0, re_size_width, re_size_height);
			// Both finish logos share one position; each frame draws only one of them, picked by
			// setting_game.
			img_finish3.setPos(130,200);

			// ロゴサイズ(finish)の初期化 
			img_finish5 =  new resizeImage(BitmapFactory.decodeResource(r, R.drawable.finish_5game),0,
					0, re_size_width, re_size_height);
			img_finish5.setPos(130,200);

			// ロゴサイズ(r_frame)の初期化 
			img_r_frame3 =  new resizeImage(BitmapFactory.decodeResource(r,
					R.drawable.r_frame3),0, 0, re_size_width, re_size_height);
			img_r_frame3.setPos(160,360);

			// ロゴサイズ(r_frame)の初期化 
			img_r_frame5 =  new resizeImage(BitmapFactory.decodeResource(r,
					R.drawable.r_frame5),0, 0, re_size_width, re_size_height);
			// The five-game frame sits 50 further left than the three-game one (110 against 160),
			// matching the first mark slot in resultDraw (122 against 172).
			img_r_frame5.setPos(110,360);

			// ロゴサイズ(ok_maru)の初期化 
			img_ok =  new resizeImage(BitmapFactory.decodeResource(r, R.drawable.ok),0,
					0, re_size_width, re_size_height);

			// ロゴサイズ(ng)の初期化 
			img_ng =  new resizeImage(BitmapFactory.decodeResource(r, R.drawable.ng),0,
					0, re_size_width, re_size_height);

		}

		// Each pass locks the canvas, paints the whole frame and posts it. lockCanvas returns null
		// when the surface is not available, and that ends the loop.
		while (thread != null) {
			try {
				//描画開始
				canvas = holder.lockCanvas();

				//キャンバスがnullの時
				if (canvas == null) break;

				//背景をクリア
				canvas.drawColor(Color.WHITE);

				//背景の描画
				img_back.draw(canvas);

				//モードによる表示
				if (setting_game == 3 ){

				//finishのロゴを表示
				img_finish3.draw(canvas);

				//当たり判定枠の表示
				img_r_frame3.draw(canvas);

				} else {

					//finishのロゴを表示
					img_finish5.draw(canvas);

				//当たり判定枠の表示
				img_r_frame5.draw(canvas);
				}

				//結果表示
				resultDraw(canvas);

			} finally {

				// The finally block posts the canvas whenever it was locked, even if a draw call
				// throws, so the surface is not left locked.
				if (canvas != null) {
					//描画終了
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}//END repeat
	}
	
	/***************************************************************************
	 * 結果表示
	 * @param canvas		キャンバス
	 ***************************************************************************/
	 public void resultDraw(Canvas canvas) {

		 //モードによる表示
			if (setting_game == 3 ){
				
				   //ゲーム回数分
				    for (int i = 0; i < setting_game ; i ++){

				    	//ゲーム回数
				    	switch( i ){
				    	
				    	//1回目
				    	case 0 :
				    		
				    		//結果判定
				    		if (game_result_1 == 0 ){
					    		//OKマークの位置変更(位置変更する必要あり．重複対策)
				    			img_ok.setPos(172,372);
				    			//丸表示
					    		img_ok.draw(canvas);
					    	} else {
					    		//NGマークの位置変更(位置変更する必要あり．重複対策)
				    			img_ng.setPos(174,374);
				    			//NGマーク表示
					    		img_ng.draw(canvas);				    			
					    	}
				    		// In the three-game layout the OK slots sit 50 apart from x 172 (172,
				    		// 222, 272), and each NG mark is drawn 2 right and 2 below its OK
				    		// position. The loop runs once per game, so setting_game 3 draws three
				    		// marks.
				    		break;

				    	//2回目
				    	case 1 :
				    		
				    		//結果判定
				    		if (game_result_2 == 0 ){
					    		//OKマークの位置変更(位置変更する必要あり．重複対策)
				    			img_ok.setPos(222,372);
				    			//丸表示
					    		img_ok.draw(canvas);
					    	} else {
					    		//NGマークの位置変更(位置変更する必要あり．重複対策)
				    			img_ng.setPos(224,374);
				    			//NGマーク表示
					    		img_ng.draw(canvas);				    			
					    	}
				    		break;

				    	//3回目
				    	case 2 :
				    		
				    		//結果判定
				    		if (game_result_3 == 0 ){
					    		//OKマークの位置変更(位置変更する必要あり．重複対策)
				    			img_ok.setPos(272,372);
				    			//丸表示
					    		img_ok.draw(canvas);
					    	} else {
					    		//NGマークの位置変更(位置変更する必要あり．重複対策)
				    			img_ng.setPos(274,374);
				    			//NGマーク表示
					    		img_ng.draw(canvas);				    			
					    	}
				    		break;

				    	//4回目
				    	case 3 :
				    		
				    		//結果判定
				    		if (game_result_4 == 0 ){
					    		//OKマークの位置変更(位置変更する必要あり．重複対策)
				    			img_ok.setPos(322,372);
				    			//丸表示
					    		img_ok.draw(canvas);
					    	} else {
					    		//NGマークの位置変更(位置変更する必要あり．重複対策)
				    			img_ng.setPos(324,374);
				    			//NGマーク表示
					    		img_ng.draw(canvas);				    			
					    	}
				    		break;

				    	//5回目
				    	case 4 :
				    		
				    		//結果判定
				    		if (game_result_5 == 0 ){
					    		//OKマークの位置変更(位置変更する必要あり．重複対策)
				    			img_ok.setPos(372,372);
				    			//丸表示
					    		img_ok.draw(canvas);
					    	} else {
					    		//NGマークの位置変更(位置変更する必要あり．重複対策)
				    			img_ng.setPos(374,374);
				    			//NGマーク表示
					    		img_ng.draw(canvas);				    			
					    	}
				    		break;
				    	}
				    }

			} else {
			    //ゲーム回数分
			    for (int i = 0; i < setting_game ; i ++){

			    	//ゲーム回数
			    	switch( i ){
			    	
			    	//1回目
			    	case 0 :
			    		
			    		//結果判定
			    		if (game_result_1 == 0 ){
				    		//OKマークの位置変更(位置変更する必要あり．重複対策)
			    			img_ok.setPos(122,372);
			    			//丸表示
				    		img_ok.draw(canvas);
				    	} else {
				    		//NGマークの位置変更(位置変更する必要あり．重複対策)
			    			img_ng.setPos(124,374);
			    			//NGマーク表示
				    		img_ng.draw(canvas);				    			
				    	}
			    		// In the five-game layout the slots start 50 further left, at 122, 172,
			    		// 222, 272 and 322. With setting_game 5 the loop reaches case 4, so
			    		// game_result_5 = 1 puts the NG mark at (324, 374).
			    		break;

			    	//2回目
			    	case 1 :
			    		
			    		//結果判定
			    		if (game_result_2 == 0 ){
				    		//OKマークの位置変更(位置変更する必要あり．重複対策)
			    			img_ok.setPos(172,372);
			    			//丸表示
				    		img_ok.draw(canvas);
				    	} else {
				    		//NGマークの位置変更(位置変更する必要あり．重複対策)
			    			img_ng.setPos(174,374);
			    			//NGマーク表示
				    		img_ng.draw(canvas);				    			
				    	}
			    		break;

			    	//3回目
			    	case 2 :
			    		
			    		//結果判定
			    		if (game_result_3 == 0 ){
				    		//OKマークの位置変更(位置変更する必要あり．重複対策)
			    			img_ok.setPos(222,372);
			    			//丸表示
				    		img_ok.draw(canvas);
				    	} else {
				    		//NGマークの位置変更(位置変更する必要あり．重複対策)
			    			img_ng.setPos(224,374);
			    			//NGマーク表示
				    		img_ng.draw(canvas);				    			
				    	}
			    		break;

			    	//4回目
			    	case 3 :
			    		
			    		//結果判定
			    		if (game_result_4 == 0 ){
				    		//OKマークの位置変更(位置変更する必要あり．重複対策)
			    			img_ok.setPos(272,372);
			    			//丸表示
				    		img_ok.draw(canvas);
				    	} else {
				    		//NGマークの位置変更(位置変更する必要あり．重複対策)
			    			img_ng.setPos(274,374);
			    			//NGマーク表示
				    		img_ng.draw(canvas);				    			
				    	}
			    		break;

			    	//5回目
			    	case 4 :
			    		
			    		//結果判定
			    		if (game_result_5 == 0 ){
				    		//OKマークの位置変更(位置変更する必要あり．重複対策)
			    			img_ok.setPos(322,372);
			    			//丸表示
				    		img_ok.draw(canvas);
				    	} else {
				    		//NGマークの位置変更(位置変更する必要あり．重複対策)
			    			img_ng.setPos(324,374);
			    			//NGマーク表示
				    		img_ng.draw(canvas);				    			
				    	}
			    		// A setting_game above 5 keeps looping with no matching case, so at most
			    		// five marks are drawn; 0 or a negative value draws none.
			    		break;
			    	}
			   }
			}
	 }

	/***************************************************************************
	 * コールバックの登録
	 ***************************************************************************/
	public void setOnGameStartListener(OnGameStartListener listener) {
		// Must be set before the first touch-down, because onTouchEvent calls the listener
		// directly.
		this.onGameStartListener = listener;
	}

	/***************************************************************************
	 * ゲームモードのセット
	 * @param mode
	 ***************************************************************************/
	public void setGameMode(int mode) {
		// Stored as a plain field that run and resultDraw read on every frame.
		this.setting_game = mode;
	}

	/***************************************************************************
	 * 結果のセット 1
	 * @param result
	 ***************************************************************************/
	public void setResult1(int result) {
		this.game_result_1 = result;
	}

	/***************************************************************************
	 * 結果のセット 2
	 * @param result
	 ***************************************************************************/
	public void setResult2(int result) {
		this.game_result_2 = result;
	}

	/***************************************************************************
	 * 結果のセット 3
	 * @param result
	 ***************************************************************************/
	public void setResult3(int result) {
		this.game_result_3 = result;
	}

	/***************************************************************************
	 * 結果のセット 4
	 * @param result
	 ***************************************************************************/
	public void setResult4(int result) {
		this.game_result_4 = result;
	}

	/***************************************************************************
	 * 結果のセット 5
	 * @param result
	 ***************************************************************************/
	public void setResult5(int result) {
		this.game_result_5 = result;
	}

	/***************************************************************************
	 * SoundFlgゲッタ
	 ***************************************************************************/
	public boolean getSoundFlg() {
		// The flag is only stored here; the owning activity reads it to label and toggle the sound
		// menu item.
		return SoundFlg;
	}

	/***************************************************************************
	 * SoundFlgセッタ
	 * @param flg
	 ***************************************************************************/
	public void setSoundFlg(boolean flg) {
		SoundFlg = flg;
	}

	/***************************************************************************
	 * アクティビティ終了時の処理
	 ***************************************************************************/
	public void finishActivity() {
		//総合スレッドの終了
		if (thread != null) {
			// Waits for the draw loop to stop before its bitmaps are freed.
			surfaceDestroyed(holder);
		}
		//Bitmap廃棄
		if (bmpBack != null) {
			// Recycling comes after the thread has been joined above, so the loop can no longer
			// draw this bitmap.
			bmpBack.recycle();
		}

		//サウンドリリース
		if (soundPool != null) {
			soundPool.stop(soundIds);
			// After release the pool cannot play sounds, so no later call on this view can produce
			// sound.
			soundPool.release();
		}

		//resizeimage Delete
		img_finish3.delete();
		img_finish5.delete();
		img_ng.delete();
		img_ok.delete();
		img_r_frame3.delete();
		img_r_frame5.delete();

		//ガーベージコレクションへ渡す
		System.gc();

	}
}
