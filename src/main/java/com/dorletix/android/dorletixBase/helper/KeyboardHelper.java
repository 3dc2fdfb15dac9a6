/*
 * Shows and hides the soft keyboard through the system InputMethodManager. Static methods take a
 * context on each call. Instance methods use the context given to the constructor.
 * hideSoftInputForFocus and showKeyboard cast that context to Activity to read the focused view,
 * so it must be an Activity for them.
 */
package com.dorletix.android.dorletixBase.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 键盘显示，隐藏处理
 */
public class KeyboardHelper {

    private Context context;


    public KeyboardHelper(Context context){
        this.context=context;
    }

    /**
     * Returns whether the input method reported hiding the keyboard for v's window, or false when
     * the manager service is not available.
     */
    public static boolean hideSoftInput(Context context, View v) {
        InputMethodManager m = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (m != null) {
            return m.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Forces the keyboard on with toggleSoftInput, then also asks for it to be shown for v.
     */
    public static void toggleSoftInput(Context context, View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftInputForFocus(){
        InputMethodManager imm=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus, because there is no window token to hide the
        // keyboard against.
        if(null!=imm && null!=((Activity)context).getCurrentFocus()){
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),0);
        }
    }
    public void hideSoftInputForView(View view){
        InputMethodManager imm=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(null!=imm && null!=view){
            imm.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }

    /**
     * A showMills of 0 delays the show by 1000 ms on a Timer thread. Any other value shows the
     * keyboard at once for the current focus, whatever the number is.
     */
    public void showKeyboard(int showMills){
        if(showMills==0){
            Timer  timer=new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager  imm=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(((Activity)context).getCurrentFocus(),0);
                }
            },1000);
        }else{
            InputMethodManager  imm=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(((Activity)context).getCurrentFocus(),0);
        }
    }
}
