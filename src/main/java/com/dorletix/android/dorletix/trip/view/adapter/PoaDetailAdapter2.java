/*
 * Shows a detail page as one RecyclerView list in which each TripPoaDetailModel's type enum picks
 * both the row layout and how it is bound. getItemViewType returns the type's ordinal,
 * onCreateViewHolder maps groups of ordinals to one of four holders, and onBindViewHolder switches
 * on the same types, casts back to the matching holder, and sets the text style by type. Image
 * rows load asynchronously and size their ImageView to the screen width once the bitmap arrives.
 * Tapping a bang-tip row posts a TripPoaDetailEvent on the default EventBus and records an
 * analytics event.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TripPoaDetailEvent;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel.TripPoaDetailType;
import com.dorletix.android.dorletix.widget.SelectableTextView;
import com.zejian.emotionkeyboard.utils.ScreenUtils;

import app.image.ImageLoaderProxy;
import app.image.glide.GlideImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PoaDetailAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The caller's list is read directly on every count and bind, so the caller must notify the
     * adapter after changing it.
     */
    private List<TripPoaDetailModel> models;

    public PoaDetailAdapter2(Context context, List<TripPoaDetailModel> models) {
        this.context = context;
        this.models = models;
    }

    /**
     * Turns a color resource id into a color value through the adapter's context.
     */
    private int getColor(int color) {
        return context.getResources().getColor(color);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is the view type, so the groups in onCreateViewHolder must list exactly the
        // same types as the matching cases in onBindViewHolder, or the casts there will fail.
        return models.get(position).type.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Kept final so the click listeners and the image callback below capture the model of this
        // particular bind.
        final TripPoaDetailModel model = models.get(position);
        switch (model.type) {
            case DES_TIPS:
            case ASSIST_BIBLE_SECOND_TITLE:
            case ASSIST_BIBLE_CONTENT_TEXT:
            case ASSIST_BIBLE_CONTENT_IMAGE: {
                // The cast holds because onCreateViewHolder builds an AssistViewHolder for exactly
                // these four types.
                final AssistViewHolder assistHolder = (AssistViewHolder) holder;
                // Records which model this possibly recycled holder now shows; the asynchronous
                // image callback compares against it.
                assistHolder.boundModel = model;
                // Both views are hidden first because a recycled holder may still show another
                // assist type's content; each case then shows only what it uses.
                assistHolder.imageView.setVisibility(View.GONE);
                assistHolder.titleView.setVisibility(View.GONE);
                switch (model.type) {
                    case DES_TIPS:
                        assistHolder.titleView.setText(model.title);
                        assistHolder.titleView.setSingleLine(true);
                        assistHolder.titleView.setTextColor(getColor(R.color.black_333));
                        assistHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        assistHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
                        // The model's icon resource is drawn to the left of the single-line bold
                        // title.
                        assistHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(
                                context.getResources().getDrawable(model.icon), null, null, null);
                        assistHolder.titleView.setVisibility(View.VISIBLE);
                        break;
                    case ASSIST_BIBLE_SECOND_TITLE:  //二级标题
                        assistHolder.titleView.setSingleLine(false);
                        assistHolder.titleView.setText(model.title);
                        assistHolder.titleView.setTextColor(getColor(R.color.black_333));
                        assistHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        assistHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
                        assistHolder.titleView.setVisibility(View.VISIBLE);
                        break;
                    case ASSIST_BIBLE_CONTENT_TEXT: //文字内容
                        assistHolder.titleView.setSingleLine(false);
                        // Content text is treated as HTML, so markup in the title is rendered
                        // instead of shown literally.
                        assistHolder.titleView.setHtmlText(model.title);
                        assistHolder.titleView.setTextColor(getColor(R.color.black_333));
                        assistHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        assistHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                        assistHolder.titleView.setVisibility(View.VISIBLE);
                        break;
                    case ASSIST_BIBLE_CONTENT_IMAGE: //图片内容
                        // For image rows the URL is stored in the title. It is loaded straight
                        // into the view and also fetched as a bitmap so the view can be sized from
                        // the image's real aspect ratio.
                        ImageLoaderProxy.getInstance().loadUrl(context, model.title, assistHolder.imageView);
                        GlideImageLoader.getInstance();
                        GlideImageLoader.loadTargetStatic(context, model.getTitle(), new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource,
                                    @Nullable Transition<? super Bitmap> transition) {
                                // If the holder was rebound to another model before the bitmap
                                // arrived, the result is dropped so a late image does not
                                // overwrite the new row.
                                if (assistHolder.boundModel != model) {
                                    return;
                                }
                                assistHolder.imageView.setImageBitmap(resource);
                                // This cast assumes the image's parent in item_poa_assist is a
                                // LinearLayout.
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) assistHolder.imageView.getLayoutParams();
                                // The width is the screen width minus 16dp, and the height keeps
                                // the bitmap's ratio. For example, a 1080px screen at density 3
                                // gives 1080 - 48 = 1032, and an 800x600 bitmap then gives 1032 *
                                // 600 / 800 = 774. Multiplying before dividing keeps integer
                                // truncation to the last step.
                                int width = ScreenUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 16.0f);
                                int viewHeight = width * resource.getHeight() / resource.getWidth();
                                params.width = width;
                                params.height = viewHeight;
                                assistHolder.imageView.setLayoutParams(params);
                            }
                        });
                        // The view is shown right away, before either load completes, at whatever
                        // size its layout gives it.
                        assistHolder.imageView.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            }
            case ASSIST_BIBLE_TITLE: {// 锦囊中的标题
                // Only ASSIST_BIBLE_TITLE is built with a TitleViewHolder, and that type is styled
                // like DES_TIPS, with a bold single line and a left icon.
                final TitleViewHolder titleHolder = (TitleViewHolder) holder;
                titleHolder.titleView.setText(model.title);
                titleHolder.titleView.setSingleLine(true);
                titleHolder.titleView.setTextColor(getColor(R.color.black_333));
                titleHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                titleHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
                titleHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(
                        context.getResources().getDrawable(model.icon), null, null, null);
                break;
            }
            case TIP_HEADER:
            case TIP_TITLE:
            case TIP_CONTENT: {
                // The three tip types share one holder. Content rows show the tips icon as a cover
                // image at normal 14sp; header and title rows hide it and differ only in color and
                // size.
                final TipsViewHolder tipsHolder = (TipsViewHolder) holder;
                if (model.type == TripPoaDetailModel.TripPoaDetailType.TIP_CONTENT) {
                    tipsHolder.coverImage.setVisibility(View.VISIBLE);
                    tipsHolder.coverImage.setImageResource(R.drawable.cplan_detail_tips_icon);
                    tipsHolder.titleView.setTextColor(getColor(R.color.black_333));
                    tipsHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tipsHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                    // Tip rows take their text from the description, not the title.
                    tipsHolder.titleView.setHtmlText(model.description);
                } else {
                    tipsHolder.coverImage.setVisibility(View.GONE);
                    // A title row is bold 14sp in the darker grey; a header row below is bold 12sp
                    // in the lightest grey.
                    if (model.type == TripPoaDetailModel.TripPoaDetailType.TIP_TITLE) {
                        tipsHolder.titleView.setTextColor(getColor(R.color.black_666));
                        tipsHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tipsHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                    }
                    if (model.type == TripPoaDetailModel.TripPoaDetailType.TIP_HEADER) {
                        tipsHolder.titleView.setTextColor(getColor(R.color.black_aaa));
                        tipsHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tipsHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                    }
                    tipsHolder.titleView.setHtmlText(model.description);
                }
                break;
            }
            case TIP_BANG_TITLE:
            case TIP_BANG_CONTENT: {
                // Both bang types share one holder; the listener is set on every bind so it always
                // posts the model currently shown.
                final TipsBangViewHolder bangHolder = (TipsBangViewHolder) holder;
                bangHolder.containerLayout.setOnClickListener(view -> {
                    EventBus.getDefault().post(new TripPoaDetailEvent(model));
                    // The tracked label is the displayed text up to its first "(". For example,
                    // "Food (3)" is tracked as "Food ", and text with no "(" is tracked whole.
                    AnalysisTracker.track(1087, "\u90a6\u8d34\u58eb",
                            bangHolder.titleView.getText().toString().split("\\(")[0]);
                });

                // Title rows are bold with the tips icon shown and the divider hidden. Content
                // rows are normal weight with a divider, and their icon is INVISIBLE rather than
                // GONE, so it keeps its space and the text stays aligned.
                if (model.type == TripPoaDetailType.TIP_BANG_TITLE) {
                    bangHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    bangHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                    bangHolder.titleView.setHtmlText(model.description);
                    bangHolder.divider.setVisibility(View.GONE);
                    bangHolder.tipsIcon.setVisibility(View.VISIBLE);
                } else if (model.type == TripPoaDetailType.TIP_BANG_CONTENT) {
                    bangHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    bangHolder.titleView.setHtmlText(model.description);
                    bangHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                    bangHolder.divider.setVisibility(View.VISIBLE);
                    bangHolder.tipsIcon.setVisibility(View.INVISIBLE);
                    // Content rows also listen on the title view itself. A tap there posts the
                    // same event but tracks the model's title instead of the displayed text.
                    bangHolder.titleView.setOnClickListener(view -> {
                        EventBus.getDefault().post(new TripPoaDetailEvent(model));
                        AnalysisTracker.track(1087, "\u90a6\u8d34\u58eb", model.title);
                    });
                }
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch inflates with the parent and attachToRoot false, so the layout's own root
        // params are kept and RecyclerView attaches the view itself.
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == TripPoaDetailModel.TripPoaDetailType.ASSIST_BIBLE_TITLE.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_poa_assist_bible_title, parent, false);
            holder = new TitleViewHolder(view);
        } else if (viewType == TripPoaDetailModel.TripPoaDetailType.ASSIST_BIBLE_SECOND_TITLE.ordinal()
                || viewType == TripPoaDetailModel.TripPoaDetailType.ASSIST_BIBLE_CONTENT_TEXT.ordinal()
                || viewType == TripPoaDetailModel.TripPoaDetailType.ASSIST_BIBLE_CONTENT_IMAGE.ordinal()
                || viewType == TripPoaDetailModel.TripPoaDetailType.DES_TIPS.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_poa_assist, parent, false);
            holder = new AssistViewHolder(view);
        } else if (viewType == TripPoaDetailModel.TripPoaDetailType.TIP_HEADER.ordinal()
                || viewType == TripPoaDetailModel.TripPoaDetailType.TIP_TITLE.ordinal()
                || viewType == TripPoaDetailModel.TripPoaDetailType.TIP_CONTENT.ordinal()) {
            //Tips
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_poa_scenery_tips, parent, false);
            holder = new TipsViewHolder(view);
        } else if (viewType == TripPoaDetailType.TIP_BANG_TITLE.ordinal()
                || viewType == TripPoaDetailType.TIP_BANG_CONTENT.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_poa_scenery_bang_tips, parent, false);
            holder = new TipsBangViewHolder(view);
        }
        return holder;
    }

    /**
     * Holder for the header, title and content tip rows; the 10dp left padding is the same for all
     * of them, so it is set once when the holder is created.
     */
    class TipsViewHolder extends RecyclerView.ViewHolder {

        public SelectableTextView titleView;
        public ImageView coverImage;
        public RelativeLayout tipsContainer;

        public TipsViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.itemCover);
            titleView = (SelectableTextView) itemView.findViewById(R.id.itemTitle);
            tipsContainer = (RelativeLayout) itemView.findViewById(R.id.rlContainerTips);
            tipsContainer.setPadding(DisplayUtils.dpToPx(context, 10), 0, 0, 0);
        }
    }

    /**
     * Holder for bang-tip rows; the text color is set once here because binding never changes it.
     */
    class TipsBangViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout containerLayout;
        public SelectableTextView titleView;
        public LinearLayout tipsContainer;
        public ImageView tipsIcon;
        public View divider;

        public TipsBangViewHolder(View itemView) {
            super(itemView);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.llContainer);
            tipsContainer = (LinearLayout) itemView.findViewById(R.id.llContainerTips);
            tipsContainer.setPadding(DisplayUtils.dpToPx(context, 10), 0, 0, 0);
            titleView = (SelectableTextView) itemView.findViewById(R.id.itemTitle);
            titleView.setTextColor(getColor(R.color.black_333));
            tipsIcon = (ImageView) itemView.findViewById(R.id.ivTipsRight);
            divider = itemView.findViewById(R.id.divTop);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.itemTitle);
        }
    }

    /**
     * Holder shared by the DES_TIPS row and the three assist content rows; its two views are
     * switched on and off at bind time.
     */
    class AssistViewHolder extends RecyclerView.ViewHolder {

        public SelectableTextView titleView;
        public ImageView imageView;
        /**
         * The model last bound to this holder; the image callback uses it to tell whether the
         * holder has been reused.
         */
        TripPoaDetailModel boundModel;

        public AssistViewHolder(View itemView) {
            super(itemView);
            titleView = (SelectableTextView) itemView.findViewById(R.id.itemTitle);
            imageView = (ImageView) itemView.findViewById(R.id.itemImage);
        }
    }
}
