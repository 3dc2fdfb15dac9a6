/*
 * Builds a shareable poster inside a FrameLayout from a TemplateMode: bindTemplate adds the cover,
 * an optional mask, then author, logo, sticker, edit, label, location and date views, each placed
 * by createLayoutParams as fractions of this view's current size. The cover bitmap comes from
 * Glide or from the cached bitmap in PoaShareData, and a palette of it sets
 * PoaShareData.isCoverBright. adjustColors then tints stickers that overlap the cover and rebuilds
 * overlapping date, location and author groups in black or white. PoaShareData's static fields are
 * shared state across instances, and release writes the edited author and location text back into
 * them.
 */
package com.dorletix.android.dorletix.ui.sns.poa;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.graphics.Palette;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.PrefsHelper;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.ui.ImagePicker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.share.palette.DownloadTask;
import com.dorletix.android.dorletix.ui.sns.poa.mode.ContentsMode;
import com.dorletix.android.dorletix.ui.sns.poa.mode.PoaShareData;
import com.dorletix.android.dorletix.ui.sns.poa.mode.PositionMode;
import com.dorletix.android.dorletix.ui.sns.poa.mode.TemplateMode;
import com.dorletix.android.dorletix.ui.sns.poa.widget.DateViewFactory;
import com.dorletix.android.dorletix.ui.sns.poa.widget.SingleTouchView;
import com.dorletix.android.dorletixBase.anim.ViewFader;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.dorletix.android.common.utils.BitmapUtils;
import app.image.glide.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class POACanvas extends FrameLayout {
    TemplateMode template;
    PhotoView coverView;
    /**
     * The group lists keep the views of each element type so they can be removed and rebuilt in
     * refreshIntersectingTexts, pulsed in showBreathHint and read back in release.
     */
    List<SingleTouchView> stickerViews;
    List<EditText> editViews;
    List<EditText> locationViews;
    List<EditText> authorViews;
    List<TextView> dateViews;

    public POACanvas(Context context) {
        super(context);
    }

    public POACanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public POACanvas(Context context, TemplateMode template) {
        super(context);
    }

    /**
     * 添加蒙层
     */
    private void addMaskCover() {
        View maskCover = LayoutInflater.from(getContext()).inflate(R.layout.poa_share_mask_cover, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(maskCover, params);
    }

    /**
     * 禁用贴纸编辑模式
     */
    public void disableStickerEditing() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        if (stickerViews != null) {
            for (SingleTouchView view : stickerViews) {
                view.setEditable(false);
            }
        }
    }


    /**
     * 展示模板
     */
    public void bindTemplate(TemplateMode template) {
        // Sizes and margins come from getWidth and getHeight at call time, so this should run
        // after the canvas has been laid out; before that both are 0 and fractional sizes collapse
        // to 0 px.
        this.template = template;
        String nick = UserInfo.getUserInfo().nick;
        if (TextUtils.isEmpty(nick)) {
            // Nick falls back to the template author; further down, a name saved in
            // PoaShareData.author takes precedence over both.
            nick = template.author;
        }
        long time = template.time;
        ContentsMode content = template.contents;

        // FrameLayout draws children in the order they are added, so the cover goes first to sit
        // beneath everything, and the mask goes right after it to lie over the cover but under the
        // texts.
        addCover(content.cover);
        // 添加蒙层
        if (content.cover.mask == 1) {
            addMaskCover();
        }
        String author = !TextUtils.isEmpty(PoaShareData.author) ? PoaShareData.author : nick;
        addAuthors(content.author, author, false);
        addLogos(content.logo);
        addStickers(content.sticker);
        addEditViews(content.editView);
        addLabels(content.label);
        addLocations(content.location, PoaShareData.poi_name, false);
        addDates(content.date, false);

        // Children added above are not laid out yet, so the overlap checks in adjustColors run on
        // a delay; if release runs first, coverView is null and adjustColors returns at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustColors();
            }
        }, 200);
    }

    public void addAuthors(List<ContentsMode.Author> data, String nick, boolean transColor) {
        if (data == null) {
            return;
        }
        // Only the tracking list is cleared here; the old views stay in the layout, so a caller
        // rebuilding the group must remove them first, as refreshIntersectingTexts does.
        if (authorViews == null) {
            authorViews = new ArrayList<>();
        } else {
            authorViews.clear();
        }
        for (ContentsMode.Author author : data) {
            EditText editText = new EditText(getContext());
            SpannableString spannableString = new SpannableString("By:" + nick);
            if (TextUtils.isEmpty(author.color)) {
                // "By:" is three characters, so for nick "Ann" the text "By:Ann" has length 6:
                // indexes 0 to 3 are gray and 3 to 6 black.
                spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse;
                // with transColor the parsed value is replaced by black on a bright cover or white
                // on a dark one.
                int clr = Color.parseColor(author.color);
                if (transColor) {
                    clr = PoaShareData.isCoverBright ? Color.BLACK : Color.WHITE;
                }
                spannableString.setSpan(new ForegroundColorSpan(clr), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            editText.setText(spannableString);
            editText.setTextSize(12);
            editText.setMinEms(3);
            int padding = DisplayUtils.dpToPx(getContext(), 5);
            editText.setPadding(padding, padding, padding, padding);
            editText.setBackgroundDrawable(null);
            // The template height fraction is kept here, unlike addEditViews which forces wrap
            // content.
            LayoutParams params = createLayoutParams(author.position);
            addView(editText, params);
            authorViews.add(editText);
        }
    }

    public void addCover(ContentsMode.Cover cover) {
        LayoutParams params = createLayoutParams(cover.position);
        coverView = new PhotoView(getContext());
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setBackgroundColor(Color.GRAY);
        coverView.setImageResource(R.drawable.sjb_pic_holder_new);
        // Passing null makes setCover reuse the saved cover path or cached bitmap instead of
        // setting a new one.
        setCover(null);
        coverView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                // The cast requires the canvas to be created with an Activity context; any other
                // context throws ClassCastException on tap.
                ImagePicker.pickFromGallery((Activity) getContext());
            }
        });
        addView(coverView, params);
    }

    /**
     * 添加日期
     *
     * @param transColor 是否按封面亮度取黑/白色
     */
    public void addDates(List<ContentsMode.Date> data, boolean transColor) {
        if (data == null) {
            return;
        }
        if (dateViews == null) {
            dateViews = new ArrayList<>();
        } else {
            dateViews.clear();
        }
        for (ContentsMode.Date date : data) {
            int color = Color.parseColor(date.color);
            if (transColor) {
                color = PoaShareData.isCoverBright ? Color.BLACK : Color.WHITE;
            }
            // DateViewFactory chooses the view's format from date.type and draws it in the chosen
            // color.
            TextView textView = DateViewFactory.createDateView(getContext(), date.type, color);
            dateViews.add(textView);
            LayoutParams params = createLayoutParams(date.position);
            addView(textView, params);
        }
    }

    /**
     * 添加文本编辑框
     */
    public void addEditViews(List<ContentsMode.EditView> data) {
        if (data == null) {
            return;
        }
        if (editViews == null) {
            editViews = new ArrayList<>();
        } else {
            editViews.clear();
        }
        for (ContentsMode.EditView editView : data) {
            EditText editText = new EditText(getContext());
            // The template font size is halved before use as the sp size, e.g. fontsize 28 becomes
            // 14sp.
            editText.setTextSize(editView.fontsize / 2);
            editText.setText(editView.text);
            editText.setTextColor(Color.BLACK);
            editText.setBackgroundDrawable(null);
            // Alignments other than "center" and "left" keep the EditText's default gravity.
            if ("center".equals(editView.alignment)) {
                editText.setGravity(Gravity.CENTER);
            } else if ("left".equals(editView.alignment)) {
                editText.setGravity(Gravity.LEFT);
            }
            LayoutParams params = createLayoutParams(editView.position);
            // Height is forced to wrap content, overriding any template height, so the box grows
            // with its lines up to the max-lines limit below.
            params.height = LayoutParams.WRAP_CONTENT;
            editText.setLineSpacing(0, 1.5f);
            // A maxline of 0 or less falls back to three lines.
            if (editView.maxline > 0) {
                editText.setMaxLines(editView.maxline);
            } else {
                editText.setMaxLines(3);
            }
            addView(editText, params);
            editViews.add(editText);
        }
    }

    public void addLabels(List<ContentsMode.Label> data) {
        if (data == null) {
            return;
        }
        for (ContentsMode.Label label : data) {
            TextView text = new TextView(getContext());
            text.setText(label.text);
            text.setTextColor(Color.parseColor(label.color));
            // A label with fontsize 20 is drawn at 1 + 10 = 11sp.
            text.setTextSize(1 + label.fontsize / 2);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setLetterSpacing exists only from API 21, so older devices show the label
                // without extra spacing.
                text.setLetterSpacing(0.3f);
            }
            LayoutParams params = createLayoutParams(label.position);
            addView(text, params);
        }
    }

    /**
     * 添加位置信息
     *
     * @param location 位置名称
     * @param transColor 是否按封面亮度取黑/白色
     */
    public void addLocations(List<ContentsMode.Location> data, String location, boolean transColor) {
        //去掉位置名称前的"来自:"
        if (!TextUtils.isEmpty(location)) {
            // The prefix is stripped so that type 2 can add it back exactly once, and release
            // strips it again before saving the text.
            location = location.replace("来自:", "");
        }
        if (data == null) {
            return;
        }
        if (locationViews == null) {
            locationViews = new ArrayList<>();
        } else {
            locationViews.clear();
        }
        for (ContentsMode.Location locationMode : data) {
            int color = Color.parseColor(locationMode.color);
            if (transColor) {
                color = PoaShareData.isCoverBright ? Color.BLACK : Color.WHITE;
            }

            EditText text = new EditText(getContext());
            text.setText(location);
            text.setTextSize(12);
            text.setTextColor(color);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.poa_share_location_white_icon);
            int size = DisplayUtils.spToPx(getContext(), 12);
            if (drawable != null) {
                // The pin icon is three quarters as wide as it is tall: if 12sp is 36 px, its
                // bounds are 27 by 36 and the gap to the text is 18 px.
                drawable.setBounds(0, 0, size * 3 / 4, size);
                // MULTIPLY tints the icon with the text color, so it follows the black or white
                // choice when transColor is set.
                drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                text.setCompoundDrawables(drawable, null, null, null);
                text.setCompoundDrawablePadding(size / 2);
            }
            int p = DisplayUtils.dpToPx(getContext(), 2);
            // With p = 2dp, the padding is 6dp on the left and 20dp on the right, with none above
            // or below.
            text.setPadding(p * 3, 0, p * 10, 0);
            // Type 1 gets the location background only on a dark cover; type 2 becomes plain gray
            // text with the prefix and no icon; every other type has no background.
            if (locationMode.type == 1 && !PoaShareData.isCoverBright) {
                text.setBackgroundResource(R.drawable.poa_share_bg_location);
            } else if (locationMode.type == 2){
                text.setTextColor(Color.GRAY);
                text.setText("来自:"+location);
                text.setCompoundDrawables(null, null, null, null);
                text.setBackgroundDrawable(null);
            } else {
                text.setBackgroundDrawable(null);
            }
            locationViews.add(text);
            LayoutParams params = createLayoutParams(locationMode.position);
            addView(text, params);
        }
    }

    public void addLogos(List<ContentsMode.Logo> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        for (ContentsMode.Logo logo : data) {
            ImageView image = new ImageView(getContext());
            // getIdentifier looks up a drawable by its name in the template, and returns 0 when no
            // drawable has that name.
            int id = getContext().getResources().getIdentifier(logo.image, "drawable", getContext().getPackageName());
            image.setImageResource(id);
            LayoutParams params = createLayoutParams(logo.position);
            int d = DisplayUtils.dpToPx(getContext(), 35);
            // Logos are always a fixed 35dp square, whatever width and height the template gives.
            params.width = params.height = d;
            addView(image, params);
        }
    }

    public void addStickers(List<ContentsMode.Sticker> data) {
        if (data == null || data.size() == 0) {
            return;
        }

        if (stickerViews == null) {
            stickerViews = new ArrayList<>();
        } else {
            stickerViews.clear();
        }
        for (ContentsMode.Sticker s : data) {
            SingleTouchView st = new SingleTouchView(getContext());
            // Stickers start out not editable; disableStickerEditing also sets this, and
            // adjustColors marks stickers away from the cover as unable to edit.
            st.setEditable(false);
            st.setFrameColor(getContext().getResources().getColor(R.color.orange));
            st.setControlLocation(SingleTouchView.LOCATION_BOTTOM_RIGHT);
            st.setControlDrawable(getContext().getResources().getDrawable(R.drawable.single_touch_rotate_icon));
            // 使用本地图片资源
            if (!TextUtils.isEmpty(s.image)) {
                int id = getContext().getResources().getIdentifier(s.image, "drawable", getContext().getPackageName());
                // A resource id of 0 means the name was not found, so the sticker is left without
                // an image rather than given an invalid id.
                if (id != 0) {
                    st.setImageResource(id);
                }
            } else if (!TextUtils.isEmpty(s.url)) {
                // 网络贴纸暂不加载
            }
            st.setImageScale(0.8f);
            LayoutParams params = createLayoutParams(s.position);
            addView(st, params);
            // Layout params only size the sticker's frame; its drawn position is set as a center
            // point once the sticker has measured itself.
            positionSticker(st, s.position);
            stickerViews.add(st);
        }
    }

    /**
     * Position values are fractions of this view's size, and a negative value means that edge is
     * unset; a null position gives a wrap-content view with no gravity or margins.
     */
    private LayoutParams createLayoutParams(PositionMode position) {
        if (position == null) {
            return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        int width = LayoutParams.WRAP_CONTENT;
        int height = LayoutParams.WRAP_CONTENT;
        if (position.height > 0) {
            height = (int) ((double) getHeight() * position.height);
        }
        if (position.width > 0) {
            width = (int) ((double) getWidth() * position.width);
        }

        // Setting both top and bottom stretches the view between them and overrides
        // position.height: with a height of 1600, top 0.1 and bottom 0.2 give 1600 × 0.7 = 1120
        // px; if the fractions sum to 1 or more, the earlier height is kept.
        if (position.top >= 0 && position.bottom >= 0) {
            float percent = (float) (1 - position.top - position.bottom);
            if (percent > 0) {
                height = (int) (getHeight() * percent);
            }
        }
        if (position.leading >= 0 && position.trailing >= 0) {
            float percent = (float) (1 - position.leading - position.trailing);
            if (percent > 0) {
                width = (int) (getWidth() * percent);
            }
        }

        int bottom = 0;
        int right = 0;
        int left = 0;
        int top = 0;
        int horizontalGravity = 0;
        int verticalGravity = 0;

        // 左右(上下)同时设置时,以左(上)对齐为准
        if (position.centerx) {
            horizontalGravity = Gravity.CENTER_HORIZONTAL;
        } else {
            if (position.trailing >= 0) {
                horizontalGravity = Gravity.RIGHT;
                // For a width of 1000, trailing 0.1 gives a right margin of 100 px.
                right = (int) ((double) getWidth() * position.trailing);
            }
            if (position.leading >= 0) {
                horizontalGravity = Gravity.LEFT;
                left = (int) ((double) getWidth() * position.leading);
            }
        }

        if (position.centery) {
            verticalGravity = Gravity.CENTER_VERTICAL;
        } else {
            if (position.bottom >= 0) {
                verticalGravity = Gravity.BOTTOM;
                bottom = (int) ((double) getHeight() * position.bottom);
            }
            if (position.top >= 0) {
                verticalGravity = Gravity.TOP;
                top = (int) ((double) getHeight() * position.top);
            }
        }

        LayoutParams p = new FrameLayout.LayoutParams(width, height, verticalGravity | horizontalGravity);
        p.setMargins(left, top, right, bottom);
        return p;
    }

    /**
     * Only the first swatch in the list decides brightness; an empty palette leaves isCoverBright
     * at its previous value, which is static and may come from an earlier cover.
     */
    private void extractPalette(Bitmap bitmap) {
        DownloadTask.generatePalette(bitmap, new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                Logger.debug("hwr  getSwatches " + palette.getSwatches().size());
                if (palette.getSwatches().size() == 0) {
                    return;
                }
                Palette.Swatch swatch = palette.getSwatches().get(0);
                if (swatch == null) {
                    return;
                }
                // A brightness below 0.70 counts as a dark cover, so overlapping content switches
                // to white; 0.70 or above counts as bright and switches to black.
                if (DownloadTask.getBrightness(swatch.getRgb()) < .70f) {
                    PoaShareData.isCoverBright = false;
                } else {
                    PoaShareData.isCoverBright = true;
                }
                adjustColors();
            }
        });
    }

    /**
     * This is posted so it runs after the current call returns, when the sticker reports its own
     * size; the result is the sticker's center in canvas pixels.
     */
    private void positionSticker(final SingleTouchView st, final PositionMode position) {
        st.post(new Runnable() {
            @Override
            public void run() {
                // With no position fields set, the center is half the sticker's size, which puts
                // the sticker at the top-left corner.
                int x = st.getViewWidth() / 2;
                int y = st.getViewHeight() / 2;

                if (position.centerx) {
                    x = getWidth() / 2;
                } else {
                    if (position.trailing >= 0) {
                        // With a width of 1000, trailing 0.1 and a 200 px sticker, x = 1000 − (100
                        // + 100) = 800; leading 0.1 instead gives x = 100 + 100 = 200, and leading
                        // wins when both are set.
                        x = (int) ((double) getWidth() - ((double) getWidth() * position.trailing + st.getViewWidth() / 2));
                    }
                    if (position.leading >= 0) {
                        x = (int) ((double) getWidth() * position.leading + st.getViewWidth() / 2);
                    }
                }

                if (position.centery) {
                    y = getHeight() / 2;
                } else {
                    if (position.bottom >= 0) {
                        y = (int) ((double) getHeight() - ((double) getHeight() * position.bottom + st.getViewHeight() / 2));
                    }
                    if (position.top >= 0) {
                        y = (int) ((double) getHeight() * position.top + st.getViewHeight() / 2);
                    }
                }
                PointF point = new PointF(x, y);
                st.setCenterPoint(point);
            }
        });
    }

    /**
     * Texts are read back before removeAllViews so that the next bindTemplate shows the user's
     * edited location and author in place of the template values.
     */
    public void release() {
        if (coverView != null) {
            coverView = null;
        }
        if (stickerViews != null) {
            for (SingleTouchView view : stickerViews) {
                BitmapUtils.recycle(view);
            }
            stickerViews.clear();
            stickerViews = null;
        }
        if (editViews != null) {
            editViews.clear();
            editViews = null;
        }
        if (locationViews != null) {
            // Only the first location and first author view are saved; their prefixes are removed
            // because addLocations and addAuthors add them again.
            EditText text = locationViews.isEmpty() ? null : locationViews.get(0);
            if (text != null) {
                PoaShareData.poi_name = text.getText().toString().replace("来自:", "");
            }
            locationViews.clear();
            locationViews = null;
        }
        if (authorViews != null) {
            EditText text = authorViews.isEmpty() ? null : authorViews.get(0);
            if (text != null) {
                PoaShareData.author = text.getText().toString().replace("By:", "");
            }
            authorViews.clear();
            authorViews = null;
        }
        if (dateViews != null) {
            dateViews.clear();
            dateViews = null;
        }
        template = null;
        removeAllViews();
        System.gc();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void showBreathHint(String uuid) {

        // The hint is shown once for each uuid; the flag is saved after the pulse starts, so later
        // calls with the same uuid return here.
        if (PrefsHelper.getInstance(getContext(), "poa_share_showBreath_").
                getBoolean("poa_share_showBreath_" + uuid, false)) {
            return;
        }
        int clr = Color.parseColor("#fb6a00");

        SingleTouchView st = null;
        if (stickerViews != null && stickerViews.size() > 0) {
            SingleTouchView s = stickerViews.get(0);
            // The first sticker is pulsed only while it can still be edited, which adjustColors
            // turns off for stickers that do not overlap the cover; for the other groups, the
            // first view is passed, or null when the group is empty.
            if (s.isCanEdit()) {
                st = s;
            }
        }
        View location = null;
        if (locationViews != null && locationViews.size() > 0) {
            location = locationViews.get(0);
        }
        View editView = null;
        if (editViews != null && editViews.size() > 0) {
            editView = editViews.get(0);
        }
        View authorView = null;
        if (authorViews != null && authorViews.size() > 0) {
            authorView = authorViews.get(0);
        }

        ViewFader.pulseThenStop(clr, 0.2f, 3000L, st,
                location,
                editView, authorView);

        PrefsHelper.getInstance(getContext(), "poa_share_showBreath_").putBoolean("poa_share_showBreath_" + uuid, true);
    }

    /**
     * This runs twice after binding: once on the 200 ms delay, and again when the palette of a
     * freshly loaded cover is ready.
     */
    protected void adjustColors() {
        if (coverView == null) {
            return;
        }
        Logger.debug("hwr  transColor isCoverBright:" + PoaShareData.isCoverBright);
        if (stickerViews != null) { // 对贴纸进行取反
            for (SingleTouchView st : stickerViews) {
                // A sticker over the cover is tinted solid black on a bright cover or solid white
                // on a dark one; a sticker off the cover stays as it is but is marked as unable to
                // edit.
                boolean isViewIntersect = ViewUtils.isOverlapping(coverView, st);
                if (isViewIntersect == true) {
                    Logger.debug("hwr  isViewIntersect true");
                    if (PoaShareData.isCoverBright) {
                        st.setColorFilter(0xff000000);
                    } else {
                        st.setColorFilter(0xffffffff);
                    }
                } else {
                    Logger.debug("hwr  isViewIntersect false");
                    st.setCanEdit(false);
                }
            }
        }
        refreshIntersectingTexts();
    }

    /**
     * 重绘与封面相交的日期、位置和作者
     */
    private void refreshIntersectingTexts() {
        // When a text view overlaps the cover, its whole group is removed and rebuilt with
        // transColor true, so it takes black or white from isCoverBright.
        if (template != null && template.contents != null) {
            final ContentsMode content = template.contents;
            if (dateViews != null) {
                for (TextView dateView : dateViews) {
                    boolean isViewIntersect = ViewUtils.isOverlapping(coverView, dateView);
                    if (isViewIntersect) {
                        //需要重绘
                        for (TextView oldView : dateViews) {
                            // Each old view is removed before addDates clears the list, because
                            // after the clear the views could no longer be found to remove.
                            removeView(oldView);
                        }
                        addDates(content.date, true);
                        // The break is needed: addDates cleared and refilled the list this loop is
                        // iterating, so continuing would throw ConcurrentModificationException.
                        break;
                    }
                }
            }
            if (locationViews != null) {
                for (EditText locationView : locationViews) {
                    boolean isViewIntersect = ViewUtils.isOverlapping(coverView, locationView);
                    if (isViewIntersect) {
                        //需要重绘
                        for (EditText oldView : locationViews) {
                            removeView(oldView);
                        }
                        addLocations(content.location, PoaShareData.poi_name, true);
                        break;
                    }
                }
            }
            if (authorViews != null) {
                for (EditText authorView : authorViews) {
                    boolean isViewIntersect = ViewUtils.isOverlapping(coverView, authorView);
                    if (isViewIntersect) {
                        //需要重绘
                        for (EditText oldView : authorViews) {
                            removeView(oldView);
                        }
                        // The name fallback is the saved author, then the user's nick, then the
                        // template author, the same order as in bindTemplate.
                        String author = PoaShareData.author;
                        if (TextUtils.isEmpty(author)) {
                            author = UserInfo.getUserInfo().nick;
                            if (TextUtils.isEmpty(author)) {
                                author = template.author;
                            }
                        }
                        addAuthors(content.author, author, true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 设置POA Cover图
     *
     * @param object null代表使用默认的
     */
    public void setCover(Object object) {
        String cover;
        // For a null argument, the path stored in PoaShareData is reused; it may be empty if no
        // cover has been chosen yet.
        if (object == null) { //使用已保存的封面
            cover = PoaShareData.imgCover;
        } else {
            cover = object.toString();
            if (!TextUtils.isEmpty(cover)) {
                PoaShareData.imgCover = cover;
                // A new path discards the cached bitmap, so the branch below loads the new image
                // rather than showing the old one.
                if (PoaShareData.imgCoverBitMap != null) {
                    PoaShareData.imgCoverBitMap = null;
                }
            }
        }

        // A cached bitmap is shown directly without extracting a palette, so isCoverBright keeps
        // the value computed when that bitmap was first loaded.
        if (PoaShareData.imgCoverBitMap != null && !PoaShareData.imgCoverBitMap.isRecycled()) { // 已经下载过预览图了
            if (coverView != null) {
                coverView.setImageBitmap(PoaShareData.imgCoverBitMap);
            }
        } else {
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    // The loaded bitmap is cached for the next canvas; it is set on the view only
                    // if release has not cleared coverView, and then drives the palette and the
                    // color pass.
                    PoaShareData.imgCoverBitMap = bitmap;
                    if (coverView != null) {
                        coverView.setImageBitmap(bitmap);
                    }
                    extractPalette(bitmap);
                }
            };
            GlideImageLoader.loadTargetStatic(getContext(), cover, target);
        }
    }


}
