package result;

/**
 * Payload of the balance endpoint (ChatApi.fetchTemplates). No caller reads a field of it; a
 * successful response is what counts.
 */
public class BalanceResult {
}
