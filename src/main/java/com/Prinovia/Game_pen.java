/*
 * Runs a catch-the-falling-pen reflex game inside a custom View: a pen hangs at the top, drops
 * after a random delay, and a tap closes the hand drawn at the bottom. onDraw both paints and
 * advances the game on each RedrawHandler tick, while onTouchEvent moves game_flg from 0 (waiting)
 * to 1 (delay and fall) to 2 (result), and a tap in state 2 stops the handler and fires the
 * listener. Both share penY, time, result and the hit bands set on touch. Call setStage and
 * setSoundFlg before the first draw; destroyBITMAP frees sounds and images afterwards.
 */
package com.Prinovia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.Prinovia.util.RedrawHandler;

/**
 * Stages 1 to 50 form blocks of five that pick the pen image: 1 to 5 and 26 to 30 easy, 6 to 10
 * and 31 to 35 normal, 11 to 15 and 36 to 40 hard, 16 to 20 and 41 to 45 extra, 21 to 25 and 46 to
 * 50 special; any other stage draws no pen and gets no hit test.
 */
public class Game_pen extends View {
	//スコア計算用変数の宣言
	private int stage = 0;
	/**
	 * Filled by getScore from stage_score, so it stays 0 until a catch result has been drawn.
	 */
	private int result_score = 0;
	private int stage_score = 0;
	/**
	 * Written only by getRev and getRevNum, which return them straight away.
	 */
	private int stage_rev = 0;
	private int stage_rev_num = 0;

	boolean SoundFlg;//音のON/OFFを判別
	SoundPool soundPool;//サウンドプール

	//効果音用変数の宣言
	private int pen_slow = 0; //ペンの動き(スタート)
	/**
	 * Keeps each result sound to a single play even though the result branch of onDraw runs on
	 * every frame.
	 */
	private boolean sound = false;//結果の効果音を再生済みかどうか
	private boolean sound_ochiru = false;//落下音を再生済みかどうか

	int MSCNT = 7;//最大サウンド数
	/**
	 * Holds the IDs returned by SoundPool.load; only slots 0 to 4 are filled, in the first-draw
	 * block of onDraw.
	 */
	int attack[] = new int[MSCNT];

	//ペンの高さ宣言
	int pen_top;
	/**
	 * Set on each tap as the matching image height plus the current penY; only the one for the
	 * stage's pen kind is read.
	 */
	int pen_bottomE;
	int pen_bottomN;
	int pen_bottomH;
	int pen_bottomEx;
	int pen_bottomSp;

	//手の範囲判定の宣言
	private int hand_point = 0;
	/**
	 * Thumb line, image top and pinky line of the hand, recomputed on every tap from dispY and the
	 * image heights.
	 */
	int hand_top;
	int hand_rev_top;
	int hand_bottom;

	//復帰判定宣言
	private int rev_judg = 0;

	//判定用
	private int pen_level = 0;
	/**
	 * Offsets of 1, 4, 6 and 9 tenths of the pen height from its top, fixed at the start tap with
	 * integer division; a 405 px pen gives 40, 160, 240 and 360.
	 */
	private int pen_wall1 = 0;
	private int pen_wall4 = 0;
	private int pen_wall6 = 0;
	private int pen_wall9 = 0;

	private Bitmap bmpHand_open = BitmapFactory.decodeResource(getResources(), R.drawable.hand_open);//手の画像1
	private Bitmap bmpHand_close = BitmapFactory.decodeResource(getResources(), R.drawable.hand_close);//手の画像2
	private Bitmap bmpHand_open_top = BitmapFactory.decodeResource(getResources(), R.drawable.hand_open_top);//手の画像3
	private Bitmap bmpHand_close_top = BitmapFactory.decodeResource(getResources(), R.drawable.hand_close_top);//手の画像4
	private Bitmap bmpPen_easy = BitmapFactory.decodeResource(getResources(),R.drawable.pen_easy);//ペン画像
	private Bitmap bmpPen_normal = BitmapFactory.decodeResource(getResources(),R.drawable.pen_normal);//ペン画像
	private Bitmap bmpPen_hard = BitmapFactory.decodeResource(getResources(),R.drawable.pen_hard);//ペン画像
	private Bitmap bmpPen_extra = BitmapFactory.decodeResource(getResources(),R.drawable.pen_extra);//ペン画像
	private Bitmap bmpPen_special = BitmapFactory.decodeResource(getResources(),R.drawable.pen_special);//ペン画像
	private Bitmap bmpPen_special_sub = BitmapFactory.decodeResource(getResources(),R.drawable.pen_special_sub);//ペン画像_後ろ

