// Stand-in for the BottomBar library: a row of text tabs read from the bb_tabXmlResource XML (<tabs><tab id=".." title=".."/></tabs>); the first is selected; selecting a tab tells the listener. No icons or animations.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class BottomBar extends LinearLayout {

    private int currentTabId = View.NO_ID;
    private OnTabSelectListener onTabSelectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("bb_tabXmlResource".equals(attrs.getAttributeName(i)))
                addTabs(context.getResources().getXml(attrs.getAttributeResourceValue(i, 0)));
        }
        if (getChildCount() > 0)
            selectTab(getChildAt(0).getId());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (currentTabId != View.NO_ID)
            listener.onTabSelected(currentTabId);
    }

    private void addTabs(XmlResourceParser parser) {
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName()))
                    addTab(parser.getAttributeResourceValue(null, "id", View.NO_ID), title(parser));
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Bad bottom bar tabs", e);
        } finally {
            parser.close();
        }
    }

    private String title(XmlResourceParser parser) {
        int titleRes = parser.getAttributeResourceValue(null, "title", 0);
        return titleRes != 0 ? getContext().getString(titleRes) : parser.getAttributeValue(null, "title");
    }

    private void addTab(final int id, String title) {
        TextView tab = new TextView(getContext());
        tab.setId(id);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (id != currentTabId) {
                    selectTab(id);
                    if (onTabSelectListener != null)
                        onTabSelectListener.onTabSelected(id);
                }
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    // The selected tab is drawn fully opaque, the others faded.
    private void selectTab(int id) {
        currentTabId = id;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(tab.getId() == id);
            tab.setAlpha(tab.getId() == id ? 1f : 0.5f);
        }
    }
}
