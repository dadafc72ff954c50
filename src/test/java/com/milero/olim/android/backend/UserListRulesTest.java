/*
 * Drives the user-list presenters against the seeded backend and reads what they hand their
 * screens through Shown recorders. homePage turns one paged load into a list of user ids, and
 * matches turns a filter into a set of card nicknames. The tests check that pages end, that a
 * block hides a user from the home list and her page until it is undone, that a profile view adds
 * a visitor row for its owner, and how the match filter picks users by gender and age. The home
 * recorder is a single field shared by every homePage call in a test.
 */
package com.milero.olim.android.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.common.HttpManager;
import app.model2.GridCell;
import app.model2.ProductModel;
import app.model3.ContentBean;
import app.model3.AddressInfo;
import app.model3.HomeData;
import app.model3.ListPageState;
import app.model3.OrderDetail;
import app.model3.ProductDetail;
import app.profile.ProfileContract;
import app.profile.ProfileEditContract;
import app.profile.ProfileEditPresenterImpl;
import app.profile.ProfilePresenterImpl;
import app.profile4.BlockedListContract;
import app.profile4.BlockedListPresenter;
import app.profile4.VisitorContract;
import app.profile4.VisitorPresenter;
import contact2.PersonalInfoContract;
import contact2.PersonalInfoPresenter;

/**
 * The lists of users the backend computes from its stored users and relations: the home list's
 * pages, the match filter, blocking, and the visitors a profile view records; through the
 * screens' presenters.
 */
public class UserListRulesTest extends ClientCase {

    /**
     * Every homePage call takes the showPostList or showEmpty call it waited for, so a later page
     * is never answered by a call left over from an earlier one.
     */
    private final Shown<ProfileContract.ProfileView> home = Shown.of(ProfileContract.ProfileView.class);

    /** the user ids of one page of the home list (as HomePageFragment asks for it), empty past the end */
    private List<String> homePage(int page, int size) {
        new ProfilePresenterImpl(home.view).loadPosts(new GridCell(page, size, ""), ListPageState.MODE_LOAD);
        // A page ends in either a list or an empty notice, so the wait takes whichever comes
        // first; calls() is a fresh copy on each poll.
        waitFor("a page of the home list", () -> home.calls().contains("showPostList") || home.calls().contains("showEmpty"));
        List<String> ids = new ArrayList<>();
        // Past the last page the presenter shows the empty state instead of a list, and that call
        // is consumed too, so the result is an empty list.
        if (home.calls().contains("showPostList")) {
            for (ProductDetail user : ((ListPageState) home.first("showPostList")).items) {
                // Each item's name holds the user id, the same value idOf gives in the tests
                // below.
                ids.add(user.name);
            }
        } else {
            home.next("showEmpty");
        }
        return ids;
    }

    @Test
    public void theHomeListComesInPagesThatEnd() {
        signInAs("20000008", "pass0008");
        List<String> first = homePage(1, 4);
        List<String> second = homePage(2, 4);

        assertEquals(4, first.size());
        // the seed has 7 hosts: the second page is the last, short one
        assertEquals(3, second.size());
        // Pages do not overlap: no id on page 2 is also on page 1.
        assertTrue(second.stream().noneMatch(first::contains));
        // Page 3 would start after 2 × 4 = 8 hosts, but only 7 exist, so it comes back empty.
        assertTrue(homePage(3, 4).isEmpty());
    }

    @Test
    public void aBlockedUserLeavesTheListsAndThePagesUntilUnblocked() {
        signInAs("20000008", "pass0008");
        String anna = idOf("20000001");
        // A page size of 30 is more than the seeded hosts, so one page holds all of them and
        // membership can be checked with a single load.
        assertTrue(homePage(1, 30).contains(anna));

        // the block of a user's page (PersonalInfoActivity)
        Shown<HttpManager.StringCallback> blocked = Shown.of(HttpManager.StringCallback.class);
        HttpManager.getInstance().requestUrl("test", anna, blocked.view);
        // Waiting for onSuccess makes sure the block is stored before the home list is loaded
        // again.
        blocked.next("onSuccess");
        assertFalse(homePage(1, 30).contains(anna));
        Shown<PersonalInfoContract.View2> page = Shown.of(PersonalInfoContract.View2.class);
        new PersonalInfoPresenter(page.view).loadPersonalInfo(anna);
        // Her page no longer loads for Tom; the presenter reports a load error instead of her
        // details.
        page.next("showLoadError");

        Shown<BlockedListContract.View2> list = Shown.of(BlockedListContract.View2.class);
        BlockedListPresenter presenter = new BlockedListPresenter(list.view);
        presenter.loadBlockedList();
        List<AddressInfo> rows = list.first("showBlockedList");
        assertEquals(1, rows.size());
        // The blocked list's row holds the nickname in its city field.
        assertEquals("Anna", rows.get(0).city);

        presenter.unblockUser(rows.get(0));
        // Unblocking takes the very row the list showed; once showUnblocked arrives, she is back
        // on the home list.
        list.next("showUnblocked");
        assertTrue(homePage(1, 30).contains(anna));
    }

    @Test
    public void viewingAProfileRecordsTheVisitorForItsOwner() {
        signInAs("20000008", "pass0008");
        Shown<PersonalInfoContract.View2> page = Shown.of(PersonalInfoContract.View2.class);
        new PersonalInfoPresenter(page.view).loadPersonalInfo(idOf("20000001"));
        // Opening Anna's page is the step that records Tom as her visitor; her nickname comes back
        // in the product's subtitle.
        HomeData anna = page.first("showPersonalInfo");
        assertEquals("Anna", anna.product.subtitle);

        // Signing in as Anna switches the session, so the visitors loaded next are hers.
        signInAs("20000001", "pass0001");
        Shown<VisitorContract.View2> visitors = Shown.of(VisitorContract.View2.class);
        new VisitorPresenter(visitors.view).loadVisitors(true);
        List<OrderDetail> rows = visitors.first("showVisitors");
        assertEquals(1, rows.size());
        assertEquals("Tom", rows.get(0).subtitle);
        // The visitor row carries the nickname in subtitle and the visitor's user id in
        // productName.
        assertEquals(idOf("20000008"), rows.get(0).productName);
    }

    /** the nicknames of the match cards for a filter, as MatchFragment fills it from FilterPopup */
    private Set<String> matches(int genderButton, int minAge, int maxAge) {
        // The filter travels in a ProductModel: minimum age in productPrice, maximum age in
        // productWidth, the gender button in productStock and an empty productName.
        ProductModel filter = new ProductModel();
        filter.productHeight = 40;
        filter.productName = "";
        filter.productPrice = minAge;
        filter.productWidth = maxAge;
        filter.productStock = genderButton;
        Shown<ProfileEditContract.ProfileEditView> match = Shown.of(ProfileEditContract.ProfileEditView.class);
        new ProfileEditPresenterImpl(match.view).saveTags(filter, false);
        // Collecting the card bodies into a set makes the comparison ignore card order.
        Set<String> names = new TreeSet<>();
        for (ContentBean card : match.<List<ContentBean>>first("showTagResult")) {
            names.add(card.body);
        }
        return names;
    }

    @Test
    public void theMatchFilterPicksOnlineUsersByGenderAndAge() {
        signInAs("20000008", "pass0008");
        // the women's button (1), 24 to 30: Sofia and Dewi are offline, Anna is 23
        assertEquals(Set.of("Linh", "Maria", "Priya"), matches(1, 24, 30));
        // the men's button (2): Rahul is offline
        assertEquals(Set.of("Carlos", "Lucas"), matches(2, 18, 99));
    }
}
