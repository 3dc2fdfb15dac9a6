/*
 * Maps each entry of pageTypes to a page fragment. The page count is the list size, or zero when
 * the list is null, and getItem builds a new fragment from the code at that position. imEnabled is
 * passed only to the IM chat page.
 */
package com.dorletix.android.dorletix.msgcenter.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorletix.android.dorletix.im.ui.fragment.IMChatFragment;
import com.dorletix.android.dorletix.msgcenter.view.MessageFragment;

import java.util.List;

public class MsgFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Integer> pageTypes;
    private boolean imEnabled;
    public MsgFragmentPagerAdapter(FragmentManager fm, List<Integer> pageTypes, boolean imEnabled) {
        super(fm);
        this.pageTypes = pageTypes;
        this.imEnabled = imEnabled;
    }

    @Override
    public int getCount() {
        return pageTypes!=null ? pageTypes.size() : 0 ;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // 0 为 IM 聊天页，1、2 为不同类型的消息列表页
        switch (pageTypes.get(position)){
            case 0:
                fragment = IMChatFragment.newInstance(imEnabled);
                break;
            case 1:
                fragment = MessageFragment.newInstance(2);
                break;
            case 2:
                fragment = MessageFragment.newInstance(1);
                break;
        }
        return fragment;
    }
}
