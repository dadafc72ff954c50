package result;

/**
 * One entry of the user lists of ChatApi.fetchMemberList. Callers only hand the list on.
 */
public class UserSummary {
}
