package result;

import java.util.List;

/**
 * Quick-reply texts shown during a video call.
 */
public class ResourceResult {
    public List<String> items;
}
