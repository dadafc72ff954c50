package com.milero.olim.android.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.common.HttpManager;
import app.model2.ArticleModel;
import app.model2.ChatSession;
import app.model2.ContactModel;
import app.model2.CoordModel;
import app.model3.IdPair;
import app.model3.TransactionRecord;
import app.profile4.ItemDetailContract;
import app.profile4.ItemDetailPresenter;
import app.profile4.PaymentHistoryContract;
import app.profile4.PaymentHistoryPresenter;

/**
 * Orders and what they buy, through the pay screen's and the payment history's presenters and
 * the call check of HttpManager: an order stays unpaid until it is paid (only a test's
 * markOrderPaid pays one), and a call needs VIP and diamonds for a minute.
 */
public class OrderRulesTest extends ClientCase {

    private final Shown<ItemDetailContract.View2> pay = Shown.of(ItemDetailContract.View2.class);
    private final ItemDetailPresenter payPresenter = new ItemDetailPresenter(pay.view);

    /** a Google Play order of a product, as the pay screen creates it; its id */
    private String order(String productId) {
        ArticleModel request = new ArticleModel();
        request.articleTitle = productId;
        request.articleSummary = "googlepay";
        request.articleEmail = "device-1";
        payPresenter.loadStatus(request, "test");
        IdPair order = pay.first("showStatus");
        assertEquals(productId, order.targetId);
        return order.originalId;
    }

    /** the purchase check the app makes after Google Play's purchase of an order */
    private void checkPurchase(String orderId) {
        ContactModel purchase = new ContactModel();
        purchase.contactAddress = orderId;
        purchase.contactName = "1";
        purchase.contactPhone = "purchase-token";
        payPresenter.loadInfo(purchase);
    }

    /** the states the payment history shows, newest first */
    private List<String> history() {
        Shown<PaymentHistoryContract.View2> screen = Shown.of(PaymentHistoryContract.View2.class);
        CoordModel page = new CoordModel();
        page.lat = 1;
        page.lng = 20;
        new PaymentHistoryPresenter(screen.view).loadPaymentHistory(page);
        List<String> states = new ArrayList<>();
        for (TransactionRecord r : screen.<List<TransactionRecord>>first("showPaymentHistory")) {
            states.add(r.name + ":" + r.phone.trim());
        }
        return states;
    }

    @Test
    public void anOrderStaysUnpaidUntilItIsPaid() {
        signInAs("20000008", "pass0008");
        String order = order("1");
        assertEquals(List.of("VIP 1 month:unpaid"), history());

        checkPurchase(order);
        // the purchase check refuses an unpaid order
        assertEquals(31, (int) pay.<Integer>first("showLoadInfoError"));

        assertTrue(server.markOrderPaid(order));
        checkPurchase(order);
        pay.next("showInfo");
        assertEquals(List.of("VIP 1 month:paid"), history());
    }

    /** the call check of a user's page or list (HttpManager.verify): "allowed" or the status */
    private String callCheck(String account) {
        Shown<HttpManager.VerifyCallback> answer = Shown.of(HttpManager.VerifyCallback.class);
        String imAccount = server.store().byAccount(account).imAccount;
        HttpManager.getInstance().verify("test", imAccount, ChatSession.VIDEO_CHAT, answer.view);
        waitFor("the call check", () -> !answer.calls().isEmpty());
        if (answer.calls().contains("onSuccess")) {
            return "allowed";
        }
        int status = answer.first("onStatus");
        return status == HttpManager.STATUS_REJECTED ? "needs VIP" : status == HttpManager.STATUS_PENDING ? "needs diamonds" : "" + status;
    }

    @Test
    public void aCallNeedsVipAndDiamondsForAMinute() {
        signInAs("20000008", "pass0008");
        assertEquals("needs VIP", callCheck("20000001"));

        server.markOrderPaid(order("1"));
        assertEquals("needs diamonds", callCheck("20000001"));

        // 100 diamonds: more than a minute with Anna (60)
        server.markOrderPaid(order("11"));
        assertEquals("allowed", callCheck("20000001"));
    }
}
