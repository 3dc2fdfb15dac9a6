/*
 * Builds full-screen guide overlays that point out views on the current screen. Each guide
 * measures its target views (window or screen location with the status bar height subtracted) and
 * the sizes of decoded drawables, and turns them into a list of FloatGuideElement entries. Type 0
 * entries carry a highlight shape, type 1 a string resource, and type 2 a drawable with an
 * optional click area and action. The list is put in FloatGuideStore before FloatGuideActivity is
 * started. Every click action finishes the Activity it receives, and all but the one in
 * showPoaGuide then notify a DismissListener.
 */
package com.dorletix.android.dorletix.poamap.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.libshijiebang.floatGuide.FloatGuideActivity;
import com.dorletix.android.libshijiebang.floatGuide.FloatGuideElement;
import com.dorletix.android.libshijiebang.floatGuide.FloatGuideStore;
import com.dorletix.android.dorletix.R;
import com.zejian.emotionkeyboard.utils.ScreenUtils;

import java.util.ArrayList;

public class FloatGuideHelper {
    /**
     * Pixel amount used in showPoaGuide to pull the arrow image left of the highlighted view and
     * down toward its centre line.
     */
    private static final int ARROW_OFFSET= 30;

    /**
     * Builds a circle around view, an arrow image to its upper left, a centred text and a bottom
     * button that only finishes the activity; no listener is notified.
     */
    public static void showPoaGuide(Context context,View view){
        ArrayList<FloatGuideElement> list=new ArrayList<>();
        int screenWidth= DisplayUtils.getScreenWidthPx(context);
        int screenHeight= DisplayUtils.getScreenHeightPx(context);
        int[] locationTarget=new int[2];
        view.getLocationInWindow(locationTarget);
        int xMark=locationTarget[0];
        int yMark=locationTarget[1];
        int vWidth=view.getWidth();
        int vHeight=view.getHeight();
        FloatGuideElement circle=new FloatGuideElement();
        circle.type=0;
        // The circle is a three-value entry {cx, cy, r}: the view's centre, raised by the status
        // bar height, with a radius of half the larger side. For example, a 200x80 view at (200,
        // 300) with a 60 px status bar gives {300, 280, 100}.
        int cx=xMark+vWidth/2;
        int cy=yMark+vHeight/2;
        cy-= DisplayUtils.getStatusBarHeight(context);
        int cr=vWidth>vHeight?vWidth/2:vHeight/2;
        circle.locations=new int[]{cx,cy,cr};
        list.add(circle);
        Resources res=context.getResources();
        // The arrow drawable is decoded only to read its size; the element refers to it by
        // resource id.
        Bitmap bitmap= BitmapFactory.decodeResource(res, R.drawable.tips_poa_arrow);
        int arrowHeight=bitmap.getHeight();
        int arrowWidth=bitmap.getWidth();
        // The arrow's right edge sits ARROW_OFFSET left of the view, and its bottom sits
        // ARROW_OFFSET below the circle centre. With a 50x40 arrow and the numbers above, the
        // top-left is (120, 270).
        int arrowRX=xMark -ARROW_OFFSET;
        int arrowRY=cy-arrowHeight+ARROW_OFFSET;
        FloatGuideElement element=new FloatGuideElement();
        element.type=2;
        element.resId=R.drawable.tips_poa_arrow;
        element.locations=new int[]{arrowRX-arrowWidth,arrowRY};
        list.add(element);
        bitmap=BitmapFactory.decodeResource(res, R.drawable.tips_already_know);
        int knHeight=bitmap.getHeight();
        int knWidth=bitmap.getWidth();
        int knX=(screenWidth-knWidth)/2;
        // The button's top is three button heights above the screen bottom, so one height lies
        // between it and the bottom. For a 100 px button on a 1920 px screen, it spans 1620 to
        // 1720.
        int knBottomMargin=knHeight*3;
        int knY=screenHeight-knBottomMargin;
        FloatGuideElement buttonElement=new FloatGuideElement();
        buttonElement.type=2;
        buttonElement.resId=R.drawable.tips_already_know;
        // This button has no clickLocations set, unlike the ones from createAlreadyKnowButton and
        // addDismissImage.
        buttonElement.locations=new int[]{knX,knY,knX+knWidth,knY+knHeight};
        buttonElement.clickListener=new FloatGuideElement.ClickAction() {
            @Override
            public void onClick(Context context) {
                ((Activity)context).finish();
            }
        };
        list.add(buttonElement);
        FloatGuideElement textElement=new FloatGuideElement();
        textElement.type=1;
        textElement.resId= R.string.cplan_detail_guide;
        // Three values: a left of 60, a top 200 px above the arrow's top, and screenWidth - 120.
        textElement.locations=new int[]{60,arrowRY-200,screenWidth-120};
        list.add(textElement);
        FloatGuideStore.setElements(list);
        FloatGuideActivity.start(context);
    }

