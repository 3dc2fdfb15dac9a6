/*
 * Drives the place-share screen under Robolectric. The static PoaShareData fields are filled in
 * first so the activity has a place, date, trip and poa when it is built. Clicking the share
 * button opens a three-entry board. Picking its second entry is expected to record a share action
 * for the moments platform carrying an image card and no text.
 */
package com.dorletix.android.dorletix.ui.sns.poa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.sns.poa.mode.PoaShareData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PoaShareActivityTest {

    @Test
    public void theShareBoardHandsTheChosenPlatformThePlaceCard() {
        app.net.api.ApiTestRig.start();
        PoaShareData.poi_name = "埃菲尔铁塔";
        PoaShareData.date_calendar = Calendar.getInstance();
        PoaShareData.tid = 7;
        PoaShareData.poaId = 70;
        PoaShareActivity activity = Robolectric.buildActivity(PoaShareActivity.class).setup().get();
        // Runs work posted during setup before the share button is clicked.
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.tv_poa_share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, board.getListView().getAdapter().getCount());
        assertEquals("朋友圈", board.getListView().getAdapter().getItem(1));
        org.robolectric.Shadows.shadowOf(board).clickOnItem(1);

        // The last recorded action is the one this click produced.
        List<ShareAction> shared = UMShareAPI.get(activity).getShared();
        ShareAction last = shared.get(shared.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, last.getPlatform());
        UMImage card = (UMImage) last.getShareContent().mMedia;
        // The card's file name embeds trip 7 and poa 70, and a non-zero length shows the image was
        // actually written to disk.
        assertTrue(card.asFileImage().getName().equals("poa_share_7_70.jpg") && card.asFileImage().length() > 0);
        assertNull(last.getShareContent().mText);
    }
}
