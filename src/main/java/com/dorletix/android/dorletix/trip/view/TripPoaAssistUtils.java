/*
 * Turns a point's DetailContent into a flat, ordered list of TripPoaDetailModel rows for a detail
 * screen. buildDetailModels appends a summary row, a plain tips section grouped by category, and a
 * rich-tips section with one preview per category. addBibleModels can then append guide sections
 * grouped by tag, and addDivider appends a separator row. Every numbered row takes its position
 * from the static counter nextPosition, which only addSummary resets to zero. buildDetailModels
 * must therefore run before addBibleModels, so that positions continue from the rows already built
 * instead of restarting or carrying over from an earlier list.
 */
package com.dorletix.android.dorletix.trip.view;

import android.content.Context;
import android.text.TextUtils;

import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel.TripPoaDetailType;
import com.dorletix.googlemap.model.BibleDetailEntity;
import com.dorletix.googlemap.model.CPlanDetail.DetailContent;
import com.dorletix.googlemap.model.CPlanDetail.DetailContent.TipCate;
import com.dorletix.googlemap.model.ContentEntity;
import com.dorletix.googlemap.model.bible.BibleDetailContentType;
import com.dorletix.googlemap.model.bible.BibleTagsEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TripPoaAssistUtils {
    /**
     * Position to give the next numbered row, shared by every method here. Because it is static,
     * all lists built through this class share one counter until addSummary resets it.
     */
    private static int nextPosition;

    /**
     * Resets the counter to 0 even when the summary is empty, so each build starts numbering
     * afresh. A summary present becomes row 0 and leaves the counter at 1; an absent summary adds
     * nothing and leaves it at 0.
     */
    private static void addSummary(List<TripPoaDetailModel> list, DetailContent detailContent) {
        nextPosition = 0;
        if (!TextUtils.isEmpty(detailContent.summary)) {
            TripPoaDetailModel tripPoaDetailModel = new TripPoaDetailModel();
            tripPoaDetailModel.setType(TripPoaDetailType.ASSIST_BIBLE_CONTENT_TEXT);
            tripPoaDetailModel.setTitle(detailContent.summary);
            tripPoaDetailModel.position = nextPosition;
            nextPosition++;
            list.add(tripPoaDetailModel);
        }
    }

    /**
     * Walks the names in tips_categorys in list order, not map order, looking each up in
     * tips.category, so each listed name is expected to map to an item list. Only items with
     * non-empty content produce rows. The "小贴士" header is added once, before the first content row
     * of the whole section. A category title is added once, before that category's first content
     * row. Example from 0 with A=[x, empty] and B=[y]: header 0, title A 1, x 2, title B 3, y 4,
     * counter ends at 5.
     */
    private static void addTipSections(List<TripPoaDetailModel> list, DetailContent detailContent) {
        TipCate tipCate = detailContent.tips;
        if (tipCate != null) {
            LinkedHashMap<String, ArrayList<TipCate.CategoryItem>> tipCategories = tipCate.category;
            if (tipCategories != null && !tipCategories.isEmpty()) {
                List<String> categoryNames = detailContent.tips_categorys;
                if (categoryNames != null && !categoryNames.isEmpty()) {
                    Map<String, ArrayList<TipCate.CategoryItem>> categories = detailContent.tips.category;
                    if (categories != null && !categories.isEmpty()) {
                        boolean tipsHeaderAdded = false;
                        for (String categoryName : detailContent.tips_categorys) {
                            boolean categoryTitleAdded = false;
                            for (TipCate.CategoryItem categoryItem : categories.get(categoryName)) {
                                TripPoaDetailModel tripPoaDetailModel;
                                // Items with null or empty content add nothing, so a category
                                // whose items are all empty gets no title row, and no header
                                // appears if every category is empty.
                                if (categoryItem.content != null && !categoryItem.content.isEmpty()) {
                                    if (!tipsHeaderAdded) {
                                        tripPoaDetailModel = new TripPoaDetailModel();
                                        tripPoaDetailModel.setType(TripPoaDetailType.DES_TIPS);
                                        tripPoaDetailModel.setIcon(R.drawable.cplan_detail_tips);
                                        tripPoaDetailModel.setTitle("小贴士");
                                        tripPoaDetailModel.position = nextPosition;
                                        nextPosition++;
                                        list.add(tripPoaDetailModel);
                                        tipsHeaderAdded = true;
                                    }
                                    if (!categoryTitleAdded) {
                                        tripPoaDetailModel = new TripPoaDetailModel();
                                        tripPoaDetailModel.setType(TripPoaDetailType.TIP_TITLE);
                                        tripPoaDetailModel.setIcon(R.drawable.cplan_detail_tips);
                                        tripPoaDetailModel.setDescription(categoryName);
                                        tripPoaDetailModel.position = nextPosition;
                                        nextPosition++;
                                        list.add(tripPoaDetailModel);
                                        categoryTitleAdded = true;
                                    }
                                    TripPoaDetailModel contentModel = new TripPoaDetailModel();
                                    contentModel.setType(TripPoaDetailType.TIP_CONTENT);
                                    contentModel.setIcon(R.drawable.cplan_detail_tips);
                                    contentModel.setDescription(categoryItem.content);
                                    contentModel.position = nextPosition;
                                    nextPosition++;
                                    list.add(contentModel);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For each category with at least one item carrying rich content, adds a title row showing the
     * count and a preview row holding the first text entry of the first such item. The header is
     * added and its tracking event fired once, before the first category that qualifies.
     */
    private static void addTipBangSections(List<TripPoaDetailModel> list, DetailContent detailContent) {
        TipCate tipCate = detailContent.tips;
        if (tipCate != null) {
            LinkedHashMap<String, ArrayList<TipCate.CategoryItem>> tipCategories = tipCate.category;
            if (tipCategories != null && !tipCategories.isEmpty()) {
                List<String> categoryNames = detailContent.tips_categorys;
                if (categoryNames != null && !categoryNames.isEmpty()) {
                    LinkedHashMap<String, ArrayList<TipCate.CategoryItem>> categories = detailContent.tips.category;
                    if (categories != null && !categories.isEmpty()) {
                        boolean tipsHeaderAdded = false;
                        for (String categoryName : detailContent.tips_categorys) {
                            // This whole list, including items without rich content, is attached
                            // below to both the title row and the preview row.
                            ArrayList<TipCate.CategoryItem> categoryItems = categories.get(categoryName);
                            int richCount = 0;
                            for (TipCate.CategoryItem categoryItem : categoryItems) {
                                if (categoryItem.content_rich != null && !categoryItem.content_rich.isEmpty()) {
                                    richCount++;
                                }
                            }
                            // A category with no rich items is skipped; later categories are
                            // still processed.
                            if (richCount <= 0) {
                                continue;
                            }
                            TripPoaDetailModel tripPoaDetailModel;
                            if (!tipsHeaderAdded) {
                                tripPoaDetailModel = new TripPoaDetailModel();
                                tripPoaDetailModel.setType(TripPoaDetailType.DES_TIPS);
                                tripPoaDetailModel.setIcon(R.drawable.cplan_detail_tips);
                                tripPoaDetailModel.setTitle("邦贴士");
                                tripPoaDetailModel.position = nextPosition;
                                nextPosition++;
                                list.add(tripPoaDetailModel);
                                // Fires once per build, and only when at least one category has
                                // rich items.
                                AnalysisTracker.track(1086);
                                tipsHeaderAdded = true;
                            }
                            tripPoaDetailModel = new TripPoaDetailModel();
                            tripPoaDetailModel.setType(TripPoaDetailType.TIP_BANG_TITLE);
                            tripPoaDetailModel.setIcon(R.drawable.cplan_detail_tips);
                            tripPoaDetailModel.categories = categoryItems;
                            // The count covers only items with rich content; a category "Food"
                            // with two such items of three shows "Food(2)".
                            tripPoaDetailModel.setDescription(categoryName + "(" + richCount + ")");
                            tripPoaDetailModel.position = nextPosition;
                            nextPosition++;
                            list.add(tripPoaDetailModel);
                            for (TipCate.CategoryItem categoryItem : categoryItems) {
                                if (categoryItem.content_rich != null && !categoryItem.content_rich.isEmpty()) {
                                    for (ContentEntity contentEntity : categoryItem.content_rich) {
                                        // Only "text" entries become a preview, and only the first
                                        // of them. If the first rich item has no text entry, the
                                        // category gets a title row but no preview, even when
                                        // later items have text.
                                        if ("text".equals(contentEntity.getType())) {
                                            TripPoaDetailModel contentModel = new TripPoaDetailModel();
                                            contentModel.setType(TripPoaDetailType.TIP_BANG_CONTENT);
                                            contentModel.setIcon(R.drawable.cplan_detail_tips);
                                            contentModel.setDescription(contentEntity.getValue());
                                            contentModel.categories = categoryItems;
                                            contentModel.title = categoryName;
                                            contentModel.position = nextPosition;
                                            nextPosition++;
                                            list.add(contentModel);
                                            break;
                                        }
                                    }
                                    // only the first item with rich content is previewed
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses only the list; the other parameters are ignored. The divider is added only after at
     * least one row, and gets no position, so nextPosition is unchanged.
     */
    public static void addDivider(List<TripPoaDetailModel> list, DetailContent detailContent, Context context, PoaDetailIntentModel poaDetailIntentModel) {
        if (list != null && list.size() > 0) {
            TripPoaDetailModel tripPoaDetailModel = new TripPoaDetailModel();
            tripPoaDetailModel.setType(TripPoaDetailType.DES_DIVIDER);
            list.add(tripPoaDetailModel);
        }
    }

    /**
     * When hasBible is false nothing is added and an empty list is returned; otherwise bibleTags
     * is iterated and must be non-null. Each tag adds a title row, then each of its guides adds a
     * second-title row followed by one row per content entry. Positions are written back into the
     * tag and guide entities, and the returned indexes cover tag rows only. Example from 5, one
     * tag with one guide of two entries: tag 5, guide 6, entries 7 and 8, returns one index (tag,
     * 5).
     */
    public static ArrayList<BibleIndex> addBibleModels(List<TripPoaDetailModel> list, DetailContent detailContent, ArrayList<BibleTagsEntity> bibleTags) {
        ArrayList<BibleIndex> bibleIndexes = new ArrayList<>();
        if (detailContent.hasBible()) {
            for (BibleTagsEntity bibleTagsEntity : bibleTags) {
                TripPoaDetailModel tripPoaDetailModel = new TripPoaDetailModel();
                tripPoaDetailModel.title = bibleTagsEntity.getTag();
                tripPoaDetailModel.setIcon(R.drawable.timeline_bible_type);
                tripPoaDetailModel.type = TripPoaDetailType.ASSIST_BIBLE_TITLE;
                // Takes the current counter as this row's position and advances it by one, the
                // same step the other methods write as position = next; next++.
                int i = nextPosition;
                nextPosition = i + 1;
                tripPoaDetailModel.position = i;
                bibleTagsEntity.setPosition(tripPoaDetailModel.position);
                list.add(tripPoaDetailModel);
                bibleIndexes.add(new BibleIndex(bibleTagsEntity.getTag(), tripPoaDetailModel.position));
                for (BibleDetailEntity bibleDetailEntity : bibleTagsEntity.getBibles()) {
                    TripPoaDetailModel secondTitleModel = new TripPoaDetailModel();
                    secondTitleModel.title = bibleDetailEntity.getTitle();
                    secondTitleModel.type = TripPoaDetailType.ASSIST_BIBLE_SECOND_TITLE;
                    i = nextPosition;
                    nextPosition = i + 1;
                    secondTitleModel.position = i;
                    bibleDetailEntity.setPosition(secondTitleModel.position);
                    list.add(secondTitleModel);
                    for (ContentEntity contentEntity : bibleDetailEntity.getContent()) {
                        TripPoaDetailModel contentModel = new TripPoaDetailModel();
                        contentModel.title = contentEntity.getValue();
                        // An entry becomes an image row only when its type string equals the image
                        // type string; any other type is shown as text.
                        contentModel.type = contentEntity.getType().equals(BibleDetailContentType.BIBLE_DETAIL_TYPE_IMG.getmTypeStr()) ? TripPoaDetailType.ASSIST_BIBLE_CONTENT_IMAGE : TripPoaDetailType.ASSIST_BIBLE_CONTENT_TEXT;
                        contentModel.position = nextPosition;
                        nextPosition++;
                        list.add(contentModel);
                    }
                }
            }
        }
        return bibleIndexes;
    }

    /**
     * The order matters: addSummary runs first because it resets the counter, and the two tip
     * sections then continue numbering from it. The context and intent model are not used.
     */
    public static void buildDetailModels(List<TripPoaDetailModel> list, DetailContent detailContent, Context context, PoaDetailIntentModel poaDetailIntentModel) {
        addSummary(list, detailContent);
        addTipSections(list, detailContent);
        addTipBangSections(list, detailContent);
    }

    /**
     * Pairs a guide tag's name with the list position of its title row, as returned by
     * addBibleModels.
     */
    public static class BibleIndex implements Serializable {
        public String title;
        public int position;

        public BibleIndex(String title, int position) {
            this.title = title;
            this.position = position;
        }
    }
}
