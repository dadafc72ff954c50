package result;

/**
 * Payload of the chat config endpoint (ChatApi.fetchSticker). Callers only hand it on.
 */
public class ConfigResult {
}