    /**
     * Only view is checked for null; when it is null nothing is stored or started. moreBtn is read
     * for its location in two of the helpers.
     */
    public static void showFeatureGuide(Context context,View view,View moreBtn,DismissListener listener){
        if (view==null) return;
        ArrayList<FloatGuideElement> list=new ArrayList<>();
        list.add(createHighlightElement(context,view,moreBtn));
        list.add(createFloatGuideText(context,view,moreBtn));
        // Factor 1.5 places the button's bottom half a button height above the screen bottom.
        list.add(createAlreadyKnowButton(context, 1.5F ,listener));
        FloatGuideStore.setElements(list);
        FloatGuideActivity.start(context);
    }

    /**
     * Guide with no view to highlight: an image at the bottom right plus a dismiss button.
     */
    public static void showShareScrollGuide(Context context,DismissListener listener){
        ArrayList<FloatGuideElement> list=new ArrayList<>();
        int screenWidth= DisplayUtils.getScreenWidthPx(context);
        int screenHeight= DisplayUtils.getScreenHeightPx(context);
        Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.poa_share_scroll_guide);
        int arrowHeight=bitmap.getHeight();
        int arrowWidth=bitmap.getWidth();
        // The image touches the right screen edge, and its bottom sits one image height above the
        // screen bottom.
        int imgX=screenWidth-arrowWidth;
        int imgY=screenHeight-arrowHeight*2;
        int[] imageLocation=new int[]{imgX,imgY,imgX+arrowWidth,imgY+arrowHeight};
        FloatGuideElement blankElement=new FloatGuideElement();
        blankElement.type= 0;
        // A circle entry in the same {cx, cy, r} form as showPoaGuide's, centred at (1,1) with
        // radius 1.
        blankElement.locations=new int[]{1,1,1};
        list.add(blankElement);
        list.add(createImageElement(R.drawable.poa_share_scroll_guide,imageLocation));
        // Factor 3.5 puts the button's bottom 2.5 button heights above the screen bottom.
        list.add(createAlreadyKnowButton(context,3.5F,listener));
        FloatGuideStore.setElements(list);
        FloatGuideActivity.start(context);
    }

    /**
     * Returns an oval inscribed in the view's bounds, shifted right by xOffset and rotated by
     * rotateDegree about its own shifted centre. y is taken from the window location minus the
     * status bar height, matching the other highlights.
     */
    private static Path createRotatedOvalPath(Context context,View view,float rotateDegree,int xOffset){
        final int[] location=new int[2];
        view.getLocationInWindow(location);
        int x=location[0]+xOffset;
        int y=location[1]-DisplayUtils.getStatusBarHeight(context);
        int cx=x+view.getWidth()/2;
        int cy=y+view.getHeight()/2;
        Path path=new Path();
        int left=x;
        int top=y;
        int right=x+ view.getWidth();
        int bottom=y+view.getHeight();
        path.addOval(new RectF(left,top,right,bottom), Path.Direction.CW);
        Matrix matrix=new Matrix();
        matrix.setRotate(rotateDegree,cx,cy);
        Path rotatedPath=new Path();
        // The rotation is applied while copying into a new path; the unrotated oval is left
        // unused.
        rotatedPath.addPath(path,matrix);
        return rotatedPath;
    }

    /**
     * The rectangle in locations is the view's unshifted bounds. The path joins two ovals: one
     * around view, tilted -30 degrees and moved 8 dp right, and one untilted around moreBtn.
     */
    private static FloatGuideElement createHighlightElement(Context context,View view,View moreBtn){
        int[] location=new int[2];
        view.getLocationInWindow(location);
        int x=location[0];
        int y=location[1]-DisplayUtils.getStatusBarHeight(context);
        FloatGuideElement element=new FloatGuideElement();
        element.type= 0;
        element.locations=new int[]{x,y,x+ view.getWidth(),y+ view.getHeight()};
        Path path=createRotatedOvalPath(context,view,-30F, DisplayUtils.dpToPx(context,8));
        // addPath appends, so both ovals end up in the same element's path.
        path.addPath(createRotatedOvalPath(context,moreBtn,0,0));
        element.path=path;
        return element;
    }

    /**
     * Places the text vertically midway in the gap between the bottom of view and the top of
     * moreBtn, then lifts it by two text heights. For example, with view bottom at 500, moreBtn
     * top at 700 and 18 sp = 54 px, y = 600 and the top is 492.
     */
    private static FloatGuideElement createFloatGuideText(Context context, View view, View moreBtn){
        int screenWidth=DisplayUtils.getScreenWidthPx(context);
        DisplayUtils.getScreenHeightPx(context);
        int[] viewLocation=new int[2];
        view.getLocationInWindow(viewLocation);
        int[] btnLocation=new int[2];
        moreBtn.getLocationInWindow(btnLocation);
        int gap = btnLocation[1] - (viewLocation[1] + view.getHeight());
        int y = viewLocation[1] + view.getHeight() + gap / 2;
        int textSize =DisplayUtils.spToPx(context, 18);
        int x = DisplayUtils.dpToPx(context, 30);
        // Four values: a 30 dp left, the top, a width that leaves 30 dp on each side, and the text
        // size in px.
        FloatGuideElement floatGuideText=createTextElement(R.string.share_poa_float_guide_text,new int[]{x,y-textSize*2,screenWidth-x*2,textSize});
        return floatGuideText;
    }

    /**
     * height is a multiple of the button's own height, measured up from the screen bottom. For
     * example, 1.5 with a 100 px image gives a top at screenHeight - 150 and a bottom at
     * screenHeight - 50.
     */
    private static FloatGuideElement createAlreadyKnowButton(Context context,float height , final DismissListener listener){
        int screenWidth=DisplayUtils.getScreenWidthPx(context);
        int screenHeight=DisplayUtils.getScreenHeightPx(context);
        Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.tips_already_know);
        int tipsHeight=bitmap.getHeight();
        int tipsWidth=bitmap.getWidth();
        int imgX=(screenWidth-tipsWidth)/2;
        int imgY=screenHeight-(int)(tipsHeight*height);
        FloatGuideElement alreadyButton=new FloatGuideElement();
        alreadyButton.type= 2;
        alreadyButton.resId=R.drawable.tips_already_know;
        alreadyButton.locations=new int[]{imgX,imgY,imgX+tipsWidth,imgY+tipsHeight};
        // The click area is the same array object as the drawn bounds.
        alreadyButton.clickLocations=alreadyButton.locations;
        alreadyButton.clickListener=new FloatGuideElement.ClickAction() {
            @Override
            public void onClick(Context context) {
                ((Activity)context).finish();
                // The activity is finished first, then listener.onDismiss is called with no null
                // check.
                listener.onDismiss();
            }
        };
        return alreadyButton;
    }

    /**
     * 弹出一个图片
     */
    private static FloatGuideElement createImageElement(int resId,int[] location){
        FloatGuideElement element=new FloatGuideElement();
        element.type=2;
        element.resId=resId;
        element.locations=location;
        return element;
    }

    /**
     * 弹出一个文本
     */
    private static FloatGuideElement createTextElement(int resId,int[] location){
        // Type 1 elements carry a string resource id rather than a drawable.
        FloatGuideElement element=new FloatGuideElement();
        element.type=1;
        element.resId =resId;
        element.locations=location;
        return element;
    }

    /**
     * Covers the target view's bounds exactly with the given drawable, using the window location
     * minus the status bar height.
     */
    private static FloatGuideElement createViewImageElement(Context context ,View targetView,int resId){
        int[] location=new int[2];
        targetView.getLocationInWindow(location);
        int x=location[0];
        int y=location[1]-DisplayUtils.getStatusBarHeight(context);
        FloatGuideElement element=new FloatGuideElement();
        element.type=2;
        element.resId=resId;
        element.locations=new int[]{x,y,x+targetView.getWidth(),y+targetView.getHeight()};
        return element;
    }

    /**
     * Callback fired after a guide's clickable image has finished the activity.
     */
    public interface DismissListener{
        void onDismiss();
    }

    /**
     * Appends a clickable image whose top-left starts at the given point. The drawable is decoded
     * only for its size. The listener may be null here.
     */
    private static void addDismissImage(Context context,int resId,int imageStartX,int imageStartY,ArrayList<FloatGuideElement> list,final DismissListener listener ){
        int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        int arrowHeight = bitmap.getHeight();
        int arrowWidth = bitmap.getWidth();
        FloatGuideElement imgElement = new FloatGuideElement();
        imgElement.type = 2;
        imgElement.resId = resId;
        // The image is lifted 2 dp before both rectangles are built, so the drawn and clickable
        // areas move together.
        imageStartY -= DisplayUtils.dpToPx(context, 2);
        imgElement.locations = new int[]{imageStartX, imageStartY, imageStartX + arrowWidth, imageStartY + arrowHeight};
        // The click area matches the drawn image except that it extends further down by the status
        // bar height.
        imgElement.clickLocations = new int[]{imageStartX, imageStartY, imageStartX + arrowWidth, imageStartY + arrowHeight + statusBarHeight};
        imgElement.clickListener = new FloatGuideElement.ClickAction() {
            @Override
            public void onClick(Context context) {
                ((Activity) context).finish();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        };
        list.add(imgElement);
    }

    /**
     * Circle highlight centred on the view. Its radius is half the view's height, not its width,
     * so wide views are not fully covered. For example, a 120x60 view at screen (100, 400) with a
     * 60 px status bar gives centre (160, 370) and radius 30.
     */
    private static void addCircleHighlight(Context context,View view,ArrayList<FloatGuideElement> list){
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        double y = location[1] - statusBarHeight + view.getHeight() / 2.0;
        double x = location[0] + view.getWidth() / 2.0;
        Path path = new Path();
        path.addCircle((int) x, (int) y, view.getHeight() / 2, Path.Direction.CCW);
        FloatGuideElement element = new FloatGuideElement();
        element.path = path;
        element.type = 0;
        // locations keeps the raw screen location without the status bar subtraction applied to
        // the path.
        element.locations = location;
        list.add(element);
    }

    /**
     * Rounded-rectangle highlight over the view's bounds with corner radius r in px. The path uses
     * status-bar-adjusted coordinates, while locations keeps the raw screen location.
     */
    private static void addRoundRectHighlight(Context context,View view,int r,ArrayList<FloatGuideElement> list){
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        int x = location[0];
        int y = location[1] - statusBarHeight;
        int xMax = x + view.getWidth();
        int yMax = y + view.getHeight();
        Path circlePath = new Path();
        RectF rect = new RectF(x, y, xMax, yMax);
        circlePath.addRoundRect(rect, r, r, Path.Direction.CCW);
        FloatGuideElement element = new FloatGuideElement();
        element.path = circlePath;
        element.type = 0;
        element.locations = location;
        list.add(element);
    }

    /**
     * target view上方显示图片
     */
    public static void showImageAboveView(Context context,View view,int resId,DismissListener listener){
        // Centres the image horizontally over the view, with its bottom at the view's top, then
        // shows it with a circle highlight through showGuide. For example, with the view at (100,
        // 400), 200 wide, a 60 px status bar and a 150x90 image, the image starts at (125, 250)
        // before addDismissImage lifts it 2 dp.
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        int yOffSet = location[1] - statusBarHeight;
        double xCenter = location[0] + view.getWidth() / 2.0;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        int yd = bitmap.getHeight();
        int imageStartX = (int) xCenter - bitmap.getWidth() / 2;
        int imageStartY = yOffSet - yd;
        showGuide(context,view,resId,imageStartX,imageStartY,listener);
    }

    /**
     * target view上方,居右显示图片
     */
    public static void showImageAboveRight(Context context, View view, int resId, DismissListener listener) {
        // Right-aligns the image 15 dp in from the screen's right edge, taking the width from
        // ScreenUtils rather than DisplayUtils, and sets its bottom at the view's top. The view
        // gets a rounded-rectangle highlight with a 6 dp radius.
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        int yOffSet = location[1] - statusBarHeight;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        int gap = DisplayUtils.dpToPx(context, 15);
        int imageSX = ScreenUtils.getScreenWidth(context)-bitmap.getWidth()-gap;
        int imageSY = yOffSet - bitmap.getHeight();
        int radius=DisplayUtils.dpToPx(context,6);
        showRoundRectGuide(context,view,resId,imageSX,imageSY,radius,listener);
    }

    public static void showImageBelowLeft(Context context, View target, int resId, DismissListener listener) {
        // Puts the image's left 20 dp right of the target's left and its top 4 dp below the
        // target's bottom. A radius of 0 makes the highlight a plain rectangle.
        final int[] myLocation=new int[2];
        target.getLocationOnScreen(myLocation);
        int statusBarHeight=DisplayUtils.getStatusBarHeight(context);
        int imageSX=myLocation[0]+DisplayUtils.dpToPx(context,20);
        int imageSY=myLocation[1]-statusBarHeight+target.getHeight()+DisplayUtils.dpToPx(context,4);
        showRoundRectGuide(context,target,resId,imageSX,imageSY,0,listener);
    }

    /**
     * Same highlight as addRoundRectHighlight, built inline, followed by a dismiss image at
     * (imageSX, imageSY). The store is set before the activity starts.
     */
    public static void showRoundRectGuide(Context context,View view,int resId,int imageSX,int imageSY,int r,DismissListener listener) {
        ArrayList<FloatGuideElement> list = new ArrayList<>();
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        int x = location[0];
        int y = location[1] - statusBarHeight;
        int width = view.getWidth();
        int height = view.getHeight();
        int xMax = x + width;
        int yMax = y + height;
        Path roundPath = new Path();
        RectF rectF = new RectF(x, y, xMax, yMax);
        roundPath.addRoundRect(rectF, r, r, Path.Direction.CCW);
        FloatGuideElement roundElement = new FloatGuideElement();
        roundElement.path = roundPath;
        roundElement.type = 0;
        roundElement.locations = location;
        list.add(roundElement);
        addDismissImage(context, resId, imageSX, imageSY, list,listener);
        FloatGuideStore.setElements(list);
        FloatGuideActivity.start(context);
    }

    public static void showImageAboveCentered(Context context,View view,int resId,final DismissListener listener) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        int yOffSet = location[1] - statusBarHeight;
        // The centre is truncated to int before half the image width is subtracted; otherwise this
        // matches showImageAboveView.
        int xOffSet = (int) (location[0] + view.getWidth() / 2.0);
        if (context == null) return;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        final int yd = bitmap.getHeight();
        int imageStartX = xOffSet - bitmap.getWidth() / 2;
        int imageStartY = yOffSet - yd;
        showGuide(context,view,resId,imageStartX,imageStartY,listener);
    }

    /**
     * view is searched for rlPoaContainer and traffic_click_ref. If the container is absent,
     * nothing is shown. The button is highlighted with a 20 px rounded rectangle, a centred guide
     * image is placed below it, and an arrow bridges the two.
     */
    public static void showVoiceGuide(Context context, View view, final DismissListener listener) {
        int screenWidth=DisplayUtils.getScreenWidthPx(context);
        View parentWindow=view.findViewById(R.id.rlPoaContainer);
        if (parentWindow==null) return;
        int OFFSET= DisplayUtils.getStatusBarHeight(context);
        int xOffSet= parentWindow.getLeft();
        View voiceBtn=view.findViewById(R.id.traffic_click_ref);
        final int[] location=new int[2];
        voiceBtn.getLocationInWindow(location);
        int y=location[1]-OFFSET;
        // Horizontal bounds combine the button's left and right within its parent with the
        // container's left. The vertical bounds come from the button's window location.
        int x= voiceBtn.getLeft()+xOffSet;
        int height = voiceBtn.getHeight();
        int yMax=height+y;
        int xMax=voiceBtn.getRight()+xOffSet;
        RectF blankRect = new RectF(x,y,xMax,yMax);
        Path circlePath = new Path();
        circlePath.addRoundRect(blankRect,20,20, Path.Direction.CCW);
        FloatGuideElement element = new FloatGuideElement();
        ArrayList<FloatGuideElement> list = new ArrayList<>();
        element.path = circlePath;
        element.type = 0;
        element.locations = location;
        list.add(element);
        // The arrow is decoded only for its size, which sets the gap below the highlight and the
        // arrow's placement.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_feature_float_guide);
        int arrowHeight = bitmap.getHeight();
        int arrowWidth = bitmap.getWidth();
        bitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.feature_voice_guide);
        int imgHeight=bitmap.getHeight();
        int imgWidth=bitmap.getWidth();
        int guideImgX = (screenWidth - imgWidth) / 2;
        // The guide image starts half an arrow height below the highlight's bottom.
        int guideImgY = yMax+arrowHeight/2;
        FloatGuideElement slipGuideImg=new FloatGuideElement();
        slipGuideImg.type=2;
        slipGuideImg.resId= R.drawable.feature_voice_guide;
        slipGuideImg.locations=new int[]{guideImgX,guideImgY,guideImgX+imgWidth,guideImgY+imgHeight};
        slipGuideImg.clickLocations=new int[]{guideImgX,guideImgY,guideImgX+imgWidth,guideImgY+imgHeight+ OFFSET};
        slipGuideImg.clickListener=new FloatGuideElement.ClickAction() {
            @Override
            public void onClick(Context context) {
                ((Activity)context).finish();
                if (listener !=null){
                    listener.onDismiss();
                }
            }
        };
        list.add(slipGuideImg);
        FloatGuideElement arrowElement=new FloatGuideElement();
        arrowElement.type=2;
        arrowElement.resId=R.drawable.arrow_feature_float_guide;
        // The arrow goes toward the image's right end when the highlight starts in the right half
        // of the screen, else toward its left end, two arrow widths from that edge. Its top is a
        // third of an arrow height above the image, using integer division. For example, with a
        // 1080 screen, an 800 image and a 40 px arrow, it is placed at x 860 or 220.
        if (x>screenWidth/2)
            arrowElement.locations=new int[]{guideImgX+imgWidth-arrowWidth*2,guideImgY-arrowHeight*1/3};
        else
            arrowElement.locations=new int[]{guideImgX+arrowWidth*2,guideImgY-arrowHeight*1/3};
        list.add(arrowElement);
        FloatGuideStore.setElements(list);
        FloatGuideActivity.start(context);
    }

    /**
     * Looks up tvOne inside content and returns without showing anything if it is absent. It
     * highlights a rounded rectangle of tvOne's size, starting 10 dp right of content's left, and
     * adds a centred image plus an arrow below it.
     */
    public static void showNearbyBibleGuide(Context context, View content, final DismissListener listener) {
        int screenWidth=DisplayUtils.getScreenWidthPx(context);
        View titleBar=content.findViewById(R.id.tvOne);
        if (titleBar==null) return;
        int itemWidth= titleBar.getWidth();
        int itemHeight= titleBar.getHeight();
        ArrayList<FloatGuideElement> list = new ArrayList<>();
        final int[] firstLocation=new int[2];
        titleBar.getLocationOnScreen(firstLocation);
        int OFFSET= DisplayUtils.getStatusBarHeight(context);
        int y=firstLocation[1]-OFFSET;
        // The highlight's left comes from content's left, not tvOne's, while its top comes from
        // tvOne's screen location.
        int startX=content.getLeft()+DisplayUtils.dpToPx(context,10);
        int yMax=itemHeight+y;
        RectF arcRect = new RectF(startX,y,startX+itemWidth,yMax);
        Path circlePath=new Path();
        circlePath.addRoundRect(arcRect,DisplayUtils.dpToPx(context,5),DisplayUtils.dpToPx(context,5), Path.Direction.CCW);
        FloatGuideElement element = new FloatGuideElement();
        element.path=circlePath;
        element.type=0;
        element.locations = firstLocation;
        list.add(element);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_feature_float_guide);
        int arrowHeight = bitmap.getHeight();
        int arrowWidth = bitmap.getWidth();
        bitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.feature_nearby_bible);
        int tipsHeight=bitmap.getHeight();
        int tipsWidth=bitmap.getWidth();
        int guideX =(screenWidth-tipsWidth)/2;
        int guideY=yMax+arrowHeight/2;
        FloatGuideElement slipGuideImg=new FloatGuideElement();
        slipGuideImg.type=2;
        slipGuideImg.resId=R.drawable.feature_nearby_bible;
        slipGuideImg.locations=new int[]{guideX,guideY,guideX+tipsWidth,guideY+tipsHeight};
        slipGuideImg.clickLocations=new int[]{guideX,guideY,guideX+tipsWidth,guideY+tipsHeight+ OFFSET};
        slipGuideImg.clickListener=new FloatGuideElement.ClickAction() {
            @Override
            public void onClick(Context context) {
                ((Activity)context).finish();
                if (listener !=null){
                    listener.onDismiss();
                }
            }
        };
        list.add(slipGuideImg);
        FloatGuideElement arrowElement=new FloatGuideElement();
        arrowElement.type=2;
        arrowElement.resId=R.drawable.arrow_feature_float_guide;
        int arrowX;
        // The arrow side depends on whether content's left lies in the right half of the screen.
        // In the left case, the arrow's x adds startX to the image's left.
        if (content.getLeft()*2>screenWidth)
            arrowX=guideX+tipsWidth-arrowWidth*2;
        else
            arrowX=guideX+startX;
        // Four-value bounds: the arrow runs from a quarter of its height below the highlight down
        // to a full height below it, so it overlaps the image top, which starts at half a height.
        // For example, with a 60 px arrow it spans yMax+15 to yMax+60, and the image starts at
        // yMax+30.
        arrowElement.locations=new int[]{arrowX,arrowHeight/4+yMax, arrowX+arrowWidth,yMax+arrowHeight};
        list.add(arrowElement);
        FloatGuideStore.setElements(list);
        FloatGuideActivity.start(context);
    }

    /**
     * Highlights guideView with a 5 dp rounded rectangle and puts a centred image directly under
     * it, with no arrow and no gap.
     */
    public static void showSmartNavigationGuide(Context context, View guideView, final DismissListener listener) {
        int screenWidth=DisplayUtils.getScreenWidthPx(context);
        int[] firstLocation=new int[2];
        guideView.getLocationInWindow(firstLocation);
        int OFFSET= DisplayUtils.getStatusBarHeight(context);
        int y=firstLocation[1]-OFFSET;
        // startX holds the view's left edge. It is used as the rectangle's left and also added to
        // the right edge, which is then pulled in by 10 dp.
        int startX=guideView.getLeft();
        int height=guideView.getHeight();
        int endX=guideView.getRight()+startX-DisplayUtils.dpToPx(context,10);
        RectF arcRect = new RectF(startX,y,endX,y+height);
        Path circlePath=new Path();
        circlePath.addRoundRect(arcRect,DisplayUtils.dpToPx(context,5),DisplayUtils.dpToPx(context,5), Path.Direction.CCW);
        FloatGuideElement element = new FloatGuideElement();
        ArrayList<FloatGuideElement> list = new ArrayList<>();
        element.path=circlePath;
        element.type=0;
        element.locations = firstLocation;
        list.add(element);
        Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(), R.drawable.feature_smart_navigation);
        int tipsHeight=bitmap.getHeight();
        int tipsWidth=bitmap.getWidth();
        int guideX =(screenWidth-tipsWidth)/2;
        // The image's top equals the highlight's bottom.
        int guideY=y+height;
        FloatGuideElement slipGuideImg=new FloatGuideElement();
        slipGuideImg.type=2;
        slipGuideImg.resId=R.drawable.feature_smart_navigation;
        slipGuideImg.locations=new int[]{guideX,guideY,guideX+tipsWidth,guideY+tipsHeight};
        slipGuideImg.clickLocations=new int[]{guideX,guideY,guideX+tipsWidth,guideY+tipsHeight+ OFFSET};
        slipGuideImg.clickListener=new FloatGuideElement.ClickAction() {
            @Override
            public void onClick(Context context) {
                ((Activity)context).finish();
                if (listener !=null){
                    listener.onDismiss();
                }
            }
        };
        list.add(slipGuideImg);
        FloatGuideStore.setElements(list);
        FloatGuideActivity.start(context);
    }

    /**
     * Shared by the image-above variants: a circle highlight on view plus a dismiss image with its
     * top-left at (x, y). The 2 dp lift is applied later, inside addDismissImage.
     */
    public static void showGuide(Context context,View view,int resId,int x,int y,DismissListener listener){
        ArrayList<FloatGuideElement> list=new ArrayList<>();
        addCircleHighlight(context,view,list);
        addDismissImage(context,resId,x,y,list,listener);
        FloatGuideStore.setElements(list);
        FloatGuideActivity.start(context);
    }

    /**
     * The image's left is xOffset dp from the screen's left, independent of the view's x position.
     * Its bottom sits at the view's top.
     */
    public static void showImageAboveWithOffset(Context context,View view,float xOffset,int resId,DismissListener listener){
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        int yOffSet = location[1] - statusBarHeight;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        int yd = bitmap.getHeight();
        showGuide(context,view,resId,DisplayUtils.dpToPx(context,xOffset),yOffSet-yd,listener);
    }

    /**
     * Shifts the image so that a third of its width lies left of the view's centre, then moves it
     * 17 dp right. For example, a centre of 200, a 150 px image and 17 dp = 51 px give x = 201.
     */
    public static void showImageAboveOffset(Context context,View view,int resId,DismissListener listener){
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        int yOffSet=location[1]-statusBarHeight;
        double xCenter=location[0]+view.getWidth()/2.0;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        int yd = bitmap.getHeight();
        int tipsOffset=DisplayUtils.dpToPx(context,17);
        showGuide(context,view,resId,(int)xCenter-bitmap.getWidth()/3+tipsOffset,yOffSet-yd,listener);
    }
}
