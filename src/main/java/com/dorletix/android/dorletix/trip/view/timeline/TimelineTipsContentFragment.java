/*
 * Shows the content pane of the booking notice screen. It holds a WebView with a fixed notice
 * page, a category view that asks the host to open the menu drawer, and a confirm button. The host
 * activity must implement MenuListener, which is cast in onAttach. When the firstEnterTimeline
 * argument is false, the confirm button stays unclickable through a 10-second countdown and then
 * turns orange and clickable. Otherwise it is enabled at once. Confirming calls the host's
 * onConfirm.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseFragment;

public class TimelineTipsContentFragment extends BaseFragment {
    private View categoryView;
    private WebView webView;
    public interface MenuListener{
    	void onOpenMenu();
    	void onConfirm();
    }
    private MenuListener listener;
	private CountDownTimer countDownTimer;
	private TextView timerText;
	private TextView confirmText;
	private boolean firstEnterTimeline;
	private View confirmView;
    /**
     * Can only be called after onCreateView has assigned webView.
     */
    public void loadUrl(String url){
    	webView.loadUrl(url);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement MenuListener makes this cast throw a ClassCastException.
        listener = (MenuListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The arguments must be set before the fragment is added, as TimelineImportantTipsActivity
        // does.
        firstEnterTimeline = arguments.getBoolean("firstEnterTimeline", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeline_tips_content, null);
        categoryView = view.findViewById(R.id.tv_category);
        webView = (WebView) view.findViewById(R.id.wv_content);
        confirmView = view.findViewById(R.id.ll_confirm);
		confirmText = (TextView) view.findViewById(R.id.tv_confrim);
		timerText = (TextView) view.findViewById(R.id.tv_timer);
        return view;
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Cancelling stops onTick and onFinish from touching views after the fragment is gone.
    	if(countDownTimer != null){
    		countDownTimer.cancel();
    	}
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categoryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if( listener!= null){
                	listener.onOpenMenu();
                }
            }
        });
        webView.loadUrl("http://m.booking.example/topic/mobile/bookingnotice/");
        confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the category handler, this handler does not null-check the listener. It
				// relies on onAttach having set it.
				listener.onConfirm();
			}
		});
        if(!firstEnterTimeline){
        	timerText.setVisibility(View.VISIBLE);
        	confirmView.setClickable(false);
        	// The countdown runs for 10000 ms and ticks every 1000 ms. The remaining time is
        	// truncated to whole seconds, so 9999 ms shows as "( 9s )".
        	countDownTimer = new CountDownTimer(10000, 1000) {
        		@Override
        		public void onTick(long millisUntilFinished) {
        			long time = millisUntilFinished / 1000;
        			timerText.setText("( "+String.valueOf(time)+"s )");
        		}

        		@Override
        		public void onFinish() {
        			// When the countdown ends, the button gets the same enabled look and
        			// clickability as the already-confirmed branch below.
        			confirmView.setBackgroundResource(R.drawable.shape_rect_orange);
        			confirmView.setClickable(true);
        			timerText.setVisibility(View.GONE);
        			confirmText.setTextColor(getResources().getColor(R.color.white));
        		}
        	};
        	countDownTimer.start();
        }else{
        	// On later visits the button is enabled at once, without a countdown.
        	confirmView.setBackgroundResource(R.drawable.shape_rect_orange);
			timerText.setVisibility(View.GONE);
			confirmView.setClickable(true);
			confirmText.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
