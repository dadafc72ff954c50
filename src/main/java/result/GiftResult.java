package result;

/**
 * Payload of the gift endpoint (ChatApi.fetchSession). Callers only hand it on.
 */
public class GiftResult {
}
