package com.milero.olim.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.milero.olim.android.AppTest;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.home.fragment.MatchFragment;
import com.milero.olim.android.mine.activity.VipActivity;
import com.milero.olim.android.video.activity.ReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.match.ui.IncomingCallDialog;
import app.match.ui.MatchSuccessDialog;

/** The match tab (the first page): cards of the users online, a like, the match and its call. */
public class MatchTest extends AppTest {

    @Test
    public void aLikedHostMatchesAndHerCallAsksForVip() {
        // the users online come as cards, the first (Anna) on top
        MatchFragment match = startMatching();

        card(match, "Anna").findViewById(R.id.iv_like).performClick();
        // the like swipes her away; she, a host free to answer, matches at once
        waitFor("the call after the match", () -> dialog(match, IncomingCallDialog.class) != null);
        View call = dialog(match, IncomingCallDialog.class).getView();
        assertTrue(texts(call).contains("You matched with Anna"));
        assertEquals(null, card(match, "Anna"));

        call.findViewById(R.id.accept_button).performClick();
        VipActivity vip = next(VipActivity.class);
        assertEquals("3", vip.getIntent().getStringExtra("fromType"));
    }

    @Test
    public void theCardAfterALikedOneCanBeLikedToo() {
        MatchFragment match = startMatching();
        card(match, "Anna").findViewById(R.id.iv_like).performClick();
        waitFor("the call after the match", () -> dialog(match, IncomingCallDialog.class) != null);
        dialog(match, IncomingCallDialog.class).getView().findViewById(R.id.reject_button).performClick();

        // the next card on top is drawn in the view Anna's card left; it shows its own heart
        ViewGroup deck = match.binding.swipeView;
        View next = deck.getChildAt(deck.getChildCount() - 1);
        String name = match.cardAdapter.items.get(0).body;
        assertTrue(texts(next).contains(name));
        View heart = next.findViewById(R.id.iv_like);
        assertNotNull("the heart on " + name + "'s card", heart);
        heart.performClick();
        waitFor(name + "'s card gone", () -> card(match, name) == null);
    }

    @Test
    public void aCardNobodySwipesPassesWhenItsVideoEnds() {
        // the cards' videos are clips of a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1_000, 0));
        MatchFragment match = startMatching();
        // her video ends, the time bar runs out and her card leaves to the left: a pass, no match
        waitFor("Anna's card gone", () -> card(match, "Anna") == null);
        assertEquals(null, dialog(match, IncomingCallDialog.class));
    }

    @Test
    public void theMoreMenuReportsTheUserOfTheTopCard() {
        MatchFragment match = startMatching();
        match.getView().findViewById(R.id.more_button).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_report).performClick();
        ReportActivity report = next(ReportActivity.class);
        assertEquals(String.valueOf(server.store().byAccount("20000001").id), report.userId);
        assertEquals(4, report.position);
    }

    @Test
    public void aTapInsideTheFilterKeepsItOpen() {
        MainActivity main = signIn("20000008", "pass0008");
        Steps.openTab(main, R.id.tab_home).findViewById(R.id.filter_button).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View sheet = filter.getContentView();
        View age = Steps.find(sheet, "Age");
        waitFor("the filter laid out", () -> age.getWidth() > 0);

        // a finger on the sheet's "Age" words, which are no control
        int[] at = new int[2];
        int[] origin = new int[2];
        age.getLocationInWindow(at);
        sheet.getLocationInWindow(origin);
        float x = at[0] - origin[0] + age.getWidth() / 2f;
        float y = at[1] - origin[1] + age.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(filter.isShowing());
    }

    @Test
    public void aFilterChangeDealsTheMatchingUsersOfTheOldQueueOnce() {
        server.store().byAccount("20000008").vipUntil = System.currentTimeMillis() + 86_400_000L;
        MatchFragment match = startMatching();
        server.addHost("Mia", "US");

        // the filter's women of 20 to 30: the old top card (Anna) is swiped away, and the new
        // deal holds the women of the old queue once each, Mia, online since, with them
        match.getView().findViewById(R.id.filter_button).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.confirm_button).performClick();
        List<String> names = new ArrayList<>();
        waitFor("the new deal", () -> {
            names.clear();
            match.cardAdapter.items.forEach(card -> names.add(card.body));
            return names.contains("Mia") && !match.swipeAnimating;
        });
        Collections.sort(names);
        assertEquals(Arrays.asList("Anna", "Linh", "Maria", "Mia", "Priya"), names);
    }

    @Test
    public void aTurnOfThePhoneDuringTheMatchKeepsTheAppRunning() {
        MatchFragment match = startMatching();
        card(match, "Anna").findViewById(R.id.iv_like).performClick();
        waitFor("the match", () -> dialog(match, MatchSuccessDialog.class) != null);

        // the phone is turned while the match's ring fills; the ring of the old screen then ends
        ActivityController<MainActivity> turned = turn((MainActivity) match.getActivity());
        waitFor("the match brought back to close", () -> shown(turned.get(), MatchSuccessDialog.class) == null);
        turned.pause().stop().destroy();
    }

    @Test
    public void aTurnOfThePhoneDuringHerCallKeepsTheAppRunning() {
        MatchFragment match = startMatching();
        card(match, "Anna").findViewById(R.id.iv_like).performClick();
        waitFor("the call after the match", () -> dialog(match, IncomingCallDialog.class) != null);

        // the phone is turned: the call the system brings back has lost its caller and closes
        ActivityController<MainActivity> turned = turn((MainActivity) match.getActivity());
        waitFor("the call brought back to close", () -> shown(turned.get(), IncomingCallDialog.class) == null);
        turned.pause().stop().destroy();
    }

    /** Turns the phone: the system saves and destroys the main screen and builds it anew. */
    static ActivityController<MainActivity> turn(MainActivity main) {
        Bundle saved = new Bundle();
        lifecycleOf(main).pause().stop().saveInstanceState(saved).destroy();
        ActivityController<MainActivity> turned =
                Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(saved);
        shadowOf(Looper.getMainLooper()).idle();
        return turned;
    }

    /** The dialog of this kind some page of the screen shows, or null. */
    static <T extends DialogFragment> T shown(MainActivity main, Class<T> kind) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (kind.isInstance(f) && f.getView() != null) {
                    return kind.cast(f);
                }
            }
        }
        return null;
    }

    /** Signs Tom in and starts matching; returns the match page once Anna's card is on top. */
    MatchFragment startMatching() {
        MainActivity main = signIn("20000008", "pass0008");
        Steps.openTab(main, R.id.tab_home).findViewById(R.id.start_button).performClick();
        MatchFragment match = (MatchFragment) main.fragments.get(0);
        waitFor("the cards", () -> card(match, "Anna") != null);
        return match;
    }

    /** The card on the deck that shows this name, or null. */
    static View card(MatchFragment match, String name) {
        ViewGroup deck = match.binding.swipeView;
        for (int i = 0; i < deck.getChildCount(); i++) {
            if (texts(deck.getChildAt(i)).contains(name)) {
                return deck.getChildAt(i);
            }
        }
        return null;
    }

    /** The dialog of this kind the match page shows, or null. */
    static <T extends DialogFragment> T dialog(MatchFragment match, Class<T> kind) {
        for (Fragment f : match.getChildFragmentManager().getFragments()) {
            if (kind.isInstance(f) && f.getView() != null) {
                return kind.cast(f);
            }
        }
        return null;
    }
}
