package com.zejian.emotionkeyboard.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Stand-in for emotionkeyboard's BaseFragment (com.zejian emotionkeyboard, not served by the
 * registry): creates a fragment of the given class with its arguments, which subclasses read as
 * args.
 */
public class BaseFragment extends Fragment {

    protected Bundle args;

    public static <T extends Fragment> T newInstance(Class clazz, Bundle args) {
        T fragment;
        try {
            fragment = (T) clazz.newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(clazz.getName(), e);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments() != null ? getArguments() : new Bundle();
    }
}
