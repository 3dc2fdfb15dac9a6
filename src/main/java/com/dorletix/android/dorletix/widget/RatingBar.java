/*
 * LinearLayout that shows a row of star ImageViews. The constructor reads drawables, sizes,
 * padding, count and current value from XML attributes. initStars then builds starNum children,
 * and refreshStars marks each one full, half or empty. setCurrentNum and setStarNum re-run these
 * steps. The other setters only store values: sizes and padding take effect on the next initStars,
 * and drawables on the next refresh.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorletix.android.dorletix.R;

public class RatingBar extends LinearLayout {
    private Drawable emptyStarDrawable, fullStarDrawable, halfStarDrawable;
    private float starWidth, starHeight, imagePadding;
    private int  starNum;
    private float currentNum;
    private Context context;
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        halfStarDrawable = typedArray.getDrawable(R.styleable.RatingBar_starHalf);
        emptyStarDrawable =typedArray.getDrawable(R.styleable.RatingBar_starEmpty);
        fullStarDrawable =typedArray.getDrawable(R.styleable.RatingBar_starFill);
        // Defaults apply when an attribute is absent: 20 for width and height, 5 for padding, 5
        // stars and 0 current. getDimension returns pixels.
        starWidth = typedArray.getDimension(R.styleable.RatingBar_starImageWidth,20);
        starHeight = typedArray.getDimension(R.styleable.RatingBar_starImageHeight,20);
        imagePadding = typedArray.getDimension(R.styleable.RatingBar_starImagePadding,5);
        starNum = typedArray.getInteger(R.styleable.RatingBar_starNum,5);
        currentNum = typedArray.getFloat(R.styleable.RatingBar_starCurrentNum,0);


        initStars();

    }

    /**
     * Size is starWidth by starHeight, rounded, with imagePadding as right padding. Only the empty
     * form is requested in this class.
     */
    private ImageView createStarView(Context context,boolean isEmpty) {
        ImageView starView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(Math.round(starWidth),Math.round(starHeight));
        starView.setLayoutParams(layoutParams);
        starView.setPadding(0,0,Math.round(imagePadding),0);
        // Stays hidden until refreshStars marks it full or half.
        starView.setVisibility(GONE);
        if (isEmpty){
            if (emptyStarDrawable!=null){
                starView.setImageDrawable(emptyStarDrawable);
            }
        }else {
            starView.setImageDrawable(fullStarDrawable);
        }
        return starView;
    }
    //设置空的图标
    private void  setEmptyStar(int position){
        ImageView starView = (ImageView) getChildAt(position);
        if (emptyStarDrawable!=null){
            starView.setImageDrawable(emptyStarDrawable);
        }
        // Empty stars are hidden, not shown with the empty drawable, so a rating of 2 out of 5
        // displays only two stars.
        starView.setVisibility(GONE);
    }
    //设置全的图标
    private void setFullStar(int position){
        ImageView starView = (ImageView) getChildAt(position);
        starView.setImageDrawable(fullStarDrawable);
        starView.setVisibility(VISIBLE);
    }
    //设置半的图标
    private void setHalfStar(int position){
        ImageView starView = (ImageView) getChildAt(position);
        starView.setImageDrawable(halfStarDrawable);
        starView.setVisibility(VISIBLE);
    }
    //刷新星星
    public void refreshStars(){
            // Any value at or above starNum shows every star full; for example, 7 with 5 stars
            // gives five full stars.
            if(currentNum >= starNum) {
                for (int i = 0; i<starNum; i++){
                    setFullStar(i);
                }
            }else {
                // Example: currentNum 2.5 with starNum 5 gives num 2, so stars 0-1 are full. The
                // remainder 0.5 is above 0, so star 2 is half and stars 3-4 are empty. Any nonzero
                // fraction, even 0.01, produces a half star.
                int num = (int) Math.floor(currentNum);
                for (int i = 0; i< num;i++){
                    setFullStar(i);
                }
                if (currentNum - num >0){
                    setHalfStar(num);
                }else {
                    setEmptyStar(num);
                }

                // Starts after the half-star slot, which the branch above has set either way.
                for (int i=num+1;i<starNum;i++){
                    setEmptyStar(i);
                }
            }

        }

    /**
     * Replaces any existing children with starNum new ones, so calling it again drops the previous
     * stars.
     */
    public void initStars() {
        // refreshStars finds stars by child index, so the stars must be the layout's only
        // children.
        removeAllViews();
        for (int i =0;i<starNum;i++){
            ImageView child = createStarView(context,true);
            this.addView(child);
        }
        // Refreshing immediately makes the new stars match currentNum. Later refreshes rely on the
        // child count still equaling starNum.
        refreshStars();
    }


    public void setCurrentNum(float currentNum) {
        this.currentNum = currentNum;
        refreshStars();
    }

    /**
     * Only stored; it applies to stars built by the next initStars.
     */
    public void setImagePadding(float imagePadding) {
        this.imagePadding = imagePadding;
    }

    /**
     * Used for empty slots on the next refresh.
     */
    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.emptyStarDrawable = starEmptyDrawable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.fullStarDrawable = starFillDrawable;
    }

    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.halfStarDrawable = starHalfDrawable;
    }

    public void setStarImageHeight(float starImageHeight) {
        this.starHeight = starImageHeight;
    }

    public void setStarImageWidth(float starImageWidth) {
        this.starWidth = starImageWidth;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
        initStars();
    }
}
