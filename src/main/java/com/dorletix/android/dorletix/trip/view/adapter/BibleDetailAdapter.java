/*
 * Shows a list of guide-detail entries in a RecyclerView, where each entry is either a
 * ContentEntity (text, title, subtitle, image or end text) or a CPlanDetail.DetailContent traffic
 * leg. setData stores the list, collects the URLs of image entries into imageUrls and may append
 * an "empty" entry. getItemViewType then maps each entry to a type id through TripUtils,
 * onCreateViewHolder picks a layout for that id, and onBindViewHolder fills it. Image rows load
 * bitmaps through Glide and open PhotoBrowserActivity over imageUrls, while traffic rows post a
 * TrafficClickEvent on the default EventBus. In offline mode every image value is resolved through
 * OfflineModeHelper with the current tripId, both when collecting URLs and when binding, so the
 * two agree.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.core.event.TrafficClickEvent;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import com.dorletix.android.dorletix.trip.view.timeline.ArrivalTimeAdapter;
import com.dorletix.android.dorletix.trip.view.timeline.TrafficSubTypeAdapter;
import com.dorletix.googlemap.model.CPlanDetail;
import com.dorletix.googlemap.model.ContentEntity;
import com.dorletix.googlemap.model.bible.BibleDetailContentType;
import app.image.glide.GlideImageLoader;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BibleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Minutes in one day, 1440, used by formatDuration to split off whole days.
   */
  private static final int MINUTES_PER_DAY = 60 * 24;
  private final Context context;
  /**
   * Holds the very list passed to setData, not a copy, so the "empty" entry appended there also
   * lands in the caller's list.
   */
  private List<Object> items = new ArrayList<>();
  /**
   * Rebuilt on each setData with the URL of every image entry, in list order; the image click
   * hands it to the photo browser.
   */
  private ArrayList<String> imageUrls = new ArrayList<>();
  /**
   * offline and tripId are set together by setData and decide how image values become URLs at bind
   * time.
   */
  private boolean offline;
  private String tripId;

  public BibleDetailAdapter(Context context) {
    this.context = context;
  }

  /**
   * Returns the Chinese name of the second POI, or "" when the list is null, has fewer than two
   * entries or the lookup throws for any reason; for a leg with one POI the start text ends in an
   * empty second line.
   */
  private String getSecondPoiName(CPlanDetail.DetailContent content) {
    try {
      return content.POIs.get(1).poi_cname;
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Splits minutes into days, hours and minutes and leaves out each zero part; for 1565 minutes,
   * day = 1, hour = 26 % 24 = 2 and minute = 5, giving "1天2小时5分钟", while 0 gives "".
   */
  public static String formatDuration(int minutes) {
    int day = minutes / (MINUTES_PER_DAY);
    int hour = (minutes / 60) % 24;
    int minute = minutes % 60;
    return (day==0 ? "" : day+"天")+(hour==0 ? "" : hour+"小时")+(minute==0 ? "" :minute + "分钟");
  }

  private String getFirstPoiName(CPlanDetail.DetailContent content) {
    try {
      return content.POIs.get(0).poi_cname;
    } catch (Exception e) {
      return "";
    }
  }



  /**
   * Wraps the traffic icon for the sub-type in a one-element list for TrafficSubTypeAdapter.
   */
  private List<Integer> buildSubTypeList(int subType) {
    List<Integer> icons = new ArrayList<>();
    icons.add(TripUtils.getPoaDetailTrafficIcon(subType));
    return icons;
  }

  /**
   * Call before the list is shown; hasFooter false appends an entry of type "empty" at the end,
   * after the image scan, and notifyDataSetChanged redraws every row.
   */
  public void setData(String tripId, boolean offline, List<Object> items, boolean hasFooter) {
    this.offline = offline;
    this.tripId = tripId;
    this.items = items;
    this.imageUrls = new ArrayList<>();
    for (Object item : this.items) {
      if(item instanceof ContentEntity) {
        ContentEntity contentEntity = (ContentEntity) item;
        // Only entries whose type maps to the image type id contribute a URL, so indexes into
        // imageUrls differ from adapter positions.
        if(TripUtils.getBibleContentTypeId(contentEntity.getType())== BibleDetailContentType.BIBLE_DETAIL_TYPE_IMG.getmType()) {
          this.imageUrls.add(offline
              ? OfflineModeHelper.getInstance().resolveUrl(tripId, contentEntity.getValue())
              : contentEntity.getValue());
        }
      }
    }
    if (!hasFooter) {
      this.items.add(new ContentEntity().setType("empty"));
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }



  @Override
  public int getItemViewType(int position) {
    // Entries that are not ContentEntity, such as traffic legs, take the id of the "trip" type.
    Object object = items.get(position);
    if (object instanceof ContentEntity) {
      return TripUtils.getBibleContentTypeId(((ContentEntity) object).getType());
    } else {
      return TripUtils.getBibleContentTypeId("trip");
    }
  }

  /**
   * Online shortcut: an empty trip id and offline false, so image values are used as URLs
   * unchanged.
   */
  public void setItems(List<Object> items, boolean hasFooter) {
    setData("", false, items, hasFooter);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Object item = items.get(position);
    // The ids 0 to 5 here must match those used in onCreateViewHolder, since each case casts the
    // holder to the class created for that id.
    int type = getItemViewType(position);
    switch (type) {
      case 0:
        // Body text is 14sp dark gray; title and subtitle rows share this holder class and differ
        // only in the size and color set here, so each bind must set both.
        BibleTextViewHolder normalHolder = (BibleTextViewHolder) holder;
        normalHolder.textView.setTextSize(14f);
        normalHolder.textView.setTextColor(Color.parseColor("#333333"));
        normalHolder.textView.setHtmlText(((ContentEntity)item).getValue());
        break;
      case 1:
        final BibleDetailViewHolder viewHolder = (BibleDetailViewHolder) holder;
        // A fresh token tags the image view on each bind; a Glide result that arrives after the
        // holder was rebound finds a different tag and is dropped, so a recycled row does not show
        // an earlier image.
        final Object loadToken = new Object();
        viewHolder.bibleImage.setTag(loadToken);

        SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
          @Override
          public void onResourceReady(@NonNull Bitmap resource,
              @Nullable Transition<? super Bitmap> glideAnimation) {
            if (viewHolder.bibleImage != null && viewHolder.bibleImage.getTag() == loadToken) {
              viewHolder.bibleImage.setImageBitmap(resource);
              LinearLayout.LayoutParams params =
                  (LinearLayout.LayoutParams) viewHolder.bibleImage.getLayoutParams();
              // The image fills the screen width minus 16dp and keeps its aspect ratio: with a
              // 1080px screen and a 48px margin the width is 1032, and an 800x600 bitmap gets
              // height 1032 * 600 / 800 = 774, multiplying before dividing to keep integer
              // precision.
              params.width = DisplayUtils.getScreenWidthPx(context)
                  - DisplayUtils.dpToPx(context, 16);
              params.height = params.width * resource.getHeight() / resource.getWidth();
              viewHolder.bibleImage.setLayoutParams(params);
            }
          }
        };

        ContentEntity itemContentEntity = (ContentEntity) item;
        String fileName = itemContentEntity.getValue();
        String imgUrl =
            offline ? OfflineModeHelper.getInstance().resolveUrl(tripId, fileName)
                : itemContentEntity.getValue();

        GlideImageLoader.getInstance().loadTargetStatic(context,imgUrl,simpleTarget);
        viewHolder.bibleImage.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The lookup uses the resolved URL, because imageUrls holds resolved URLs. If the
            // same image appears twice, the first index is used.
            int index = imageUrls.indexOf(imgUrl);
            PhotoBrowserActivity.start(context, imageUrls, index);
          }
        });
        break;
      case 2:
        BibleTextViewHolder titleHolder = (BibleTextViewHolder) holder;
        titleHolder.textView.setTextSize(22f);
        titleHolder.textView.setTextColor(Color.BLACK);
        titleHolder.textView.setHtmlText(((ContentEntity)item).getValue());
        break;
      case 3:
        BibleTextViewHolder subTitleHolder = (BibleTextViewHolder) holder;
        subTitleHolder.textView.setTextSize(19f);
        subTitleHolder.textView.setTextColor(Color.parseColor("#333333"));
        subTitleHolder.textView.setHtmlText(((ContentEntity)item).getValue());
        break;
      case 4:
        final TrafficViewHolder trafficHolder = (TrafficViewHolder) holder;
        final CPlanDetail.DetailContent content =
            (CPlanDetail.DetailContent) item;
        // sub_type must be a numeric string; a non-numeric one throws here and the bind fails.
        final int subType = Integer.parseInt(content.sub_type);
        trafficHolder.subTypeIcon.setImageResource(R.drawable.icon_timeline_traffic_taxi);
        // Sub-type 7 shows no duration; for other types a missing or non-numeric duration falls
        // back to 0, which formatDuration turns into "", leaving just "预计".
        if (subType != 7) {
          int duration = 0;
          try {
            duration = Integer.parseInt(content.duration);
          } catch (Exception e) {
          }
          trafficHolder.durationText.setText("预计" + formatDuration(duration));
        } else {
          trafficHolder.durationText.setText("");
        }

        // Layout managers and adapters for both nested lists are built anew on each bind, so a
        // recycled holder never keeps the previous leg's lists.
        LinearLayoutManager subTypeLayoutManager = new LinearLayoutManager(context);
        subTypeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        trafficHolder.subTypeList.setLayoutManager(subTypeLayoutManager);

        TrafficSubTypeAdapter subTypeAdapter =
            new TrafficSubTypeAdapter(buildSubTypeList(subType));
        trafficHolder.subTypeList.setAdapter(subTypeAdapter);

        LinearLayoutManager arrivalTimeLayoutManager = new LinearLayoutManager(context);
        arrivalTimeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        trafficHolder.arrivalTimeList.setLayoutManager(arrivalTimeLayoutManager);

        ArrivalTimeAdapter arrivalTimeAdapter = new ArrivalTimeAdapter();
        trafficHolder.arrivalTimeList.setAdapter(arrivalTimeAdapter);

        List<ArrivalTimeAdapter.ArrivalTime> arrivalTimeList = new ArrayList<>();

        if (arrivalTimeList.size() > 0) {
          trafficHolder.arrivalTimeList.setVisibility(View.VISIBLE);
          arrivalTimeAdapter.setArrivalTimes(arrivalTimeList);
        } else {
          trafficHolder.arrivalTimeList.setVisibility(View.GONE);
        }

        // Shows the first and second POI names on two lines.
        trafficHolder.startText.setText(
            getFirstPoiName(content) + "\n" + getSecondPoiName(content));

        trafficHolder.container.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The event carries no data about which leg was tapped.
            EventBus.getDefault().post(new TrafficClickEvent());
          }
        });
        break;
      case 5:
        EndTextViewHolder endTextHolder = (EndTextViewHolder) holder;
        String endText = ((ContentEntity) item).getValue();
        endTextHolder.endText.setText(endText);
        break;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    RecyclerView.ViewHolder holder;
    // Ids 0, 2 and 3 share the text layout; any id without its own case gets the empty layout.
    switch (viewType) {
      case 0:
      case 2:
      case 3:
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_bible_detail_text, parent, false);
        holder = new BibleTextViewHolder(view);
        break;
      case 1:
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_bible_detail_img, parent, false);
        holder = new BibleDetailViewHolder(view);
        break;
      case 4:
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_bible_detail_trip, parent, false);
        holder = new TrafficViewHolder(view);
        break;
      case 5:
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_bible_detail_end_text, parent, false);
        holder = new EndTextViewHolder(view);
        break;
      default:
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_bible_detail_empty, parent, false);
        holder = new EmptyViewHolder(view);
        break;
    }
    return holder;
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    if (holder instanceof BibleTextViewHolder) {
      BibleTextViewHolder textViewHolder = (BibleTextViewHolder) holder;
      textViewHolder.textView.setEnabled(false);
      textViewHolder.textView.setEnabled(true);
    }
  }
}
