/*
 * Shows a draggable floating image button in a toast-type overlay window, kept as a singleton
 * whose context, window manager and screen width are static and shared. The two-argument
 * getManager must run before createFloatBtn, which builds the view and its layout params, adds it
 * unless index is 2, and posts message 405 carrying the index to the supplied handler. Touching
 * the button widens it to full width with the normal image. Releasing snaps it to a screen edge
 * and schedules message 404 for five seconds later, which halves the width again and shows the
 * left or right image. A still tap while the button is already shown calls the registered
 * FloatBtnListener.
 */
package com.dordavex.gamebox.floatwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dordavex.gamebox.R;
import com.draratra.engine.LogEngine;

import java.io.IOException;
import java.io.InputStream;

public class FloatBtnManager {
    private static FloatBtnManager manager = null;
    private static WindowManager windowManager;
    private static Context mContext;
    private static Handler mHandler;

    private WindowManager.LayoutParams params;

    private ImageView imageView;

    private static int screenWidth;

    private String image_normal_url;
    private String image_left_url;
    private String image_right_url;

    private boolean isMove = false;

    private FloatBtnListener listener;

    //是否隐藏
    private boolean isHide = true;

    /**
     * Message 404 collapses the button: the width is halved from its expanded value, e.g. 120 back
     * to 60, and the image is chosen by which half of the screen params.x lies in.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 404:
                    params.width = params.width / 2;
                    if (params.x < screenWidth / 2) {
                        if (checkStr(image_left_url)) {
                            imageView.setImageBitmap(getBitmap(image_left_url));
                        } else {
                            imageView.setImageResource(R.drawable.left);
                        }
                    } else {
                        if (checkStr(image_right_url)) {
                            imageView.setImageBitmap(getBitmap(image_right_url));
                        } else {
                            imageView.setImageResource(R.drawable.right);
                        }
                    }
                    isHide = true;
                    windowManager.updateViewLayout(imageView, params);
                    break;
            }
        }
    };

    /**
     * Returns the one shared instance, but replaces the stored context on every call, so the most
     * recent caller's context is the one used.
     */
    public static FloatBtnManager getManager(Context context) {
        if (manager == null) {
            manager = new FloatBtnManager();
        }
        mContext = context;
        return manager;
    }

    /**
     * Same as the one-argument form, and also stores the handler that createFloatBtn posts message
     * 405 to, so this overload must be called before createFloatBtn.
     */
    public static FloatBtnManager getManager(Context context, Handler mHandler) {
        if (manager == null) {
            manager = new FloatBtnManager();
        }
        mContext = context;
        FloatBtnManager.mHandler = mHandler;

        return manager;
    }

    /**
     * Prefix that getBitmap treats as an asset path rather than a file path.
     */
    String wwwPath = "file:///android_asset/";


    public void createFloatBtn(final int width, final int height,
                               String img_normal_url, String img_left_url, String img_right_url,
                               final boolean onceTouch, final int index,
                               int showHeight) {

        windowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();

        // Detaches any button from an earlier call before imageView is replaced; errors, such as
        // nothing being attached yet, are ignored.
        removeFloatBtn();

        this.image_normal_url = img_normal_url;
        this.image_left_url = img_left_url;
        this.image_right_url = img_right_url;

        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_TOAST
        );

        imageView = new ImageView(mContext);
        LogEngine.i("uri", img_left_url);
        if (checkStr(image_left_url)) {
            imageView.setImageBitmap(getBitmap(img_left_url));
        } else {
            imageView.setImageResource(R.drawable.left);
        }

        // The button starts collapsed at half the given width, showing the left image at x 0 and y
        // showHeight.
        params.width = width / 2;
        params.height = height;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the window underneath, and not touch-modal, so
        // touches outside the button pass through.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Top-left gravity makes params.x and params.y plain offsets from the screen's top-left
        // corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.y = showHeight;
        if (index != 2) {
            windowManager.addView(imageView, params);
        }

        Message msg = mHandler.obtainMessage();
        msg.what = 405;
        msg.obj = index;
        mHandler.sendMessage(msg);

        imageView.setOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private float lastY;
            private float nowX;
            private float nowY;
            private float tranX;
            private float tranY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // onTouch returns false, so the view's own touch handling still runs after this
                // code, which is where a click listener set on release can fire.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isMove = false;
                        if (checkStr(image_normal_url)) {
                            imageView.setImageBitmap(getBitmap(img_normal_url));
                        } else {
                            imageView.setImageResource(R.drawable.all);
                        }
                        params.width = width;
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        // Cancels a pending collapse so the button does not shrink while it is
                        // held.
                        handler.removeMessages(404);
                        windowManager.updateViewLayout(imageView, params);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isMove = true;
                        nowX = event.getRawX();
                        nowY = event.getRawY();
                        // Moves by the change in raw screen coordinates since the last event;
                        // adding the float to the int fields truncates, e.g. x 100 plus 12.7 gives
                        // 112.
                        tranX = nowX - lastX;
                        tranY = nowY - lastY;
                        params.x += tranX;
                        params.y += tranY;
                        windowManager.updateViewLayout(imageView, params);
                        lastX = nowX;
                        lastY = nowY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Snaps to an edge based on the last touch point: with screenWidth 1080, a
                        // release at x 300 (below 540) sets x to -50, and one at 800 sets it to
                        // 1080.
                        params.x = lastX < screenWidth / 2 ? -50 : screenWidth;
                        windowManager.updateViewLayout(imageView, params);
                        handler.sendEmptyMessageDelayed(404, 5 * 1000);
                        Log.i("ContentValues", "onTouch: isMove = " + isMove + "isHide =" + isHide);
                        // A drag, or the first tap that only revealed the button, clears the click
                        // listener; a still tap on a shown button installs one.
                        if (isMove || isHide) {
                            imageView.setOnClickListener(null);
                            isHide = false;
                        } else {
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {

                                        listener.floatBtnListener();

                                        if (onceTouch) {

                                            removeFloatBtn();
                                        }
                                    }
                                }
                            });
                        }
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Re-adds the view built by createFloatBtn, for example when index 2 skipped adding it;
     * failures such as the view already being attached are ignored.
     */
    public void addFloatBtn() {
        try {
            windowManager.addView(imageView, params);
        } catch (Exception ex) {

        }
    }

    public void removeFloatBtn() {
        try {
            windowManager.removeView(imageView);
            handler.removeMessages(404);
        } catch (Exception ex) {

        }
    }

    public void setListener(FloatBtnListener mListener) {
        this.listener = mListener;
    }

    public interface FloatBtnListener {
        public void floatBtnListener();
    }

    /**
     * Requires at least two characters, so null, empty or one-character paths fall back to the
     * bundled drawables.
     */
    private boolean checkStr(String str) {
        return str != null && !"".equals(str) && str.length() >= 2;
    }


    private Bitmap getBitmap(String imgPath) {

        LogEngine.i("imgPath0 = ", imgPath);


        Bitmap bitmap;
        if (imgPath.startsWith(wwwPath)) {

            imgPath = imgPath.replace(wwwPath, "");
            LogEngine.i("imgPath = ", imgPath);
            InputStream asset = null;
            try {
                asset = mContext.getAssets().open(imgPath);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            bitmap = BitmapFactory.decodeStream(asset);
            try {
                asset.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            LogEngine.i("imgPath bitmap = ", bitmap);
        } else {
            imgPath = imgPath.replace("file://", "");
            bitmap = BitmapFactory.decodeFile(imgPath);
        }
        return bitmap;
    }
}
