/*
 * Robolectric tests that walk the day-sharing screens end to end against a ShareTestRig server:
 * the my-shares trip list, the day's place list, the place editor and the cover screen. Each test
 * puts photos in a temporary folder through TestMediaStore and drives the screens by clicks. It
 * then checks both the views and what the rig recorded on the server side. setUp must run before
 * any screen opens, since it creates the rig, installs the media store and registers for upload
 * events. The place and row helpers look up a place's list entry by poaId.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.libshijiebang.imageupload.ImageUploadEvent;
import com.dorletix.android.libshijiebang.pojo.sns.ShareDOAPOAMode;
import com.dorletix.android.libshijiebang.ui.TestMediaStore;
import com.dorletix.stubs.server.ShareRoutes;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.net.api.ApiTestRig;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class DoaShareTest {

    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000; photos dated now - DAY count as a
     * day old and now - 10 * DAY as ten days old.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A fresh rig per test, so trips, shares and saves changed by one test do not leak into the
     * next.
     */
    private ShareTestRig rig;
    /**
     * Upload progress values in the order their events arrived; tests poll it for 100 to know the
     * upload finished, and check that the first value is 0.
     */
    private final List<Integer> progress = new ArrayList<>();

    /**
     * Found by EventBus through its onEvent name once registered; events for any trip other than
     * ShareTestRig.TID are ignored.
     */
    public void onEvent(ImageUploadEvent event) {
        if (event.tid == ShareTestRig.TID) {
            progress.add(event.progress);
        }
    }

    @Before
    public void setUp() {
        rig = new ShareTestRig();
        TestMediaStore.install();
        // Registration makes onEvent fill progress; tearDown unregisters so the default bus does
        // not keep old test instances.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns null when the adapter is not set yet or no item has that poaId, so it can be polled
     * inside await before the list loads; items that are not ShareDOAPOAMode, such as headers, are
     * skipped.
     */
    private static ShareDOAPOAMode place(ListView list, int poaId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ShareDOAPOAMode && ((ShareDOAPOAMode) item).poaId == poaId) {
                return (ShareDOAPOAMode) item;
            }
        }
        return null;
    }

    /**
     * Unlike place, this expects a loaded adapter and fails the test when the place is missing;
     * getView with a null convertView builds a new row bound to that item, whose buttons act on
     * it.
     */
    private static View row(ListView list, int poaId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ShareDOAPOAMode && ((ShareDOAPOAMode) item).poaId == poaId) {
                return adapter.getView(i, null, list);
            }
        }
        throw new AssertionError("no row for poa " + poaId);
    }

    /**
     * Waits until the trip list has an adapter and at least one row, so callers can read
     * getChildAt(0) at once.
     */
    private MineDoashareActivity openMyShares() {
        MineDoashareActivity mine = Robolectric.buildActivity(MineDoashareActivity.class).setup().get();
        RecyclerView trips = mine.findViewById(R.id.recycler);
        ApiTestRig.await(() -> trips.getAdapter() != null && trips.getChildCount() > 0);
        return mine;
    }

    /** The places of day 1, opened as a day's row in the shares list opens them. */
    private static ShareDOAPOAListActivity openPlaces() {
        // A plain activity serves only as the caller, so the intent that launch builds can be
        // captured and replayed.
        Activity caller = Robolectric.setupActivity(Activity.class);
        ShareDOAPOAListActivity.launch(caller, ShareTestRig.TID, 1, 0, false);
        return Robolectric.buildActivity(ShareDOAPOAListActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void sharesADayWithAnEditedPlaceAndSeesItInMyShares() throws Exception {
        // Three photos: one a day old near place 70, one taken now but far from every place, and
        // one near place 71 but ten days old; only the first should be attached.
        long now = System.currentTimeMillis();
        File nearTower = TestMediaStore.addPhoto(folder.getRoot(), "tower.jpg", now - DAY, 48.8582, 2.2950);
        TestMediaStore.addPhoto(folder.getRoot(), "tokyo.jpg", now, 35.6586, 139.7454);
        TestMediaStore.addPhoto(folder.getRoot(), "old-louvre.jpg", now - 10 * DAY, 48.8606, 2.3377);

        // My shares lists the trip day, not shared yet.
        MineDoashareActivity mine = openMyShares();
        View tripRow = ((RecyclerView) mine.findViewById(R.id.recycler)).getChildAt(0);
        assertEquals("巴黎五日", ((TextView) tripRow.findViewById(R.id.tv_share_trip_title)).getText().toString());
        assertEquals("01", ((TextView) tripRow.findViewById(R.id.tv_share_day)).getText().toString());
        // The share icon is hidden while the day is not shared yet.
        assertEquals(View.GONE, tripRow.findViewById(R.id.img_share_icon).getVisibility());
        tripRow.findViewById(R.id.rl_content).performClick();

        // The day's places, each with the device's photos taken near it in the last days.
        Intent toPlaces = Shadows.shadowOf(mine).getNextStartedActivity();
        ShareDOAPOAListActivity places = Robolectric.buildActivity(ShareDOAPOAListActivity.class, toPlaces).setup().get();
        ListView list = places.findViewById(R.id.lvContent);
        // Photos are matched to places asynchronously, so the test waits for place 70 to hold
        // exactly one.
        ApiTestRig.await(() -> place(list, 70) != null && place(list, 70).imagesAll.size() == 1);
        assertEquals(nearTower.getAbsolutePath(), place(list, 70).imagesAll.get(0).mAssetUrl);
        // Place 71 gets none because its only nearby photo is ten days old; a one-day-old photo at
        // the same spot is attached in the six-pictures test.
        assertEquals(0, place(list, 71).imagesAll.size());

        // Edit the tower: new text, same picture.
        row(list, 70).findViewById(R.id.tv_share_poa_edit).performClick();
        Intent toEditor = Shadows.shadowOf(places).getNextStartedActivityForResult().intent;
        SharePoaEditActivity editor = Robolectric.buildActivity(SharePoaEditActivity.class, toEditor).setup().get();
        ((EditText) editor.findViewById(R.id.et_share_poa_edit)).setText("铁塔下的午餐");
        editor.findViewById(R.id.tv_share_poa_save).performClick();
        // Saving finishes the editor, and Robolectric does not carry the result back, so the test
        // hands its code and intent to the place list itself.
        assertTrue(editor.isFinishing());
        Shadows.shadowOf(places).receiveResult(toEditor, Shadows.shadowOf(editor).getResultCode(),
                Shadows.shadowOf(editor).getResultIntent());
        assertEquals("铁塔下的午餐", place(list, 70).desc);

        // Share: the picture is uploaded with progress, then the day is saved on the server.
        places.findViewById(R.id.tvShareMy).performClick();
        ApiTestRig.await(() -> progress.contains(100));
        // Progress must start at 0 and end at 100 for the single picture.
        assertEquals(0, (int) progress.get(0));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        ShareRoutes.Poa tower = rig.poa(70);
        assertEquals("铁塔下的午餐", tower.desc);
        assertEquals(1, tower.images.length);
        // The image name saved on the place must be one the rig received as an upload.
        assertNotNull(rig.share.images.get(tower.images[0]));
        // The share link exists only after the day itself was saved on the server.
        assertNotNull(rig.day.shareUrl);

        // My shares now offers the shared day to WeChat, which gets the title, text, image and link.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .installPackage(packageInfo("com.tencent.mm"));
        // Reopened so the list is rebuilt from the server and shows the day as shared.
        mine = openMyShares();
        tripRow = ((RecyclerView) mine.findViewById(R.id.recycler)).getChildAt(0);
        tripRow.findViewById(R.id.img_share_icon).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_share_to_weichat).performClick();

        // The share actions UMShareAPI recorded for this activity; the last one is the share just
        // made.
        List<ShareAction> shared = UMShareAPI.get(mine).getShared();
        ShareAction last = shared.get(shared.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, last.getPlatform());
        UMWeb web = (UMWeb) last.getShareContent().mMedia;
        assertEquals(rig.day.shareUrl, web.toUrl());
        assertTrue(web.getTitle().endsWith("的巴黎超级自由行"));
        assertEquals("我的旅行故事，求点赞", web.getDescription());
        assertEquals(R.drawable.icon_dorletix_share, web.getThumbImage().getResId());
        // Runs posted main-thread work so the row's status text is updated before it is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("已分享", ((TextView) ((RecyclerView) mine.findViewById(R.id.recycler)).getChildAt(0)
                .findViewById(R.id.tv_share_status)).getText().toString());
    }

    @Test
    public void replacesTheCoverOfASharedDayAndSaysSoWhenTheSaveFails() throws Exception {
        // The cover photo has no location; picking a cover does not match photos to places.
        File picked = TestMediaStore.addPhoto(folder.getRoot(), "cover.jpg", System.currentTimeMillis(), null, null);

        // From my shares, the day's cover opens the cover screen; tapping the cover picks a photo.
        MineDoashareActivity mine = openMyShares();
        ((RecyclerView) mine.findViewById(R.id.recycler)).getChildAt(0)
                .findViewById(R.id.iv_share_item_doa_coverpic).performClick();
        Intent toCover = Shadows.shadowOf(mine).getNextStartedActivity();
        MyShareDoaCoverActivity cover = Robolectric.buildActivity(MyShareDoaCoverActivity.class, toCover).setup().get();
        uk.co.senab.photoview.PhotoView coverView = cover.findViewById(R.id.img_share_doa_home_bg);
        // Calls the tap listener directly, as a performClick does not reach PhotoView's photo-tap
        // callback.
        coverView.getOnPhotoTapListener().onPhotoTap(coverView, 0.5f, 0.5f);
        Intent pick = Shadows.shadowOf(cover).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with the photo's file Uri, as a gallery would.
        Shadows.shadowOf(cover).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picked)));

        ((EditText) cover.findViewById(R.id.et_share_doa_cover_title_edit)).setText("塞纳河畔的一天");
        Shadows.shadowOf(cover).clickMenuItem(R.id.action_doa_home_edit);
        ApiTestRig.await(() -> progress.contains(100));
        assertEquals("塞纳河畔的一天", rig.day.coverTitle);
        assertNotNull(rig.share.images.get(rig.day.coverPic));
        // The last save request body must carry the flag marking that a new cover image was set.
        assertTrue(rig.share.saves.get(rig.share.saves.size() - 1).contains("\"coverImgFlag\":1"));

        // A day the server no longer has is not shared, and the traveller is told.
        rig.share.trips.clear();
        progress.clear();
        // A new cover screen from the same intent, so no photo is picked this time.
        cover = Robolectric.buildActivity(MyShareDoaCoverActivity.class, toCover).setup().get();
        Shadows.shadowOf(cover).clickMenuItem(R.id.action_doa_home_edit);
        ApiTestRig.await(() -> "分享失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The failed save must not report a finished upload.
        assertTrue(!progress.contains(100));
    }

    @Test
    public void aPhotoDeletedBeforeSharingIsLeftOutAndTheDayIsStillShared() throws Exception {
        File nearTower = TestMediaStore.addPhoto(folder.getRoot(), "tower.jpg", System.currentTimeMillis() - DAY, 48.8582, 2.2950);
        ShareDOAPOAListActivity places = openPlaces();
        ListView list = places.findViewById(R.id.lvContent);
        ApiTestRig.await(() -> place(list, 70) != null && place(list, 70).imagesAll.size() == 1);

        // The file is removed after it was attached to place 70 but before sharing.
        assertTrue(nearTower.delete());
        places.findViewById(R.id.tvShareMy).performClick();
        ApiTestRig.await(() -> progress.contains(100));
        assertNotNull(rig.day.shareUrl);
        // The share still completes, with the missing picture left off the place.
        assertEquals(0, rig.poa(70).images.length);
    }

    @Test
    public void aPlaceAlreadyHoldingSixPicturesLeavesTheNextPlaceItsNearbyPhotos() throws Exception {
        // Place 70 starts with six server pictures before the list opens.
        rig.poa(70).images = new String[]{"1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg"};
        // One day old and at place 71, so it must still be attached to 71 although 70 is full.
        File nearLouvre = TestMediaStore.addPhoto(folder.getRoot(), "louvre.jpg", System.currentTimeMillis() - DAY, 48.8606, 2.3377);
        ShareDOAPOAListActivity places = openPlaces();
        ListView list = places.findViewById(R.id.lvContent);
        ApiTestRig.await(() -> place(list, 71) != null && place(list, 71).imagesAll.size() == 1);
        assertEquals(nearLouvre.getAbsolutePath(), place(list, 71).imagesAll.get(0).mAssetUrl);
    }

    @Test
    public void aRemovedPlaceLeavesTheShareAndIsOfferedToPickBack() {
        ShareDOAPOAListActivity places = openPlaces();
        ListView list = places.findViewById(R.id.lvContent);
        ApiTestRig.await(() -> place(list, 71) != null);

        // Removing place 71 takes it out of the share list while place 70 stays.
        row(list, 71).findViewById(R.id.tv_share_poa_remove).performClick();
        assertEquals(null, place(list, 71));
        assertNotNull(place(list, 70));

        // The edit menu lists only the places left out; back returns to the share list.
        Shadows.shadowOf(places).clickMenuItem(R.id.action_doa_home_edit);
        assertEquals(null, place(list, 70));
        assertNotNull(place(list, 71));
        places.onBackPressed();
        assertNotNull(place(list, 70));
        assertEquals(null, place(list, 71));

        // Picking the Louvre puts it back in the share list, which stays open.
        Shadows.shadowOf(places).clickMenuItem(R.id.action_doa_home_edit);
        // Position getHeaderViewsCount is the first real item after any headers, here the only
        // left-out place, 71.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // In pick mode this button brings the picked place back into the share list instead of
        // sharing the day, which the open activity confirms.
        places.findViewById(R.id.tvShareMy).performClick();
        assertNotNull(place(list, 70));
        assertNotNull(place(list, 71));
        assertTrue(!places.isFinishing());
    }

    @Test
    public void myStoriesOpenedThroughTheTabFragmentStartTheirScreen() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        // The fragment's static starter must open the my-shares activity.
        MineDoashareFragment.startWithParams(caller, ShareTestRig.TID, 1);
        assertEquals(MineDoashareActivity.class.getName(),
                Shadows.shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTripWithNoDaysYetIsListedBesideTheOthers() {
        // A second trip of the same user, with no days given.
        ShareRoutes.Trip empty = new ShareRoutes.Trip();
        empty.tid = 8;
        empty.tripTitle = "东京三日";
        empty.uid = rig.share.trips.get(ShareTestRig.TID).uid;
        rig.share.trips.put(empty.tid, empty);

        RecyclerView trips = openMyShares().findViewById(R.id.recycler);
        // Both trips must be listed, in the order the rig holds them.
        ApiTestRig.await(() -> trips.getChildCount() == 2);
        assertEquals("巴黎五日", ((TextView) trips.getChildAt(0).findViewById(R.id.tv_share_trip_title)).getText().toString());
        assertEquals("东京三日", ((TextView) trips.getChildAt(1).findViewById(R.id.tv_share_trip_title)).getText().toString());
        // A trip with no days shows its title but hides the day content.
        assertEquals(View.GONE, trips.getChildAt(1).findViewById(R.id.rl_content).getVisibility());
    }

    @Test
    public void removingAPlaceKeepsAnotherWhoseIdsAddUpTheSame() {
        // Place 72 is added to the day next to place 70; the test name says their ids add up the
        // same.
        ShareRoutes.Poa arch = new ShareRoutes.Poa();
        arch.poaId = 72;
        arch.poiId = 698;
        arch.title = "凯旋门";
        arch.latLng = new double[]{48.8738, 2.2950};
        rig.day.poas.add(arch);
        ShareDOAPOAListActivity places = openPlaces();
        ListView list = places.findViewById(R.id.lvContent);
        ApiTestRig.await(() -> place(list, 72) != null);

        // Removing place 70 must leave place 72 in the list.
        row(list, 70).findViewById(R.id.tv_share_poa_remove).performClick();
        assertEquals(null, place(list, 70));
        assertNotNull(place(list, 72));
    }

    /**
     * A PackageInfo that holds only the package name, enough for the shadow package manager to
     * list it.
     */
    private static PackageInfo packageInfo(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        return info;
    }
}