	private Bitmap bmpStart_text = BitmapFactory.decodeResource(getResources(), R.drawable.start_text);//スタートの文字
	private Bitmap bmpWhite_out = BitmapFactory.decodeResource(getResources(), R.drawable.white_out);//whiteout用画像
	private Bitmap bmpSuccess = BitmapFactory.decodeResource(getResources(), R.drawable.success);//成功画像
	private Bitmap bmpExcellent = BitmapFactory.decodeResource(getResources(), R.drawable.excellent);//完全成功画像
	private Bitmap bmpGreat = BitmapFactory.decodeResource(getResources(), R.drawable.great);//大成功画像
	private Bitmap bmpGood = BitmapFactory.decodeResource(getResources(), R.drawable.good);//中成功画像
	private Bitmap bmpFailure = BitmapFactory.decodeResource(getResources(), R.drawable.failure);//失敗画像
	private Bitmap bmpHand2_open = BitmapFactory.decodeResource(getResources(),R.drawable.hand2_open);//上部ペン画像1
	private Bitmap bmpHand2_close = BitmapFactory.decodeResource(getResources(),R.drawable.hand2_close);//上部ペン画像2
	private Bitmap bmpKoyubi_line = BitmapFactory.decodeResource(getResources(), R.drawable.koyubi_line);//小指の判定


	//画像の幅・高さ取得
	int start_textW = bmpStart_text.getWidth();
	int start_textH = bmpStart_text.getHeight();
	int handW = bmpHand_open.getWidth();
	int handH = bmpHand_open.getHeight();
	int handTW = bmpHand_open_top.getWidth();
	int handTH = bmpHand_open_top.getHeight();


	/**
	 * Widths centre each pen horizontally; heights give the pen length used by the hit test.
	 */
	int penEW = bmpPen_easy.getWidth();
	int penEH = bmpPen_easy.getHeight();
	int penNW = bmpPen_normal.getWidth();
	int penNH = bmpPen_normal.getHeight();
	int penHW = bmpPen_hard.getWidth();
	int penHH = bmpPen_hard.getHeight();
	int penExW = bmpPen_extra.getWidth();
	int penExH = bmpPen_extra.getHeight();
	int penSpW = bmpPen_special.getWidth();
	int penSpH = bmpPen_special.getHeight();

	int successW = bmpSuccess.getWidth();
	int successH = bmpSuccess.getHeight();
	int failureW = bmpFailure.getWidth();
	int failureH = bmpFailure.getHeight();

	int hand2W = bmpHand2_open.getWidth();
	int hand2H = bmpHand2_open.getHeight();
	int Koyubi_lineW = bmpKoyubi_line.getWidth();
	int Koyubi_lineH = bmpKoyubi_line.getHeight();

	//デフォルトの画面X・画面Y
	int dispX;
	int dispY;

	int game_flg = 0;//ゲームのフラグ
	/**
	 * Counts onDraw calls in states 1 and 2; reset on game start and on a tap that ends the fall,
	 * but not when a miss ends it.
	 */
	int time = 0;//ゲームの経過フレーム数
	int rdm_start = 0;//落とし開始までのフレーム数設定

	//ペンの設定
	int penY = 0;

	//ステージ毎のスピードを設定
	int pen_speed = 0;

	//特殊ペン用の設定変数
	int penY_Sub = 0;
	/**
	 * Set on a special-pen catch whose pinky line sits above the pen's last eighth; while set, the
	 * back pen keeps dropping during the result.
	 */
	boolean penY_SubFlg = false;

	//easyペンのスピード設定
	final int easy_pen_speed_stage1 = 15;//easyのステージ1のペンスピード
	final int easy_pen_speed_stage2 = 20;//easyのステージ2のペンスピード
	final int easy_pen_speed_stage3 = 25;//easyのステージ3のペンスピード
	final int easy_pen_speed_stage4 = 30;//easyのステージ4のペンスピード
	final int easy_pen_speed_stage5 = 35;//easyのステージ5のペンスピード
	final int easy_pen_speed_stage6 = 40;//easyのステージ6のペンスピード
	final int easy_pen_speed_stage7 = 45;//easyのステージ7のペンスピード
	final int easy_pen_speed_stage8 = 50;//easyのステージ8のペンスピード
	final int easy_pen_speed_stage9 = 55;//easyのステージ9のペンスピード
	final int easy_pen_speed_stage10 = 60;//easyのステージ10のペンスピード

