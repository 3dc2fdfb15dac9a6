/*
 * Gives the login screen's ViewPager its three pages, with one new fragment per position.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorletix.android.dorletix.ui.mine.login.pwd.LoginWithPhoneFragment;
import com.dorletix.android.dorletix.ui.mine.login.register.RegisterFragment;
import com.dorletix.android.dorletix.ui.mine.login.sms.LoginSmsFragment;

/**
 * Pages of the login screen: 0 log in with a password, 1 register (opened from tv_login_or_reg),
 * 2 log in with a phone and an SMS code (IndexHolder 2).
 */
public class MinePagerAdapter extends FragmentPagerAdapter {

    public MinePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0, like any position other than 1 and 2, yields LoginSmsFragment; 1 gives
        // RegisterFragment and 2 gives LoginWithPhoneFragment. FragmentPagerAdapter asks for a
        // page only when the FragmentManager does not already hold its fragment.
        switch (position) {
            case 1:
                return RegisterFragment.newInstance();
            case 2:
                return LoginWithPhoneFragment.newInstance();
            default:
                return LoginSmsFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases above; raising it without adding a case would repeat the default
        // page.
        return 3;
    }
}
