package result;

/**
 * Payload of the message endpoint (ChatApi.queryMessages). Callers only hand it on.
 */
public class MessageResult {
}
