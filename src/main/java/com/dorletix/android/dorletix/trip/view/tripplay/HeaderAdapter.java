/*
 * Renders the single header section of a trip-play list: a title, a summary and, when the trip has
 * a voice clip with a URL, a voice row with duration, title and a play/pause button. The owner
 * pushes state in through setTripPlayInfo and setPlaying, and each call triggers a full rebind.
 * Taps on the button go back to the owner through VoiceClickListener. setTripPlayInfo must be
 * called before the first bind, because onBindViewHolder reads tripPlayInfo without a null check.
 */
package com.dorletix.android.dorletix.trip.view.tripplay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.utils.FormatUtils;
import com.dorletix.googlemap.model.TripPlayInfo;

public class HeaderAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<HeaderAdapter.HeaderViewHolder> {

    private Context context;
    private TripPlayInfo tripPlayInfo;
    private boolean playing;
    private VoiceClickListener voiceClickListener;

    public HeaderAdapter(Context context, VoiceClickListener voiceClickListener) {
        this.context = context;
        this.voiceClickListener = voiceClickListener;
    }

    /**
     * Worked example: 125 total seconds gives secondsOf 5 and minutesOf 2, and formatTime(2, 5)
     * yields "2:5" because neither part is zero-padded.
     */
    private long secondsOf(long totalSeconds) {
        return totalSeconds % 60L;
    }

    private long minutesOf(long totalSeconds) {
        return totalSeconds / 60L;
    }


    private String formatTime(long minutes, long seconds) {
        return minutes + ":" + seconds;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setItemCount(1);
        // An aspect ratio of 1.0 makes the header's height equal to its width, so the header is a
        // square cell.
        layoutHelper.setAspectRatio(1.0F);

        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(HeaderViewHolder headerViewHolder, int position) {
        // The listener is reattached on every bind and only forwards the tap. The icon changes
        // only once the owner calls setPlaying.
        headerViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceClickListener.onVoiceClick();
            }
        });

        // The play/pause background depends only on the playing flag, not on whether a voice
        // exists.
        if (playing) {
            headerViewHolder.imageView.setBackgroundResource(R.drawable.trip_timeline_voice_play_normal_pause);
        } else {
            headerViewHolder.imageView.setBackgroundResource(R.drawable.trip_timeline_voice_play_normal_play);
        }

        // The voice row and its two spacer views are shown only when a voice object exists and its
        // URL is non-empty. A voice with an empty URL hides them, although its duration and title
        // are still bound below.
        if (tripPlayInfo.getVoice() != null && !TextUtils.isEmpty(tripPlayInfo.getVoice().getUrl())) {
            headerViewHolder.voiceLayout.setVisibility(View.VISIBLE);
            headerViewHolder.topView.setVisibility(View.VISIBLE);
            headerViewHolder.bottomView.setVisibility(View.VISIBLE);

        } else {
            headerViewHolder.voiceLayout.setVisibility(View.GONE);
            headerViewHolder.topView.setVisibility(View.GONE);
            headerViewHolder.bottomView.setVisibility(View.GONE);
        }

        headerViewHolder.titleView.setText(tripPlayInfo.getTitle());
        headerViewHolder.summaryView.setText(tripPlayInfo.getSummary());

        if (tripPlayInfo.getVoice() != null) {
            // The duration text is a fixed label followed by FormatUtils.formatDuration of the
            // voice duration. With no voice, these views keep their previous text but are hidden
            // by the branch above.
            String duration = "时长 " + FormatUtils.formatDuration(tripPlayInfo.getVoice().getDuration());

            headerViewHolder.durationView.setText(duration);

            headerViewHolder.voiceTitleView.setText(tripPlayInfo.getVoice().getTitle());
        }
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HeaderViewHolder headerViewHolder = new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trip_play_adapter_header, parent, false));
        return headerViewHolder;
    }

    /**
     * Replaces the trip data and rebinds the single item; passing null makes the next bind throw.
     */
    public void setTripPlayInfo(TripPlayInfo tripPlayInfo) {
        this.tripPlayInfo = tripPlayInfo;
        notifyDataSetChanged();
    }

    /**
     * Switches the button between the pause and play backgrounds by rebinding the whole item.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView summaryView;
        private ImageView imageView;
        private TextView durationView;
        private TextView voiceTitleView;
        private LinearLayout voiceLayout;
        private View topView;
        private View bottomView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            summaryView = (TextView) itemView.findViewById(R.id.tvSummary);
            durationView = (TextView) itemView.findViewById(R.id.tvVoiceDuration);
            voiceTitleView = (TextView) itemView.findViewById(R.id.tvVoiceTitle);
            imageView = (ImageView) itemView.findViewById(R.id.ivTripPlayHeader);
            voiceLayout = (LinearLayout) itemView.findViewById(R.id.llHeaderVoice);

            topView = itemView.findViewById(R.id.viewTop);
            bottomView = itemView.findViewById(R.id.viewBottom);

        }
    }

    /**
     * Implemented by the host to react to taps on the header image.
     */
    interface VoiceClickListener {
        void onVoiceClick();
    }
}
