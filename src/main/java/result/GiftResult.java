package result;

import java.util.List;

import model.GiftItem;

/**
 * Payload of the gift endpoint (ChatApi.fetchGifts): a page of the gifts the gift panel offers.
 */
public class GiftResult {
    public List<GiftItem> gifts;
}
