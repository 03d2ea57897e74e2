/*
 * A loading dialog that spins an image while it is shown. The constructor inflates the layout,
 * makes the background partly transparent and loads the animation once. show starts the animation
 * before displaying and dismiss clears it before hiding, so the two stay paired. Pause closes the
 * dialog on its own about two seconds later through a background task.
 */
package com.Unicom.UnicomVipClub.Util;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fendario.telecom.vipclub.R;

public class LoadingDialog extends Dialog {

    private Animation anim;
    private ImageView ivToast;
    private LinearLayout dialogBg;
    private TextView mTextView;

    public LoadingDialog(Context context) {
        super(context, R.style.WinDialog); //加载自定义dialog样式
        setContentView(R.layout.ui_dialog_loading);
        // 200 out of 255 leaves the background about 78% opaque.
        findViewById(R.id.dialogBg).getBackground().setAlpha(200);// 0~255透明度值
        mTextView = (TextView) findViewById(R.id.messageText);
        ivToast = (ImageView) findViewById(R.id.ivToast);
        anim = AnimationUtils.loadAnimation(context, R.anim.loading);//加载动画效果
    }

    /**
     * 显示
     *
     * @see android.app.Dialog#show()
     */
    @Override
    public void show() {
        ivToast.startAnimation(anim);//开始动画
        super.show();
    }

    /**
     * 隐藏
     *
     * @see android.app.Dialog#dismiss()
     */
    @Override
    public void dismiss() {
        ivToast.clearAnimation();//结束动画
        super.dismiss();

    }

    /**
     * Setting any text also makes the message visible; no method here hides it again.
     */
    public void setText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置描述文字
     *
     * @param strid
     */
    public void setText(int strid) {
        if (mTextView != null) {
            mTextView.setText(strid);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 按下时不处理触摸事件
     *
     * @see android.app.Dialog#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A press is not consumed by the dialog; every other action goes to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * AsyncTask.execute must be called from the main thread, and each call starts its own task.
     */
    public void Pause()
    {
        PauseClass mt = new PauseClass();
        mt.execute();
    }

    public class PauseClass extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {

            try
            {
                // The wait runs off the main thread so the UI keeps responding; an interrupt is
                // caught and just ends the wait early.
                Thread.sleep(2000);
            }
            catch (Exception e)
            {

            }

            return null;
        }

        /**
         * onPostExecute runs on the main thread, which is where the dialog has to be dismissed.
         */
        @Override
        protected void onPostExecute(String[] res)
        {
            super.onPostExecute(res);
            // The override above, so the animation is cleared too.
            LoadingDialog.this.dismiss();
        }
    }

}
