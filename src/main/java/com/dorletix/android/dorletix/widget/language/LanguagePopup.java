/*
 * A PopupWindow that lists languages read from a raw JSON resource and reports the one the user
 * taps. The constructor inflates the layout, sets a fixed size, and then calls loadLanguages. That
 * method parses the JSON into Language objects with Gson and attaches a LanguageAdapter and a
 * click handler to the list. The listener is read at click time, so it may be set any time before
 * the user taps.
 */
package com.dorletix.android.dorletix.widget.language;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.utils.RawTextReader;
import com.dorletix.android.dorletix.widget.popwindow.language.Language;

import java.util.ArrayList;
import java.util.List;

public class LanguagePopup extends PopupWindow {

    private List<Language> languages = new ArrayList<>();
    private Context context;
    private View contentView;
    private ListView listView;

    public LanguagePopup(Activity context) {
        this.context = context;
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_language, null);
        setContentView(contentView);
        // The width and height are raw pixels, not dp, so the popup's physical size varies with
        // screen density.
        setWidth(400);
        setHeight(600);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A background drawable is set, here fully transparent, so touching outside the popup can
        // dismiss it on platform versions that need one.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        loadLanguages();
    }

    private void loadLanguages() {
        String content = RawTextReader.read(context, R.raw.language);
        // The parsed list replaces the field's empty default, and the adapter and click handler
        // below share that same list, so positions line up.
        languages = new Gson().fromJson(content, new TypeToken<List<Language>>() {
        }.getType());

        listView = (ListView) contentView.findViewById(R.id.pop_path);
        listView.setAdapter(new LanguageAdapter(languages, context));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped name is toasted, then the listener, if one is set, receives the
                // Language, and finally the popup closes.
                Toast.makeText(context, languages.get(position).getcName(), Toast.LENGTH_SHORT).show();
                if (listener != null)
                    listener.onLanguageSelected(languages.get(position));
                dismiss();
            }
        });
    }

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(Language language);
    }

    private OnLanguageSelectedListener listener;

    public OnLanguageSelectedListener getListener() {
        return listener;
    }

    public void setListener(OnLanguageSelectedListener listener) {
        this.listener = listener;
    }
}
