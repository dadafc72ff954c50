package com.milero.olim.android.main;

import static com.milero.olim.android.AppTest.waitFor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.MainActivity;

/** What the tests of this package do on the main screen as its user would. */
public final class Steps {

    private Steps() {
    }

    /** Taps a tab (R.id.tab_...) and returns its page once the page has its views. */
    public static View openTab(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        int index = -1;
        for (int i = 0; i < main.tabIds.length; i++) {
            if (main.tabIds[i] == tab) {
                index = i;
            }
        }
        int page = index;
        waitFor("the tab's page", () -> main.fragments.get(page).getView() != null);
        return main.fragments.get(page).getView();
    }

    /** A tap on a row of a list once the list shows its latest data (a finger comes later). */
    static void tapRow(RecyclerView list, int position) {
        waitFor("the list laid out", () -> !list.hasPendingAdapterUpdates()
                && !list.isLayoutRequested());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A tap on a text, which the nearest clickable view around it takes. */
    static void tapText(View root, String text) {
        View view = find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The view that shows this text, or null. */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