	//normalペンのスピード設定
	final int pen_speed_stage1 = 30;//normalのステージ1のペンスピード
	final int pen_speed_stage2 = 35;//normalのステージ2のペンスピード
	final int pen_speed_stage3 = 40;//normalのステージ3のペンスピード
	final int pen_speed_stage4 = 45;//normalのステージ4のペンスピード
	final int pen_speed_stage5 = 55;//normalのステージ5のペンスピード
	final int pen_speed_stage6 = 65;//normalのステージ6のペンスピード
	final int pen_speed_stage7 = 75;//normalのステージ7のペンスピード
	final int pen_speed_stage8 = 85;//normalのステージ8のペンスピード
	final int pen_speed_stage9 = 95;//normalのステージ9のペンスピード
	final int pen_speed_stage10 = 105;//normalのステージ10のペンスピード

	//extraペンのスピード設定
	final int extra_pen_speed_stage1 = 40;//extraのステージ1のペンスピード
	/**
	 * The switch in onDraw maps stages 16 to 20 to slots 1 to 5 and stages 41 to 45 to slots 6 to
	 * 10.
	 */
	final int extra_pen_speed_stage2 = 50;//extraのステージ2のペンスピード
	final int extra_pen_speed_stage3 = 60;//extraのステージ3のペンスピード
	final int extra_pen_speed_stage4 = 70;//extraのステージ4のペンスピード
	final int extra_pen_speed_stage5 = 80;//extraのステージ5のペンスピード
	final int extra_pen_speed_stage6 = 90;//extraのステージ6のペンスピード
	final int extra_pen_speed_stage7 = 100;//extraのステージ7のペンスピード
	final int extra_pen_speed_stage8 = 110;//extraのステージ8のペンスピード
	final int extra_pen_speed_stage9 = 120;//extraのステージ9のペンスピード
	final int extra_pen_speed_stage10 = 130;//extraのステージ10のペンスピード

	//specialペンのスピード設定
	final int special_pen_speed_stage1 = 50;//specialのステージ1のペンスピード
	/**
	 * The switch in onDraw maps stages 21 to 25 to slots 1 to 5 and stages 46 to 50 to slots 6 to
	 * 10.
	 */
	final int special_pen_speed_stage2 = 60;//specialのステージ2のペンスピード
	final int special_pen_speed_stage3 = 70;//specialのステージ3のペンスピード
	final int special_pen_speed_stage4 = 80;//specialのステージ4のペンスピード
	final int special_pen_speed_stage5 = 90;//specialのステージ5のペンスピード
	final int special_pen_speed_stage6 = 100;//specialのステージ6のペンスピード
	final int special_pen_speed_stage7 = 110;//specialのステージ7のペンスピード
	final int special_pen_speed_stage8 = 120;//specialのステージ8のペンスピード
	final int special_pen_speed_stage9 = 130;//specialのステージ9のペンスピード
	final int special_pen_speed_stage10 = 140;//specialのステージ10のペンスピード

	//結果(1:成功 2:失敗)
	int result = 0;

	/** 描画可能フラグ */
	boolean bDrawable = false;

	/** 再描画間隔を設定します */
	RedrawHandler handler = new RedrawHandler(this, 30);

	/**
	 * Only this constructor makes the view focusable; the two inflation constructors keep the
	 * default.
	 */
	public Game_pen(Context context) {
		super(context);
		setFocusable(true);
	}
	public Game_pen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public Game_pen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	// Until the first size change both are 0, so every drawing position and hand band depends
    	// on layout having run.
    	dispX = w;// 表示領域の幅を設定
    	dispY = h;// 表示領域の高さを設定
    }

	/**
	 * Runs once per redraw tick: on the first call it applies the special-pen start offset, loads
	 * sounds and starts the handler, then paints the top hand, pen and bottom hand, and finally
	 * advances the state machine.
	 */
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		//遷移した瞬間に一度だけ実行する
		if(!bDrawable) {
			//ステージに応じてペンの座標を変更
			if(stage>=21 && stage <=25){
				// Special pens start 35 px higher. This is applied only on the first draw, so
				// stage must be set before the view is first drawn.
				penY = -35;
				penY_Sub = -35;
			}
			if(stage>=46 && stage <=50){
				penY = -35;
				penY_Sub = -35;
			}
			// Set before the loads below, yet onTouchEvent cannot see it early, because both
			// methods are synchronized on this view.
			bDrawable = true;

			//効果音の読み込み
			soundPool = new SoundPool(MSCNT,AudioManager.STREAM_MUSIC,0);//コンストラクタ
			attack[0]=soundPool.load(getContext(),R.raw.pen_dame,1);
			attack[1]=soundPool.load(getContext(),R.raw.pen_hakusyu,1);
			attack[2]=soundPool.load(getContext(),R.raw.pen_ochiru,1);
			attack[3]=soundPool.load(getContext(),R.raw.good,1);
			attack[4]=soundPool.load(getContext(),R.raw.great,1);

			// From here on the handler drives redraws, so game time advances only while it runs; a
			// tap in state 2 stops it.
			handler.start();
		}

    	// The top hand opens on the first falling frame, since pen_slow is set to 1 in the falling
    	// branch below.
    	if(pen_slow == 0){
    		canvas.drawBitmap(bmpHand2_close, (dispX/2)-(hand2W/2), 0, null);
    	}else{
    		canvas.drawBitmap(bmpHand2_open, (dispX/2)-(hand2W/2), 0, null);
    	}


		// Draw order makes the hand grip the pen: in state 2 the closed back image, then the pen,
		// then the closed front image; otherwise the open hand sits behind and its top part in
		// front.
		if(game_flg == 2){
			canvas.drawBitmap(bmpHand_close_top, (dispX/2)-(handW/2), dispY-handH, null);
			if((stage>=1 && stage <=5) || (stage>=26 && stage <=30)){
				canvas.drawBitmap(bmpPen_easy, (dispX/2)-(penEW/2), penY+10, null);
			}else if((stage>=6 && stage <=10) || (stage>=31 && stage <=35)){
				canvas.drawBitmap(bmpPen_normal, (dispX/2)-(penNW/2), penY+10, null);
			}else if((stage>=11 && stage <=15) || (stage>=36 && stage <=40)){
				canvas.drawBitmap(bmpPen_hard, (dispX/2)-(penHW/2), penY+10, null);
			}else if((stage>=16 && stage <=20) || (stage>=41 && stage <=45)){
				canvas.drawBitmap(bmpPen_extra, (dispX/2)-(penExW/2), penY+10, null);
			}else if((stage>=21 && stage <=25) || (stage>=46 && stage <=50)){
				// Special pens shift left by a fifth of the hard pen's width and centre on that
				// width; the back image follows penY_Sub so it can separate after a catch.
				canvas.drawBitmap(bmpPen_special_sub, (dispX/2)-(penHW/2)-(penHW/5), penY_Sub+10, null);
				canvas.drawBitmap(bmpPen_special, (dispX/2)-(penHW/2)-(penHW/5), penY+10, null);
			}
			canvas.drawBitmap(bmpHand_close, (dispX/2)-(handW/2), dispY-handH, null);
		}else{
			canvas.drawBitmap(bmpHand_open, (dispX/2)-(handW/2), dispY-handH, null);
			if((stage>=1 && stage <=5) || (stage>=26 && stage <=30)){
				canvas.drawBitmap(bmpPen_easy, (dispX/2)-(penEW/2), penY+10, null);
			}else if((stage>=6 && stage <=10) || (stage>=31 && stage <=35)){
				canvas.drawBitmap(bmpPen_normal, (dispX/2)-(penNW/2), penY+10, null);
			}else if((stage>=11 && stage <=15) || (stage>=36 && stage <=40)){
				canvas.drawBitmap(bmpPen_hard, (dispX/2)-(penHW/2), penY+10, null);
			}else if((stage>=16 && stage <=20) || (stage>=41 && stage <=45)){
				canvas.drawBitmap(bmpPen_extra, (dispX/2)-(penExW/2), penY+10, null);
			}else if((stage>=21 && stage <=25) || (stage>=46 && stage <=50)){
				canvas.drawBitmap(bmpPen_special_sub, (dispX/2)-(penHW/2)-(penHW/5), penY_Sub+10, null);
				canvas.drawBitmap(bmpPen_special, (dispX/2)-(penHW/2)-(penHW/5), penY+10, null);
			}
			canvas.drawBitmap(bmpHand_open_top, (dispX/2)-(handW/2), dispY-handH, null);
		}

		//ゲーム制御処理
		if(game_flg == 0){//ゲーム開始時の処理
			// State 0 recomputes delay and speed on every frame until the start tap, so the values
			// in force are those of the last frame before it.
			time = 0;//時間を初期化
			result = 0;//結果を初期化
			// Math.random() is in [0, 1), so random*101 floored gives 0 to 100 and rdm_start lands
			// between 100 and 200 frames.
			rdm_start = (int)Math.floor((Math.random()*101))+100;//ペンの落下開始時間をランダムで決める
			//ペンの落下スピードの設定
			if(stage == 1 || stage == 6 || stage == 11 || stage == 16 || stage == 21){
				pen_speed = pen_speed_stage1;
			}else if(stage == 2 || stage == 7 || stage == 12 || stage == 17 || stage == 22){
				pen_speed = pen_speed_stage2;
			}else if(stage == 3 || stage == 8 || stage == 13 || stage == 18 || stage == 23){
				pen_speed = pen_speed_stage3;
			}else if(stage == 4 || stage == 9 || stage == 14 || stage == 19 || stage == 24){
				pen_speed = pen_speed_stage4;
			}else if(stage == 5 || stage == 10 || stage == 15 || stage == 20 || stage == 25){
				pen_speed = pen_speed_stage5;
			}else if(stage == 26 || stage == 31 || stage == 36 || stage == 41 || stage == 46){
				pen_speed = pen_speed_stage6;
			}else if(stage == 27 || stage == 32 || stage == 37 || stage == 42 || stage == 47){
				pen_speed = pen_speed_stage7;
			}else if(stage == 28 || stage == 33 || stage == 38 || stage == 43 || stage == 48){
				pen_speed = pen_speed_stage8;
			}else if(stage == 29 || stage == 34 || stage == 39 || stage == 44 || stage == 49){
				pen_speed = pen_speed_stage9;
			}else if(stage == 30 || stage == 35 || stage == 40 || stage == 45 || stage == 50){
				pen_speed = pen_speed_stage10;
			}

			// Overrides the chain for easy, extra and special stages; stages 6 to 15 and 31 to 40
			// have no case and keep the chain's value, and a stage outside 1 to 50 leaves
			// pen_speed as it was.
			switch(stage) {
			  case 1:pen_speed = easy_pen_speed_stage1;break;
			  case 2:pen_speed = easy_pen_speed_stage2;break;
			  case 3:pen_speed = easy_pen_speed_stage3;break;
			  case 4:pen_speed = easy_pen_speed_stage4;break;
			  case 5:pen_speed = easy_pen_speed_stage5;break;

			  case 16:pen_speed = extra_pen_speed_stage1;break;
			  case 17:pen_speed = extra_pen_speed_stage2;break;
			  case 18:pen_speed = extra_pen_speed_stage3;break;
			  case 19:pen_speed = extra_pen_speed_stage4;break;
			  case 20:pen_speed = extra_pen_speed_stage5;break;

			  case 21:pen_speed = special_pen_speed_stage1;break;
			  case 22:pen_speed = special_pen_speed_stage2;break;
			  case 23:pen_speed = special_pen_speed_stage3;break;
			  case 24:pen_speed = special_pen_speed_stage4;break;
			  case 25:pen_speed = special_pen_speed_stage5;break;

			  case 26:pen_speed = easy_pen_speed_stage6;break;
			  case 27:pen_speed = easy_pen_speed_stage7;break;
			  case 28:pen_speed = easy_pen_speed_stage8;break;
			  case 29:pen_speed = easy_pen_speed_stage9;break;
			  case 30:pen_speed = easy_pen_speed_stage10;break;

			  case 41:pen_speed = extra_pen_speed_stage6;break;
			  case 42:pen_speed = extra_pen_speed_stage7;break;
			  case 43:pen_speed = extra_pen_speed_stage8;break;
			  case 44:pen_speed = extra_pen_speed_stage9;break;
			  case 45:pen_speed = extra_pen_speed_stage10;break;

			  case 46:pen_speed = special_pen_speed_stage6;break;
			  case 47:pen_speed = special_pen_speed_stage7;break;
			  case 48:pen_speed = special_pen_speed_stage8;break;
			  case 49:pen_speed = special_pen_speed_stage9;break;
			  case 50:pen_speed = special_pen_speed_stage10;break;
			}

			canvas.drawBitmap(bmpStart_text, (dispX/2)-(start_textW/2), (dispY/2)-(start_textH/2), null);
		}else if(game_flg == 1){

			// The pen stays still until time reaches rdm_start.
			time++;
			if(time>=rdm_start){
				// A pen whose top is more than 300 px below the screen bottom counts as a miss;
				// time is not reset here, and being at least 100 it already meets the result
				// branch's five-frame wait.
				if(dispY+300<penY){
					game_flg = 2;
					result = 2;
	    		}else{
	    			if(pen_slow == 0){
						pen_slow = 1;
					}

	    			// Adds pen_speed pixels per frame, so at speed 35 ten falling frames move the
	    			// pen 350 px.
	    			penY+= pen_speed;

					//特殊ペン用(後ろ側のペンの落下処理)
	    			penY_Sub+= pen_speed;

	    			if(sound_ochiru == false){//落下音は一度だけ鳴らす
	    				if(SoundFlg ==true){
							soundPool.play(attack[2],1.0f,1.0f,0,0,1.0f);
	    				}
						sound_ochiru=true;
	    			}
	    		}
			}
		}else if(game_flg == 2){
			// Waits five frames after a tap has ended the fall before drawing the result; the
			// front pen no longer moves in this state.
			time++;
			if(time>=5){
				if(result == 1){//結果が表示されるまでの動作

					// Only the back special pen keeps falling after a catch, so the two halves
					// visibly part.
					if(penY_SubFlg==true){
						penY_Sub+= pen_speed;
					}

		    		// rev_judg 1, 2 and 3 show the good, great and excellent images with sound
		    		// slots 3, 4 and 1; 0 shows nothing.
		    		switch(rev_judg) {
					  case 1:
						canvas.drawBitmap(bmpGood, (dispX/2)-(bmpGood.getWidth()/2), (dispY/2)-(bmpGood.getHeight()/2), null);
						if(sound == false){//スコア関数が入る2回目以降は音を追加しない
		    				if(SoundFlg ==true){
		    					soundPool.play(attack[3],1.0f,1.0f,0,0,1.0f);
		    				}
							sound=true;
		    			}
					      break;

					  case 2:
						canvas.drawBitmap(bmpGreat, (dispX/2)-(bmpGreat.getWidth()/2), (dispY/2)-(bmpGreat.getHeight()/2), null);
						if(sound == false){//スコア関数が入る2回目以降は音を追加しない
		    				if(SoundFlg ==true){
		    					soundPool.play(attack[4],1.0f,1.0f,0,0,1.0f);
		    				}
							sound=true;
		    			}
					      break;

					  case 3:
						canvas.drawBitmap(bmpExcellent, (dispX/2)-(bmpExcellent.getWidth()/2), (dispY/2)-(bmpExcellent.getHeight()/2), null);
						if(sound == false){//スコア関数が入る2回目以降は音を追加しない
		    				if(SoundFlg ==true){
		    					soundPool.play(attack[1],1.0f,1.0f,0,0,1.0f);
		    				}
							sound=true;
		    			}
					      break;
					}

					//復帰スコア処理
					if(stage == 1){
						// Every branch, including the else, leaves stage_score equal to stage.
						stage_score = 1;
					}else if(stage == 2){
						stage_score = 2;
					}else if(stage == 3){
						stage_score = 3;
					}else if(stage == 4){
						stage_score = 4;
					}else if(stage == 5){
						stage_score = 5;
					}else if(stage == 6){
						stage_score = 6;
					}else if(stage == 7){
						stage_score = 7;
					}else if(stage == 8){
						stage_score = 8;
					}else if(stage == 9){
						stage_score = 9;
					}else if(stage == 10){
						stage_score = 10;
					}else if(stage == 11){
						stage_score = 11;
					}else if(stage == 12){
						stage_score = 12;
					}else if(stage == 13){
						stage_score = 13;
					}else if(stage == 14){
						stage_score = 14;
					}else if(stage == 15){
						stage_score = 15;
					}else if(stage == 16){
						stage_score = 16;
					}else if(stage == 17){
						stage_score = 17;
					}else if(stage == 18){
						stage_score = 18;
					}else if(stage == 19){
						stage_score = 19;
					}else if(stage == 20){
						stage_score = 20;
					}else if(stage == 21){
						stage_score = 21;
					}else if(stage == 22){
						stage_score = 22;
					}else if(stage == 23){
						stage_score = 23;
					}else if(stage == 24){
						stage_score = 24;
					}else if(stage == 25){
						stage_score = 25;
					}else{
						stage_score = stage;
					}

		    		// Called on every result frame; it only copies stage_score into result_score,
		    		// so repeat calls give the same value.
		    		getScore();

				}else if(result == 2){

					// Reached by a miss or by a tap outside the hand band; the failure sound is
					// one-shot through the same flag.
					canvas.drawBitmap(bmpFailure, (dispX/2)-(failureW/2), (dispY/2)-(failureH/2), null);

					if(sound == false){//失敗の関数が入る2回目以降は音を追加しない
	    				if(SoundFlg ==true){
	    					soundPool.play(attack[0],1.0f,1.0f,0,0,1.0f);
	    				}
						sound=true;
	    			}

				}
			}
		}
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		// Taps are ignored until the first draw has loaded sounds and started the handler.
		if ( ! bDrawable )return false;
        // Only the press is handled; each press recomputes the pen edges from the current penY, so
        // they show where the pen was at the moment of the tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

        	//ペンtop
        	pen_top = penY;

        	//ペンの判定
        	if((stage>=1 && stage <=5) || (stage>=26 && stage <=30)){
        		pen_bottomE = penEH + penY;
        		pen_level = 1;
        	}else if((stage>=6 && stage <=10) || (stage>=31 && stage <=35)){
        		pen_bottomN = penNH + penY;
        		pen_level = 2;
        	}else if((stage>=11 && stage <=15) || (stage>=36 && stage <=40)){
        		pen_bottomH = penHH + penY;
        		pen_level = 3;
        	}else if((stage>=16 && stage <=20) || (stage>=41 && stage <=45)){
        		pen_bottomEx = penExH + penY;
        		pen_level = 4;
        	}else if((stage>=21 && stage <=25) || (stage>=46 && stage <=50)){
        		pen_bottomSp = penSpH + penY;
        		pen_level = 5;
        	}

        	//手の高さを設定(親指の高さ)
        	hand_top = dispY-handH+handTH;

        	//手の画像の上端
        	hand_rev_top=dispY-handH;
        	//小指の高さ
        	hand_bottom=dispY-(Koyubi_lineH);

			if(game_flg == 0){
				//ゲーム開始
				game_flg = 1;
            	// Simplifies to hand_rev_top plus handH/2, the hand image's vertical midpoint; a
            	// top of 700 and height of 300 give 850.
            	hand_point = hand_rev_top+((hand_rev_top+handH-hand_rev_top)/2);
            	//復帰判定用にペンの長さを10分割
            	int pen_size = 0;
        		switch(pen_level) {
					  case 1:
						  pen_size = pen_bottomE - pen_top;
						  break;
					  case 2:
						  pen_size = pen_bottomN - pen_top;
						  break;
					  case 3:
						  pen_size = pen_bottomH - pen_top;
						  break;
					  case 4:
						  pen_size = pen_bottomEx - pen_top;
						  break;
					  case 5:
						  pen_size = pen_bottomSp - pen_top;
						  break;
				}
        		// The bottom minus top cancels penY, so pen_size is the pen image height; a
        		// pen_level of 0 from a stage outside 1 to 50 leaves every wall at 0.
        		pen_size = pen_size /10;
        		//格納
				pen_wall1 = pen_size;
				pen_wall4 = pen_size*4;
				pen_wall6 = pen_size*6;
				pen_wall9 = pen_size*9;
			}else if(game_flg == 1){
				//ペンの高さを設定(レベル別)
				if((stage>=1 && stage <=5) || (stage>=26 && stage <=30)){
	        		// A catch needs the pen span to overlap the band from the thumb line to the
	        		// pinky line; with thumb 820 and pinky 950 a pen spanning 600 to 830 is
	        		// caught, one spanning 960 to 1360 is not.
	        		if(hand_top <= pen_bottomE && hand_bottom>=pen_top){
	        			result = 1;
	        			revJudg();//復帰判定
	        		}else{
	        			result = 2;
	        		}
	        	}else if((stage>=6 && stage <=10) || (stage>=31 && stage <=35)){
	        		if(hand_top <= pen_bottomN && hand_bottom>=pen_top){
	        			result = 1;
	        			revJudg();//復帰判定
	        		}else{
	        			result = 2;
	        		}
	        	}else if((stage>=11 && stage <=15) || (stage>=36 && stage <=40)){
	        		if(hand_top <= pen_bottomH && hand_bottom>=pen_top){
	        			result = 1;
	        			revJudg();//復帰判定
	        		}else{
	        			result = 2;
	        		}
	        	}else if((stage>=16 && stage <=20) || (stage>=41 && stage <=45)){
	        		if(hand_top <= pen_bottomEx && hand_bottom>=pen_top){
	        			result = 1;
	        			revJudg();//復帰判定
	        		}else{
	        			result = 2;
	        		}
	        	}else if((stage>=21 && stage <=25) || (stage>=46 && stage <=50)){
	        		if(hand_top <= pen_bottomSp && hand_bottom>=pen_top){
	        			result = 1;
	        			revJudg();//復帰判定
	        		}else{
	        			result = 2;
	        		}

	        		//判定処理
	        		int pensize =pen_bottomSp-pen_top;
	                if(hand_bottom < pen_bottomSp - (pensize/8)){
	                	penY_SubFlg = true;
	                }
	        	}
				// Any tap while in state 1 ends the fall, even before rdm_start, and resets time
				// for the five-frame result delay; a stage outside 1 to 50 leaves result 0 and
				// shows nothing.
				game_flg = 2;
				time = 0;

			}else if(game_flg == 2){
				// Stops the handler started on first draw before notifying the listener.
				handler.stop();
				OnSettingEvent();
			}

        	return true;
        }
        return super.onTouchEvent(event);
	}

	//メモリ解放処理
	public void destroyBITMAP(){
		//SoundPoolの破棄
		if(soundPool != null){
			// Releases the SoundPool and recycles all twenty bitmap fields; drawing a recycled
			// Bitmap throws, so call this only once the view will not draw again.
			soundPool.release();
		}
		if(bmpHand_open != null){
			bmpHand_open.recycle();
		}
		if(bmpHand_close != null){
			bmpHand_close.recycle();
		}
		if(bmpHand_open_top != null){
			bmpHand_open_top.recycle();
		}
		if(bmpHand_close_top != null){
			bmpHand_close_top.recycle();
		}
		if(bmpPen_easy != null){
			bmpPen_easy.recycle();
		}
		if(bmpPen_normal != null){
			bmpPen_normal.recycle();
		}
		if(bmpPen_hard != null){
			bmpPen_hard.recycle();
		}

		if(bmpPen_extra != null){
			bmpPen_extra.recycle();
		}
		if(bmpPen_special != null){
			bmpPen_special.recycle();
		}
		if(bmpPen_special_sub != null){
			bmpPen_special_sub.recycle();
		}


		if(bmpHand2_open != null){
			bmpHand2_open.recycle();
		}
		if(bmpHand2_close != null){
			bmpHand2_close.recycle();
		}
		if(bmpStart_text != null){
			bmpStart_text.recycle();
		}
		if(bmpWhite_out != null){
			bmpWhite_out.recycle();
		}
		if(bmpSuccess != null){
			bmpSuccess.recycle();
		}
		if(bmpExcellent != null){
			bmpExcellent.recycle();
		}
		if(bmpGreat != null){
			bmpGreat.recycle();
		}
		if(bmpGood != null){
			bmpGood.recycle();
		}
		if(bmpFailure != null){
			bmpFailure.recycle();
		}
		if(bmpKoyubi_line != null){
			bmpKoyubi_line.recycle();
		}
	}

	//ステージ情報取得関数(行わない場合はステージ0の状態になる)
	public void setStage(int stage) {
		// The special-pen start offset reads stage only on the first draw, while pen choice and
		// speed read it on every frame.
		this.stage = stage;
	}

	//スコア（復帰段数）を反映する。
	public int getScore(){
		// Returns the stage number once a catch result has been drawn, otherwise 0.
		result_score= stage_score;
		return result_score;
	}

	//復帰の場合の判定結果
	public int getRev(){
		// Returns the catch grade 3, 2 or 1 from revJudg, or 0 if no catch has been judged.
		stage_rev= rev_judg;
		return stage_rev;
	}

	//復帰のステージ段数を反映する。
	public int getRevNum(){
		// Returns the current stage as set by setStage.
		stage_rev_num = stage;
		return stage_rev_num;
	}


	//サウンド有無判定
	public boolean getSoundFlg(){
		return SoundFlg;
	}
	/**
	 * Read at every play call, so a change takes effect on the next sound.
	 */
	public void setSoundFlg(boolean soundFlg){
		this.SoundFlg = soundFlg;
	}

	//リスナー
	public interface OnSettingListener {
		/**
		 * Called by each tap on the result screen.
		 */
		public void onSetting();
	}
	private OnSettingListener onSettingListener;
	public void setOnSettingListener(OnSettingListener lis) {
		onSettingListener = lis;
	}
	private void OnSettingEvent() {
		// Without a listener a tap in state 2 only stops the handler.
		if( onSettingListener != null ) {
			onSettingListener.onSetting();
		}
	}

	//復帰判定処理
	private void revJudg(){
        //復帰判定
        if(hand_point >= pen_top + (pen_wall4) && hand_point <= pen_top + (pen_wall6)){
        	// Excellent when the hand midpoint lies 4 to 6 tenths down the pen; with top 600 and
        	// walls 40, 160, 240 and 360, 760 to 840 gives 3, the rest of 640 to 960 gives 2,
        	// anything else 1.
        	rev_judg = 3;
        }else if(hand_point >= pen_top + pen_wall1 && hand_point <= pen_top + pen_wall9) {
        	rev_judg = 2;
        }else{
        	rev_judg = 1;
        }
	}
}
